package com.prilafen.hhmall.utils;

import com.google.gson.JsonParseException;

/**
 * Parses JSON from a web page, giving null for text that is not valid JSON.
 */
public class JsonParseUtils {

    public static <T> T parse(String json, Class<T> clazz) {
        try {
            return JsonUtils.GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
