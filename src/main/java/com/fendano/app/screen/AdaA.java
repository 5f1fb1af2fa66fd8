/*
 * Fullscreen, titleless activity that never shows content. When the ad background type is
 * "facebook", it creates a Facebook interstitial for the unit keyed by the intent's index and
 * starts loading it, then finishes on every path.
 */
package com.fendano.app.screen;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import app.config.AdConfig;

import com.facebook.ads.InterstitialAd;
import com.fendano.app.MyApp;

import app.connect.InterstitialAdHandler;

import config.AppConfig;

public class AdaA extends Activity {

    public int index = 1;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features and flags must be set before any content is added; requesting them later
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The default index is 8 when the extra is missing, and the unit lookup uses it as the
        // string key "8".
        index = getIntent().getIntExtra("index", 8);

        if (TextUtils.equals(AppConfig.getAdSettings().getAdBgType(), "facebook")) {
            AdConfig facebookUnit = AppConfig.getAdSettings().getFacebookUnit(index + "");
            if (!facebookUnit.isEmpty()) {
                String adUnitId = facebookUnit.getValue();
                // Built with the application instance rather than this activity, which finishes a
                // few lines later.
                interstitialAd = new InterstitialAd(MyApp.instance, adUnitId);
                // Set the adListener
                InterstitialAdHandler listener = new InterstitialAdHandler(this);
                interstitialAd.loadAd(
                        interstitialAd.buildLoadAdConfig().withAdListener(listener).build());
            }
        } else if (TextUtils.equals(AppConfig.getAdSettings().getAdBgType(), "google")) {

        }

        // Reached on every branch, including "google" and unknown types, so load results reach
        // InterstitialAdHandler after this activity has finished.
        finish();
    }

}
