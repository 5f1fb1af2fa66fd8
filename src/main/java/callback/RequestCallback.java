package callback;

import android.util.Log;

import com.fendano.app.service.MyVPNService;

import app.fetch.FetchCallback;

/**
 * Settings refresh started by MyVPNService. The request already stored the new config, so only
 * the outcome is logged.
 */
public class RequestCallback implements FetchCallback {
    public final MyVPNService service;

    public RequestCallback(MyVPNService service) {
        this.service = service;
    }

    @Override
    public void onStart() {
        Log.d("###", "settings refresh started");
    }

    @Override
    public void onComplete() {
        Log.d("###", "settings refreshed");
    }

    @Override
    public void onError() {
        Log.e("###", "settings refresh failed");
    }
}
