package cn.prilafen.android.lib.base.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import cn.prilafen.android.lib.base.common.util.JsonUtils;

/**
 * JSON kept in files.
 */
public class FileJsonUtils {

    /** The file's JSON as the type; null when the file is missing or not that JSON. */
    public static <T> T readFromFile(String path, Class<T> type) {
        try {
            return JsonUtils.fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), type);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
