/*
 * Report-issue screen with a problem field and an email field. Its submit button is handled by
 * SubmitClickListener, which receives this activity. onCreate may load a banner for ad slot 5
 * according to AdState.mode, and the lifecycle methods pause, resume or destroy it. onPause also
 * hides the soft keyboard.
 */
package com.fendano.app.screen;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.config.AdConfig;

import com.facebook.ads.AdView;
import com.fendano.app.ads.EnumAdMode;
import com.free.foreveryone.vpn.R;
import com.google.android.gms.ads.AdSize;

import app.ui.BaseActivity;
import app.ads.BannerAd;
import app.connect.NoOpCallback;
import app.connect.SubmitClickListener;
import adstate.AdState;
import config.AppConfig;

public class FBAK extends BaseActivity {

    /**
     * Public so that code handed this activity, such as the submit listener, can read the entered
     * text.
     */
    public EditText problemEditText;
    public EditText emailEditText;

    public BannerAd bannerAd;
    public AdView adView;
    public boolean reportSent = false;
    public LinearLayout bannerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_fbak);
        setupToolbar("Report Issue");
        ImageView imageView = findViewById(R.id.iv_loading);
        problemEditText = findViewById(R.id.text_problem);
        emailEditText = findViewById(R.id.text_email);

        // The listener gets this activity rather than the fields, so it reads the inputs when
        // clicked.
        findViewById(R.id.reportButton).setOnClickListener(new SubmitClickListener(this));
        //引入adcontainer
        bannerContainer = findViewById(R.id.bannerContainer);
        //初始化adheight
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Screen height is stored in AppConfig before any banner is built.
        AppConfig.setScreenHeight(displaymetrics.heightPixels);

        //选择admob
        if (AdState.mode == EnumAdMode.ADMOB) {
            boolean enableAdOptSetting = AppConfig.getAdSettings().isAdOptEnabled(5);
            if (enableAdOptSetting) {
                AdConfig unit = AppConfig.getAdSettings().getAdUnit("5");
                if (!unit.isEmpty()) {
                    String adsCode = unit.getValue();
                    bannerAd = new BannerAd(this, adsCode, AdSize.SMART_BANNER, new NoOpCallback(this));
                    bannerAd.container = bannerContainer;
                    bannerContainer.setVisibility(View.VISIBLE);
                    bannerAd.loadBanner();
                }
            }
        } else if (AdState.mode == EnumAdMode.FACEBOOK) {
            // Both ad networks look up the same slot, "5", in their own unit tables.
            boolean enableSettings = AppConfig.getAdSettings().isFacebookOptEnabled(5);
            if (enableSettings) {
                AdConfig unit = AppConfig.getAdSettings().getFacebookUnit("5");
                if (!unit.isEmpty()) {
                    String adsCode = unit.getValue();
                    adView = new AdView(this, adsCode, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    LinearLayout adContainer = findViewById(R.id.bannerContainer);
                    adContainer.addView(adView);
                    adView.loadAd();
                }
            }
        } else {
            if (AppConfig.getAdSettings().isFacebookOptEnabled(5)) {
                AdConfig unit = AppConfig.getAdSettings().getMopubUnit("5");
                if (!unit.isEmpty()) {
                    String adsCode = unit.getValue();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (bannerAd != null) {
            bannerAd.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            // The content root's window token identifies the window whose keyboard should close,
            // so the keyboard does not stay open over the next screen.
            View view = findViewById(android.R.id.content);
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            // A failure while hiding the keyboard is printed and the pause continues.
            e.printStackTrace();
        }
        // Only the AdMob banner has pause and resume forwarded; the Facebook view is only
        // destroyed.
        if (bannerAd != null) {
            bannerAd.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (bannerAd != null) {
            bannerAd.adView.resume();
        }
        super.onResume();
    }
}
