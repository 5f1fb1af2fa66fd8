/*
 * Turns the settings document read from Firestore into in-memory AppConfig values, stored country
 * lists and the chosen ad network, then continues the splash flow. SpA.requestSettings is called
 * once on either callback, so the splash screen moves on even when the read fails or parsing
 * throws.
 */
package app.connect;

import android.util.Log;

import com.fendano.app.ads.EnumAdMode;
import com.fendano.app.screen.SpA;
import adstate.AdState;
import app.common.CollectionUtils;
import settings.AppSettings;
import app.config.SettingsResponse;
import remote.FirestoreHolder;
import config.AppConfig;

import java.util.Map;

/**
 * Applies settings read from Firestore to AppConfig and the ad state, then continues to
 * SpA.requestSettings.
 */
public class RemoteConfigCallback implements FirestoreHolder.Listener {
    public final SpA activity;

    public RemoteConfigCallback(SpA activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {

        SpA.requestSettings(activity);
    }

    @Override
    public void onSuccess(Map<String, Object> data) {

        try {
            Log.e("###", "fs-read!!!");
            // The "g_s_v" string is parsed into settings. An exception anywhere in this try skips
            // the remaining assignments: the fields already set keep their new values and the rest
            // stay unchanged.
            SettingsResponse response = new SettingsResponse((String) data.get("g_s_v"));
            app.config.AppSettings newSettings = response.parseSettings();

            AppConfig.latestVersion = newSettings.getVersion();
            AppConfig.updateMessage = newSettings.getM1Token();
            AppConfig.storePackageName = newSettings.getProxy();
            AppConfig.publisher = newSettings.getPublisher();
            AppConfig.retryType = newSettings.getRetryType();
            AppConfig.wip0 = newSettings.getWip0();
            // Only wip0 is also written to prefs. The other values are held in memory only.
            AppConfig.getPreferences().putString("com.free.foreveryone.vpniap_unit_", AppConfig.wip0);

            AppConfig.mtime = newSettings.getMtime();
            AppConfig.mtSecret = newSettings.getMtSecret();
            AppConfig.mode = newSettings.getIsAds();
            AppConfig.isUpdate = newSettings.getIsUpdate();
            AppConfig.reloadAdsPolicy = newSettings.getReloadAdsPolicy();
            AppConfig.directLink = newSettings.getUserAgent();

            // An empty list leaves the stored one in place. This save has no inner try, so a
            // failure here also skips the ad-network choice below.
            if(!CollectionUtils.isEmpty(newSettings.getFreeCountries())){
                AppConfig.getFreeCountryStore().saveCountries(newSettings.getFreeCountries());
            }

            if(!CollectionUtils.isEmpty(newSettings.getBannerCountries())){
                // The banner and ad-country saves catch their own errors, so a failure there still
                // lets the later steps run.
                try {
                    AppConfig.getBannerCountryStore().saveBanners(newSettings.getBannerCountries());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(!CollectionUtils.isEmpty(newSettings.getAdCountries())){
                try {
                    AppConfig.getAdCountryStore().saveAdCountries(newSettings.getAdCountries());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A publisher value of 1 clears googleStore; any other value leaves it as it was.
            if (AppConfig.publisher == 1L) {
                AdState.googleStore = false;
            }

            // AdMob for policy 1 or Google Play installs, otherwise the network picked by the policy
            if (AppConfig.reloadAdsPolicy != 1L && !AppSettings.getInstallerPackage().toLowerCase().contains("google")) {
                // Example: policy 2 on a non-Google installer gives FACEBOOK, 3 gives MAX, and 0
                // or 4 give IRON; policy 1 gives ADMOB whatever the installer.
                if (AppConfig.reloadAdsPolicy == 2L) {
                    AdState.mode = EnumAdMode.FACEBOOK;
                } else if (AppConfig.reloadAdsPolicy == 3L) {
                    AdState.mode = EnumAdMode.MAX;
                } else {
                    AdState.mode = EnumAdMode.IRON;
                }
            } else {
                AdState.mode = EnumAdMode.ADMOB;
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
        SpA.requestSettings(activity);

    }
}
