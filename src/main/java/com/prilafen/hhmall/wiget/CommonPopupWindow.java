package com.prilafen.hhmall.wiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup built from a layout: the builder's ViewInterface wires up the inflated views, and the
 * window behind may be dimmed (0 black to 1 clear) while it shows.
 */
public class CommonPopupWindow extends PopupWindow {
    private final PopupController controller;

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    /** Holds the inflated content view. */
    public static class PopupController {
        private View mPopupView;

        public View getmPopupView() {
            return mPopupView;
        }
    }

    private CommonPopupWindow(Context context) {
        controller = new PopupController();
    }

    public PopupController getController() {
        return controller;
    }

    /** Shows above the bottom of the parent's window, dimming it. */
    public void showPopAtPatentDown(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        dim(parent.getContext(), bgLevel);
    }

    /** Shows above the bottom of the parent's window, leaving it undimmed. */
    public void showPopAtPatentDownNoBg(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /** Shows just above the view. */
    public void showPopAtViewTop(View view) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - content.getMeasuredHeight());
    }

    /** Shows just below the view. */
    public void showPopAtViewDown(View view) {
        showAsDropDown(view);
    }

    private float bgLevel = 1f;

    private static void dim(Context context, float level) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = level;
            window.setAttributes(params);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (controller.mPopupView != null && bgLevel < 1f) {
            dim(controller.mPopupView.getContext(), 1f);
        }
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float bgLevel = 1f;
        private int animationStyle = -1;
        private boolean outsideTouchable = true;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setBackGroundLevel(float level) {
            this.bgLevel = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopupWindow create() {
            CommonPopupWindow popup = new CommonPopupWindow(context);
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            popup.controller.mPopupView = view;
            popup.bgLevel = bgLevel;
            popup.setContentView(view);
            popup.setWidth(width);
            popup.setHeight(height);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setFocusable(true);
            popup.setOutsideTouchable(outsideTouchable);
            if (animationStyle != -1) {
                popup.setAnimationStyle(animationStyle);
            }
            if (listener != null) {
                listener.getChildView(view, layoutResId);
            }
            return popup;
        }
    }
}
