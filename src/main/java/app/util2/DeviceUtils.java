/*
 * Static helpers that read device facts through the application instance or a given Context, check
 * connectivity, and format a duration in seconds as a clock string; they keep no state between
 * calls.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fendano.app.MyApp;

import java.util.Locale;

public class DeviceUtils {

    /**
     * Country of the mobile network, else of the SIM, else of the locale. Never null.
     */
    public static String getCountryCode() {
        // Starting empty lets a missing telephony service or a thrown lookup fall through to the
        // locale check below.
        String code = "";
        try {
            TelephonyManager tm = (TelephonyManager) MyApp.instance.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                code = tm.getNetworkCountryIso();
                // The SIM country is asked only when the network country comes back empty.
                if (TextUtils.isEmpty(code)) {
                    code = tm.getSimCountryIso();
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, keeping whatever code held when the failure
            // happened.
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return code == null ? "" : code;
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(MyApp.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes "", so callers never get null.
        return id == null ? "" : id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * True when the active network is connected.
     */
    public static boolean checkInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            // With no connectivity service the device counts as offline.
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * "mm : ss", or "hh : mm : ss" from one hour on, e.g. 5 gives "00 : 05".
     */
    public static String formatDuration(long seconds) {
        long h = seconds / 3600;
        // Example: 3725 seconds gives h 1, m 2, s 5, so "01 : 02 : 05"; Locale.US keeps the digits
        // ASCII.
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d : %02d : %02d", h, m, s);
        }
        return String.format(Locale.US, "%02d : %02d", m, s);
    }
}
