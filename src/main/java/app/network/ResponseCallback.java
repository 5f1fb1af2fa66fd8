package app.network;

/**
 * Answer of one VpnApi call, delivered on the main thread.
 */
public interface ResponseCallback {
    void onSuccess(Object result);

    void onError(String message);
}
