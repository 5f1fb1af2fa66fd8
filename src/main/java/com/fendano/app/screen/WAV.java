/*
 * Dialog-style activity that finishes with RESULT_OK and a boolean "watch" extra that tells the
 * caller which choice was made. On creation it records the screen height and can load one banner,
 * from either AdMob or Facebook, into bannerContainer. The lifecycle callbacks pause, resume and
 * destroy whichever banner was created.
 */
package com.fendano.app.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AdConfig;

import com.facebook.ads.AdView;
import app.ads.AdManager;
import app.ads.BannerAd;
import com.fendano.app.ads.EnumAdMode;
import app.connect.EmptyAdLoadListener;
import app.connect.WavResultCallback;
import com.free.foreveryone.vpn.R;
import com.google.android.gms.ads.AdSize;

import settings.AppSettings;
import adstate.AdState;
import config.AppConfig;

public class WAV extends Activity implements View.OnClickListener {

    public LinearLayout bannerContainer;
    public BannerAd adMobBanner;
    public AdView facebookBanner;

    /**
     * Back counts as a "watch" choice: it returns true, the same as OK and Watch.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_watch_again);

        TextView textTitle = findViewById(R.id.textTitle);
        TextView buttonOK = findViewById(R.id.buttonOK);
        LinearLayout buttonWatch = findViewById(R.id.buttonWatch);
        TextView buttonNo = findViewById(R.id.buttonNo);

        buttonOK.setOnClickListener(this);
        buttonWatch.setOnClickListener(this);
        buttonNo.setOnClickListener(this);

        bannerContainer = findViewById(R.id.bannerContainer);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stores the display height in pixels in AppConfig for use elsewhere.
        AppConfig.setScreenHeight(dm.heightPixels);

        // Banners load only when the installer package name does not contain "google" (compared in
        // lower case) and AppSettings allows ads.
        String storeName = AppSettings.getInstallerPackage().toLowerCase();
        boolean isGoogle = storeName.contains("google");
        if (!isGoogle && AppSettings.shouldShowAds()) {
            // AdState.mode chooses the network: ADMOB uses the AdMob slot 7 settings, and any
            // other mode uses the Facebook slot 7 settings. An empty unit config loads nothing.
            if (AdState.mode == EnumAdMode.ADMOB) {
                if (AppConfig.getAdSettings().isAdOptEnabled(7)) {
                    AdConfig adConfig = AppConfig.getAdSettings().getAdUnit("7");
                    if (!adConfig.isEmpty()) {
                        String adId = adConfig.getValue();
                        adMobBanner = new BannerAd(this, adId, AdSize.SMART_BANNER, new EmptyAdLoadListener(this));
                        // The container is handed to the BannerAd and made visible before loading.
                        adMobBanner.container = bannerContainer;
                        bannerContainer.setVisibility(View.VISIBLE);
                        adMobBanner.loadBanner();
                    }
                }
            } else {
                if (AppConfig.getAdSettings().isFacebookOptEnabled(7)) {
                    AdConfig adConfig = AppConfig.getAdSettings().getFacebookUnit("7");
                    if (!adConfig.isEmpty()) {
                        String adId = adConfig.getValue();
                        // The Facebook banner is added straight into the same bannerContainer,
                        // which is looked up again by the same id.
                        facebookBanner = new AdView(this, adId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        LinearLayout adContainer = findViewById(R.id.bannerContainer);
                        adContainer.addView(facebookBanner);
                        facebookBanner.loadAd();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // Only the AdMob banner's view is paused and resumed. These fields stay null when no
        // banner was created, hence the checks.
        if (adMobBanner != null) {
            adMobBanner.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adMobBanner != null) {
            adMobBanner.adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Each banner is destroyed only if it was created, before super.onDestroy runs.
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }
        if (adMobBanner != null) {
            adMobBanner.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.buttonOK) {
            finishWithResult(true);
        } else if (viewId == R.id.buttonWatch) {
            finishWithResult(true);
        } else if (viewId == R.id.buttonNo) {
            // Choosing No requests an ad through AdManager with a WavResultCallback tied to this
            // activity, then finishes at once with watch=false.
            AdManager.showAd(3, 4, new WavResultCallback(this));
            finishWithResult(false);
        }
    }

    /**
     * The result code is always RESULT_OK, so callers must read the "watch" extra rather than the
     * result code to learn the choice.
     */
    public final void finishWithResult(boolean isOk) {
        Intent data = new Intent();
        data.putExtra("watch", isOk);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
