/*
 * Broadcasts the status "connecting" through its VpnBroadcastManager each time it runs.
 */
package app.connect;

public class ConnectingStatusRunnable implements Runnable {
    public final VpnBroadcastManager owner;

    public ConnectingStatusRunnable(VpnBroadcastManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.sendStatus("connecting");
    }
}
