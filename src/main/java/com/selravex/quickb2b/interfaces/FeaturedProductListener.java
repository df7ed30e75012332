/*
 * Receives the featured product's text and image URL from FeaturedHelper.
 */
package com.selravex.quickb2b.interfaces;

public interface FeaturedProductListener {
    void getData(String featuredText, String featureImage);
}
