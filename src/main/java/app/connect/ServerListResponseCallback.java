/*
 * Receives the server-list response from VpnApi for SLaA: success stores the config and reloads
 * the list, and both outcomes hide the progress view on the UI thread.
 */
package app.connect;

import android.view.View;

import app.config.ConfigResponse;
import app.network.ResponseCallback;
import config.AppConfig;
import com.fendano.app.screen.SLaA;
import com.free.foreveryone.vpn.R;

public class ServerListResponseCallback implements ResponseCallback {
    public final SLaA activity;

    public ServerListResponseCallback(SLaA activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.findViewById(R.id.progress).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSuccess(Object response) {
        // The response must be a ConfigResponse; any other type throws ClassCastException here
        // before anything is saved or the progress view is hidden.
        ConfigResponse server = (ConfigResponse) response;
        AppConfig.saveConfig(server);

        activity.loadServers(true);

        activity.runOnUiThread(new HideProgressRunnable(this));
    }
}
