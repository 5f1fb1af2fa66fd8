/*
 * Handles the settings request started by ReloadServersCallback: either outcome hides the SLaA
 * progress view on the UI thread, and success also reloads the server list.
 */
package app.connect;

import android.view.View;

import app.fetch.FetchCallback;
import com.fendano.app.screen.SLaA;
import com.free.foreveryone.vpn.R;

public class LoadCallback implements FetchCallback {
    public final SLaA activity;

    public LoadCallback(SLaA activity, boolean forceRefresh) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.findViewById(R.id.progress).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onComplete() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.findViewById(R.id.progress).setVisibility(View.GONE);

            }
        });
        // Called on the thread that delivers onComplete, not inside the posted Runnable, so it may
        // run before the progress view is hidden.
        activity.loadServers(true);
    }
}
