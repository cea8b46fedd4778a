package cn.prilafen.android.lib.base.utils;

import android.app.Activity;

/**
 * Activity state helpers: {@link cn.prilafen.android.lib.base.common.util.AppUtils}'s, and the
 * check whether an activity can still show anything.
 */
public class ActivityUtils extends cn.prilafen.android.lib.base.common.util.AppUtils {

    public static boolean isActivityInvalid(Activity activity) {
        return isActivityDead(activity);
    }
}
