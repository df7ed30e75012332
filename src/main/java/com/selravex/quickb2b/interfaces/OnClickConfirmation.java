/*
 * A callback that reports a yes-or-no answer as a boolean.
 */
package com.selravex.quickb2b.interfaces;

public interface OnClickConfirmation {
    void isConfirmed(boolean isYes);
}
