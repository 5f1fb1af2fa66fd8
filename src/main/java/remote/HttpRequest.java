/*
 * Fetches settings on a background pool thread by trying each API base address in turn, then hands
 * the answer back on the main thread. One main-looper Handler carries every callback, the two
 * flags are read by the worker thread, and onStart is posted before the worker is queued.
 */
package remote;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import apiclient.ApiClientPool;
import app.fetch.FetchCallback;
import app.network.VpnApi;
import async.BackgroundExecutor;

/**
 * Runs a SettingsRequest against each pool entry until one answers. The callback hears onStart
 * first, then onComplete after the answer was applied, or onError; all on the main thread.
 */
public class HttpRequest {
    public boolean loggingEnabled = true;
    /**
     * Passed straight to VpnApi.request on each attempt.
     */
    public boolean cacheEnabled = true;

    public void execute(final SettingsRequest request, final FetchCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the same main queue as the final callback, so it is delivered before
                // the result.
                callback.onStart();
            }
        });
        // The pool is built only when its first entry is missing.
        if (ApiClientPool.get(0) == null) {
            ApiClientPool.init();
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String answer = null;
                // Stops at the first non-null answer or the first null entry; if entry 0 throws
                // and entry 1 answers, entry 2 is never tried.
                for (int i = 0; answer == null && ApiClientPool.get(i) != null; i++) {
                    try {
                        answer = VpnApi.request(ApiClientPool.get(i) + request.path, request.body(), cacheEnabled);
                        if (loggingEnabled) {
                            Log.d("###", "settings loaded from " + ApiClientPool.get(i));
                        }
                    } catch (Exception e) {
                        if (loggingEnabled) {
                            Log.e("###", "settings request failed: " + e);
                        }
                    }
                }
                final String result = answer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // No entry answered, which includes an empty pool.
                        if (result == null) {
                            callback.onError();
                            return;
                        }
                        try {
                            // A parse failure in apply is reported as onError, so onComplete means
                            // the config was applied.
                            request.apply(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError();
                            return;
                        }
                        callback.onComplete();
                    }
                });
            }
        });
    }
}
