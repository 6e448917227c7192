/*
 * Builds a one-button message dialog saying a feature needs the full version, shows it and returns
 * it; OK only dismisses it.
 */
package applock.suport.act;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the user that a feature is only in the full version.
 */
public class ProDialog {

    public static AlertDialog buildDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("This feature is available in the full version.")
                .setPositiveButton("OK", null)
                .create();
        // The dialog is already showing on return; the returned reference is only needed to
        // dismiss it early.
        dialog.show();
        return dialog;
    }
}
