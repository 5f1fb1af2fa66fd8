/*
 * Runs the ad step first and only then checks for a rate prompt, the reverse order of the other
 * home buttons; without a prompt, it opens a share of the app.
 */
package app.connect;

import android.view.View;

import app.ads.AdManager;
import app.adapter.AdHelper;
import app.util2.DialogHelper;
import com.free.foreveryone.vpn.R;

// Share icon
public class ShareClickListener implements View.OnClickListener {
    public final HomeViewBinder binder;

    public ShareClickListener(HomeViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {

        AdManager.showAd(3, 6, new AdManager.EmptyCallback() {
            @Override
            public void onResult(boolean shown) {
                if (!AdHelper.showRateDialogIfNeeded(binder.screen)) {
                    // The store link fills the placeholder in string_format_share, and the app
                    // name is passed to DialogHelper.share together with the message.
                    String message = String.format(
                            binder.screen.getString(R.string.string_format_share),
                            "https://play.google.com/store/apps/details?id=com.free.foreveryone.vpn"
                    );
                    DialogHelper.share(binder.screen, binder.screen.getString(R.string.app_name), message);
                }
            }
        });

    }
}
