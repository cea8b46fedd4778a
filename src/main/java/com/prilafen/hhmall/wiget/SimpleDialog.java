/*
 * Shows a confirm dialog built from the dialog_simple layout. The title, message and two button
 * labels passed in are applied once the views are bound in onCreate. A tap on either button calls
 * its listener, if there is one, with the matching DialogInterface button constant, then dismisses
 * the dialog.
 */
package com.prilafen.hhmall.wiget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 简单弹窗
 * <p>
 */
@NBSInstrumented
public class SimpleDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.dialog_title)
    TextView tvTitle;
    @BindView(R.id.dialog_content)
    TextView tvContent;
    @BindView(R.id.dialog_ok)
    TextView tvOK;

    @BindView(R.id.dialog_cancel)
    TextView tvCancel;

    /**
     * Kept until onCreate, since the views do not exist yet when the constructor runs.
     */
    String title, content, positive, negative;
    private DialogInterface.OnClickListener positiveListener, negativeListener;

    /**
     * 常规弹窗
     *
     * @param context        上下文
     * @param title          标题
     * @param content        内容
     * @param positive
     * @param positiveListener
     * @param negative
     * @param negativeListener
     */
    public SimpleDialog(@NonNull Context context, String title, String content, String positive, DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener) {
        super(context, R.style.SimpleDialog);
        // Only touches outside the window are affected; other ways of cancelling keep the Dialog
        // default.
        setCanceledOnTouchOutside(false);
        this.title = title;
        this.content = content;
        this.positive = positive;
        this.negative = negative;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple);
        // Binding must follow setContentView so the annotated fields can find their views.
        ButterKnife.bind(this);
        initContentView();
    }

    private void initContentView() {
        // An empty or null title or negative label leaves that view at its layout visibility, and
        // an empty positive label keeps the layout's own button text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        tvContent.setText(content);
        if (!TextUtils.isEmpty(positive)) {
            tvOK.setText(positive);
        }
        if (!TextUtils.isEmpty(negative)) {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(negative);
        }
        // Both buttons get the listener even when the cancel button stays hidden.
        tvOK.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole click handling for the instrumentation hooks.
        NBSActionInstrumentation.onClickEventEnter(v,this);
        if (R.id.dialog_ok == v.getId()) {
            if (positiveListener != null) {
                // The listener runs before dismiss, so the dialog is still showing while it runs.
                positiveListener.onClick(SimpleDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
            dismiss();
        } else if (R.id.dialog_cancel == v.getId()) {
            if (negativeListener != null) {
                negativeListener.onClick(SimpleDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
