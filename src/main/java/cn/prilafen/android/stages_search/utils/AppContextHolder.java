/*
 * Holds one Context in a static field for code that has none of its own. getContext returns null
 * until setContext is called, and each setContext replaces the previous value.
 */
package cn.prilafen.android.stages_search.utils;

import android.content.Context;

public class AppContextHolder {

    private static Context appContext;

    /**
     * 设置ApplicationContext
     * @param applicationContext
     */
    public static void setContext(Context applicationContext){
        AppContextHolder.appContext = applicationContext;
    }

    /**
     * 获取ApplicationContext
     * @return
     */
    public static Context getContext(){
        return AppContextHolder.appContext;
    }
}
