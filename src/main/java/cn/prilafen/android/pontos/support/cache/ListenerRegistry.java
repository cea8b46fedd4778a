/*
 * Keeps one process-wide map from a string key to a Callback2, and dispatchAll calls onDispatch on
 * each registered callback. The map is static, so the lazily created singleton and any other
 * instance share it. register replaces any earlier callback under the same key, and clear drops
 * them all.
 */
package cn.prilafen.android.pontos.support.cache;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 用于观察者模式中
 */
public class ListenerRegistry {
    private static ListenerRegistry instance;
    /**
     * Static, so registrations outlive any single instance and are shared by all callers until
     * clear is called.
     */
    private static HashMap<String, Callback2> listeners = new HashMap<String, Callback2>();

    private ListenerRegistry() {
    }

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }

    public void register(String cacheKey, Callback2 callback) {
        listeners.put(cacheKey, callback);
    }

    /**
     * Callbacks run in the HashMap's iteration order, which HashMap does not fix, so no callback
     * may rely on another having run first.
     */
    public void dispatchAll() {
        if (null != listeners && !listeners.isEmpty()) {
            Iterator iterator = listeners.keySet().iterator();

            while (iterator.hasNext()) {
                String cacheKey = (String) iterator.next();
                // A null or empty key is skipped, and so is a null callback, even though register
                // accepts both.
                if (TextUtils.isEmpty(cacheKey)) {
                    continue;
                }
                Callback2 cc = (Callback2) listeners.get(cacheKey);
                if (cc == null) {
                    continue;
                }
                cc.onDispatch();
            }

        }
    }

    public void clear() {
        listeners.clear();
    }
}
