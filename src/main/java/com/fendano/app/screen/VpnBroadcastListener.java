/*
 * Converts the "status" extra, which must name a ConnectionStatus constant, into HmA.Status
 * changes and pending-label text on the activity held by the BroadcastReceiverRegistry host. Three
 * levels are mapped unconditionally. Further levels are handled only while VpnStatus reports the
 * VPN as active.
 */
package com.fendano.app.screen;

import android.content.Intent;

import com.free.foreveryone.vpn.R;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import app.listener.IntentReceiver;

public class VpnBroadcastListener implements IntentReceiver {

    public final BroadcastReceiverRegistry host;

    public VpnBroadcastListener(BroadcastReceiverRegistry host) {
        this.host = host;
    }

    @Override
    public void onReceive(Intent data) {
        String statusName = data.getStringExtra("status");
        // Enum.valueOf throws if the extra is missing or is not an exact constant name, so senders
        // must put the constant's name, for example "LEVEL_CONNECTED".
        ConnectionStatus status = ConnectionStatus.valueOf(statusName);
        // These three mappings apply whether or not the VPN is active. For example,
        // LEVEL_CONNECTED reports CONNECTED here and then hits the default case below.
        if (status == ConnectionStatus.LEVEL_DISCONNECTING) {
            this.host.activity.onVpnStatusChanged(HmA.Status.DISCONNECTED);
        } else if (status == ConnectionStatus.LEVEL_STARTING) {
            this.host.activity.onVpnStatusChanged(HmA.Status.CONNECTING);
        } else if (status == ConnectionStatus.LEVEL_CONNECTED) {
            this.host.activity.onVpnStatusChanged(HmA.Status.CONNECTED);
        }

        // The switch runs only while a VPN is active, so the no-network, paused and server-reply
        // levels are ignored otherwise.
        if (VpnStatus.isVPNActive()) {
            String statusText;
            switch (status) {
                case LEVEL_NONETWORK:
                    this.host.activity.onVpnStatusChanged(HmA.Status.NONET);
                    break;
                case LEVEL_WAITING_FOR_USER_INPUT:
                    statusText = this.host.activity.getString(R.string.string_starting);
                    this.host.activity.connectViewController.setPendingStatus(statusText);
                    break;
                // A pause shows the paused label and also reports DISCONNECTED, so the label is
                // set before the status change.
                case LEVEL_VPNPAUSED:
                    statusText = this.host.activity.getString(R.string.string_paused);
                    this.host.activity.connectViewController.setPendingStatus(statusText);
                    this.host.activity.onVpnStatusChanged(HmA.Status.DISCONNECTED);
                    break;
                case LEVEL_CONNECTING_SERVER_REPLIED:
                    this.host.activity.onVpnStatusChanged(HmA.Status.REPLY);
                    statusText = this.host.activity.getString(R.string.string_authenticating);
                    this.host.activity.connectViewController.setPendingStatus(statusText);
                    break;
                case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
                    this.host.activity.onVpnStatusChanged(HmA.Status.NOREPLY);
                    statusText = this.host.activity.getString(R.string.string_waiting_response);
                    this.host.activity.connectViewController.setPendingStatus(statusText);
                    break;
                default:
                    break;
            }
        }
    }
}
