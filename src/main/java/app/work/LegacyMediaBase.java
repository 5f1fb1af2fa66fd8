package app.work;

/**
 * Declares no members of its own and behaves as its superclass.
 */
public class LegacyMediaBase extends app.ads.BaseInterstitial {
}
