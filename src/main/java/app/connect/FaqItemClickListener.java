/*
 * Opens the FaCaA detail screen for a tapped FAQ item, and hands it the KeyValue through a static
 * field.
 */
package app.connect;

import android.content.Intent;

import app.ui.ItemAdapter;
import app.config.KeyValue;
import com.fendano.app.screen.FaqActivity;
import com.fendano.app.screen.FaCaA;

public class FaqItemClickListener implements ItemAdapter.OnItemClickListener {
    public final FaqActivity activity;

    public FaqItemClickListener(FaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int pos) {
        // Position 9 opens nothing.
        if (pos == 9) {
            return;
        }
        Intent intent = new Intent(activity.instance, FaCaA.class);
        // The static field is set before startActivity, so it already holds the tapped item when
        // FaCaA starts.
        FaCaA.content = (KeyValue) activity.adapter.items.get(pos);
        activity.startActivity(intent);
    }
}
