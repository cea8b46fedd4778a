package cn.prilafen.android.cash.util;

import android.view.View;

/**
 * Keeps a button from taking a second tap while the first one is handled.
 */
public class ButtonDebouncer {
    public static void debounce(final View view, long millis) {
        disableTemporarily(view, millis);
    }

    public static void disableTemporarily(final View view, long millis) {
        if (view == null) {
            return;
        }
        view.setClickable(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, millis);
    }

    public static void bindClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
