/*
 * Ends a feedback submission on the FBAK screen. The progress view is hidden and a toast is shown;
 * then success closes the screen, while failure leaves it open.
 */
package app.connect;

import android.view.View;

import com.fendano.app.screen.FBAK;
import com.free.foreveryone.vpn.R;
import app.network.ResponseCallback;
import app.ui.ToastHelper;

public class SubmitResponseCallback implements ResponseCallback {
    public final FBAK activity;

    public SubmitResponseCallback(FBAK activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        // The screen stays open, so the form can be sent again.
        activity.findViewById(R.id.loadProgress).setVisibility(View.GONE);
        ToastHelper.showCustomToast(activity.instance, activity.getString(R.string.message_network_failure));
        // Without this reset, SubmitClickListener would ignore every later tap.
        activity.reportSent = false;
    }


    @Override
    public void onSuccess(Object data) {
        activity.findViewById(R.id.loadProgress).setVisibility(View.GONE);
        ToastHelper.showCustomToast(activity.instance, "Thanks for your support");
        activity.finish();
        // The flag is also reset after finish, so it is cleared on both the success and the
        // failure path once a reply arrives.
        activity.reportSent = false;
    }
}
