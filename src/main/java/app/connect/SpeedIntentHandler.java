/*
 * Shows the speed strings from a broadcast on the HmA screen owned by its VpnBroadcastManager.
 */
package app.connect;

import android.content.Intent;

import app.listener.IntentReceiver;

public class SpeedIntentHandler implements IntentReceiver {
    public final VpnBroadcastManager owner;

    public SpeedIntentHandler(VpnBroadcastManager owner) {
        this.owner = owner;
    }



        @Override
        public void onReceive(Intent intent) {

            // Missing extras arrive as null and are passed on unchanged.
            String down = intent.getStringExtra("downSpeed");
            String up = intent.getStringExtra("upSpeed");
            owner.activity.setSpeedText(down, up);

        }


}
