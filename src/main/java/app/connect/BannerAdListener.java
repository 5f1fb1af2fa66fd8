/*
 * Receives banner ad events from the IronSource mediation SDK for the HmA screen. Only a
 * successful load changes the UI, by revealing the banner container; every other event is only
 * logged under the tag "HmA".
 */
package app.connect;

import android.util.Log;
import android.view.View;

import com.fendano.app.screen.HmA;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class BannerAdListener implements BannerListener {
    public final HmA activity;

    public BannerAdListener(HmA activity) {
        this.activity = activity;
    }

    @Override
    public void onBannerAdLoaded() {
        Log.d("HmA", "onBannerAdLoaded");
        // The container is only ever made visible here, so a later load failure leaves it as it
        // is.
        activity.bannerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError error) {
        Log.d("HmA", "onBannerAdLoadFailed " + error);
    }

    @Override
    public void onBannerAdClicked() {
        Log.d("HmA", "onBannerAdClicked");
    }

    @Override
    public void onBannerAdScreenPresented() {
        Log.d("HmA", "onBannerAdScreenPresented");
    }

    @Override
    public void onBannerAdScreenDismissed() {
        Log.d("HmA", "onBannerAdScreenDismissed");


    }

    @Override
    public void onBannerAdLeftApplication() {
        Log.d("HmA", "onBannerAdLeftApplication");
    }
}
