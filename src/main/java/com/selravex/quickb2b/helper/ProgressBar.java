/*
 * Keeps at most one static progress dialog: starting one dismisses any earlier one, and stop
 * dismisses and forgets it.
 */
package com.selravex.quickb2b.helper;

import android.app.ProgressDialog;
import android.content.Context;

import com.selravex.quickb2b.R;

/** The progress dialog shown while a request is out. */
public class ProgressBar {
    private static ProgressDialog progressDialog;

    public static void startProgressBar(Context context) {
        stop();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        // Not cancelable, so it stays until stop is called.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void stop() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when not showing, so a later stop does nothing.
        progressDialog = null;
    }
}
