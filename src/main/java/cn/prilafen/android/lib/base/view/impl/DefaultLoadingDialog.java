/*
 * A loading dialog that shows a looping Lottie animation. The dialog registers itself as its own
 * show and dismiss listener, so the animation starts each time the dialog appears and stops each
 * time it goes away.
 */
package cn.prilafen.android.lib.base.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.view.LoadingDialog;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 业务提示小菊花
 */
public class DefaultLoadingDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, LoadingDialog {

    private TextView messageView;
    private LottieAnimationView animationView;
    private boolean cancelableOnTouchOutside;

    public DefaultLoadingDialog(Context context, int theme) {
        super(context, theme);
        // The layout is inflated with the application context and no parent, and then set as the
        // dialog's content.
        View contentView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.lib_default_loading_dialog, null);
        setContentView(contentView);

        animationView = (LottieAnimationView) contentView.findViewById(R.id.LibDialog_animation_loading);
        messageView = (TextView) contentView.findViewById(R.id.LibDialog_tv_loading);

        // Another call to setOnDismissListener or setOnShowListener on this dialog would replace
        // these, and the animation would then no longer start or stop by itself.
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // The flag is kept here as well as being passed to the base dialog.
        cancelableOnTouchOutside = cancel;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hiding the view and cancelling the animation stops the loop that onShow started.
        animationView.setVisibility(View.GONE);
        animationView.cancelAnimation();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        animationView.setVisibility(View.VISIBLE);
        // Looping makes the animation run until the dialog is dismissed.
        animationView.loop(true);
        animationView.playAnimation();

    }
}
