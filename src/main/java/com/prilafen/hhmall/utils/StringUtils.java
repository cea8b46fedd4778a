/*
 * Static string helpers. One turns a flat JSON object into "key:value" pairs joined by ';'. Others
 * format money amounts with thousands grouping and two decimals, falling back to 0 or "0.00" on
 * bad input. The rest test for blank strings, truncate numbers and map null to empty.
 */
package com.prilafen.hhmall.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * 字符串工具类
 */
@NBSInstrumented
public class StringUtils {

    /**
     * For {"a":"1","b":"2"} the result is "a:1;b:2", in the map's key-set order. A null or empty
     * map gives null rather than "".
     */
    public static String jsonToKeyValueString(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> map = null;

        map = (Map<String, String>) NBSGsonInstrumentation.fromJson(gson,json,type);

        if (map == null || map.isEmpty()) {
            return null;
        }
        StringBuffer buff = new StringBuffer();
        for (String key : map.keySet()) {
            buff.append(key).append(':').append(map.get(key)).append(';');
        }
        // Removes the ';' left after the last pair.
        if (buff.length() > 0) {
            buff.deleteCharAt(buff.length() - 1);
        }
        return buff.toString();
    }

    /**
     * "1,234.5" has its commas stripped to "1234.5" and is returned as "1,234.50". Null, empty or
     * unparsable input parses to 0 and gives "0.00".
     */
    public static String formatAmount(String money) {
        if (!TextUtils.isEmpty(money)) {
            money = money.replaceAll(",", "");
        }

        return formatMoney(parseDoubleSafe(money));
    }

    /**
     * @param money
     * @return 格式化金额
     */
    public static String formatMoney(double money) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            return decimalFormat.format(money);
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * Null and non-numeric input both end in the catch and return 0 rather than throwing.
     */
    public static double parseDoubleSafe(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Strings made only of whitespace count as blank, as well as null and "".
     */
    public static boolean isBlank(String str) {
        if (str == null || str.trim().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Truncates toward zero, so "12.9" gives "12" and "-3.7" gives "-3". Empty or null gives "",
     * and non-numeric text throws NumberFormatException because nothing catches it.
     */
    public static String toIntString(String str){
        if (!TextUtils.isEmpty(str)){
            Double d = Double.valueOf(Double.parseDouble(str));
            return String.valueOf(d.intValue());
        }
        return "";
    }

    public static String nullToEmpty(String src){
        if (src == null){
            return "";
        }
        return src;
    }
    
}
