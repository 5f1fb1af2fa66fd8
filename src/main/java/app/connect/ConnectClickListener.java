/*
 * Forwards every tap on the connect view to prepareConnection() on the controller's activity;
 * ReconnectClickListener and StatusClickListener do exactly the same.
 */
package app.connect;

import android.view.View;

import com.fendano.app.screen.HomeConnectViewController;

public class ConnectClickListener implements View.OnClickListener {
    public final HomeConnectViewController controller;

    public ConnectClickListener(HomeConnectViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.activity.prepareConnection();
    }
}
