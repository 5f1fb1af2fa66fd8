/*
 * Hides the optimize progress bar; OptimizeClickListener posts it 3500 ms after a tap, which
 * re-enables that button.
 */
package app.connect;

import android.view.View;

public class HideViewRunnable implements Runnable {
    public final HomeViewBinder binder;

    public HideViewRunnable(HomeViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public void run() {
        binder.optimizeProgress.setVisibility(View.GONE);
    }
}
