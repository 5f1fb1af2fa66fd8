/*
 * Marks the splash screen's config as loaded and asks it to proceed once the settings fetch ends,
 * so a fetch error takes the same path as success.
 */
package app.connect;

import com.fendano.app.screen.SpA;
import app.fetch.FetchCallback;

public class SplashSettingsCallback implements FetchCallback {
    public final SpA activity;

    public SplashSettingsCallback(SpA activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {
        activity.configLoaded = true;
        activity.checkAdsAndProceed();
    }

    @Override
    public void onError() {
        activity.configLoaded = true;
        activity.checkAdsAndProceed();
    }
}
