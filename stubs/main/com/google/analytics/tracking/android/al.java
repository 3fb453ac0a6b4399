package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for Google Analytics v3's entry point, under the short name the code imports: hands out
 * trackers.
 */
public class al {

    private static final al instance = new al();

    public static al getInstance(Context context) {
        return instance;
    }

    public bc getTracker(String trackingId) {
        return new bc(trackingId);
    }
}
