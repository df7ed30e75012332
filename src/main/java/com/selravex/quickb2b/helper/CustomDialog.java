package com.selravex.quickb2b.helper;

import android.app.Dialog;
import android.content.Context;

/** A plain dialog that the screens fill with their own layouts. */
public class CustomDialog extends Dialog {
    /**
     * Adds nothing to Dialog. Callers set the content view.
     */
    public CustomDialog(Context context) {
        super(context);
    }
}
