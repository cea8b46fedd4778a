/*
 * Turns objects into JSON and back through one shared Gson instance, and flattens an object's
 * top-level JSON fields into string maps. Gson calls go through the instrumentation wrapper's
 * fromJson and toJson. toMap and toStringMap first serialise with Gson, then parse that text with
 * org.json through parseJsonToMap or parseJsonToMapNonNull. Those two parsers differ only in
 * whether values containing brackets are kept.
 */
package cn.prilafen.android.lib.base.common.util;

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

@NBSInstrumented
public class JsonUtils {
    /**
     * Built with default settings and shared by every method; a Gson instance can be used from
     * several threads.
     */
    private static final Gson gson = new GsonBuilder().create();

    public static <T> T fromJson(String jsonString, Class<T> clazz) throws RuntimeException {
        T typedObj = gson instanceof Gson?NBSGsonInstrumentation.fromJson((Gson)gson, jsonString, clazz):gson.fromJson(jsonString, clazz);
        return typedObj;
    }

    public static <T> T fromJson(String jsonString, Type type) throws RuntimeException {
        T typedObj = gson instanceof Gson?NBSGsonInstrumentation.<T>fromJson((Gson)gson, jsonString, type):gson.<T>fromJson(jsonString, type);
        return typedObj;
    }

    /**
     * Converts by round trip: json is serialised to text and that text is parsed as type, so a Map
     * can become a bean whose field names match its keys.
     */
    public static <T> T convert(Object json, Type type) throws RuntimeException {
        String jsonString = gson instanceof Gson?NBSGsonInstrumentation.toJson((Gson)gson, json):gson.toJson(json);
        T typedObj = gson instanceof Gson?NBSGsonInstrumentation.<T>fromJson((Gson)gson, jsonString, type):gson.<T>fromJson(jsonString, type);
        return typedObj;
    }

    public static String toJson(Object json) throws RuntimeException {
        String jsonString = gson instanceof Gson?NBSGsonInstrumentation.toJson((Gson)gson, json):gson.toJson(json);
        return jsonString;
    }

    /**
     * Returns an empty map on OutOfMemoryError, and also when the serialised form is not a JSON
     * object, such as a list or null.
     */
    public static Map<String, String> toMap(Object json) {
        HashMap<String, String> map = new HashMap();

        try {
            String jsonString = gson instanceof Gson?NBSGsonInstrumentation.toJson((Gson)gson, json):gson.toJson(json);
            map = parseJsonToMap(jsonString);
        } catch (OutOfMemoryError error) {
            LogUtils.error("JsonUtils", error.getMessage());
        }

        return map;
    }

    public static Map<String, String> toStringMap(Object json) {
        HashMap<String, String> map = new HashMap();

        try {
            String jsonString = gson instanceof Gson?NBSGsonInstrumentation.toJson((Gson)gson, json):gson.toJson(json);
            map = parseJsonToMapNonNull(jsonString);
        } catch (OutOfMemoryError error) {
            LogUtils.error("JsonUtils", error.getMessage());
        }

        return map;
    }

    /**
     * Keeps only top-level entries whose string form is non-empty and contains no brace or
     * bracket. This drops nested objects and arrays, and also plain strings holding those
     * characters. For example {"a":1,"b":{"c":2},"d":[1],"e":""} gives {a=1}, with the number
     * stored as the text 1.
     */
    public static HashMap<String, String> parseJsonToMap(String str) {
        HashMap<String, String> map = new HashMap();
        if(TextUtils.isEmpty(str)) {
            return map;
        } else {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(str);
                Iterator localIterator = jsonObject.keys();

                while(localIterator.hasNext()) {
                    String key = (String)localIterator.next();
                    String valueStr = jsonObject.getString(key);
                    if(!TextUtils.isEmpty(valueStr) && !valueStr.contains("{") && !valueStr.contains("}") && !valueStr.contains("[") && !valueStr.contains("]")) {
                        map.put(key, valueStr);
                    }
                }
            } catch (JSONException ignored) {
                ;
            }

            return map;
        }
    }

    public static HashMap<String, String> parseJsonToMapNonNull(String str) {
        HashMap<String, String> map = new HashMap();
        if(TextUtils.isEmpty(str)) {
            return map;
        } else {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(str);
                Iterator localIterator = jsonObject.keys();

                while(localIterator.hasNext()) {
                    String key = (String)localIterator.next();
                    String valueStr = jsonObject.getString(key);
                    // Only braces exclude a value here, so arrays are kept: the example on
                    // parseJsonToMap gives {a=1, d=[1]}.
                    if(!TextUtils.isEmpty(valueStr) && !valueStr.contains("{") && !valueStr.contains("}")) {
                        map.put(key, valueStr);
                    }
                }
            } catch (JSONException ignored) {
                ;
            }

            return map;
        }
    }

    public JsonUtils() {
    }
}
