package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's hit builder, under the short name the code imports.
 */
public class ar {

    private final Map<String, String> hit = new HashMap<String, String>();

    private ar(String hitType) {
        hit.put("&t", hitType);
    }

    private ar put(String key, Object value) {
        if (value != null) {
            hit.put(key, value.toString());
        }
        return this;
    }

    public static ar createEvent(String category, String action, String label, Long value) {
        return new ar("event").put("&ec", category).put("&ea", action).put("&el", label).put("&ev", value);
    }

    public static ar createException(String description, Boolean fatal) {
        return new ar("exception").put("&exd", description).put("&exf", fatal == null ? null : fatal ? "1" : "0");
    }

    public static ar createAppView() {
        return new ar("appview");
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(hit);
    }
}
