/*
 * Runs the HmA screen's start-up checks in its constructor, in order: an update dialog and a
 * message dialog driven by remote config values, an auto-connect when no profile is saved, the
 * blocked dialog, and the Google Play store flag. All of this work happens during construction.
 * Only the activity reference is kept, for use by the button listeners.
 */
package app.connect;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fendano.app.screen.HmA;
import com.free.foreveryone.vpn.R;
import adstate.AdState;
import settings.AppSettings;
import app.util2.DeviceUtils;
import config.AppConfig;

public class UpdateNotifier {
    public final HmA activity;

    public UpdateNotifier(HmA activity) {
        this.activity = activity;

        // The dialog is also reached when storePackageName differs from the package name string.
        // Either way, it needs a non-empty updateMessage.
        if (AppConfig.latestVersion > 113 || !TextUtils.equals(AppConfig.storePackageName, "com.free.foreveryone.vpn")) {
            if (!TextUtils.isEmpty(AppConfig.updateMessage)) {

                // An isUpdate value of 1 makes the dialog non-cancelable and turns off
                // auto-dismiss, so Back and outside taps leave it open; any other value lets it
                // close.
                boolean updateNeeded = AppConfig.isUpdate == 1;

                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                builder.title(activity.getString(R.string.string_update));
                View customView = LayoutInflater.from(builder.getContext()).inflate(R.layout.custom_view, null);
                builder.customView(customView, true);
                builder.titleColor(Color.WHITE);
                builder.contentColor(Color.WHITE);
                boolean cancelable = !updateNeeded;
                builder.autoDismiss(cancelable);
                builder.cancelable(cancelable);
                builder.backgroundColorRes(R.color.colorPrimary);

                builder.cancelListener(new DialogCancelListener(this));
                MaterialDialog dialog = builder.build();
                TextView messageView = dialog.getCustomView().findViewById(R.id.textMessage);
                // The message is rendered as HTML, and LinkMovementMethod makes its links
                // tappable.
                messageView.setText(Html.fromHtml(AppConfig.updateMessage));
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                dialog.getCustomView().findViewById(R.id.btnDirect).setOnClickListener(  new DirectLinkClickListener(this));
                dialog.getCustomView().findViewById(R.id.btnOk).setOnClickListener(  new OkLinkClickListener(this));

                // The direct-link button is shown only when directLink is non-empty.
                if (!TextUtils.isEmpty(AppConfig.directLink)) {
                    dialog.getCustomView().findViewById(R.id.btnDirect).setVisibility(View.VISIBLE);
                } else {
                    dialog.getCustomView().findViewById(R.id.btnDirect).setVisibility(View.GONE);
                }

                dialog.show();
            }
        }

        // A second, cancelable dialog shows mtSecret when mtime is non-zero and that text is
        // non-empty. It can appear together with the update dialog.
        if (AppConfig.mtime != 0L) {
            if (!TextUtils.isEmpty(AppConfig.mtSecret)) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                builder.title(activity.getString(R.string.app_name));
                builder.content(AppConfig.mtSecret);


                builder.cancelable(true);
                builder.titleColor(Color.WHITE);
                builder.contentColor(Color.WHITE);
                builder.positiveColor(Color.WHITE);
                builder.negativeColor(Color.WHITE);
                builder.backgroundColorRes(R.color.colorPrimary);

                builder.positiveText(activity.getString(R.string.string_ok));
                builder.onPositive(new DialogDismissCallback(this));
                builder.show();
            }
        }

        // checkAndConnect(false) runs only when the saved profile value is empty, and it runs
        // before showBlockedDialog.
        if (TextUtils.isEmpty(AppConfig.getSavedProfile().value)) {
            activity.checkAndConnect(false);
        }

        activity.showBlockedDialog();

        // This only ever sets googleStore to true; a non-Google installer leaves any earlier value
        // unchanged, such as one cleared by a publisher value of 1.
        if (AppSettings.getInstallerPackage().toLowerCase().contains("google")) {
            AdState.googleStore = true;
        }

        DeviceUtils.checkInternet(activity);
    }

}
