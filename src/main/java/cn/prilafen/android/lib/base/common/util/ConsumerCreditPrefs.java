package cn.prilafen.android.lib.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 消费额度APP相关的SharedPreferences设置
 */
public class ConsumerCreditPrefs {
    /**
     * 表格名称
     */
    private static final String CREDIT_PREFS = "ConsumerCredit";

    /**
     * Every method in this class reads or writes the same private "ConsumerCredit" file.
     */
    private static SharedPreferences getPrefs( Context context) {
        return context.getSharedPreferences(CREDIT_PREFS, Context.MODE_PRIVATE);
    }
    /**
     * 获取Credit信息
     *
     * @param key     key
     * @param context 上下文
     * @return String
     */
    public static String getCredit(String key, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(CREDIT_PREFS, Context.MODE_PRIVATE);
        // A missing key returns an empty string.
        return sharedPreferences.getString(key, "");
    }

    /**
     * 获取Credit信息
     *
     * @param key          key
     * @param context      上下文
     * @param defaultValue 默认值
     * @return String
     */
    public static String getCreditOrDefault(String key, Context context, String defaultValue) {
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * 保存Credit信息
     *
     * @param key     key
     * @param value   value
     * @param context 上下文
     */
    public static void putCredit(String key, String value, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(CREDIT_PREFS, Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        sharedPreferences.edit().putString(key, value).commit();
    }

}
