package app.connect;

import android.os.Handler;
import android.view.View;

import app.ads.AdManager;
import app.fetch.ServerFetcher;
import app.network.VpnApi;
import app.store.SlotStore;
import app.util3.AppConfig;
import com.fendano.app.screen.SLaA;
import com.free.foreveryone.vpn.R;

public class ProgressShowCallback extends AdManager.EmptyCallback {
    public final SLaA activity;

    public ProgressShowCallback(SLaA activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean shown) {
        // Visible progress means a load is already pending, so repeated ad results are dropped.
        if (activity.findViewById(R.id.progress).getVisibility() == View.VISIBLE) return;
        activity.findViewById(R.id.progress).setVisibility(View.VISIBLE);

        // Both load paths start 2 seconds after the progress appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A session count of exactly 1 uses the fallback server-list call; any other count
                // uses ServerFetcher.
                if (AppConfig.sessionCount == 1) {
                    ConnectCallback callback = new ConnectCallback(activity);
                    if (SlotStore.getSlot(0) == null) {
                        SlotStore.init();
                    }
                    VpnApi.getServerListWithFallback(0, "113", callback);
                } else {
                    ServerFetcher.fetch(new LoadCallback(activity, true));
                }

            }
        }, 2000);


    }
}
