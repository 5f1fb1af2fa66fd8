package app.work;

/**
 * A concrete subclass of app.ads.BaseInterstitial that declares no members of its own.
 */
public class EmptyInterstitial extends app.ads.BaseInterstitial {
}
