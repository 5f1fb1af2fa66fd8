/*
 * Runs the splash screen: it stops at an exit dialog while a tunnel or point-to-point interface is
 * up and AppSettings reports no connection; otherwise it records geo and country data, asks the
 * backend for the encoded server configuration and prepares ads before moving on. Four public
 * flags shared with the callbacks gate navigation. In this class configLoaded is set by a parsed
 * configuration or the timeout, and adReady by the ad listener, handleAdFailure, non-ADMOB modes
 * or the timeout. Readiness changes funnel into proceedWhenReady, which may run many times but
 * starts navigation once, guarded by navigating. A failed or unusable configuration reply falls
 * back to a Firestore read in fetchFirestoreFlags.
 */
package com.fendano.app.screen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.callbacks.AdEventListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendano.app.ads.EnumAdMode;
import com.free.foreveryone.vpn.R;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import app.ads.AdHolder;
import app.ads.AdManager;
import adstate.AdState;
import app.network.ResponseCallback;
import app.network.VpnApi;
import config.AppConfig;
import app.config.AdSettings;
import app.config.ConfigResponse;
import app.config.FeatureFlags;
import app.config.GeoInfo;
import app.config.ServerConfig;
import app.config.Server;
import apiclient.ApiClientPool;
import remote.FirestoreHolder;
import remote.HttpRequest;
import remote.SettingsRequest;
import remote.TaskCompleteListener;
import settings.AppSettings;
import app.connect.CallbackForwarder;
import app.connect.ExitDialogCallback;
import app.connect.RemoteConfigCallback;
import app.connect.SplashSettingsCallback;
import app.connect.SplashResultCallback;
import app.connect.SplashTimeoutRunnable;
import app.common.CollectionUtils;
import app.ui.BaseActivity;
import app.util2.AppPreferences;
import app.util2.DeviceUtils;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements AdEventListener so the primary slot's interstitial can report loads through
 * onAdLoadEnded; onClick handles no view ids.
 */
public class SpA extends BaseActivity implements View.OnClickListener, AdEventListener {
    /**
     * Pool slot of the API client used for the login request; fetchServerConfig creates the pool
     * first if that slot is empty.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * True once a server configuration has been applied or the timeout fired; while false,
     * proceedWhenReady only starts the Firestore fallback and returns.
     */
    public boolean configLoaded;
    /**
     * Set just before leaving the splash, so later calls to proceedWhenReady, such as the timeout
     * firing after an ad load, do not start a second navigation.
     */
    public boolean navigating;
    /**
     * The ad side's permission to leave; proceedWhenReady also accepts AdState.disabled in its
     * place.
     */
    public boolean adReady;
    /**
     * Set by timeoutRunnable; proceedWhenReady does nothing past the config check while it is
     * false, so a config and ad that are ready early still wait for the timer.
     */
    public boolean timedOut;
    public Handler timeoutHandler;
    public Runnable timeoutRunnable;

    public SpA() {
        configLoaded = false;
        navigating = false;
        adReady = false;
        timedOut = false;

        timeoutHandler = new Handler();

        // Define timeout safety net
        timeoutRunnable = new Runnable() {
            @Override public void run() {
                Log.e("###", "timeout triggered");
                // Forces all three flags true so proceedWhenReady can navigate even if the login
                // or ad load never answered; the client pool is re-created before that call.
                timedOut = true;
                adReady = true;
                configLoaded = true;

                ApiClientPool.init();
                proceedWhenReady();
            }
        };
    }

    /**
     * Requests settings with logging and caching turned off; the result goes to
     * SplashSettingsCallback.
     */
    public static void requestSettings(SpA activity) {
        HttpRequest request = new HttpRequest();
        SplashSettingsCallback callback = new SplashSettingsCallback(activity);
        request.loggingEnabled = false;
        request.cacheEnabled = false;
        request.execute(new SettingsRequest(), callback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
        }
    }

    @Override
    public void onDestroy() {
        // A splash left before its timers fire neither navigates nor fetches later.
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws, so these
        // steps keep this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ((TextView) findViewById(R.id.tv_app_version)).setText("v1.1.3");
        // A separate 5 s timer; it is posted even when the interface check below ends in the exit
        // dialog, and onDestroy cancels it with the rest.
        timeoutHandler.postDelayed(new SplashTimeoutRunnable(this), 5000L);

        navigating = false;

        // VPN / Proxy Detection
        List<String> interfaces = new ArrayList<>();
        // Collects names of interfaces that are up; a failure while listing leaves the list partly
        // or wholly empty, which reads as no tunnel found.
        try {
            for (NetworkInterface networkInterface :
                    Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp()) {
                    interfaces.add(networkInterface.getName());
                }
            }
        } catch (Exception ignored) {
        }

        boolean vpnFound = false;
        // Exact name match against tunnel and point-to-point interfaces numbered 0 to 3; e.g. an
        // up tun0 sets vpnFound, while tun4 does not.
        for (String interfaceName : new String[]{"tun0",
                "tun1",
                "tun2",
                "tun3",
                "ppp0",
                "ppp1",
                "ppp2",
                "ppp3",
                "pptp0",
                "pptp1",
                "pptp2",
                "pptp3",
        }) {
            if (interfaces.contains(interfaceName)) {
                vpnFound = true;
                break;
            }
        }

        // A matched interface blocks the splash only when AppSettings reports no connection; the
        // dialog's OK finishes the activity, and on this branch neither the config fetch nor
        // timeoutRunnable is started.
        if (vpnFound && !AppSettings.isConnected()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(instance);
            builder.title(getString(R.string.app_name));
            builder.content(getString(R.string.message_vpn_found));
            builder.titleColor(Color.WHITE);
            builder.contentColor(Color.WHITE);
            builder.positiveColor(Color.WHITE);
            builder.negativeColor(Color.WHITE);
            builder.backgroundColorRes(R.color.colorPrimary);
            builder.positiveText(getString(R.string.string_ok));
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    finish();
                }
            });
            builder.show();
        } else {
            // Geo data is looked up only while no ISP is stored and no connection is up. The
            // lookup is asynchronous, so fetchServerConfig below runs before it answers and sends
            // whatever ISP and IP were stored earlier.
            if (!AppSettings.isConnected() && TextUtils.isEmpty(AppSettings.getIsp())) {
                ResponseCallback callback = new ResponseCallback() {
                    @Override public void onError(String message) {
                        Log.e("###", "ipapi error");
                    }

                    @Override public void onSuccess(Object result) {
                        GeoInfo geoInfo = (GeoInfo) result;
                        if (geoInfo != null) {
                            try {
                                // A result without an IP is ignored, so nothing partial is saved;
                                // errors are only logged.
                                if (!geoInfo.isIpEmpty()) {
                                    AppSettings.saveGeoInfo(geoInfo.getIsp(), geoInfo.getCountryCode(), geoInfo.getCountryName());
                                    String ip = geoInfo.getIp();
                                    AppConfig.getPreferences().putString("com.free.foreveryone.vpnuser_local_ip", ip);
                                    // An ISP name containing that substring, in any case, sets
                                    // AdState.googleStore; fetchServerConfig clears it when the
                                    // publisher value is 1.
                                    if (!TextUtils.isEmpty(geoInfo.getIsp()) && geoInfo.getIsp().toLowerCase().contains("google")) {
                                        AdState.googleStore = true;
                                    }
                                    Log.e("###", "called ipapi...");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                VpnApi.getGeoInfo(new CallbackForwarder(
                        this, callback));
            }

            // Country data is filled from the device only when no country name is stored; both
            // branches then request the server configuration.
            if (TextUtils.isEmpty(AppSettings.getCountryName())) {
                String countryCode = DeviceUtils.getCountryCode();
                if (countryCode != null) {
                    countryCode = countryCode.toLowerCase();
                }
                // The code is stored lower-cased, e.g. a device code DE is saved as de; a null
                // code is stored as is.
                AppConfig.getPreferences().putString("com.free.foreveryone.vpnuser_country_code", countryCode);

                String isoCode = DeviceUtils.getCountryCode();
                // The locale has only a region, so the name comes out in the device's default
                // language, e.g. region FR gives France under an English default.
                String countryName = new Locale("", isoCode.toUpperCase()).getDisplayCountry();
                AppConfig.getPreferences().putString("com.free.foreveryone.vpnuser_country_string", countryName);
                fetchServerConfig();
            } else {
                fetchServerConfig();
            }
            // Ten seconds after creation the timeout forces readiness, whatever the login or ad
            // load has done by then.
            timeoutHandler.postDelayed(timeoutRunnable, 10000L);
        }
    }

    /**
     * Sends the stored country, ISP and IP with device details through loginWithFallback and, on a
     * usable reply, applies the decoded configuration to AppConfig, AdState and AppSettings before
     * handing off to checkAdsAndProceed. An error, a null reply or any exception while applying
     * goes to fetchFirestoreFlags instead.
     */
    public final void fetchServerConfig() {
        String countryCode = AppSettings.getCountryCode();
        String countryName = AppSettings.getCountryName();
        String isp = AppSettings.getIsp();
        String deviceId = DeviceUtils.getDeviceId();
        String deviceModel = DeviceUtils.getDeviceModel();
        String apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        String ip = AppSettings.getIp();
        ResponseCallback callback = new ResponseCallback() {
            @Override public void onError(String message) {
                fetchFirestoreFlags();
            }

            @Override public void onSuccess(Object result) {
                ConfigResponse config = (ConfigResponse) result;
                if (config == null) {
                    fetchFirestoreFlags();
                } else {
                    try {
                        if (SpA.this != null) {
                            // The configuration arrives as an encoded string in result;
                            // AppConfig.decode turns it into JSON that Gson parses.
                            String json = AppConfig.decode(config.result);
                            ServerConfig serverConfig = new Gson()
                                    .fromJson(json, ServerConfig.class);
                            app.config.AppSettings appSettings = serverConfig.generalSettings;
                            // General settings are copied into AppConfig statics before any list
                            // is checked, so a failure later in this block still leaves them
                            // applied.
                            AppConfig.latestVersion = appSettings.getVersion();
                            AppConfig.updateMessage = appSettings.getM1Token();
                            AppConfig.storePackageName = appSettings.getProxy();
                            AppConfig.publisher = appSettings.getPublisher();
                            AppConfig.retryType = appSettings.getRetryType();
                            String wip0 = AppConfig.wip0 = appSettings.getWip0();
                            AppConfig.getPreferences().putString("com.free.foreveryone.vpniap_unit_", wip0);
                            AppConfig.mtime = appSettings.getMtime();
                            AppConfig.mtSecret = appSettings.getMtSecret();
                            AppConfig.mode = appSettings.getIsAds();
                            AppConfig.isUpdate = appSettings.getIsUpdate();
                            AppConfig.directLink = appSettings.getUserAgent();
                            // Each country list is saved only when non-empty; an empty or missing
                            // list leaves its store untouched.
                            if (!CollectionUtils.isEmpty(appSettings.getFreeCountries())) {
                                AppConfig.getFreeCountryStore().saveCountries(appSettings.getFreeCountries());
                            }
                            if (!CollectionUtils.isEmpty(appSettings.getBannerCountries())) {
                                // Failures while saving banner or ad countries are caught here and
                                // do not abort the rest of the configuration.
                                try {
                                    AppConfig.getBannerCountryStore().saveBanners(appSettings.getBannerCountries());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!CollectionUtils.isEmpty(appSettings.getAdCountries())) {
                                try {
                                    AppConfig.getAdCountryStore().saveAdCountries(appSettings.getAdCountries());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!CollectionUtils.isEmpty(serverConfig.servers)) {
                                // A null entry makes requireNonNull throw; the outer catch then
                                // goes to fetchFirestoreFlags and no servers are saved, though the
                                // settings above stay applied.
                                for (Server server : serverConfig.servers) {
                                    Objects.requireNonNull(server);
                                }
                                AppConfig.getServerList().saveServers(serverConfig.servers);
                            }

                            if (!CollectionUtils.isEmpty(serverConfig.proxies)) {
                                AppConfig.setProxies(serverConfig.proxies);
                            }

                            // Unlike the lists above, VIP servers are always replaced: a missing
                            // list leaves AppConfig.vipServers empty rather than holding an older
                            // value.
                            try {
                                if (!CollectionUtils.isEmpty(serverConfig.vipServers)) {
                                    AppConfig.vipServers = serverConfig.vipServers;
                                } else {
                                    AppConfig.vipServers =
                                            new ArrayList<>();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Publisher 1 clears AdState.googleStore, which the geo lookup may
                            // have set.
                            if (AppConfig.publisher == 1L) {
                                AdState.googleStore = false;
                            }

                            AdSettings ads = serverConfig.adSettings;
                            if (ads != null) {
                                AppConfig.setAdSettings(ads);
                            }

                            // Any status other than block, including none, clears the blocked
                            // flag.
                            if (TextUtils.equals(serverConfig.status, "block")) {
                                AppSettings.setBlocked(true);
                            } else {
                                AppSettings.setBlocked(false);
                            }

                            // An ISP match forces ADMOB whatever adsType says; unknown or missing
                            // adsType values fall back to IRON.
                            if (TextUtils.equals(serverConfig.adsType, "google") || AppSettings.getIsp()
                                    .toLowerCase()
                                    .contains("google")) {
                                AdState.mode = EnumAdMode.ADMOB;
                            } else if (TextUtils.equals(serverConfig.adsType, "facebook")) {
                                AdState.mode = EnumAdMode.FACEBOOK;
                            } else if (TextUtils.equals(serverConfig.adsType, "max")) {
                                AdState.mode = EnumAdMode.MAX;
                            } else {
                                AdState.mode = EnumAdMode.IRON;
                            }

                            // configLoaded is set only after every setting above is applied;
                            // checkAdsAndProceed then settles adReady.
                            configLoaded = true;
                            checkAdsAndProceed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fetchFirestoreFlags();
                    }
                }
            }
        };
        // Creates the client pool when its first slot is empty, so loginWithFallback has a client
        // to start with.
        if (ApiClientPool.get(DEFAULT_INDEX) == null) {
            ApiClientPool.init();
        }
        VpnApi.loginWithFallback(
                DEFAULT_INDEX,
                countryCode,
                countryName,
                isp,
                deviceId,
                deviceModel,
                "113",
                apiLevel,
                ip,
                callback);
    }

    /**
     * Initialises ads and then re-checks readiness. Only ADMOB waits for onAdLoadEnded; every
     * other mode is marked ready right away. Failures during ad setup are caught, and
     * proceedWhenReady still runs.
     */
    public void checkAdsAndProceed() {
        try {
            // With ads disabled, proceedWhenReady accepts AdState.disabled in place of adReady, so
            // no load listener is needed.
            AdState.disabled = !AppConfig.getAdSettings().isAdEnabled();
            if (!AdState.disabled) {
                AdManager.initAds(this);
                if (AdState.mode == EnumAdMode.ADMOB) {
                    AdHolder primarySlot = AdManager.primarySlot;

                    if (primarySlot != null) {
                        app.ads.BaseInterstitial interstitial = primarySlot.interstitial;
                        if (interstitial != null) {
                            // Only in ADMOB mode is this activity registered as load listener;
                            // there adReady comes from onAdLoadEnded, handleAdFailure or the
                            // timeout.
                            interstitial.setLoadListener(this);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs even when ad setup threw above, so non-ADMOB modes never wait on ads.
        if (AdState.mode != EnumAdMode.ADMOB) {
            adReady = true;
        }
        proceedWhenReady();
    }

    /**
     * Reads the fallback configuration document from Firestore. The client and document reference
     * are created once and kept in FirestoreHolder's static fields, so repeated calls reuse them;
     * the result goes to RemoteConfigCallback with this activity.
     */
    public final void fetchFirestoreFlags() {
        if (FirestoreHolder.configDoc == null) {
            if (FirestoreHolder.firestore == null) {
                FirestoreHolder.firestore = FirebaseFirestore.getInstance();
            }
            FirestoreHolder.configDoc = FirestoreHolder.firestore
                    .collection("e_005")
                    .document("g_s");
        }
        RemoteConfigCallback callback = new RemoteConfigCallback(this);
        FirestoreHolder.configDoc.get().addOnCompleteListener(new TaskCompleteListener(callback));
    }

    @Override public void onAdLoadEnded(int placementId) {
        // Only the load of placement 3, the primary slot, counts. Other placements are ignored and
        // leave readiness to the timeout.
        if (placementId == 3) {
            Log.e("###", "ad loaded");
            adReady = true;
            proceedWhenReady();
        }
    }

    /**
     * Set by the interstitial when the splash ad fails to load.
     */
    public boolean adFailed;

    /**
     * An ad that will not load must not hold the splash: it counts as ready.
     */
    public void handleAdFailure() {
        adReady = true;
        proceedWhenReady();
    }

    //  logic to wait for all
    public final void proceedWhenReady() {
        // Each call in this state starts a new Firestore read; the timeout later sets configLoaded
        // regardless.
        if (!configLoaded) {
            fetchFirestoreFlags();
            return; //  wait for the firestore flags to load
        }
        if (timedOut) {
            // Navigation needs config loaded, timeout fired, ads ready or disabled, and none
            // started. E.g. an ADMOB ad loading at 3 s finds timedOut false and returns; the 10 s
            // timeout then calls again and proceeds.
            if (AdState.disabled || adReady) {
                if (!navigating) {
                    if (timedOut) {
                        // The blocked state is read straight from preferences; a blocked user gets
                        // a dialog that cannot be cancelled, whose button goes to
                        // ExitDialogCallback, and navigating stays false.
                        boolean blocked = AppConfig.getPreferences()
                                .preferences
                                .getBoolean("com.free.foreveryone.vpn_user_blocked", false);
                        if (blocked) {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                            builder.title("Warning");
                            builder.content("Sorry, you don't have permission to use this service.\n Please contact with support team.");
                            builder.titleColor(Color.WHITE);
                            builder.contentColor(Color.WHITE);
                            builder.positiveColor(Color.WHITE);
                            builder.negativeColor(Color.WHITE);
                            builder.cancelable(false);
                            builder.backgroundColorRes(R.color.color_primary_dark);
                            builder.positiveText(getString(R.string.string_ok));
                            builder.onPositive(new ExitDialogCallback(this));
                            builder.show();
                        } else if (!navigating) {
                            // Only flags with enabled false and debug true lead to the main
                            // screen; any other combination shows Privacy first and saves enabled
                            // as false.
                            if (!AppConfig.getFeatureFlags().enabled && AppConfig.getFeatureFlags().debug) {
                                // The timeout is removed once navigation begins so it does not
                                // call back into this method.
                                timeoutHandler.removeCallbacks(timeoutRunnable);

                                navigating = true;
                                SplashResultCallback callback =
                                        new SplashResultCallback(this);
                                if (AdState.mode == EnumAdMode.ADMOB) {
                                    // In ADMOB mode the placement 3 ad is shown first and
                                    // SplashResultCallback handles what follows; other modes leave
                                    // at once.
                                    AdManager.showAd(3, 1, callback);
                                } else {
                                    // The main screen starts in a fresh task, so the splash is not
                                    // left on the back stack.
                                    finish();
                                    Intent intent = new Intent(this, HmA.class);
                                    intent.addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            } else {
                                FeatureFlags flags = AppConfig.getFeatureFlags();
                                flags.enabled = (false);
                                AppPreferences preferences = AppConfig.getPreferences();
                                Objects.requireNonNull(preferences);
                                // The flags are saved as JSON under this versioned key, so the
                                // stored copy no longer reports enabled.
                                preferences.putString("_mas_1.1.3", new Gson().toJson(flags));
                                timeoutHandler.removeCallbacks(timeoutRunnable);

                                navigating = true;
                                Intent intent = new Intent(instance, Privacy.class);
                                finish();
                                intent.addFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        }
    }
}
