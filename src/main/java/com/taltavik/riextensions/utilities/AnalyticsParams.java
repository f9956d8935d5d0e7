package com.taltavik.riextensions.utilities;

import java.util.LinkedHashMap;

/**
 * The named values sent with an analytics event, in the order they were put.
 */
public class AnalyticsParams extends LinkedHashMap<String, Object> {
    public void add(String key, Object value) {
        put(key, value);
    }

    public void addInt(String key, Object value) {
        put(key, value);
    }
}
