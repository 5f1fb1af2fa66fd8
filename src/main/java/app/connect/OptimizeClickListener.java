/*
 * Unless a rate prompt is shown, switches the selection to "Best Choice" and asks HmA for a random
 * server, keeping the progress bar visible for 3.5 s.
 */
package app.connect;

import android.os.Handler;
import android.view.View;

import app.adapter.AdHelper;
import app.config.ServerCountry;
import config.AppConfig;

// Optimize button
public class OptimizeClickListener implements View.OnClickListener {
    public final HomeViewBinder binder;

    public OptimizeClickListener(HomeViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        if (!AdHelper.showRateDialogIfNeeded(binder.screen)) {
            // The visible bar blocks repeat taps: a second tap 1 s after the first returns here
            // until HideViewRunnable fires at 3500 ms.
            if (binder.optimizeProgress.getVisibility() == View.VISIBLE) return;

            binder.optimizeProgress.setVisibility(View.VISIBLE);

            if (binder.screen != null) {
                ServerCountry best = new ServerCountry(0, "Best Choice");
                AppConfig.saveSelectedServer(best);
                binder.screen.selectRandomServer(true);
            }

            new Handler().postDelayed(new HideViewRunnable(binder), 3500);
        }
    }
}
