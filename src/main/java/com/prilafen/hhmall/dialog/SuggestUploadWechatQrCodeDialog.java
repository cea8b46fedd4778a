/*
 * Shows a no-title dialog suggesting that the user upload a WeChat QR code, with an upload button
 * and a close icon. Upload calls the listener and then dismisses the dialog itself, allowing state
 * loss. The close icon notifies the listener before cancelling. onCreate does not check for a
 * listener, so a rebuilt instance still shows, and its buttons then just close it. show resets
 * internal dialog state by reflection so one instance can be shown again.
 */
package com.prilafen.hhmall.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;

import java.lang.reflect.Field;

/**
 * 建议用户上传微信二维码的对话框类
 *
 */

public class SuggestUploadWechatQrCodeDialog extends DialogFragment{

    /**
     * The listener goes into a field, not the arguments, so it is null on any instance the
     * framework recreates.
     */
    public static SuggestUploadWechatQrCodeDialog newInstance(SuggestUploadWechatQrCodeListener listener) {
        SuggestUploadWechatQrCodeDialog dialog = new SuggestUploadWechatQrCodeDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.startDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window exists only once the dialog is built, which is why this runs in
                // onStart.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_suggest_upload_wechat_qr_code, null, false);

        TextView uploadButton = (TextView) contentView.findViewById(R.id.suggest_upload_qr_code_dialog_upload_button);
        uploadButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (listener != null) {
                    listener.onUpload(view);
                }
                // Dismissal follows the callback, so the listener runs while the dialog is still
                // attached; allowing state loss lets the dismissal commit even after the activity
                // has saved its state.
                dismissAllowingStateLoss();
            }
        });
        ImageView cancelButton = (ImageView) contentView.findViewById(R.id.suggest_upload_qr_code_dialog_cancel_button);
        cancelButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (listener != null) {
                    // Here the listener is told before the dialog is cancelled, the reverse of the
                    // order the other two dialogs use.
                    listener.onCancel();
                }
                getDialog().cancel();
            }
        });
        return builder.setView(contentView).setCancelable(true).create();
    }

    /**
     * Null when the dialog was not built through newInstance with a listener; every use of it is
     * null-checked.
     */
    private SuggestUploadWechatQrCodeListener listener;
    public interface SuggestUploadWechatQrCodeListener {
        void onUpload(View view);
        void onCancel();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Failures in the reflection are printed, and the add still happens.
        try {
            // 通过反射在本实例上重置mDismissed和mShownByMe，使已关闭过的对话框可以再次显示和关闭
            Class<?> forName = Class.forName("android.support.v4.app.DialogFragment");
            Object newInstance = this;
            Field dismissField = forName.getDeclaredField("mDismissed");
            dismissField.setAccessible(true);
            dismissField.set(newInstance, false);
            Field showField = forName.getDeclaredField("mShownByMe");
            showField.setAccessible(true);
            showField.set(newInstance, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        //第一个参数为要添加的Fragment，第二个参数为该Fragment在fragmentManager中的唯一标识，可用来获取该Fragment
        ft.add(this, tag);
        //提交，异步执行
        ft.commitAllowingStateLoss();//防止抛出IllegalStateException
    }
}
