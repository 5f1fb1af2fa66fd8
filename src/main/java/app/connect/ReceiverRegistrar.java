/*
 * Registers three broadcast listeners on HmA for the status text, speed and uptime actions; each
 * listener keeps this registrar to reach the screen it updates.
 */
package app.connect;

import android.os.Handler;

import com.fendano.app.screen.HmA;
import com.fendano.app.screen.TextStatusReceiver;

public class ReceiverRegistrar {
    /**
     * Read by the listeners to push received values into the home UI.
     */
    public final HmA screen;

    public ReceiverRegistrar(HmA activity) {
        new Handler();
        screen = activity;

        screen.registerActionReceiver(
                "foreveryone.BROADCAST_ACTION1",
                new TextStatusReceiver(this)
        );

        screen.registerActionReceiver(
                "foreveryone.BROADCAST_SPEED1",
                new SpeedIntentListener(this)
        );

        screen.registerActionReceiver(
                "foreveryone.BROADCAST_TIME1",
                new UptimeIntentListener(this)
        );
    }
}
