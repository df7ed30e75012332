/*
 * String constants shared by the server requests, the order screen's arguments and the cart JSON,
 * with one method that gives the client code.
 */
package com.selravex.quickb2b.requestResponce;

public class Const {
    // server endpoints, relative to ApiAdapter's base URL
    public static final String USER_ORDER = "order";
    public static final String SAVE_DRAFT = "save_draft";
    public static final String FEATURED_PRODUCT = "featured_product";
    /**
     * Ends with "user_id=", so the caller must append the id; the query string is part of the
     * constant.
     */
    public static final String GET_PRODUCT = "product_list?user_id=";

    // arguments of SelectedProduceListFragment
    public static final String KEY_ARRAY_LIST_ITEMS = "array_list_items";
    /**
     * These are read from the launch Intent's extras, which DashBoardActivity hands to the
     * fragment unchanged, so an Intent must use these exact names.
     */
    public static final String KEY_DELIVERY_DATE_AR = "delivery_date_ar";
    public static final String KEY_PO_NUMBER_AR = "po_number_ar";
    public static final String KEY_COMMENT_AR = "comment_ar";
    public static final String KEY_IS_PICKUP_SELECTED = "is_pickup_selected";
    public static final String KEY_PICKUP_CONTACT = "pickup_contact";
    public static final String KEY_DELIVERY_CHARGE = "delivery_charge";
    public static final String KEY_MINIMUM_ORDER_VALUE = "minimum_order_value";
    public static final String KEY_SHOW_PRICE_AR = "show_price_ar";
    public static final String KEY_SHOW_IMAGE = "show_image";
    public static final String KEY_RESET = "reset";

    // request keys and values
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_CLIENT_CODE = "client_code";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_ORDER_FLAG = "order_flag";
    public static final String KEY_CART_ITEM = "cart_items";
    public static final String KEY_ITEM_CODE = "item_code";
    public static final String KEY_ITEM_ID = "item_id";
    public static final String KEY_QUANTITY = "quantity";
    public static final String INVENTORY_ID = "inventory_id";
    public static final String APP_TYPE = "app_type";
    public static final String KEY_TYPE = "type";
    public static final String VALUE_TYPE = "android";
    public static final String VALUE_TYPE_APP = "retail";
    public static final String KEY_DELIVERY_DATE = "delivery_date";
    public static final String KEY_DELIVERY_TYPE = "delivery_type";
    public static final String KEY_PICKUP = "pickup";
    public static final String KEY_DELIVERY = "delivery";

    /**
     * Always returns "b2b".
     */
    public static String KEY_CLIENT_CODE_VALUE() {
        return "b2b";
    }
}
