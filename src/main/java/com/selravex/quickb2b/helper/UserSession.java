/*
 * Wraps the private "user_session" SharedPreferences: each instance opens the same file, so values
 * written through one are read by all. Getters fall back to "" for strings and 0 for ints when a
 * key is absent, and setters use apply, which updates the in-memory values at once and writes to
 * disk in the background.
 */
package com.selravex.quickb2b.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's values (user id, retail flag, currency symbol, business name, order flag),
 * which sign-in puts in these preferences, and the order details that the screens save.
 */
public class UserSession {
    /**
     * Public so other code can open the same file, as Launch does when it fills in the session.
     */
    public static final String PREFS_NAME = "user_session";
    private final SharedPreferences preferences;

    public UserSession(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        // An absent key gives "" rather than null, so callers need not check for null.
        return preferences.getString("user_id", "");
    }

    /**
     * An int flag; 0 when sign-in never stored it.
     */
    public int getIsRetailCustomer() {
        return preferences.getInt("is_retail_customer", 0);
    }

    public String getCurrencySymbol() {
        return preferences.getString("currency_symbol", "");
    }

    public String getBusinessName() {
        return preferences.getString("business_name", "");
    }

    public int getOrderFlag() {
        return preferences.getInt("order_flag", 0);
    }

    public void setOrderFlag(int orderFlag) {
        preferences.edit().putInt("order_flag", orderFlag).apply();
    }

    public String getComment() {
        return preferences.getString("comment", "");
    }

    public void setComment(String comment) {
        preferences.edit().putString("comment", comment).apply();
    }

    public String getPONumber() {
        return preferences.getString("po_number", "");
    }

    public void setPONumber(String poNumber) {
        preferences.edit().putString("po_number", poNumber).apply();
    }

    public String getSavedOrderDate() {
        return preferences.getString("order_date", "");
    }

    public void saveOrderDate(String orderDate) {
        preferences.edit().putString("order_date", orderDate).apply();
    }

    public void saveIsPickupDeliveryOption(boolean isPickup) {
        preferences.edit().putBoolean("is_pickup", isPickup).apply();
    }

    public void saveOutletName(String outletName) {
        preferences.edit().putString("outlet_name", outletName).apply();
    }

    public void saveOutletSize(int outletSize) {
        preferences.edit().putInt("outlet_size", outletSize).apply();
    }
}
