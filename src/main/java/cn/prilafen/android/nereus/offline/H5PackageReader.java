package cn.prilafen.android.nereus.offline;

import cn.prilafen.android.nereus.model.H5Package;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JSON form of packages and of the description content.
 */
public class H5PackageReader {

    private static final Gson GSON = new Gson();

    public static String toJson(H5Package aPackage) {
        return GSON.toJson(aPackage);
    }

    /** Throws a RuntimeException (JsonSyntaxException) for text that is not such JSON. */
    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** The package's description as info.json keeps it. */
    public static Map<String, String> readInfo(H5Package aPackage) {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("name", aPackage.name);
        info.put("version", aPackage.version);
        info.put("url", aPackage.url);
        info.put("sign", aPackage.sign);
        info.put("disable", String.valueOf(aPackage.disable));
        info.put("prefix", aPackage.prefix);
        info.put("min_version", aPackage.min_version);
        info.put("single_page", String.valueOf(aPackage.single_page));
        return info;
    }
}
