package cn.prilafen.android.lib.base.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;

import java.util.List;

/**
 * Pixel and density conversions, and a few screen and app-state helpers.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return AppUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return AppUtils.dp2px(context, dp);
    }

    public static int pxToDp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The face for amounts: the system's bold sans serif. */
    public static Typeface getNumberTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public static String getNetworkType(Context context) {
        return AppUtils.getNetworkType(context);
    }

    /** True while one of the app's processes is in the foreground. */
    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
