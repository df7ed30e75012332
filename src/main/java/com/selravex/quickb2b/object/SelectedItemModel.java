/*
 * Gson shape of the cart, a list of CartItem under cart_items: annotated fields take their JSON
 * keys from Const and the others their own field names, so changing a Const value changes the JSON
 * both read and written.
 */
package com.selravex.quickb2b.object;

import com.google.gson.annotations.SerializedName;
import com.selravex.quickb2b.requestResponce.Const;

import java.util.ArrayList;

/** The cart as JSON: the same keys that the order request sends. */
public class SelectedItemModel {
    @SerializedName(Const.KEY_CART_ITEM)
    private ArrayList<CartItem> cartItems;

    public ArrayList<CartItem> getCartItems() {
        return cartItems;
    }

    public static class CartItem {
        @SerializedName(Const.KEY_ITEM_CODE)
        private String itemCode;
        @SerializedName(Const.INVENTORY_ID)
        private String inventory_id;
        /**
         * Kept as text because the adapter sets it straight onto a TextView; setQuantity is the
         * only setter, so quantity is the one value the app changes.
         */
        @SerializedName(Const.KEY_QUANTITY)
        private String quantity;
        private String item_price;
        private String portion;
        private String item_name;
        private String image;

        public String getItemCode() {
            return itemCode;
        }

        public String getInventory_id() {
            return inventory_id;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getItem_price() {
            return item_price;
        }

        public String getPortion() {
            return portion;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getImage() {
            return image;
        }
    }
}
