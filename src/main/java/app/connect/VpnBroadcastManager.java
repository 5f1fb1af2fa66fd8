/*
 * Hooks the HmA screen to three VPN broadcast actions, for status, speed and uptime, as soon as it
 * is constructed, and sends status broadcasts on the first of them.
 */
package app.connect;

import android.content.Intent;
import android.os.Handler;

import com.fendano.app.screen.HmA;
import com.fendano.app.screen.TextStatusListener;

public class VpnBroadcastManager {
    public Handler handler = new Handler();
    public final HmA activity;

    public VpnBroadcastManager(HmA activity) {
        this.activity = activity;
        activity.registerActionReceiver("foreveryone.BROADCAST_ACTION1", new TextStatusListener(this));
        activity.registerActionReceiver("foreveryone.BROADCAST_SPEED1", new SpeedIntentHandler(this));
        activity.registerActionReceiver("foreveryone.BROADCAST_TIME1", new UptimeIntentHandler(this));
    }

    public final void sendStatus(String status) {
        Intent intent = new Intent();
        intent.setAction("foreveryone.BROADCAST_ACTION1");
        intent.putExtra("status", status);
        // The status goes out on the same action the constructor registers TextStatusListener for,
        // and only receivers holding ACCESS_NETWORK_STATE get it.
        this.activity.sendBroadcast(intent, "android.permission.ACCESS_NETWORK_STATE");
    }

}
