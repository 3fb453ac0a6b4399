package com.google.analytics.tracking.android;

import java.util.Map;
import java.util.TreeMap;

import standin.Outside;

/**
 * Stand-in for Google Analytics v3's tracker: each hit is the tracker's
 * fields, its tracking id included, overlaid with the hit's own.
 */
public class Tracker {

    private final Map<String, String> fields = new TreeMap<String, String>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged = new TreeMap<String, String>(fields);
        merged.putAll(hit);
        Outside.send("analytics hit " + merged);
    }
}
