package cn.prilafen.android.media.base.util;

import android.content.Context;
import android.view.View;

/**
 * View helpers of the media screens.
 */
public class ViewUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Takes clicks off the view for the given time, so a double tap acts once. */
    public static void debounce(final View view, long millis) {
        view.setClickable(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, millis);
    }
}
