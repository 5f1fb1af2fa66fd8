package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.adapter.AdHelper;
import app.util2.DialogHelper;

/**
 * The rate prompt. Rate opens the store page of this app and records that the user rated, so
 * AdHelper.showRateDialogIfNeeded stops asking. Later only closes the prompt.
 */
public class RateDialog {
    public final Activity activity;

    public RateDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setMessage("Enjoying the app? Please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdHelper.getPrefs().putBoolean("_rated_1.1.3", true);
                        DialogHelper.openStorePage(activity, activity.getPackageName());
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
