/*
 * Turns the text "status" extra of an incoming intent into updates on the activity, which it
 * reaches through the VpnBroadcastManager host: a pending label on connectViewController, an
 * HmA.Status change, or both.
 */
package com.fendano.app.screen;

import android.content.Intent;
import android.text.TextUtils;

import com.free.foreveryone.vpn.R;

import app.connect.VpnBroadcastManager;
import app.listener.IntentReceiver;

public class TextStatusListener implements IntentReceiver {

    public final VpnBroadcastManager host;

    public TextStatusListener(VpnBroadcastManager host) {
        this.host = host;
    }

    @Override
    public void onReceive(Intent data) {
        String statusName = data.getStringExtra("status");
        // TextUtils.equals accepts null, so a missing extra matches no branch and the intent is
        // ignored. "start" sets the label first and then reports CONNECTING.
        if (TextUtils.equals(statusName, "start")) {
            String statusText = this.host.activity.getString(R.string.string_starting);
            this.host.activity.connectViewController.setPendingStatus(statusText);
            this.host.activity.onVpnStatusChanged(HmA.Status.CONNECTING);
        } else if (TextUtils.equals(statusName, "connected")) {
            this.host.activity.onVpnStatusChanged(HmA.Status.CONNECTED);
        } else if (TextUtils.equals(statusName, "disconnected")) {
            this.host.activity.onVpnStatusChanged(HmA.Status.DISCONNECTED);
        } else if (TextUtils.equals(statusName, "connecting")) {
            String statusText = this.host.activity.getString(R.string.string_connecting);
            this.host.activity.connectViewController.setPendingStatus(statusText);
        }
    }
}
