/*
 * Validates the feedback form on the FBAK screen and sends it once through VpnApi, with
 * SubmitResponseCallback handling the reply.
 */
package app.connect;

import android.text.TextUtils;
import android.view.View;

import settings.AppSettings;
import app.network.VpnApi;
import app.ui.ToastHelper;
import app.util2.DeviceUtils;
import com.fendano.app.screen.FBAK;
import com.free.foreveryone.vpn.R;
import config.AppConfig;

public class SubmitClickListener implements View.OnClickListener {
    public final FBAK activity;

    public SubmitClickListener(FBAK activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean valid;
        // Fields are checked in order, problem first. Text that is empty after trimming gets focus
        // and blocks the submit, so when both fields are empty only the problem field is focused.
        if (TextUtils.isEmpty(activity.problemEditText.getText().toString().trim())) {
            activity.problemEditText.requestFocus();
            valid = false;
        } else {
            valid = !TextUtils.isEmpty(activity.emailEditText.getText().toString().trim());
            if (!valid) {
                activity.emailEditText.requestFocus();
            }
        }
        if (valid) {
            // reportSent blocks repeat taps while a request is pending, and SubmitResponseCallback
            // clears it when the reply arrives.
            if (!activity.reportSent) {
                activity.reportSent = true;
                activity.findViewById(R.id.loadProgress).setVisibility(View.VISIBLE);
                // The texts are sent untrimmed. With no selected server an empty server id is
                // sent, and a missing protocol preference sends an empty string.
                VpnApi.submitReviewWithFallback(
                        0,
                        AppSettings.getAppId(),
                        AppSettings.getAppVersion(),
                        AppSettings.getInstallerPackage(),
                        DeviceUtils.getDeviceId(),
                        activity.emailEditText.getText().toString(),
                        activity.problemEditText.getText().toString(),
                        AppSettings.getAppName(),
                        AppConfig.getSelectedServer() == null ? "" : AppConfig.getSelectedServer().getServerId(),
                        AppConfig.getPreferences().preferences.getString("com.free.foreveryone.vpnselected_proto_", ""),
                        new SubmitResponseCallback(activity)
                );
            }
        } else {
            // Reached only when a field is empty; a valid tap during a pending request shows
            // nothing.
            ToastHelper.showCustomToast(this.activity.instance, "Invalid Submit Info!");
        }
    }
}
