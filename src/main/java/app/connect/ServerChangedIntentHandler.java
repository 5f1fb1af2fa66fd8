package app.connect;

import android.content.Intent;

import settings.AppSettings;
import com.fendano.app.screen.HmA;
import app.listener.IntentReceiver;

/**
 * Calls selectRandomServer(false) only while no tunnel is up. While connected, nothing changes.
 */
public class ServerChangedIntentHandler implements IntentReceiver {
    public final HmA activity;

    public ServerChangedIntentHandler(HmA a) {
        activity = a;
    }


        @Override
        public void onReceive(Intent intent) {
            if (!AppSettings.isConnected()) {
                activity.selectRandomServer(false);
            }
        }

}
