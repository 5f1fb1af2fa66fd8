/*
 * Dialog button callback for the SpA screen that ends the whole process with exit status 0 when
 * pressed.
 */
package app.connect;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendano.app.screen.SpA;

public class ExitDialogCallback implements MaterialDialog.SingleButtonCallback {
    public ExitDialogCallback(SpA activity) {

    }


    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        System.exit(0);
    }
}
