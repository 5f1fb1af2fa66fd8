package app.callbacks;

/**
 * Told by an interstitial when its load ends, with the placement id of that interstitial.
 */
public interface AdEventListener {
    void onAdLoadEnded(int placementId);
}
