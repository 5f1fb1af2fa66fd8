/*
 * Disconnect confirmation activity. Between onStart and onStop it is bound to LocalVPNService
 * through vpnConnection, which keeps vpnService set while the binding is up. The OK button stops
 * the tunnel services, asks the bound service to stop, broadcasts "disconnected", sends the
 * disconnect action to MyService, clears the connected flags, returns result false and may show an
 * ad. Back returns result true, and No finishes without setting a result. onCreate may load a
 * banner for ad slot 7, and the lifecycle methods pause, resume or destroy it.
 */
package com.fendano.app.screen;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AdConfig;

import com.facebook.ads.AdView;
import com.fendano.app.ads.EnumAdMode;
import com.fendano.app.service.MyService;
import com.fendano.app.service.VpnAction;
import com.free.foreveryone.vpn.R;
import com.github.shadowsockssparkle.bg.LocalVPNService;
import com.google.android.gms.ads.AdSize;
import com.greendao.bg.cores.KeepAliveService;
import com.greendao.bg.cores.TunnelVpnService;
import com.greendao.bg.cores.ServiceRegistry;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import settings.AppSettings;

import app.ads.AdManager;
import app.ads.BannerAd;
import app.connect.DsaVResultCallback;
import app.connect.NoOpCallback;
import adstate.AdState;
import config.AppConfig;

public class DsaV extends Activity implements View.OnClickListener {

    public LinearLayout bannerContainer;
    public AdView adView;
    /**
     * Set by vpnConnection when the bind completes and cleared if the service dies; null until
     * then.
     */
    public de.blinkt.openvpn.core.IOpenVPNServiceInternal vpnService;
    /**
     * Created only on the AdMob path; the lifecycle methods use its adView only when it is
     * non-null.
     */
    public BannerAd bannerAd;

    public static Intent createIntent(Context context, int mode) {
        Intent intent = new Intent(context, DsaV.class);
        intent.putExtra("mode", mode);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disconnect);
        TextView textTitle = findViewById(R.id.textTitle);
        TextView buttonOK = findViewById(R.id.buttonOK);
        buttonOK.setOnClickListener(this);
        TextView buttonNo = findViewById(R.id.buttonNo);
        buttonNo.setOnClickListener(this);
        bannerContainer = findViewById(R.id.bannerContainer);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Screen height is stored in AppConfig before any banner is built.
        AppConfig.setScreenHeight(displaymetrics.heightPixels);
        String installerPackage = AppSettings.getInstallerPackage();
        // Banners load only when the lowercased installer package name does not contain "google"
        // and the ad settings allow ads.
        if (!installerPackage.toLowerCase().contains("google") && AppSettings.shouldShowAds()) {
            if (AdState.mode == EnumAdMode.ADMOB) {
                boolean enableAdOptSetting = AppConfig.getAdSettings().isAdOptEnabled(7);
                if (enableAdOptSetting) {
                    AdConfig unit = AppConfig.getAdSettings().getAdUnit("7");
                    if (!unit.isEmpty()) {
                        String adsCode = unit.getValue();
                        bannerAd = new BannerAd(this, adsCode, AdSize.SMART_BANNER, new NoOpCallback(this));
                        bannerAd.container = bannerContainer;
                        // The AdMob path makes the container visible itself; the Facebook path
                        // only adds its view to the same container.
                        bannerContainer.setVisibility(View.VISIBLE);
                        bannerAd.loadBanner();
                    }
                }
            } else if (AdState.mode == EnumAdMode.FACEBOOK) {
                boolean enableSettings = AppConfig.getAdSettings().isFacebookOptEnabled(7);
                if (enableSettings) {
                    AdConfig unit = AppConfig.getAdSettings().getFacebookUnit("7");
                    if (!unit.isEmpty()) {
                        String adsCode = unit.getValue();
                        adView = new AdView(this, adsCode, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        LinearLayout adContainer = findViewById(R.id.bannerContainer);
                        adContainer.addView(adView);
                        adView.loadAd();
                    }
                }
            } else {
                AppConfig.getAdSettings().isFacebookOptEnabled(7);
            }
        }
    }

    /**
     * Back sets RESULT_OK with result true, the opposite of the disconnect path's false, so the
     * caller can tell the two apart.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", true);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonOK) {
            if (vpnService != null) {
                try {
                    // Exceptions here are swallowed so stopVPN below still runs.
                    if (TunnelVpnService.isRunning()) {
                        ServiceRegistry.stopTunnel();
                    }
                    if (KeepAliveService.isRunning()) {
                        stopService(new Intent(this, KeepAliveService.class));
                    }
                } catch (Exception ignored) {
                }

                try {
                    // An AIDL call that throws RemoteException if the remote side has died; the
                    // exception is logged and disconnecting continues.
                    vpnService.stopVPN(false);
                } catch (RemoteException e) {
                    VpnStatus.logException(e);
                }
            }

            // These checks run again outside the bound-service block, so KeepAliveService and TunnelVpnService are
            // stopped when no service is bound.
            if (TunnelVpnService.isRunning()) {
                ServiceRegistry.stopTunnel();
            }
            if (KeepAliveService.isRunning()) {
                stopService(new Intent(this, KeepAliveService.class));
            }

            Intent intent = new Intent();
            intent.setAction("foreveryone.BROADCAST_ACTION1");
            intent.putExtra("status", "disconnected");
            // Only receivers holding ACCESS_NETWORK_STATE get this broadcast.
            sendBroadcast(intent, "android.permission.ACCESS_NETWORK_STATE");

            startService(new Intent(this, MyService.class).setAction(VpnAction.ACTION_DISCONNECT.getValue()));

            // The static flag is cleared before the result is returned, so anything reading it on
            // return sees the disconnected state.
            AppSettings.IS_CONNECTED = false;

            Intent intent1 = new Intent();
            intent1.setAction("foreveryone.BROADCAST_ACTION1");
            intent1.putExtra("status", "disconnected");
            sendBroadcast(intent1, "android.permission.ACCESS_NETWORK_STATE");

            Intent resultIntent = new Intent();
            resultIntent.putExtra("result", false);
            setResult(RESULT_OK, resultIntent);
            // finish only schedules teardown, so the lines after it still run within this click.
            finish();
            // The last known OpenVPN level is set to not connected directly.
            VpnStatus.mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

            if (AppSettings.shouldShowAds()) {
                // The ad is requested after finish, with a callback that holds this activity.
                AdManager.showAd(3, 4, new DsaVResultCallback(this));
            }
        } else if (view.getId() == R.id.buttonNo) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (bannerAd != null) {
            // Destroying the banner views releases their resources when the activity goes away.
            bannerAd.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            // Only the AdMob view is paused and resumed; the Facebook AdView is only destroyed.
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

    @Override
    public void onStart() {
        super.onStart();
        Intent intent = new Intent(this, LocalVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        // BIND_AUTO_CREATE creates the service if it is not running. The bind here pairs with the
        // unbind in onStop, so each start binds exactly once.
        bindService(intent, vpnConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        unbindService(vpnConnection);
    }

    public ServiceConnection vpnConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // asInterface wraps the binder in the AIDL proxy, or returns the local object when the
            // service runs in the same process.
            vpnService = de.blinkt.openvpn.core.IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Called when the service process dies; clearing the field makes OK skip stopVPN and
            // go straight to stopping the tunnel services.
            vpnService = null;
        }

    };
}
