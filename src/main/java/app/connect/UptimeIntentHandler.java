/*
 * Shows the broadcast "uptime" value, formatted as a duration, as status text on the HmA screen
 * owned by VpnBroadcastManager; a missing extra counts as 0 seconds.
 */
package app.connect;

import android.content.Intent;

import app.util2.DeviceUtils;
import app.listener.IntentReceiver;

public class UptimeIntentHandler implements IntentReceiver {
    public final VpnBroadcastManager owner;

    public UptimeIntentHandler(VpnBroadcastManager owner) {
        this.owner = owner;
    }

        @Override
        public void onReceive(Intent intent) {
            long seconds = intent.getLongExtra("uptime", 0L);
            owner.activity.setStatusText(DeviceUtils.formatDuration(seconds));
        }

}
