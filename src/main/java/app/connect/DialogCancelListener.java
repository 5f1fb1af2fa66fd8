package app.connect;

import android.content.DialogInterface;

import app.util2.DialogHelper;
import config.AppConfig;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final UpdateNotifier holder;

    public DialogCancelListener(UpdateNotifier holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling does not end the prompt: the store page of storePackageName opens.
        DialogHelper.openStorePage(holder.activity, AppConfig.storePackageName);
    }
}
