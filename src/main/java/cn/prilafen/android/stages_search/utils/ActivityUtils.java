package cn.prilafen.android.stages_search.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Whether a screen can still take a result, and intents started from any context.
 */
public class ActivityUtils {
    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an activity.
     */
    public static void prepareIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isInvalid(Fragment fragment) {
        return fragment == null || !fragment.isAdded() || isInvalid(fragment.getActivity());
    }

    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    public static boolean isDestroyed(Fragment fragment) {
        return fragment == null || fragment.isDetached() || fragment.getActivity() == null;
    }
}
