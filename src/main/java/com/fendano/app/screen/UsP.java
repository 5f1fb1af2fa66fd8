/*
 * Account screen that shows a device id, a model and the wlan0 MAC address, and shares them as
 * text from its menu. onCreate fills the fields once. The share action reads those same fields, so
 * it sends whatever values onCreate left in them.
 */
package com.fendano.app.screen;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import app.config.Server;

import com.free.foreveryone.vpn.R;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import app.common.CollectionUtils;
import app.ui.BaseActivity;
import app.util2.DeviceUtils;
import app.util2.DialogHelper;
import settings.AppSettings;
import config.AppConfig;

public class UsP extends BaseActivity {

    public TextView deviceIdText;
    public TextView modelText;
    public TextView macText;
    public String deviceId;
    public String model = "n/a";
    public String serialNumber = "n/a";
    public String macAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_profile);

        setupToolbar(getString(R.string.string_my_account));

        deviceIdText = findViewById(R.id.textDeviceId);
        modelText = findViewById(R.id.textDeviceModel);
        macText = findViewById(R.id.textMac);
        TextView serialText = findViewById(R.id.textSN);

        deviceId = DeviceUtils.getDeviceId();
        // Fallback when no wlan0 interface is found or lookup fails
        macAddress = "02:00:00:00:00:00";
        try {
            // Any exception during the lookup is swallowed, and macAddress then keeps the fallback
            // value set just above.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // Only the first interface whose name equals "wlan0", ignoring case, is used; all
                // other interfaces are skipped.
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = networkInterface.getHardwareAddress();
                // With no hardware address, the shown MAC becomes an empty string instead of the
                // fallback.
                if (macBytes == null) {
                    macAddress = "";
                } else {
                    StringBuilder macString = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits plus a colon, and negative
                        // bytes print unsigned. For example, bytes {0x0A, -1} build "0A:FF:".
                        macString.append(String.format("%02X:", b));
                    }
                    // Removes the trailing colon, so "0A:FF:" becomes "0A:FF". An empty address
                    // skips this step and yields "".
                    if (macString.length() > 0) {
                        macString.deleteCharAt(macString.length() - 1);
                    }
                    macAddress = macString.toString();
                }
                // Stops after the first wlan0 match, so later interfaces with the same name cannot
                // overwrite the result.
                break;
            }
        } catch (Exception ex) {
            // ignore
        }

        deviceIdText.setText(deviceId);
        macText.setText(macAddress);

        // The model label is set only when a model is returned. A null model still reaches the
        // share text, where it appears as "null".
        model = DeviceUtils.getDeviceModel();
        if (model != null) {
            modelText.setText(model);

            AppSettings.reload();
            List<Server> list = AppConfig.getServerList().servers;
            boolean noServers = CollectionUtils.isEmpty(list);

            if (!noServers) {
                for (Server server : list) {

                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_share) {
            // Builds four labelled lines from the fields set in onCreate. serialNumber keeps its
            // initial "n/a" because nothing in this class assigns it.
            StringBuilder sb = new StringBuilder();
            sb.append("DevID: ").append(deviceId).append("\n");
            sb.append("MAC: ").append(macAddress).append("\n");
            sb.append("Model: ").append(model).append("\n");
            sb.append("S/N: ").append(serialNumber);
            DialogHelper.share(instance, getString(R.string.app_name), sb.toString());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
