/*
 * Hides the progress view of the SLaA screen held by a ServerListResponseCallback; onSuccess posts
 * it with runOnUiThread so the view changes on the main thread.
 */
package app.connect;

import android.view.View;

import com.free.foreveryone.vpn.R;

public class HideProgressRunnable implements Runnable {
    public final ServerListResponseCallback holder;

    public HideProgressRunnable(ServerListResponseCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.findViewById(R.id.progress).setVisibility(View.GONE);
    }
}
