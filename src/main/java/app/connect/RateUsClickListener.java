/*
 * Runs the ad step first, then shows RateDialog whether or not an ad appeared; unlike the other
 * home buttons, it does not check for a pending rate prompt.
 */
package app.connect;

import android.app.Activity;
import android.view.View;

import app.ads.AdManager;
import app.dialog.RateDialog;

// Rate us button
public class RateUsClickListener implements View.OnClickListener {
    public final HomeViewBinder binder;

    public RateUsClickListener(HomeViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        AdManager.showAd(3, 6, new AdManager.EmptyCallback() {
            @Override
            public void onResult(boolean shown) {
                Activity activity = binder.screen;
                // The ad may finish after the screen has closed, so the dialog is skipped when the
                // activity is null or finishing.
                if (activity != null && !activity.isFinishing()) new RateDialog(activity).show();
            }
        });
    }
}
