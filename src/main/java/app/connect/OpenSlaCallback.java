/*
 * Ad callback that opens the SLaA server list from the home screen once the ad step ends, whether
 * or not an ad was shown.
 */
package app.connect;

import android.content.Intent;

import app.ads.AdManager;
import com.fendano.app.screen.SLaA;

public class OpenSlaCallback extends AdManager.EmptyCallback {

    public final HomeViewBinder binder;

    public OpenSlaCallback(HomeViewBinder binder) {
        this.binder = binder;
    }
    @Override
    public void onResult(boolean shown) {
        binder.screen.startActivity(new Intent(binder.screen, SLaA.class));
    }
}
