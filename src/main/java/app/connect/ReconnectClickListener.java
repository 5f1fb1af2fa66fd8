/*
 * Reconnect button handler; like the connect and status handlers, it just calls
 * prepareConnection() on the controller's activity.
 */
package app.connect;

import android.view.View;

import com.fendano.app.screen.HomeConnectViewController;

public class ReconnectClickListener implements View.OnClickListener {
    public final HomeConnectViewController controller;

    public ReconnectClickListener(HomeConnectViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.activity.prepareConnection();
    }
}
