/*
 * Picks automatic server selection from the server list: it saves a ServerCountry with id 0 and
 * the label "Best Choice", raises HmA.pendingReconnect, then closes this SLaA screen with a
 * slide-down exit.
 */
package app.connect;

import android.view.View;

import app.config.ServerCountry;
import config.AppConfig;
import com.fendano.app.screen.HmA;
import com.fendano.app.screen.SLaA;
import com.free.foreveryone.vpn.R;

public class BestChoiceClickListener implements View.OnClickListener {
    public final SLaA activity;

    public BestChoiceClickListener(SLaA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ServerCountry autoSelect = new ServerCountry(0, "Best Choice");
        AppConfig.saveSelectedServer(autoSelect);
        HmA.pendingReconnect = true;
        activity.finish();
        // Must follow finish() so that the exit uses bottom_out.
        activity.overridePendingTransition(R.anim.anim_null, R.anim.bottom_out);
    }
}
