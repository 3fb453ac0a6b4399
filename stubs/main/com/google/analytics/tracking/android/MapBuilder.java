/*
 * Gathers a hit's parameters under v3 keys, dropping null values; build returns a copy.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's hit builder.
 */
public class MapBuilder {

    private final Map<String, String> hit = new HashMap<String, String>();

    private MapBuilder(String hitType) {
        hit.put("&t", hitType);
    }

    private MapBuilder put(String key, Object value) {
        if (value != null) {
            hit.put(key, value.toString());
        }
        return this;
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder("event").put("&ec", category).put("&ea", action).put("&el", label).put("&ev", value);
    }

    public static MapBuilder createException(String description, Boolean fatal) {
        return new MapBuilder("exception").put("&exd", description).put("&exf", fatal == null ? null : fatal ? "1" : "0");
    }

    public static MapBuilder createAppView() {
        return new MapBuilder("appview");
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(hit);
    }
}
