/*
 * Opens a message from the notifications list: the tapped adapter item is cast to
 * NotificationMessage and passed under the "message" extra to a new MA screen.
 */
package app.connect;

import android.content.Intent;

import app.ui.ItemAdapter;
import com.fendano.app.core.NotificationMessage;
import com.fendano.app.screen.MA;
import com.fendano.app.screen.NtA;

public class NotificationItemClickListener implements ItemAdapter.OnItemClickListener {
    public final NtA screen;

    public NotificationItemClickListener(NtA screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClicked(int position) {
        // An item at this position that is not a NotificationMessage throws ClassCastException.
        NotificationMessage entry = (NotificationMessage) screen.adapter.items.get(position);
        Intent intent = new Intent(screen.instance, MA.class);
        intent.putExtra("message", entry);
        screen.startActivity(intent);
    }
}
