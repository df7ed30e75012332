/*
 * Shows modal alert dialogs with a single OK button; every public method builds its dialog through
 * show, which makes it non-cancelable so only OK closes it.
 */
package com.selravex.quickb2b.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selravex.quickb2b.R;

public class AlertDialogManager {
    /**
     * No title, only the message.
     */
    public static void showAlertMessageWithBlack(Activity activity, String message) {
        show(activity, null, message, null);
    }

    public static void showAlertMessageToInActiveUser(Activity activity, String message) {
        // The title comes from the inactive_user string.
        show(activity, activity.getString(R.string.inactive_user), message, null);
    }

    public static void showMessage(Activity activity, String message, String title, int outlets) {
        show(activity, title, message, null);
    }

    /** Its OK finishes the activity. */
    public static void showMessageAndFinish(final Activity activity, String message, String title, int outlets) {
        show(activity, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }

    /**
     * A null title leaves the dialog without one, and a null onOk makes OK only dismiss it.
     */
    private static void show(Activity activity, String title, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, onOk)
                .show();
    }
}
