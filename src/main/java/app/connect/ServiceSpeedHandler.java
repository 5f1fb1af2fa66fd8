/*
 * Shows the download and upload speed strings from a broadcast on the activity held by
 * BroadcastReceiverRegistry.
 */
package app.connect;

import android.content.Intent;

import com.fendano.app.screen.BroadcastReceiverRegistry;
import app.listener.IntentReceiver;

public class ServiceSpeedHandler implements IntentReceiver {
    public final BroadcastReceiverRegistry registry;

    public ServiceSpeedHandler(BroadcastReceiverRegistry registry) {
        this.registry = registry;
    }


        @Override
        public void onReceive(Intent intent) {
            // Either extra is null when the intent lacks it, and that null is passed on to
            // setSpeedText.
            String down = intent.getStringExtra("downSpeed");
            String up = intent.getStringExtra("upSpeed");
            registry.activity.setSpeedText(down, up);
        }


}
