/*
 * Carries a string key plus up to three untyped payloads, and the key is normally one of the
 * string constants declared here. Each constructor sets the key and then the leading payloads in
 * order, so data2 is filled only when data is, and any slot left out stays null.
 */
package cn.prilafen.android.pontos.model;

public class JsonEvent {
    public static final String KEY_REFRESH_HOME = "KEY_REFRESH_HOME";


    public static final String KEY_ON_RESUME = "KEY_ON_RESUME";
    public static final String KEY_REFRESH_BALL = "KEY_REFRESH_PAGE";
    public static final String KEY_HIDE_BALL = "KEY_HIDE_BALL";
    public static final String KEY_SEC_KILL_SHOW = "KEY_SEC_KILL_SHOW";
    public static final String KEY_SCROLL_TOP_FRAGMENT = "KEY_SCROLL_TOP_FRAGMENT";
    public static final String KEY_UPDATE_TAB_HEIGHT = "KEY_UPDATE_TAB_HEIGHT";
    public String key;

    /**
     * The payloads are untyped, so a receiver must cast each one to whatever type the sender used
     * for that key.
     */
    public Object data;
    public Object data2;
    public Object data3;

    public JsonEvent(String key) {
        this.key = key;
    }

    public JsonEvent(String key, Object data) {
        this.key = key;
        this.data = data;
    }

    public JsonEvent(String key, Object data, Object data2) {
        this.key = key;
        this.data = data;
        this.data2 = data2;
    }

    public JsonEvent(String key, Object data, Object data2, Object data3) {
        this.key = key;
        this.data = data;
        this.data2 = data2;
        this.data3 = data3;
    }
    public static final String KEY_INSERT_HOTSALE="KEY_INSERT_HOTSALE";
    public static final String KEY_GO_BACK_TOP="KEY_GO_BACK_TOP";
    public static final String KEY_SCROLL_TOP="KEY_SCROLL_TOP";
    public static final String SEC_KILL_TAB_CHANGE = "sec-kill-tab-change";
    public static final String SEC_KILL_TAB_INIT = "sec-kill-tab-init";
}
