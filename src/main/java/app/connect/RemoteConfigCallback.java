package app.connect;

import android.util.Log;

import com.fendano.app.ads.EnumAdMode;
import com.fendano.app.screen.SpA;
import app.adstate.AdState;
import app.common.AppSettings;
import app.config.RemoteSettings;
import app.config.SettingsResponse;
import app.loader.FirestoreHolder;
import app.state.AppConfig;

import java.util.Map;

/**
 * Applies settings read from Firestore to AppConfig and the ad state, then continues to
 * SpA.fetchSettings.
 */
public class RemoteConfigCallback implements FirestoreHolder.Listener {
    public final SpA activity;

    public RemoteConfigCallback(SpA a) {
        activity = a;
    }

    @Override
    public void onFailure() {

        // A failed read still moves on, so startup does not wait on Firestore.
        SpA.fetchSettings(activity);
    }

    @Override
    public void onSuccess(Map<String, Object> data) {

        try {
            Log.e("###", "fs-read!!!");
            // The whole payload is one string under "g_s_v". A non-string value throws
            // ClassCastException and skips every assignment below.
            SettingsResponse response = new SettingsResponse((String) data.get("g_s_v"));
            RemoteSettings newSettings = response.parseSettings();

            AppConfig.latestVersion = newSettings.getVersion();
            AppConfig.updateMessage = newSettings.getM1Token();
            AppConfig.defaultMessage = newSettings.getProxy();
            AppConfig.adsFlag = newSettings.getPublisher();
            AppConfig.retryType = newSettings.getRetryType();
            AppConfig.iapUnit = newSettings.getWip0();
            // Only iapUnit is also written to prefs. The other values are held in memory only.
            AppSettings.getPrefs().putString("com.free.foreveryone.vpniap_unit_", AppConfig.iapUnit);

            AppConfig.mtime = newSettings.getMtime();
            AppConfig.mtSecret = newSettings.getMtSecret();
            AppConfig.mode = newSettings.getIsAds();
            AppConfig.isUpdate = newSettings.getIsUpdate();
            AppConfig.reloadAdsPolicy = newSettings.getReloadAdsPolicy();
            AppConfig.directLink = newSettings.getUserAgent();

            // Blank lists are skipped, so a previously saved list is kept. A failure here has no
            // local catch and skips everything after it.
            if(!AppSettings.isBlank(newSettings.getFreeCountries())){
                AppConfig.freeCountryStore().save(newSettings.getFreeCountries());
            }

            if(!AppSettings.isBlank(newSettings.getBannerCountries())){
                // Banner and ad country saves are caught separately, so a bad list does not stop
                // the ad mode choice below.
                try {
                    AppConfig.bannerCountryStore().save(newSettings.getBannerCountries());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(!AppSettings.isBlank(newSettings.getAdCountries())){
                try {
                    AppConfig.adCountryStore().save(newSettings.getAdCountries());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This only ever clears googleStore. Other flag values leave it unchanged.
            if (AppConfig.adsFlag == 1L) {
                AdState.googleStore = false;
            }

            // AdMob for policy 1 or Google Play installs, otherwise the network picked by the policy
            if (AppConfig.reloadAdsPolicy != 1L && !AppSettings.getInstallerPackage().toLowerCase().contains("google")) {
                // Policy 2 selects Facebook and 3 selects MAX. Any other value, including 0,
                // selects IronSource.
                if (AppConfig.reloadAdsPolicy == 2L) {
                    AdState.adMode = EnumAdMode.FACEBOOK;
                } else if (AppConfig.reloadAdsPolicy == 3L) {
                    AdState.adMode = EnumAdMode.MAX;
                } else {
                    AdState.adMode = EnumAdMode.IRON;
                }
            } else {
                AdState.adMode = EnumAdMode.ADMOB;
            }



        } catch (Exception e) {
            // Fields assigned before the failure keep their new values.
            e.printStackTrace();
        }
        // Reached after success and after a parse failure alike.
        SpA.fetchSettings(activity);

    }
}
