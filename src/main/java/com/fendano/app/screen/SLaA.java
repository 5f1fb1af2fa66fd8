/*
 * Server list screen. It fills a RecyclerView with the free countries from AppConfig and offers a
 * reload button and a best-choice option. It also shows a banner ad chosen by AdState.mode. The
 * screen opens with top_in and closes with bottom_out, whether left by back or by the toolbar home
 * button. Banner lifecycle calls follow the activity's: pause, resume, and destroy for the
 * Facebook view.
 */
package com.fendano.app.screen;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.fendano.app.ads.EnumAdMode;
import com.free.foreveryone.vpn.R;
import com.google.android.gms.ads.AdSize;

import adapters.CountryListAdapter;
import app.ads.AdManager;
import app.ads.BannerAd;
import adstate.AdState;
import app.config.AdConfig;
import app.config.ServerCountry;
import app.connect.ReloadServersCallback;
import app.connect.BestChoiceClickListener;
import app.connect.SlaItemClickListener;
import config.AppConfig;
import app.adapter.AdHelper;
import app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

public class SLaA extends BaseActivity implements View.OnClickListener {
     public RecyclerView recyclerView;
     /**
      * onCreate replaces this adapter with one built on this.instance before it is attached.
      */
     public CountryListAdapter adapter = new CountryListAdapter(this, new ArrayList<ServerCountry>());
     public BannerAd bannerAd;
     public AdView adView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_null, R.anim.bottom_out);
    }
     public LinearLayout bannerContainer;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonReloadServer) {
            // The server reload is routed through AdManager.showAd, with ReloadServersCallback run
            // as its callback.
            AdManager.showAd(3, 6, new ReloadServersCallback(this));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_server_list);
        setupToolbar("Servers");
        findViewById(R.id.buttonReloadServer).setOnClickListener(this);
        this.recyclerView = findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.instance));
        this.adapter = new CountryListAdapter(this.instance, new ArrayList<ServerCountry>());
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.listener = new SlaItemClickListener(this);
       // The first load keeps the store's order; only a call with true shuffles.
       loadServers(false);
        findViewById(R.id.bestChoice).setOnClickListener(new BestChoiceClickListener(this));
       bannerContainer = findViewById(R.id.bannerContainer);

        // The display height in pixels is saved in AppConfig before any banner is built.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        AppConfig.setScreenHeight(displayMetrics.heightPixels);
        // The ad branch reads ad-option slot 2 and unit key "5" from the network that matches
        // AdState.mode.
        if (AdState.mode == EnumAdMode.ADMOB) {
            if (AppConfig.getAdSettings().isAdOptEnabled(2)) {

                AdConfig adConfig = AppConfig.getAdSettings().getAdUnit("5");
                // An empty unit config builds no banner and leaves the container as the layout
                // defines it.
                if (!adConfig.isEmpty()) {
                    String unitId =  adConfig.getValue();
                   bannerAd = new BannerAd(this, unitId, AdSize.SMART_BANNER, new AdHelper(this));
                    // The container is given to BannerAd and made visible before loadBanner(), so
                    // the loaded ad has a visible place.
                    bannerAd.container = bannerContainer;
                    bannerAd.container.setVisibility(View.VISIBLE);
                    bannerAd.loadBanner();

                }
            }
        } else if (AdState.mode == EnumAdMode.FACEBOOK) {
            if (AppConfig.getAdSettings().isFacebookOptEnabled(2)) {
                AdConfig adConfig = AppConfig.getAdSettings().getFacebookUnit("5");
                if (!adConfig.isEmpty()) {
                    String unitId = adConfig.getValue();
                    // The Facebook view is kept in adView so that onDestroy can destroy it.
                    adView = new AdView(this, unitId,
                            com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    LinearLayout adContainer =  findViewById(R.id.bannerContainer);
                    adContainer.addView(adView);
                    adView.loadAd();
                }
            }
        } else {
            if (AppConfig.getAdSettings().isFacebookOptEnabled(2)) {
                AdConfig adConfig = AppConfig.getAdSettings().getMopubUnit("5");
                if (!adConfig.isEmpty()) {
                    String unitId = adConfig.getValue();

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only the Facebook view is destroyed here; the AdMob banner is paused and resumed below.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar home button is handled here; it closes with the same bottom_out
        // animation as back.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        overridePendingTransition(R.anim.anim_null, R.anim.bottom_out);
        return true;
    }

    @Override
    public void onPause() {
        // bannerAd is non-null only when the AdMob branch built a banner, so other modes skip
        // this.
        if (this.bannerAd != null) {
            this.bannerAd.adView.pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        if (this.bannerAd != null) {
            this.bannerAd.adView.resume();
        }
        super.onResume();
    }

    @Override
    public void applyTransition() {
        overridePendingTransition(R.anim.top_in, R.anim.anim_null);
    }

    /**
     * Copies the store's countries into a new list, so shuffling never reorders the store's own
     * list. The copy replaces the adapter's items and the whole list is redrawn. For example,
     * store [A, B, C] with shuffle true may show as [C, A, B] while the store stays [A, B, C].
     */
    public final void loadServers(boolean shuffle) {
        ArrayList<ServerCountry> countries = new ArrayList<>();
        countries.addAll(AppConfig.getFreeCountryStore().countries);
        if (shuffle) {
            // Any exception from shuffling is ignored and the list is shown as it stands.
            try {
                Collections.shuffle(countries);
            } catch (Exception e) {
            }
        }
        this.adapter.items = countries;
        this.adapter.notifyDataSetChanged();
    }
}
