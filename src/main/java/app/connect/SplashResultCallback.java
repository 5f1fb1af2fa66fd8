/*
 * After the splash ad result, whether the ad was shown or not, closes SpA and opens HmA.
 */
package app.connect;

import android.content.Intent;

import app.ads.AdManager;
import com.fendano.app.screen.HmA;
import com.fendano.app.screen.SpA;

public class SplashResultCallback extends AdManager.EmptyCallback {
    public final SpA activity;
    public SplashResultCallback(SpA activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(boolean shown) {
        activity.finish();
        Intent intent = new Intent(activity, HmA.class);
        // CLEAR_TASK together with NEW_TASK starts HmA in a fresh task, so Back cannot return to
        // the splash screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
