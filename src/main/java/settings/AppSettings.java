/*
 * Keeps user, device and install facts in the preferences wrapper from AppConfig and reads them
 * back, with "" in place of any missing string. The public static flags are shared state: any code
 * can set IS_CONNECTED, and setBlocked sets canConnect alongside the stored flag. isConnected
 * combines that flag with the running state of three tunnel services. The remaining methods ask
 * the package manager about the installed app, load an image on a background thread and post it to
 * the main thread, and copy the stored server list into the shared AppConfig store.
 */
package settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.fendano.app.MyApp;
import com.greendao.bg.cores.KeepAliveService;
import com.greendao.bg.cores.TunnelVpnService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import adstate.AdState;
import apiclient.ApiClientPool;
import app.config.ServerList;
import async.BackgroundExecutor;
import config.AppConfig;
import de.blinkt.openvpn.core.VpnStatus;

/**
 * User, device and install facts kept in preferences, plus the connection state.
 */
public class AppSettings {
    /**
     * Set by the screens that learn of a connect or disconnect.
     */
    public static boolean IS_CONNECTED = false;
    public static boolean launchPending = false;
    /**
     * Cleared by setBlocked(true) and set again by setBlocked(false).
     */
    public static boolean canConnect = true;

    /**
     * True while any tunnel of ours is up.
     */
    public static boolean isConnected() {
        // Any one source is enough, so clearing IS_CONNECTED still reports true while one of the
        // three services runs.
        return IS_CONNECTED || VpnStatus.isVPNActive() || KeepAliveService.isRunning() || TunnelVpnService.isRunning();
    }

    public static void saveGeoInfo(String isp, String countryCode, String countryName) {
        AppConfig.getPreferences().putString("com.free.foreveryone.vpnuser_isp", isp);
        // A null code is stored as "" and any other code in lower case, so "US" is saved as "us".
        AppConfig.getPreferences().putString("com.free.foreveryone.vpnuser_country_code", countryCode == null ? "" : countryCode.toLowerCase());
        AppConfig.getPreferences().putString("com.free.foreveryone.vpnuser_country_string", countryName);
    }

    public static String getIsp() {
        return read("com.free.foreveryone.vpnuser_isp");
    }

    public static String getCountryCode() {
        return read("com.free.foreveryone.vpnuser_country_code");
    }

    public static String getCountryName() {
        return read("com.free.foreveryone.vpnuser_country_string");
    }

    public static String getIp() {
        return read("com.free.foreveryone.vpnuser_local_ip");
    }

    private static String read(String key) {
        // getString gives "" for an absent key, and the null check below also turns a stored null
        // into "", so callers never get null.
        String value = AppConfig.getPreferences().preferences.getString(key, "");
        return value == null ? "" : value;
    }

    /**
     * A blocked user may not start a connection.
     */
    public static void setBlocked(boolean blocked) {
        AppConfig.getPreferences().putBoolean("com.free.foreveryone.vpn_user_blocked", blocked);
        // The field follows only this call; the stored boolean is not read back by any method
        // here.
        canConnect = !blocked;
    }

    /**
     * Package name of the store that installed the app, "" when unknown.
     */
    public static String getInstallerPackage() {
        String installer = null;
        try {
            // The installer is null for an app with no recorded installer, and a thrown exception
            // is only logged; both cases return "".
            installer = MyApp.instance.getPackageManager().getInstallerPackageName(MyApp.instance.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installer == null ? "" : installer;
    }

    public static String getAppId() {
        return MyApp.instance.getPackageName();
    }

    public static String getAppVersion() {
        try {
            // Any failure, such as the package not being found, gives "" instead of an exception.
            return MyApp.instance.getPackageManager().getPackageInfo(MyApp.instance.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName() {
        ApplicationInfo info = MyApp.instance.getApplicationInfo();
        // The label is a CharSequence, so it is turned into a String here.
        return String.valueOf(MyApp.instance.getPackageManager().getApplicationLabel(info));
    }

    public static boolean shouldShowAds() {
        return !AdState.disabled;
    }

    /**
     * Group 4 ads use the primary slot while the second interstitial is still loading.
     */
    public static boolean usePrimarySlot() {
        // Returns false until the key has been written.
        return AppConfig.getPreferences().preferences.getBoolean("com.free.foreveryone.vpn_inter2_loading", false);
    }

    public static void setOvpnV2Flag(boolean flag) {
        AppConfig.getPreferences().putBoolean("com.free.foreveryone.vpn_ovpn_v2", flag);
    }

    public static void setFirstStartTime(long time) {
        // Writes through edit() with apply(), which stores the value asynchronously.
        AppConfig.getPreferences().preferences.edit().putLong("com.free.foreveryone.vpn_first_start_time", time).apply();
    }

    /**
     * Shows an image from the app's assets (file:///android_asset/...) or from the web. A missing
     * image leaves the view as it is.
     */
    public static void loadImage(final String url, final ImageView imageView) {
        // A null url or view makes the call a no-op.
        if (url == null || imageView == null) {
            return;
        }
        final Context context = imageView.getContext();
        // The bitmap is handed to this main-looper handler because a view may only be changed on
        // the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        // Opening the stream and decoding run on the background executor, off the main thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in;
                    HttpURLConnection connection = null;
                    if (url.startsWith("file:///android_asset/")) {
                        in = context.getAssets().open(url.substring("file:///android_asset/".length()));
                    } else {
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        in = connection.getInputStream();
                    }
                    // decodeStream returns null for data it cannot decode, and then nothing is
                    // posted.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (bitmap != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure to open, read or decode is logged, and the view keeps its image.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the stored server list again into the shared store.
     */
    public static void reload() {
        try {
            // Only the servers field of the shared list is replaced. The right side is evaluated
            // first, so an exception while reading leaves the current list in place.
            AppConfig.getServerList().servers = AppConfig.getPreferences().getObject("__msl__1.1.3", ServerList.class).servers;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Base URL of the web pages, the same as the API's.
     */
    public static String getPrefix(int index) {
        // Fills the pool on first use, when its first entry is still null.
        if (ApiClientPool.get(0) == null) {
            ApiClientPool.init();
        }
        return ApiClientPool.get(0);
    }

    /**
     * Returns the path as given.
     */
    public static String getPath(String path) {
        return path;
    }
}
