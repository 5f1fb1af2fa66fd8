/*
 * Runs the home screen of a VPN client: it sets up ads, picks a server, starts and stops the
 * matching VPN backend and reflects connection state in the UI. onCreate starts MyVPNService, sets
 * up the ad SDK and banner for the current AdState.mode, builds the helper objects that later
 * calls depend on, binds the OpenVPN service and registers local receivers. A connect request
 * flows through checkAndConnect, which reuses the cached server list or refreshes it, then
 * selectRandomServer and connectProfile, which launches the backend for the profile's type. Status
 * events come back through onVpnStatusChanged, and retryReceiver handles failures by retrying once
 * or giving up. The methods share selectedProfile, lastServerFetchTime, lastDisconnectTime and the
 * static pendingReconnect, and the helpers such as connectViewController must exist before any of
 * these methods touch the UI.
 */
package com.fendano.app.screen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import adstate.AdState;

import app.ads.AdHolder;
import app.ads.AdManager;
import app.ads.BannerAd;

import apiclient.ApiClientPool;

import remote.HttpRequest;
import remote.SettingsRequest;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.AdView;
import com.fendano.app.ads.EnumAdMode;
import com.fendano.app.utils.VisibleUtils;
import com.free.foreveryone.vpn.R;
import com.github.shadowsockssparkle.Core;
import com.github.shadowsockssparkle.bg.LocalVPNService;
import com.github.shadowsockssparkle.database.Profile;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.fendano.app.service.MyService;
import com.fendano.app.service.MyVPNService;
import com.fendano.app.service.VpnAction;
import com.greendao.bg.cores.KeepAliveService;
import com.greendao.bg.cores.ServiceRegistry;
import com.greendao.bg.cores.TunnelVpnService;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import app.util2.DeviceUtils;
import app.util2.AppPreferences;
import app.common.CollectionUtils;

import config.AppConfig;

import app.connect.BannerAdListener;
import app.connect.ConnectRunnable;
import app.connect.ConnectResultCallback;
import app.connect.ConnectingStatusRunnable;
import app.connect.ConnectionStartCallback;
import app.connect.ServerChangedIntentHandler;
import app.connect.ExecutorProvider;
import app.connect.HomeViewBinder;
import app.connect.IpInfoCallback;
import app.connect.MainCallbackForwarder;
import app.connect.MainHandlerHolder;
import app.connect.NoOpCallback;
import app.connect.ReceiverRegistrar;
import app.connect.SpinAnimationRunnable;
import connect.SpeedViews;
import app.connect.UpdateNotifier;
import app.connect.VpnBroadcastManager;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.List;
import java.util.Random;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.AdConfig;
import app.config.ConfigResponse;
import app.config.Server;
import app.config.ServerSnapshot;

import app.network.ResponseCallback;
import app.network.VpnApi;

import settings.AppSettings;

import app.ui.DefaultActivity;
import app.ui.ToastHelper;

import app.adapter.AdHelper;

/**
 * Each helper built in onCreate is given this activity, and several methods reach it back through
 * a helper's activity field, for example openVpnReceivers.activity.vpnService in disconnectVpn.
 */
public class HmA extends DefaultActivity {
    public SpeedViews speedViews;
    /**
     * Used by connectProfile's OpenVPN branch to start LaunchVPN, and by disconnectVpn to reach
     * the bound OpenVPN service.
     */
    public BroadcastReceiverRegistry openVpnReceivers;
    /**
     * Sends the "start" and "disconnected" status broadcasts, and its handler schedules
     * ConnectingStatusRunnable in the SSH branch.
     */
    public VpnBroadcastManager statusBroadcaster;
    /**
     * Two separate holders: this one starts LaunchVPN in mode "ss", and sstpLauncher's handler
     * posts ConnectRunnable for SSTP profiles.
     */
    public MainHandlerHolder ssLauncher;
    public MainHandlerHolder sstpLauncher;
    public ReceiverRegistrar statusReceivers;
    /**
     * Set by selectRandomServer and null when the server list is empty; retryReceiver,
     * reportServerUsage and request 10123 all read it later.
     */
    public Server selectedProfile;
    public LinearLayout bannerContainer;
    /**
     * onCreate creates at most one of these three banners, chosen by AdState.mode; adBanner is
     * paused and resumed with the activity, and facebookBanner is destroyed in onDestroy.
     */
    public BannerAd adBanner;
    public AdView facebookBanner;
    public IronSourceBannerLayout ironBanner;
    public HomeViewBinder viewBinder;
    public HomeConnectViewController connectViewController;

    /**
     * Picks a random server, saves it and refreshes the country view; with connect true it also
     * starts a connection, tearing down an active one first.
     */
    public void selectRandomServer(boolean connect) {
        selectedProfile = pickRandomProfile();
        try {
            // A failed save is only logged, so the UI update and the connection attempt still
            // happen.
            AppConfig.saveSelectedProfile(selectedProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.selectedProfile != null) {
            connectViewController.updateCountry();

            if (connect) {
                if (AppSettings.isConnected()) {
                    disconnectVpn();
                    // The 1700 ms delay keeps connectProfile out of the same pass as
                    // disconnectVpn. The runnable reads the field at run time, so if another pick
                    // replaces selectedProfile within those 1700 ms, the newer profile is the one
                    // that connects.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectProfile(selectedProfile);
                        }
                    }, 1700);
                } else {
                    connectProfile(selectedProfile);
                }
            }
        } else {
            // With an empty server list the country view is still refreshed, but no connection is
            // attempted.
            connectViewController.updateCountry();
        }
    }

    /**
     * Entry point for a connect request: it reuses a server list fetched less than 60 seconds ago,
     * otherwise refreshes it first and then selects a server.
     */
    public void checkAndConnect(boolean connect) {
        long now = System.currentTimeMillis();
        // Whole seconds since the last successful server-list fetch, by integer division: 59999 ms
        // gives 59, so the cached list is reused. A lastServerFetchTime of 0 always exceeds 60,
        // which forces a fetch.
        long secondsSinceFetch = (now - lastServerFetchTime) / 1000L;
        if (secondsSinceFetch < 60) {
            selectRandomServer(connect);
            return;
        }

        // Mode 1 refreshes the server list from the API before connecting. Other modes, and a
        // failed refresh, load the settings through HttpRequest, whose callback connects.
        if (AppConfig.mode == 1L) {
            // Both callbacks hide this progress view again, so it never stays visible after the
            // request ends.
            findViewById(R.id.loadProgress).setVisibility(View.VISIBLE);
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object responseObj) {
                    ConfigResponse response = (ConfigResponse) responseObj;
                    findViewById(R.id.loadProgress).setVisibility(View.GONE);
                    // Only a successful fetch updates the timestamp, and it stores now, captured
                    // before the request, so the 60-second window counts from when the request
                    // started.
                    lastServerFetchTime = now;
                    String rawResult = response.result;
                    AppConfig.saveConfig(response);
                    // The default of "active" means that if loadConfig throws, the user is treated
                    // as not blocked and a server is still selected.
                    String status = "active";

                    try {
                        response.loadConfig();
                        status = response.config.status;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A "block" status shows the blocking dialog and skips server selection
                    // entirely.
                    if (TextUtils.equals(status, "block")) {
                        AppSettings.setBlocked(true);
                        showBlockedDialog();
                    } else {
                        AppSettings.setBlocked(false);
                        selectRandomServer(connect);
                    }
                }

                @Override
                public void onError(String error) {
                    findViewById(R.id.loadProgress).setVisibility(View.GONE);
                    // A failed refresh leaves lastServerFetchTime unchanged, so the next request
                    // tries the API again.
                    long currentTimeMillis = System.currentTimeMillis();
                    new HttpRequest().execute(new SettingsRequest(), new ConnectionStartCallback(HmA.this, currentTimeMillis, connect));
                }
            };

            // Slot 0 of the pool is set up on first use, because the request below uses index 0.
            if (ApiClientPool.get(0) == null) {
                ApiClientPool.init();
            }

            VpnApi.getServerListWithFallback(0, "113", callback);
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            new HttpRequest().execute(new SettingsRequest(), new ConnectionStartCallback(HmA.this, currentTimeMillis, connect));
        }
    }

    public void prepareConnection() {
        if (AppSettings.isConnected()) {
            // Premium users see an ad and then the DsaV screen in mode 0, whose answer arrives as
            // request 104. Others go through ConnectResultCallback.
            AdManager.showAd(4, 10, new AdManager.EmptyCallback() {
                @Override
                public void onResult(boolean shown) {
                    Intent intent = DsaV.createIntent(HmA.this.instance, 0);
                    HmA.this.startActivityForResult(intent, 104);
                }
            });
        } else {
            AdManager.showAd(4, 9, new ConnectResultCallback(this));
        }
    }

    /**
     * nextInt((end - 1) - 0 + 1) + 0 reduces to nextInt(end); with 5 servers it yields an index
     * from 0 to 4. A null or empty list gives null, which callers treat as no server.
     */
    public final Server pickRandomProfile() {
        List<Server> servers = AppConfig.getServerList().servers;
        int end = CollectionUtils.isEmpty(servers) ? 0 : servers.size();
        return end > 0 ? AppConfig.getServerList().getServer(new Random().nextInt((end - 1) - 0 + 1) + 0) : null;
    }

    /**
     * The first argument goes to the download view and the second to the upload view.
     */
    public void setSpeedText(String down, String up) {
        speedViews.uploadView.setText(up);
        speedViews.downloadView.setText(down);
    }

    /**
     * Status text is written to timeText, not to the controller's statusText view.
     */
    public void setStatusText(String status) {
        connectViewController.timeText.setText(status);
    }

    /**
     * Leaves the app: it releases the service binding and receivers, then hands over to ExA.
     */
    public final void exitApp() {
        try {
            // Unbinding a connection that is not bound throws IllegalArgumentException, which is
            // ignored here because exitApp can run before the bind succeeded.
            unbindService(vpnConnection);
        } catch (Exception ignored) {
        }

        unregisterReceivers();

        Intent intent = new Intent(instance, ExA.class);
        // CLEAR_TASK with NEW_TASK leaves ExA as the only activity in the task before this one
        // finishes, and ExA then removes the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        instance.startActivity(intent);
        finish();
    }

    /**
     * One receiver handles both local actions registered in onCreate and tells them apart by the
     * action string.
     */
    public BroadcastReceiver retryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("+++receiver", "Got message: ");
            if (intent != null) {
                if (intent.getAction().equals("com.free.foreveryone.vpn_retry_sp")) {
                    try {
                        // The active tunnel is always stopped first, whether the code then retries
                        // or gives up.
                        disconnectVpn();
                        // retry once with the alternative protocol before giving up
                        if (selectedProfile != null && !selectedProfile.protoChosen && TextUtils.equals(selectedProfile.getProtoMethod(), "1")) {
                            // Trace: on the first failure with proto method "1" and protoChosen
                            // false, protoChosen is set to true and the profile reconnects after
                            // 800 ms. A second failure reaches the else branch, which clears the
                            // flags, shows the failure toast and stops retrying.
                            selectedProfile.protoChosen = true;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    connectProfile(selectedProfile);
                                }
                            }, 800);
                        } else {
                            try {
                                if (selectedProfile != null) {
                                    selectedProfile.protoChosen = false;
                                    selectedProfile.chosenProto = "";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ToastHelper.showCustomToast(HmA.this, getString(R.string.message_network_failure));
                            // Zeroing the timestamp makes the next checkAndConnect fetch the
                            // server list again instead of reusing it.
                            lastServerFetchTime = 0L;
                            // Reports the failing server's IP address; this does nothing when
                            // selectedProfile is null.
                            reportServerUsage(HmA.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (intent.getAction().equals("com.free.foreveryone.vpn_bg_ad")) {
                    try {
                        // A background-ad request shows an ad, and its result is ignored.
                        AdManager.showAd(6, 6, new AdManager.EmptyCallback() {
                            @Override
                            public void onResult(boolean shown) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        IntegrationHelper.validateIntegration(this);
        // Tells MyVPNService that the screen started; the connect and disconnect actions are sent
        // later from onVpnStatusChanged.
        startService(new Intent(this, MyVPNService.class).setAction("vpn.action.start"));

        // The outer test is the OR of the two inner ones, so exactly one inner branch runs, and
        // shouldShowAds takes priority over the "iron" network entry.
        if (AppSettings.shouldShowAds() || AppConfig.getAdSettings().getAdNetworks().contains("iron")) {
            if (AppSettings.shouldShowAds()) {
                IronSource.init(this, AppConfig.getAdSettings().getIronSourceAppId());
                if (!AdState.initialized) {
                    // primarySlot is created only while AdState.initialized is false, so an ad
                    // state that was already set up is not replaced.
                    AdManager.primarySlot = new AdHolder(this, 3, AdState.mode);
                }
            } else if (AppConfig.getAdSettings().getAdNetworks().contains("iron")) {
                IronSource.init(this, AppConfig.getAdSettings().getIronSourceAppId());
                // The ironSlot is created only when general ads are off but the "iron" network is
                // listed in the ad settings.
                AdManager.ironSlot = new AdHolder(this, 6, EnumAdMode.IRON);
            }
        }

        bannerContainer = findViewById(R.id.bannerContainer);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Stores the display height in pixels in AppConfig.
        AppConfig.setScreenHeight(metrics.heightPixels);

        if (AdState.mode == EnumAdMode.ADMOB) {
            if (AppConfig.getAdSettings().isAdOptEnabled(2)) {
                AdConfig config = AppConfig.getAdSettings().getAdUnit("2");
                if (!config.isEmpty()) {
                    String unitId = config.getValue();
                    adBanner = new BannerAd(this, unitId, AdSize.SMART_BANNER, new ExecutorProvider(this));
                    // The container must be set before loadBanner so the loaded banner has
                    // somewhere to go.
                    adBanner.container = bannerContainer;
                    adBanner.container.setVisibility(View.VISIBLE);
                    adBanner.loadBanner();
                }
            }
        } else if (AdState.mode == EnumAdMode.FACEBOOK) {
            if (AppConfig.getAdSettings().isFacebookOptEnabled(2)) {
                AdConfig config = AppConfig.getAdSettings().getFacebookUnit("2");
                if (!config.isEmpty()) {
                    String unitId = config.getValue();
                    facebookBanner = new AdView(this, unitId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    LinearLayout adContainer = findViewById(R.id.bannerContainer);
                    adContainer.addView(facebookBanner);
                    facebookBanner.loadAd();
                }
            }
        } else if (AdState.mode == EnumAdMode.MAX) {
            if (AppConfig.getAdSettings().isFacebookOptEnabled(2)) {
                AdConfig config = AppConfig.getAdSettings().getMopubUnit("2");
                if (!config.isEmpty()) {
                    String unitId = config.getValue();
                }
            }
        } else if (AdState.mode == EnumAdMode.IRON && AppConfig.getAdSettings().isFacebookOptEnabled(2)) {
            // Inserted at index 0 so the banner sits before any existing children of
            // bannerContainer.
            ironBanner = IronSource.createBanner(this, ISBannerSize.SMART);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            bannerContainer.addView(ironBanner, 0, lp);

            if (ironBanner != null) {
                ironBanner.setBannerListener(new BannerAdListener(this));
                IronSource.loadBanner(ironBanner);
            }
        }

        // These helpers must be built before updateCountry and the state restore below, because
        // both call into connectViewController.
        viewBinder = new HomeViewBinder(this);
        connectViewController = new HomeConnectViewController(this);
        speedViews = new SpeedViews(this);
        connectViewController.updateCountry();
        openVpnReceivers = new BroadcastReceiverRegistry(this);
        statusBroadcaster = new VpnBroadcastManager(this);
        ssLauncher = new MainHandlerHolder(this);
        sstpLauncher = new MainHandlerHolder(this);
        new UpdateNotifier(this);
        statusReceivers = new ReceiverRegistrar(this);

        // A server-change broadcast is routed to ServerChangedIntentHandler.
        registerActionReceiver("foreveryone.BROADCAST_BROADCAST_SERVER_CHANGED", new ServerChangedIntentHandler(this));

        // Restores the UI from stored state: a connected session shows the connected view, and
        // otherwise the speeds are zeroed and the disconnected view is shown.
        if (AppSettings.isConnected()) {
            connectViewController.hideLoading();
            connectViewController.showConnected();
        } else {
            speedViews.uploadView.setText("0.0 bit/s");
            speedViews.downloadView.setText("0.0 bit/s");
            connectViewController.disconnect();
        }

        try {
            Intent serviceIntent = new Intent(this, LocalVPNService.class);
            serviceIntent.setAction("de.blinkt.openvpn.START_SERVICE");
            // BIND_AUTO_CREATE creates the service if needed; vpnService becomes available only
            // once onServiceConnected runs.
            bindService(serviceIntent, vpnConnection, BIND_AUTO_CREATE);
        } catch (Exception ignored) {
        }

        // The same receiver is registered twice, once per action, and the single
        // unregisterReceiver call in onDestroy removes both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(retryReceiver, new IntentFilter("com.free.foreveryone.vpn_retry_sp"));
        LocalBroadcastManager.getInstance(this).registerReceiver(retryReceiver, new IntentFilter("com.free.foreveryone.vpn_bg_ad"));

        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        // Prompts the user to install or update Google Play services when they are missing or out
        // of date.
        api.makeGooglePlayServicesAvailable(this);
        try {
            // Subscribes to the "t1" messaging topic; the outcome is ignored.
            FirebaseMessaging.getInstance().subscribeToTopic("t1").addOnCompleteListener(task -> { });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The geo lookup runs only while not connected and when no ISP is stored yet.
        if (!AppSettings.isConnected() && TextUtils.isEmpty(AppSettings.getIsp())) {
            IpInfoCallback callback = new IpInfoCallback(this);
            // The geo result reaches IpInfoCallback through MainCallbackForwarder.
            VpnApi.getGeoInfo(new MainCallbackForwarder(this, callback));
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (facebookBanner != null) {
                facebookBanner.destroy();
            }

            try {
                unbindService(vpnConnection);
            } catch (Exception ignored) {
            }

            // Receivers are unregistered inside the outer try, because exitApp may already
            // have removed them.
            unregisterReceivers();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The local receiver is unregistered outside the try above, so this still runs if banner
        // cleanup or unbinding threw.
        if (retryReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(retryReceiver);
        }

        super.onDestroy();
    }

    /**
     * Sends country, ISP, device and IP data with the literal "113". The two empty strings fill
     * the server IP and protocol slots that reportServerUsage sets.
     */
    public static void reportLaunch(HmA activity) {
        VpnApi.submitIspWithFallback(
                0,
                AppSettings.getCountryCode(),
                AppSettings.getCountryName(),
                AppSettings.getIsp(),
                DeviceUtils.getDeviceId(),
                DeviceUtils.getDeviceModel(),
                "113",
                String.valueOf(Build.VERSION.SDK_INT),
                AppSettings.getIp(),
                "",
                "",
                new AdHelper(activity)
        );
    }

    /**
     * Sends the same report as reportLaunch plus the selected server's IP and the stored protocol,
     * which defaults to "". With no selected profile nothing is sent.
     */
    public static void reportServerUsage(HmA activity) {
        if (activity.selectedProfile != null) {
            VpnApi.submitServerIpWithFallback(
                    0,
                    AppSettings.getCountryCode(),
                    AppSettings.getCountryName(),
                    AppSettings.getIsp(),
                    DeviceUtils.getDeviceId(),
                    DeviceUtils.getDeviceModel(),
                    "113",
                    String.valueOf(Build.VERSION.SDK_INT),
                    AppSettings.getIp(),
                    activity.selectedProfile.getIpAddress(),
                    AppConfig.getPreferences().preferences.getString("com.free.foreveryone.vpnselected_proto_", ""),
                    new NoOpCallback(activity)
            );
        }
    }

    @Override
    public void onBackPressed() {
        // When the rate dialog is shown, that consumes the back press.
        if (AdHelper.showRateDialogIfNeeded(this)) {
            return;
        }

        // Request 103 opens the exit prompt in mode 0, 1 or 2, depending on which backend or
        // pending launch is active. With none active the app exits.
        if (VpnStatus.isVPNActive()) {
            startActivityForResult(DsaV.createIntent(instance, 0), 103);
        } else if (KeepAliveService.isRunning() || TunnelVpnService.isRunning()) {
            startActivityForResult(DsaV.createIntent(instance, 1), 103);
        } else if (AppSettings.launchPending) {
            startActivityForResult(DsaV.createIntent(instance, 2), 103);
        } else {
            exitApp();
        }
    }

    /**
     * Null until the binding completes and again after the service disconnects; disconnectVpn
     * checks it before calling stopVPN.
     */
    public de.blinkt.openvpn.core.IOpenVPNServiceInternal vpnService;
    public ServiceConnection vpnConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Wraps the raw binder in the AIDL interface so stopVPN can be called on it.
            vpnService = de.blinkt.openvpn.core.IOpenVPNServiceInternal.Stub.asInterface(service);
            if (AppSettings.isConnected() && connectViewController != null) {
                // Shows the connected view only when it is not already shown, so a rebind does not
                // repeat the animation or state change.
                boolean showsConnected = connectViewController.runningStatus == HomeConnectViewController.EnumRunningStatus.CON;
                if (!showsConnected) {
                    connectViewController.hideLoading();
                    connectViewController.showConnected();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            vpnService = null;
        }
    };

    @Override
    public void onResume() {
        // The static flag is cleared before reconnecting, so a request set elsewhere is handled on
        // exactly one resume.
        if (HmA.pendingReconnect) {
            HmA.pendingReconnect = false;
            selectRandomServer(true);
        }

        if (adBanner != null) {
            adBanner.adView.resume();
        }

        try {
            // IronSource is told about the resume only in IRON mode, and any failure is logged.
            if (AdState.mode == EnumAdMode.IRON) {
                IronSource.onResume(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adBanner != null) {
            adBanner.adView.pause();
        }

        if (AdState.mode == EnumAdMode.IRON) {
            IronSource.onPause(this);
        }

        super.onPause();
    }

    /**
     * Blocking dialog shown when the server reports the user as blocked.
     */
    public void showBlockedDialog() {
        // The dialog appears only when the stored blocked flag is true. Its OK button ends the
        // process, and the dialog cannot be cancelled.
        if (AppConfig.getPreferences().preferences.getBoolean("com.free.foreveryone.vpn_user_blocked", false)) {
            MaterialDialog.Builder buildAlert = new MaterialDialog.Builder(this);
            buildAlert.title("Warning");
            buildAlert.content("Sorry, you don't have permission to use this service.\n Please contact with support team.");
            buildAlert.titleColor(Color.WHITE);
            buildAlert.contentColor(Color.WHITE);
            buildAlert.positiveColor(Color.WHITE);
            buildAlert.negativeColor(Color.WHITE);
            buildAlert.cancelable(false);
            buildAlert.backgroundColorRes(R.color.color_primary_dark);
            buildAlert.positiveText(getString(R.string.string_ok));
            buildAlert.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    // Ends the whole process, not just this activity.
                    System.exit(0);
                }
            });
            buildAlert.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            // Request 103 returns here. A false "result" means leaving the app.
            boolean shouldGoHome = data.getBooleanExtra("result", false);
            if (!shouldGoHome) {
                exitApp();
            }
        } else if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            // For request 104, a false result shows an ad after 700 ms, but only when ads are
            // enabled.
            boolean result = data.getBooleanExtra("result", false);
            if (!result && AppSettings.shouldShowAds()) {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdManager.showAd(3, 4, new AdManager.EmptyCallback() {
                                @Override
                                public void onResult(boolean shown) {
                                }
                            });
                        }
                    }, 700);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 10123 && resultCode == Activity.RESULT_OK) {
            // VPN consent asked by ConnectRunnable was granted: connect the selected profile again.
            connectProfile(selectedProfile);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps each connection status to UI changes and, for CONNECTED and DISCONNECTED, to stored
     * state and a MyVPNService action.
     */
    public void onVpnStatusChanged(Status status) {
        // An already-connected report only updates the UI; it sets no state and starts no service.
        if (status == Status.CONNECTED_ALREADY) {
            connectViewController.hideLoading();
            connectViewController.showConnected();
        } else if (status == Status.CONNECTED) {
            // The stored flag is set before MyVPNService receives "vpn.action.connect", so code
            // that reads isConnected afterwards sees the new state.
            AppSettings.IS_CONNECTED = true;
            startService(new Intent(this, MyVPNService.class).setAction("vpn.action.connect"));
            connectViewController.hideLoading();
            connectViewController.statusText.setVisibility(View.GONE);
            connectViewController.showConnected();

            try {
                if (selectedProfile != null) {
                    // Clearing the protocol flags after a successful connection means a later
                    // failure starts the one-retry sequence in retryReceiver afresh.
                    selectedProfile.protoChosen = false;
                    selectedProfile.chosenProto = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            AdManager.showAd(3, 3, new AdManager.EmptyCallback() {
                @Override
                public void onResult(boolean shown) {
                }
            });
        } else if (status == Status.CONNECTING) {
            VisibleUtils.showView(connectViewController.statusText, VisibleUtils.DIR.FADE);
            connectViewController.timeText.setVisibility(View.GONE);
            connectViewController.connectIcon.setVisibility(View.GONE);
            connectViewController.statusText.setText("");
            // A visible spinner means a CONNECTING event already arrived. busy lets only one
            // SpinAnimationRunnable be scheduled, and a repeat returns before setPendingStatus.
            if (connectViewController.progressBar.getVisibility() == View.VISIBLE) {
                connectViewController.hideLoading();
                if (connectViewController.busy) {
                    return;
                }
                connectViewController.busy = true;
                new Handler().postDelayed(new SpinAnimationRunnable(connectViewController), 1200L);
            } else {
                // First CONNECTING event: the spinner and icon are shown, and the icon rotates
                // around its centre (pivot 0.5, 0.5) once per 1000 ms, repeating forever.
                connectViewController.progressBar.setVisibility(View.VISIBLE);
                connectViewController.loadingIcon.setVisibility(View.VISIBLE);
                RotateAnimation animation = new RotateAnimation(0.0F, 360.0F,
                        Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(1000L);
                animation.setRepeatCount(Animation.INFINITE);
                connectViewController.loadingIcon.startAnimation(animation);
            }
            // Runs after both spinner paths, except when the busy return above was taken.
            connectViewController.setPendingStatus(connectViewController.activity.getString(R.string.string_starting));
        } else if (status == Status.DISCONNECTED) {
            // The state and service update happen before the debounce, so even repeated events
            // reach MyVPNService.
            AppSettings.IS_CONNECTED = false;
            startService(new Intent(this, MyVPNService.class).setAction("vpn.action.disconnect"));
            long now = System.currentTimeMillis();
            // ignore repeated disconnect events within half a second
            if (now - lastDisconnectTime < 500L) {
                return;
            }

            lastDisconnectTime = now;
            speedViews.uploadView.setText("0.0 bit/s");
            speedViews.downloadView.setText("0.0 bit/s");
            connectViewController.disconnect();
        } else if (status == Status.NONET || status == Status.NOREPLY || status == Status.REPLY) {
        }
    }

    /**
     * A value of 0 means no successful fetch yet, so the next checkAndConnect always fetches.
     */
    public long lastServerFetchTime = 0L;
    public long lastDisconnectTime = 0L;
    /**
     * Static, so it is shared by every instance of this screen; onResume consumes it.
     */
    public static boolean pendingReconnect;

    /**
     * Saves the profile, then launches the backend for its type. The type checks run in order and
     * only the first match runs; ending with the OpenVPN-v2 flag.
     */
    public final void connectProfile(Server profile) {
        try {
            // The returned IP is discarded. A null profile throws here, and the catch skips the
            // save, so the null branch below handles it.
            profile.getIpAddress();
            AppConfig.saveSelectedProfile(profile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (profile != null) {
            connectViewController.updateCountry();

            if (profile.isOvpn()) {
                Intent intent = new Intent(openVpnReceivers.activity, LaunchVPN.class);
                intent.putExtra("de.blinkt.openvpn.shortcutProfileName", "Encrypted");
                intent.putExtra("de.blinkt.openvpn.profileData", profile.getConfig());
                intent.putExtra("de.blinkt.openvpn.profileIP", "0.0.0.0");
                intent.putExtra("de.blinkt.openvpn.showNoLogWindow", true);
                intent.putExtra("de.blinkt.openvpn.mode", "ovpn");
                intent.setAction("android.intent.action.MAIN");
                openVpnReceivers.activity.startActivity(intent);
            } else if (profile.isSsh()) {
                statusBroadcaster.sendStatus("start");
                // After the "start" broadcast, ConnectingStatusRunnable runs 1700 ms later.
                statusBroadcaster.handler.postDelayed(new ConnectingStatusRunnable(statusBroadcaster), 1700L);
                Intent intent = new Intent(statusBroadcaster.activity, LaunchVPN.class);
                intent.putExtra("de.blinkt.openvpn.mode", "novpn");
                intent.putExtra("de.blinkt.openvpn.shortcutProfileName", profile.getDisplayName());
                // The SSH profile reaches LaunchVPN through this static field rather than an
                // extra, so it must be set before startActivity.
                LaunchVPN.sshProfile = new ServerSnapshot(profile);
                intent.setAction("android.intent.action.MAIN");
                statusBroadcaster.activity.startActivity(intent);
            } else if (profile.isOvpnV1Type() || profile.isOvpnV2Type()) {
                Intent intent = new Intent(ssLauncher.activity, LaunchVPN.class);
                intent.putExtra("de.blinkt.openvpn.shortcutProfileName", "Encrypted");
                intent.putExtra("de.blinkt.openvpn.profileData", profile.getSsConfig());
                intent.putExtra("de.blinkt.openvpn.profileIP", "0.0.0.0");
                intent.putExtra("de.blinkt.openvpn.showNoLogWindow", true);
                intent.putExtra("de.blinkt.openvpn.mode", "ss");
                intent.setAction("android.intent.action.MAIN");
                Profile ssProfile = new Profile();
                // The server's data is copied into a Profile and stored as JSON under
                // "CURRENT_PROFILE1.1.3" before LaunchVPN starts.
                ssProfile.setContentInfo(profile);
                // The store is created lazily once and then shared through AdHelper.secondaryPrefs.
                if (AdHelper.secondaryPrefs == null) {
                    AdHelper.secondaryPrefs = new AppPreferences(Core.app);
                }
                AdHelper.secondaryPrefs.putString("CURRENT_PROFILE1.1.3", new Gson().toJson(ssProfile));
                ssLauncher.activity.startActivity(intent);
            } else if (profile.isSstp()) {
                Intent intent = new Intent();
                intent.setAction("foreveryone.BROADCAST_ACTION1");
                intent.putExtra("status", "start");
                // Only receivers that hold ACCESS_NETWORK_STATE get this broadcast.
                sstpLauncher.activity.sendBroadcast(intent, "android.permission.ACCESS_NETWORK_STATE");
                // Marks a launch as pending, which makes onBackPressed open the exit prompt in
                // mode 2.
                AppSettings.launchPending = true;
                sstpLauncher.handler.postDelayed(new ConnectRunnable(sstpLauncher, profile), 1700L);
            } else if (profile.isV2ray()) {
                Intent intent = new Intent();
                intent.setAction("foreveryone.BROADCAST_ACTION1");
                intent.putExtra("status", "start");
                // V2Ray profiles only get the "start" broadcast; no launcher is started here.
                statusReceivers.screen.sendBroadcast(intent, "android.permission.ACCESS_NETWORK_STATE");
            } else {
                ToastHelper.showCustomToast(HmA.this, getString(R.string.message_loading_server));
            }

            // The flag is true only for OpenVPN-v2 profiles and is cleared for every other type,
            // including a null profile.
            if (profile.isOvpnV2Type()) {
                AppSettings.setOvpnV2Flag(true);
            } else {
                AppSettings.setOvpnV2Flag(false);
            }
        } else {
            ToastHelper.showCustomToast(this, getString(R.string.message_loading_server));
            AppSettings.setOvpnV2Flag(false);
        }
    }

    public final void disconnectVpn() {
        // Each backend is stopped only if it is running, the OpenVPN one once its service is
        // bound. The "disconnected" broadcast is always sent, even when nothing was running.
        if (VpnStatus.isVPNActive() && openVpnReceivers.activity.vpnService != null) {
            try {
                // stopVPN is a remote call; a RemoteException is logged so the remaining shutdown
                // steps still run.
                openVpnReceivers.activity.vpnService.stopVPN(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        if (TunnelVpnService.isRunning()) {
            ServiceRegistry.stopTunnel();
        }
        if (KeepAliveService.isRunning()) {
            statusBroadcaster.activity.stopService(new Intent(statusBroadcaster.activity, KeepAliveService.class));
        }
        // MyService receives the disconnect action even when no backend was running.
        startService(new Intent(this, MyService.class).setAction(VpnAction.ACTION_DISCONNECT.getValue()));
        statusBroadcaster.sendStatus("disconnected");
    }

    /**
     * Statuses handled by onVpnStatusChanged; NONET, REPLY and NOREPLY lead to no action there.
     */
    public enum Status {
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        CONNECTED_ALREADY,
        NONET,
        REPLY,
        NOREPLY
    }
}
