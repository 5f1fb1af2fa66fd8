/*
 * On a tap, a pending rate prompt wins; otherwise the ad step runs and OpenSlaCallback then opens
 * the SLaA server list.
 */
package app.connect;

import android.view.View;

import app.ads.AdManager;
import app.adapter.AdHelper;

public class ServerLayoutClickListener implements View.OnClickListener {
    public final HomeViewBinder binder;

    public ServerLayoutClickListener(HomeViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        if (!AdHelper.showRateDialogIfNeeded(binder.screen)) {
            AdManager.showAd(3, 6, new OpenSlaCallback(binder));
        }
    }
}
