package app.ads;

import app.callbacks.AdEventListener;
import app.callbacks.ResultCallback;

/**
 * Base of the interstitials. setLoadListener sets the listener told when a load ends, show shows
 * the ad. This base has no ad, so it keeps no listener and answers every show with false.
 */
public class BaseInterstitial {

    public void setLoadListener(AdEventListener listener) {
    }

    public void show(ResultCallback cb) {
        if (cb != null) {
            cb.onResult(false);
        }
    }
}
