package com.google.android.gms.gcm;

import android.content.Context;

/**
 * Stand-in for Google Play services' GCM client: one instance per process.
 */
public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }
}
