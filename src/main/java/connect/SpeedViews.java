package connect;

import android.widget.TextView;

import com.fendano.app.screen.HmA;
import com.free.foreveryone.vpn.R;

/**
 * The home screen's two speed labels. HmA writes the formatted speeds into them and resets both
 * to "0.0 bit/s" when disconnected.
 */
public class SpeedViews {
    public TextView uploadView;
    public TextView downloadView;

    public SpeedViews(HmA activity) {
        this.uploadView = activity.findViewById(R.id.textUploadSpeed);
        this.downloadView = activity.findViewById(R.id.textDownloadSpeed);
    }
}
