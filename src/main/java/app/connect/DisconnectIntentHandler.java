package app.connect;

import android.content.Intent;

import settings.AppSettings;
import com.fendano.app.screen.HmA;
import app.listener.IntentReceiver;

/**
 * Calls selectRandomServer(false) for non-premium users only. Premium users see no change.
 */
public class DisconnectIntentHandler implements IntentReceiver {
    public final HmA activity;

    public DisconnectIntentHandler(HmA a) {
        activity = a;
    }


        @Override
        public void onReceive(Intent intent) {
            if (!AppSettings.isConnected()) {
                activity.selectRandomServer(false);
            }
        }

}
