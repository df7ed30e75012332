/*
 * Small static helpers for text checks, price formatting, hiding the keyboard and checking the
 * network.
 */
package com.selravex.quickb2b.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

public class Utils {
    public static boolean isEmptyOrNull(String value) {
        // True for both null and "".
        return TextUtils.isEmpty(value);
    }

    public static String formatDecimalByString(double value) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale; 3.14159 gives
        // "3.14" and 2.5 gives "2.50".
        return String.format(Locale.US, "%.2f", value);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide from, so nothing happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
