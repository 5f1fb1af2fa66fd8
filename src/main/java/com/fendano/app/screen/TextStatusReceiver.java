/*
 * Maps the text "status" extra of an incoming intent onto the screen held by the ReceiverRegistrar
 * host, with the same four cases as the VpnBroadcastManager-based listener.
 */
package com.fendano.app.screen;

import android.content.Intent;
import android.text.TextUtils;

import com.free.foreveryone.vpn.R;

import app.connect.ReceiverRegistrar;
import app.listener.IntentReceiver;

public class TextStatusReceiver implements IntentReceiver {

    public final ReceiverRegistrar host;

    public TextStatusReceiver(ReceiverRegistrar host) {
        this.host = host;
    }

    @Override
    public void onReceive(Intent data) {
        String statusName = data.getStringExtra("status");
        // Any other value, null included, falls through every branch, so nothing on the screen
        // changes.
        if (TextUtils.equals(statusName, "start")) {
            String statusText = this.host.screen.getString(R.string.string_starting);
            this.host.screen.connectViewController.setPendingStatus(statusText);
            this.host.screen.onVpnStatusChanged(HmA.Status.CONNECTING);
        } else if (TextUtils.equals(statusName, "connected")) {
            this.host.screen.onVpnStatusChanged(HmA.Status.CONNECTED);
        } else if (TextUtils.equals(statusName, "disconnected")) {
            this.host.screen.onVpnStatusChanged(HmA.Status.DISCONNECTED);
        } else if (TextUtils.equals(statusName, "connecting")) {
            String statusText = this.host.screen.getString(R.string.string_connecting);
            this.host.screen.connectViewController.setPendingStatus(statusText);
        }
    }
}
