/*
 * Registers three broadcast actions on the given HmA, each paired with its own handler, and passes
 * this registry to each handler so that it can reach the activity through the public activity
 * field.
 */
package com.fendano.app.screen;

import app.connect.ServiceSpeedHandler;
import app.connect.ServiceUptimeHandler;

public class BroadcastReceiverRegistry {

    public final HmA activity;

    public BroadcastReceiverRegistry(HmA activity) {
        this.activity = activity;
        activity.registerActionReceiver("foreveryone.BROADCAST_ACTION", new VpnBroadcastListener(this));
        activity.registerActionReceiver("foreveryone.BROADCAST_SPEED", new ServiceSpeedHandler(this));
        activity.registerActionReceiver("foreveryone.BROADCAST_TIME", new ServiceUptimeHandler(this));
    }
}
