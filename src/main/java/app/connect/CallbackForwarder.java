/*
 * Passes GeoInfo lookup results and errors through to a wrapped ResponseCallback, and drops them
 * silently when that callback is null.
 */
package app.connect;

import com.fendano.app.screen.SpA;

import app.config.GeoInfo;
import app.network.ResponseCallback;

public class CallbackForwarder implements ResponseCallback {
    public final ResponseCallback callback;
    public CallbackForwarder(SpA activity, ResponseCallback callback) {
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
            // The cast runs before the null check, so a result of another type throws even with no
            // callback; a null result is forwarded as null.
            GeoInfo info = (GeoInfo) result;
            if (CallbackForwarder.this.callback != null) {
                CallbackForwarder.this.callback.onSuccess(info);
            }
        }

}
