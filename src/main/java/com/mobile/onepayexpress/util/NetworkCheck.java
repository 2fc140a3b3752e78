/*
 * Shows a no-internet alert at once and returns it. Its single OK button only dismisses it, so
 * retrying is left to the user.
 */
package com.mobile.onepayexpress.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class NetworkCheck {

    // Tells the user that there is no internet connection
    public static Dialog onCreateDialog(Activity activity) {
        // Builder.show() creates and displays the dialog in one step, so the caller receives a
        // dialog that is already on screen.
        return new AlertDialog.Builder(activity)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
