package app.adsdk;

/**
 * Receives the ad SDK's messages of one type, registered through AdHelper.addListener.
 */
public interface Listener {
}
