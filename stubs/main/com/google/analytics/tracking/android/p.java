package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics v3's field names, under the short name the code imports.
 */
public class p {

    public static String customDimension(int index) {
        return "&cd" + index;
    }
}
