/*
 * Gson target for the product list reply: field names match the JSON keys, so renaming a field
 * changes which key fills it.
 */
package com.selravex.quickb2b.object;

import java.util.ArrayList;

/** The server's product list: groups of items, with the user's outlet and display settings. */
public class ProduceListModel {
    private int status;
    private String message;
    private int outlets;
    private String outlet_name;
    private int show_po;
    private int show_delivery;
    /**
     * Groups of items; null when the reply has no data key.
     */
    private ArrayList<Datum> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getOutlets() {
        return outlets;
    }

    public String getOutletName() {
        return outlet_name;
    }

    /**
     * show_po and show_delivery are ints as sent, and a missing key reads 0.
     */
    public int getShowPo() {
        return show_po;
    }

    public int getShowDelivery() {
        return show_delivery;
    }

    public ArrayList<Datum> getData() {
        return data;
    }

    public static class Datum {
        private ArrayList<Item> items;

        public ArrayList<Item> getItems() {
            return items;
        }

        /**
         * special_title_pos can come from the reply and can also be set afterwards through
         * setSpecial_title_Pos.
         */
        public static class Item {
            private int special_title;
            private int special_title_pos;

            public int getSpecialTitle() {
                return special_title;
            }

            public void setSpecial_title_Pos(int special_title_pos) {
                this.special_title_pos = special_title_pos;
            }
        }
    }
}
