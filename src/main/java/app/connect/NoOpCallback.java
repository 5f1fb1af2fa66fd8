/*
 * Implements both the ad-loaded and the response callback interfaces with empty bodies, so
 * success, error and ad-loaded events are all ignored.
 */
package app.connect;

import android.app.Activity;
import app.network.ResponseCallback;
import app.callbacks.AdLoadedListener;

public class NoOpCallback implements AdLoadedListener, ResponseCallback {
    public NoOpCallback(Activity activity) {

    }

    @Override
    public void onSuccess(Object data) {
    }


    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onError(String error) {

    }
}
