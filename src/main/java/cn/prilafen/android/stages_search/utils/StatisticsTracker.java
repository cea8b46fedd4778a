/*
 * Sends click statistics as events of type 3 to StatisticsManager. Each overload turns the click
 * into an event name by formatting a string resource or a format string with the argument "03",
 * logs it, and passes an optional extra (empty otherwise). Any exception thrown while formatting,
 * logging or sending is caught and logged under "StagesError", so tracking failures do not reach
 * the caller.
 */
package cn.prilafen.android.stages_search.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.statistics.StatisticsManager;

public class StatisticsTracker {

    private static final String TAG = "l";

    /**
     * A null context returns at once; an unknown resource id throws inside the try and is only
     * logged.
     */
    public static void onClick(Context ctx, int click) {
        if (ctx == null) return;
        try {
            LogUtils.debug(TAG, ctx.getString(click, "03"));
            StatisticsManager.getInstance(ctx).onEvent(3, ctx.getString(click, "03"), "");
        } catch (Exception e) {
            LogUtils.error("StagesError", "statics error!");
        }
    }


    /**
     * Example: a click of "search_%s" gives the event name "search_03". A string without a format
     * specifier is sent unchanged, because String.format ignores surplus arguments.
     */
    public static void onClick(Context ctx, String click) {
        if (TextUtils.isEmpty(click)) return;
        try {
            LogUtils.debug(TAG, String.format(click, "03"));
            StatisticsManager.getInstance(ctx).onEvent(3, String.format(click, "03"), "");
        } catch (Exception e) {
            LogUtils.error("StagesError", "statics error!");
        }
    }

    /**
     * 增加触发点附加信息
     *
     * @param ctx
     * @param click
     */
    public static void onClick(Context ctx, int click, String extra) {
        // Same as the id form, with extra also logged and sent as the event's extra value.
        if (ctx == null) return;
        try {
            LogUtils.debug(TAG, ctx.getString(click, "03"));
            LogUtils.debug(TAG, extra);
            StatisticsManager.getInstance(ctx).onEvent(3, ctx.getString(click, "03"), extra);
        } catch (Exception e) {
            LogUtils.error("StagesError", "statics error!");
        }
    }

    /**
     * 增加触发点附加信息
     *
     * @param ctx
     * @param click
     */
    public static void onClick(Context ctx, String click, String extra) {
        // Checks only the context; a null click makes String.format throw, which is caught and
        // logged.
        if (ctx == null) return;
        try {
            LogUtils.debug(TAG, String.format(click, "03"));
            LogUtils.debug(TAG, extra);
            StatisticsManager.getInstance(ctx).onEvent(3, String.format(click, "03"), extra);
        } catch (Exception e) {
            LogUtils.error("StagesError", "statics error!");
        }
    }

}
