package com.prilafen.hhmall.utils;

import com.google.gson.Gson;

/**
 * The lib's JsonUtils (fromJson, toJson), plus the shared Gson instance.
 */
public class JsonUtils extends cn.prilafen.android.lib.base.common.util.JsonUtils {
    public static final Gson GSON = new Gson();
    public static final Gson gson = GSON;
}
