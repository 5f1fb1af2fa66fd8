/*
 * On a server list row tap, the tapped ServerCountry becomes the saved selection,
 * HmA.pendingReconnect is raised and SLaA closes with the bottom_out exit, the same steps
 * BestChoiceClickListener takes for its fixed entry.
 */
package app.connect;

import app.config.ServerCountry;
import app.ui.ItemAdapter;
import config.AppConfig;
import com.fendano.app.screen.HmA;
import com.fendano.app.screen.SLaA;
import com.free.foreveryone.vpn.R;

public class SlaItemClickListener implements ItemAdapter.OnItemClickListener {
    public final SLaA activity;

    public SlaItemClickListener(SLaA activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int position) {
        ServerCountry entry = (ServerCountry) activity.adapter.items.get(position);
        AppConfig.saveSelectedServer(entry);
        HmA.pendingReconnect = true;
        activity.finish();
        activity.overridePendingTransition(R.anim.anim_null, R.anim.bottom_out);
    }
}
