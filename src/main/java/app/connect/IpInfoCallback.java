/*
 * Handles the IP lookup result for the HmA screen. A GeoInfo with a non-empty IP is saved to
 * settings and preferences, and then the launch is reported.
 */
package app.connect;

import android.util.Log;

import settings.AppSettings;
import config.AppConfig;
import app.config.GeoInfo;
import app.network.ResponseCallback;
import com.fendano.app.screen.HmA;

public class IpInfoCallback implements ResponseCallback {
    public final HmA activity;
    public IpInfoCallback(HmA activity) {
        this.activity = activity;
    }

        @Override
        public void onError(String error) {

            // Errors are only logged, and no launch report is sent.
            Log.e("###", "ipapi error");
        }

        @Override
        public void onSuccess(Object result) {
            GeoInfo data = (GeoInfo)result;
            try {
                // A null result or an empty IP skips saving and reportLaunch; any exception thrown
                // while saving is printed and swallowed.
                if (data != null) {
                    if (!data.isIpEmpty()) {
                        AppSettings.saveGeoInfo(data.getIsp(), data.getCountryCode(), data.getCountryName());
                        String localIp = data.getIp();
                        AppConfig.getPreferences().putString("com.free.foreveryone.vpnuser_local_ip", localIp);
                        HmA.reportLaunch(activity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

}
