/*
 * Relays GeoInfo results and errors from a request to the wrapped ResponseCallback for the HmA
 * screen, and does nothing when that callback is null.
 */
package app.connect;

import com.fendano.app.screen.HmA;

import app.config.GeoInfo;
import app.network.ResponseCallback;

public class MainCallbackForwarder implements ResponseCallback {
    public final ResponseCallback callback;

    public MainCallbackForwarder(HmA activity, ResponseCallback callback) {
        this.callback = callback;
    }

        @Override
        public void onError(String error) {
            if (callback != null) {
                callback.onError(error);
            }
        }

        @Override
        public void onSuccess(Object result) {
            // Casting first means a non-GeoInfo result throws even without a callback; null passes
            // through as null.
            GeoInfo info = (GeoInfo) result;
            if (MainCallbackForwarder.this.callback != null) {
                MainCallbackForwarder.this.callback.onSuccess(info);
            }
        }

}
