/*
 * Wraps one shared Gson instance for converting objects to JSON and back, and flattens a JSON
 * string into a string map. Each Gson call goes through NBSGsonInstrumentation, because the field
 * is declared as Gson and so passes the instanceof test. toMap hands its argument to flatten,
 * which recurses into nested objects and writes leaf values into one map.
 */
package cn.prilafen.android.cash.net.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具类
 */
@NBSInstrumented
public class JsonUtils {

    /**
     * Disabling HTML escaping keeps characters such as < > & = literal in the output instead of
     * turning them into unicode escapes.
     */
    private static final Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .create();

    /**
     * JSON字符串转换成对象
     */
    public static <T> T fromJson(String gsonString, Class<T> cls) throws RuntimeException {
        Gson localGson = gson;
        return (!(localGson instanceof Gson) ? localGson.fromJson(gsonString, cls) : NBSGsonInstrumentation.fromJson((Gson) localGson, gsonString, cls));
    }

    /**
     * 其他对象转换为某个对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T convert(Object object, Type type) throws RuntimeException {
        Gson localGson = gson;
        // convert round-trips through a JSON string, so only the fields Gson serializes reach the
        // target type.
        String gsonString = (!(localGson instanceof Gson) ? localGson.toJson(object) : NBSGsonInstrumentation.toJson((Gson) localGson, object));
        Gson localGson1 = gson;
        return (T) (!(localGson1 instanceof Gson) ? localGson1.fromJson(gsonString, type) : NBSGsonInstrumentation.fromJson((Gson) localGson1, gsonString, type));
    }

    /**
     * 对象转换成JSON字符串
     */
    public static String toJson(Object object) throws RuntimeException {
        Gson localGson = gson;
        return (!(localGson instanceof Gson) ? localGson.toJson(object) : NBSGsonInstrumentation.toJson((Gson) localGson, object));
    }

    /**
     * The cast needs params to be a String holding JSON text. The top-level call uses the empty
     * string as its key.
     */
    public static Map<String, String> toMap(Object params) {
        Map<String, String> map = new HashMap<>();
        flatten("", (String) params, map);
        return map;
    }

    private static void flatten(String key, String value, Map<String, String> map) {
        try {
            String prefixKey = key;
            // A value with any brace is parsed as an object. Nested values come back from
            // getString as JSON text and recurse, and the parent key is dropped. So
            // {"a":"1","b":{"c":"2"}} yields a=1 and c=2, and a later equal key overwrites an
            // earlier one.
            if (value.contains("{") || value.contains("}")) {
                // json
                JSONObject object = NBSJSONObjectInstrumentation.init(value);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    String v = object.getString(k);
                    flatten(k, v, map);
                }
            } else {
                // Empty leaves are skipped. A brace-free top-level string is stored under the
                // empty key.
                if (!TextUtils.isEmpty(value)) {
                    map.put(prefixKey, value);
                }
            }
        } catch (JSONException e) {
            // On a JSONException the recursion stops at that level, and entries already put in the
            // map stay there.
            LogUtils.error("JsonUtils", e.getMessage());
        }
    }
}
