/*
 * Ad callback that refreshes the server list on SLaA: it shows the progress view, waits 2 s, then
 * fetches through VpnApi or the settings request, and the matching callbacks hide the progress
 * view again.
 */
package app.connect;

import android.os.Handler;
import android.view.View;

import app.ads.AdManager;
import app.network.VpnApi;
import apiclient.ApiClientPool;
import config.AppConfig;
import remote.HttpRequest;
import remote.SettingsRequest;
import com.fendano.app.screen.SLaA;
import com.free.foreveryone.vpn.R;

public class ReloadServersCallback extends AdManager.EmptyCallback {
    public final SLaA activity;

    public ReloadServersCallback(SLaA activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean shown) {
        // A visible progress view means a reload is already pending, so a second trigger returns
        // without starting another.
        if (activity.findViewById(R.id.progress).getVisibility() == View.VISIBLE) return;
        activity.findViewById(R.id.progress).setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Mode 1 uses the fallback server-list call; any other mode uses the settings
                // request.
                if (AppConfig.mode == 1L) {
                    ServerListResponseCallback callback = new ServerListResponseCallback(activity);
                    // Creates the client pool on demand when slot 0 is empty, since the fallback
                    // call below is made with index 0.
                    if (ApiClientPool.get(0) == null) {
                        ApiClientPool.init();
                    }
                    VpnApi.getServerListWithFallback(0, "113", callback);
                } else {
                    new HttpRequest().execute(new SettingsRequest(), new LoadCallback(activity, true));
                }

            }
        }, 2000);


    }
}
