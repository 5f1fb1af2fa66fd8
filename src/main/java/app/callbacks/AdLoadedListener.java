package app.callbacks;

/**
 * Told when a banner has loaded.
 */
public interface AdLoadedListener {
    void onAdLoaded();
}
