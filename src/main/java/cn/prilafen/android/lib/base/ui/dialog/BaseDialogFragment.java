package cn.prilafen.android.lib.base.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The base of the lib's dialogs: inflates getContentLayout into mRootLayout, then runs
 * initContentView and initData; at start it places the window (at the bottom, full width, with
 * the transition animation) as the subclass says.
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    protected View mRootLayout;

    protected Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        mRootLayout = inflater.inflate(getContentLayout(), container, false);
        initContentView();
        initData();
        return mRootLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        if (isAtBottom()) {
            params.gravity = Gravity.BOTTOM;
        }
        if (isWidthMatchScreen()) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (getTransitionAnimation() != 0) {
            params.windowAnimations = getTransitionAnimation();
        }
        window.setAttributes(params);
    }

    protected abstract int getContentLayout();

    protected void initContentView() {
    }

    protected void initData() {
    }

    /** The window animation style; 0 for none. */
    protected int getTransitionAnimation() {
        return 0;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    protected boolean isAtBottom() {
        return false;
    }

    protected boolean isWidthMatchScreen() {
        return false;
    }

    protected void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
}
