/*
 * A no-argument callback, such as the one SnackNotify's Retry runs.
 */
package com.selravex.quickb2b.interfaces;

public interface OnClickInterface {
    void onClick();
}
