/*
 * A pending rate prompt takes precedence; otherwise an ad request runs and its callback opens the
 * FBAK screen.
 */
package app.connect;

import android.content.Intent;
import android.view.View;

import app.ads.AdManager;
import app.adapter.AdHelper;
import com.fendano.app.screen.FBAK;

import java.util.Objects;

// Feedback button
public class FeedbackClickListener implements View.OnClickListener {
    public final HomeViewBinder binder;

    public FeedbackClickListener(HomeViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        // When the rate dialog is shown, the tap is consumed and no ad or feedback screen follows.
        if (AdHelper.showRateDialogIfNeeded(binder.screen)) return;
        AdManager.showAd(3, 6, new AdManager.EmptyCallback() {
            @Override
            public void onResult(boolean shown) {
                // Runs whether or not an ad was shown; requireNonNull throws if screen is null.
                Objects.requireNonNull(binder.screen).startActivity(new Intent(binder.screen, FBAK.class));
            }
        });
    }
}
