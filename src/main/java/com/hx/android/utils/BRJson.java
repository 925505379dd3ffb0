/*
 * Serializes any object to JSON text with one Gson instance shared by all callers.
 */
package com.hx.android.utils;

import com.google.gson.Gson;

public final class BRJson {

    private static final Gson GSON = new Gson();

    private BRJson() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
