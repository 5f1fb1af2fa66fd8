/*
 * Forwards the "downSpeed" and "upSpeed" string extras of the speed broadcast to HmA.setSpeedText;
 * a missing extra arrives as null.
 */
package app.connect;

import android.content.Intent;

import app.listener.IntentReceiver;

public class SpeedIntentListener implements IntentReceiver {
    public final ReceiverRegistrar registrar;

    public SpeedIntentListener(ReceiverRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onReceive(Intent intent) {
        String down = intent.getStringExtra("downSpeed");
        String up = intent.getStringExtra("upSpeed");
        registrar.screen.setSpeedText(down, up);
    }
}
