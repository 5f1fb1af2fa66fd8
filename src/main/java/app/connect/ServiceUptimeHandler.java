/*
 * Formats the "uptime" extra of a broadcast as a duration and shows it as status text on the
 * registry's activity.
 */
package app.connect;

import android.content.Intent;

import app.util2.DeviceUtils;
import com.fendano.app.screen.BroadcastReceiverRegistry;
import app.listener.IntentReceiver;

public class ServiceUptimeHandler implements IntentReceiver {
    public final BroadcastReceiverRegistry registry;

    public ServiceUptimeHandler(BroadcastReceiverRegistry registry) {
        this.registry = registry;
    }


        @Override
        public void onReceive(Intent intent) {
            // A missing extra reads as 0 seconds.
            long seconds = intent.getLongExtra("uptime", 0L);
            registry.activity.setStatusText(DeviceUtils.formatDuration(seconds));
        }
}
