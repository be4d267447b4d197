/*
 * Serializes any object to JSON with one shared Gson instance that uses default settings.
 */
package ru.pelraro.utils;

import com.google.gson.Gson;

public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
