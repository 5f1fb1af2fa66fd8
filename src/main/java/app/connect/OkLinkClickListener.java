package app.connect;

import android.view.View;

import app.util2.DialogHelper;
import config.AppConfig;

/**
 * Opens the store page of the package named in AppConfig.storePackageName when OK is pressed in the
 * update dialog.
 */
public class OkLinkClickListener implements View.OnClickListener {
    public final UpdateNotifier owner;

    public OkLinkClickListener(UpdateNotifier owner) {
       this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.openStorePage(owner.activity, AppConfig.storePackageName);
    }
}
