package app.connect;

import android.view.View;

import app.util2.DialogHelper;
import config.AppConfig;

/**
 * Shows AppConfig.storePackageName through DialogHelper when OK is pressed in the update dialog.
 */
public class OkLinkClickListener implements View.OnClickListener {
    public final UpdateNotifier owner;

    public OkLinkClickListener(UpdateNotifier o) {
       owner = o;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.show(owner.activity, AppConfig.storePackageName);
    }
}
