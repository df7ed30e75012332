package com.selravex.quickb2b.object;

/** The order server's answer to an order. */
public class OrderView {
    private int status;
    private String message;
    private int outlets;

    /**
     * Gson fills these from field names, which must match the server's keys.
     */
    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getOutlets() {
        return outlets;
    }
}
