/*
 * Shows a progress dialog for a video download, with a spinner and an optional message, and turns
 * the back key into a cancel confirmation. The constructor registers the dialog as its own show
 * and dismiss listener, so the progress bar is made visible in onShow and hidden in onDismiss.
 * With a download listener set, releasing back opens a SimpleDialog whose confirm button calls
 * downloadCancel and then dismisses this dialog. Without a listener, back simply dismisses.
 */
package com.prilafen.hhmall.wiget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.prilafen.android.lib.base.view.LoadingDialog;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.utils.VideoDownloader;

public class HhMallDownloadingDialog extends Dialog
        implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, LoadingDialog {

    /**
     * Holds the last value passed to setCanceledOnTouchOutside so that cancellableOnTouchOutside
     * can report it. It is false until that method is called.
     */
    private boolean mCancellableOnTouchOutside;
    private ProgressBar mLoadingView;
    private TextView mMessageView;

    /**
     * Null until setDownloadListener is called; onKeyUp checks it to choose between plain
     * dismissal and the confirmation.
     */
    private VideoDownloader.DownloadListener downloadListener;
    private Context context;


    public HhMallDownloadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.hhmall_loading_dialog, null);
        setContentView(view);
        mLoadingView = (ProgressBar) view.findViewById(R.id.LibDialog_animation_loading);
        mMessageView = (TextView) view.findViewById(R.id.LibDialog_tv_loading);

        setOnDismissListener(this);
        setOnShowListener(this);
    }

    public void setDownloadListener(VideoDownloader.DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Ids of zero or below are ignored, so passing 0 leaves the current message unchanged.
     */
    public void setMessageId(int messageId) {
        if (messageId > 0) {
            setMessage(getContext().getString(messageId));
        }
    }

    /**
     * Null or empty text is ignored, leaving the previous text and visibility as they were.
     */
    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            mMessageView.setText(message);
            mMessageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        mCancellableOnTouchOutside = cancel;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mLoadingView.setVisibility(View.GONE);
    }


    @Override
    public void onShow(DialogInterface dialog) {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public boolean cancellableOnTouchOutside() {
        return mCancellableOnTouchOutside;
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Every key-up returns true, so no key release reaches the default Dialog handling, and
        // only back has any effect.
        if (downloadListener == null) {
            if (keyCode == KeyEvent.KEYCODE_BACK)
                dismiss();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Ask the user to confirm before cancelling the running download
            new SimpleDialog(context, "取消下载", "确认将取消下载",
                    "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel is reported to the listener before this dialog is dismissed.
                            downloadListener.downloadCancel();
                            dismiss();
                        }
                    },
                    "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
        return true;
    }

}
