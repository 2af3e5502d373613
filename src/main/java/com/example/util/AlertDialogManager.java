/*
 * Shows a titled message dialog with a single OK button; the button's null listener means a tap
 * only dismisses the dialog.
 */
package com.example.util;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {
    /** status true shows the info icon, false the alert icon, null none. */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null);
        if (status != null) {
            builder.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
        }
        // show() builds and displays the dialog at once, so context must be one that can show a
        // window, such as an activity.
        builder.show();
    }
}
