package app.connect;

import app.ui.ItemAdapter;
import com.fendano.app.screen.NtA;

/**
 * Declares nothing of its own here; it only holds the screen.
 */
public class ServerListCallback implements ItemAdapter.Marker {
    public final NtA screen;

    public ServerListCallback(NtA screen) {
        this.screen = screen;
    }
}
