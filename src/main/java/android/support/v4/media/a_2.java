package android.support.v4.media;

import app.callbacks.AdEventListener;
import app.callbacks.ResultCallback;

/**
 * Base of the interstitials. v sets the listener told when a load ends, w shows the ad. This
 * base has no ad, so it keeps no listener and answers every show with false.
 */
public class a_2 {

    public void v(AdEventListener listener) {
    }

    public void w(ResultCallback cb) {
        if (cb != null) {
            cb.onResult(false);
        }
    }
}
