package app.work;

/**
 * Declares no members of its own and behaves as its superclass.
 */
public class EmptyInterstitial extends android.support.v4.media.a_2 {
}
