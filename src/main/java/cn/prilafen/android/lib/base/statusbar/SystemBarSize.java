/*
 * Measures the status bar height from the system "status_bar_height" dimension and the action bar
 * height from the theme. Both values are measured once at construction. getInstance keeps one
 * shared instance for CommonBaseActivity and creates a new one for any other activity.
 */
package cn.prilafen.android.lib.base.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;

class SystemBarSize {
    private static SystemBarSize cachedInstance;

    /**
     * The cached instance keeps the heights measured from the first CommonBaseActivity and is
     * never refreshed. Other activities are measured again on each call.
     */
    public static SystemBarSize getInstance(Activity activity) {
        if (activity instanceof CommonBaseActivity) {
            if (cachedInstance == null) {
                cachedInstance = new SystemBarSize(activity);
            }
            return cachedInstance;
        }
        return new SystemBarSize(activity);
    }

    private final int statusBarHeight;
    private final int actionBarHeight;

    public SystemBarSize(Activity activity) {
        this.statusBarHeight = getSystemDimen(activity.getResources(), "status_bar_height");
        this.actionBarHeight = getActionBarSize(activity);
    }

    @TargetApi(14)
    private int getActionBarSize(Context context) {
        int actionBarSize = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
            actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        }
        return actionBarSize;
    }

    private int getSystemDimen(Resources res, String name) {
        int result = 0;
        // Looks the dimension up by name in the platform package; if no resource matches, the id
        // is 0 and the height stays 0.
        int resourceId = res.getIdentifier(name, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public int getActionBarHeight() {
        return actionBarHeight;
    }
}
