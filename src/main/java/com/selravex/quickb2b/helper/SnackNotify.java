/*
 * Shows snackbars on the given view: a long-lasting plain message, or a no-connection bar with a
 * Retry action.
 */
package com.selravex.quickb2b.helper;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.selravex.quickb2b.R;
import com.selravex.quickb2b.interfaces.OnClickInterface;

public class SnackNotify {
    public static void showMessage(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /** Tells that there is no connection, with a Retry action that calls retry. */
    public static void checkConnection(final OnClickInterface retry, View view) {
        // LENGTH_INDEFINITE keeps the bar until Retry is tapped or it is dismissed some other way;
        // tapping Retry also dismisses it.
        Snackbar.make(view, R.string.no_connection, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retry.onClick();
                    }
                })
                .show();
    }
}
