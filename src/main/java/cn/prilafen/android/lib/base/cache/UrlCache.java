package cn.prilafen.android.lib.base.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web addresses known in this run, each with what was kept for it; empty at start.
 */
public class UrlCache {

    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    public static String get(String url) {
        return url == null ? null : CACHE.get(url);
    }
}
