package app.connect;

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
import app.adstate.AdState;
import app.common.AppSettings;
import app.util2.DeviceUtils;
import app.state.AppConfig;

/**
 * All work runs in the constructor, in this order: update dialog, notice dialog, optional connect,
 * blocked dialog, store flag, internet check.
 */
public class UpdateNotifier {
    public final HmA activity;

    public UpdateNotifier(HmA a) {
        activity = a;

        // The dialog is also reached when defaultMessage differs from the package name string.
        // Either way, it needs a non-empty updateMessage.
        if (AppConfig.latestVersion > 113 || !TextUtils.equals(AppConfig.defaultMessage, "com.free.foreveryone.vpn")) {
            if (!TextUtils.isEmpty(AppConfig.updateMessage)) {

                boolean updateNeeded = AppConfig.isUpdate == 1;

                MaterialDialog.Builder builder = new MaterialDialog.Builder(a);
                builder.b = a.getString(R.string.string_update);
                View v = LayoutInflater.from(builder.a).inflate(R.layout.custom_view, null);
                // Same checks the builder runs when a custom view is set
                if (builder.k != null)
                    throw new IllegalStateException("You cannot use customView() when you have content set.");
                if (builder.I > -2)
                    throw new IllegalStateException("You cannot use customView() with a progress dialog");
                if (v.getParent() != null && v.getParent() instanceof ViewGroup)
                    ((ViewGroup) v.getParent()).removeView(v);
                builder.m = v;
                builder.F = true;
                builder.f(-1);
                builder.c(-1);
                // When isUpdate is 1, false is passed to the builder for all three of these
                // values.
                boolean cancelable = !updateNeeded;
                builder.y = cancelable;
                builder.u_3 = cancelable;
                builder.v = cancelable;
                builder.a(R.color.colorPrimary);

                builder.E = new DialogCancelListener(this);
                MaterialDialog d = new MaterialDialog(builder);
                TextView tv = d.c.m.findViewById(R.id.textMessage);
                // updateMessage is treated as HTML. LinkMovementMethod makes its links tappable.
                tv.setText(Html.fromHtml(AppConfig.updateMessage));
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                d.c.m.findViewById(R.id.btnDirect).setOnClickListener(  new DirectLinkClickListener(this));
                d.c.m.findViewById(R.id.btnOk).setOnClickListener(  new OkLinkClickListener(this));

                // With no direct link the button is hidden, so its listener never parses an empty
                // link.
                if (!TextUtils.isEmpty(AppConfig.directLink)) {
                    d.c.m.findViewById(R.id.btnDirect).setVisibility(View.VISIBLE);
                } else {
                    d.c.m.findViewById(R.id.btnDirect).setVisibility(View.GONE);
                }

                d.show();
            }
        }

        // Needs both a non-zero mtime and a non-empty mtSecret. mtSecret is passed to the builder.
        if (AppConfig.mtime != 0L) {
            if (!TextUtils.isEmpty(AppConfig.mtSecret)) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(a);
                builder.b = a.getString(R.string.app_name);
                builder.b(AppConfig.mtSecret);


                builder.u_3 = true;
                builder.v = true;
                builder.f(-1);
                builder.c(-1);
                builder.e(-1);
                builder.d(-1);
                builder.a(R.color.colorPrimary);

                builder.l = a.getString(R.string.string_ok);
                builder.s = new DialogDismissCallback(this);
                new MaterialDialog(builder).show();
            }
        }

        if (AppSettings.isBlank(AppSettings.isBlank(AppConfig.getSettingsHolder().value))) {
            activity.checkAndConnect(false);
        }

        // Runs whether or not either dialog was shown.
        activity.showBlockedDialog();

        // Case-insensitive substring match. A non-Google installer leaves googleStore unchanged.
        if (AppSettings.getInstallerPackage().toLowerCase().contains("google")) {
            AdState.googleStore = true;
        }

        // The boolean result is discarded.
        DeviceUtils.checkInternet(a);
    }

}
