/*
 * Status view handler; any tap calls prepareConnection() on the controller's activity, the same
 * action as the connect and reconnect handlers.
 */
package app.connect;

import android.view.View;

import com.fendano.app.screen.HomeConnectViewController;

public class StatusClickListener implements View.OnClickListener {
    public final HomeConnectViewController controller;

    public StatusClickListener(HomeConnectViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.activity.prepareConnection();
    }
}
