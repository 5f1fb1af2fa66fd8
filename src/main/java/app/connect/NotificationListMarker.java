/*
 * Adapter marker bound to an NtA screen; it only stores that screen reference.
 */
package app.connect;

import app.ui.ItemAdapter;
import com.fendano.app.screen.NtA;

public class NotificationListMarker implements ItemAdapter.Marker {
    public final NtA screen;

    public NotificationListMarker(NtA screen) {
        this.screen = screen;
    }
}
