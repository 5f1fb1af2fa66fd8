/*
 * Runs after an ad result, whether or not the ad was shown, and starts a VPN connection on the HmA
 * screen only when the device is online.
 */
package app.connect;

import android.text.TextUtils;

import app.ads.AdManager;
import app.config.ServerCountry;
import app.util2.DeviceUtils;
import com.fendano.app.screen.HmA;
import config.AppConfig;

public class ConnectResultCallback extends AdManager.EmptyCallback {
    public final HmA activity;

    public ConnectResultCallback(HmA activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(boolean shown) {
        if (!DeviceUtils.checkInternet(activity.instance)) {
            return;
        }
        // A saved "Premium" selection is swapped for server 0, "Best Choice", and the country view
        // is refreshed before connecting.
        if (TextUtils.equals(AppConfig.getSelectedServer().getCountryName(), "Premium")) {
            AppConfig.saveSelectedServer(new ServerCountry(0, "Best Choice"));
            activity.connectViewController.updateCountry();
        }
        // A mode of 1 hands off to checkAndConnect(true); any other mode picks a random profile,
        // stores it in selectedProfile, then connects it.
        if (AppConfig.mode == 1L) {
            activity.checkAndConnect(true);
            return;
        }
        activity.selectedProfile = activity.pickRandomProfile();
        activity.connectProfile(activity.selectedProfile);
    }
}
