/*
 * Positive-button callback for the UpdateNotifier message dialog; the click itself runs no code
 * here.
 */
package app.connect;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class DialogDismissCallback implements MaterialDialog.SingleButtonCallback {
    public DialogDismissCallback(UpdateNotifier owner) {

    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
    }
}
