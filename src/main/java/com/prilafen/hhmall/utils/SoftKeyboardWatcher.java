/*
 * Detects the soft keyboard opening and closing by watching how tall the window's visible area is
 * after each global layout of the decor view. The first layout only records a baseline. After
 * that, a change of more than 200px is reported to the listener as shown (the area shrank) or
 * hidden (the area grew), with the size of the change, and becomes the new baseline. Smaller
 * changes are ignored and leave the baseline as it was. attach builds a watcher and sets its
 * listener in one call.
 */
package com.prilafen.hhmall.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {

    /**
     * Visible height in px from the last reported change, where 0 means no layout has been
     * measured yet.
     */
    int visibleHeight;
    private OnKeyboardListener listener;
    private View decorView;

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int newVisibleHeight = r.height();
                // For example, a baseline of 1920 that becomes 1100 reports onKeyboardShown(820),
                // and a later 1920 reports onKeyboardHidden(820). A shift of 150px is ignored, so
                // the next comparison is still made against 1920.
                if (visibleHeight == 0) {
                    visibleHeight = newVisibleHeight;
                    return;
                }

                if (visibleHeight == newVisibleHeight) {
                    return;
                }

                // visible area shrank by more than 200px: keyboard shown
                if (visibleHeight - newVisibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(visibleHeight - newVisibleHeight);
                    }
                    visibleHeight = newVisibleHeight;
                    return;
                }

                // visible area grew by more than 200px: keyboard hidden
                if (newVisibleHeight - visibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(newVisibleHeight - visibleHeight);
                    }
                    visibleHeight = newVisibleHeight;
                    return;
                }

            }
        });
    }

    private void setListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * The watcher is referenced only by the layout listener it registers, which keeps it alive for
     * as long as the decor view's tree observer holds that listener.
     */
    public static void attach(Activity activity, OnKeyboardListener listener) {
        new SoftKeyboardWatcher(activity).setListener(listener);
    }

    public interface OnKeyboardListener {
        public void onKeyboardShown(int height);

        public void onKeyboardHidden(int height);
    }
}
