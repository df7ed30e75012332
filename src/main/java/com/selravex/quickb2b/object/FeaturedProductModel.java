package com.selravex.quickb2b.object;

/** The server's featured product: its HTML text and the URL of its image. */
public class FeaturedProductModel {
    private int status;
    private String featured_text;
    private String featured_image;

    /**
     * FeaturedHelper hands the data on only when this is 1.
     */
    public int getStatus() {
        return status;
    }

    public String getFeatured_text() {
        return featured_text;
    }

    public String getFeatured_image() {
        return featured_image;
    }
}
