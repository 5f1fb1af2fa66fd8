/*
 * Drives a Facebook Audience Network interstitial for the AdaA screen. The ad is shown as soon as
 * it loads, and the screen closes when the ad is dismissed or fails, so AdaA exits on both paths.
 */
package app.connect;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.fendano.app.screen.AdaA;

public class InterstitialAdHandler implements InterstitialAdListener {
    public final AdaA activity;

    public InterstitialAdHandler(AdaA activity) {
        this.activity = activity;
    }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            activity.finish();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            activity.finish();
            // The error is still logged after finish, because finish only schedules the screen to
            // close.
            Log.e("###", "facebook inter failed " + adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            activity.interstitialAd.show();
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    }
