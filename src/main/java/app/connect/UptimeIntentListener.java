/*
 * Turns the "uptime" long extra of the broadcast into text with DeviceUtils.formatDuration and
 * shows it through setStatusText.
 */
package app.connect;

import android.content.Intent;

import app.listener.IntentReceiver;
import app.util2.DeviceUtils;

// Uptime broadcast
public class UptimeIntentListener implements IntentReceiver {
    public final ReceiverRegistrar registrar;

    public UptimeIntentListener(ReceiverRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onReceive(Intent intent) {
        // A broadcast without the extra yields 0, which is still formatted and shown.
        long uptime = intent.getLongExtra("uptime", 0L);
        String formatted = DeviceUtils.formatDuration(uptime);
        registrar.screen.setStatusText(formatted);
    }
}
