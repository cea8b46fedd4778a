/*
 * Shows a no-title dialog for a phone number that is already bound, offering to log in with that
 * number or to change it, plus a close icon. Each of the two choices passes the Dialog and the
 * tapped view to the listener, which decides whether to close it. The close icon cancels the
 * dialog and then notifies the listener. onCreate removes any instance created without a listener,
 * and show clears internal dialog state by reflection so the same instance can be shown again.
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
 * 手机号码已经绑定的对话框
 *
 */

public class PhoneNumberAlreadyBindDialog extends DialogFragment {

    /**
     * The listener lives only in this field, so an instance recreated by the framework has none:
     * onCreate closes that one (the number can be submitted again).
     */
    public static PhoneNumberAlreadyBindDialog newInstance(PhoneNumberAlreadyBindListener listener) {
        PhoneNumberAlreadyBindDialog dialog = new PhoneNumberAlreadyBindDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before onCreateDialog runs, which is why it is done in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.startDialog);
        // Only newInstance sets the listener, so a rebuilt instance has none and closes itself
        // instead of showing buttons that reach nothing.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // This runs in onStart because the dialog window exists only after onCreateDialog;
                // the transparent background leaves only the inflated layout visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_phone_number_already_bind, null, false);

        TextView loginWithPhoneButton = (TextView) contentView.findViewById(R.id.phone_number_already_bind_dialog_login_with_phone_number_button);
        TextView changePhoneButton = (TextView) contentView.findViewById(R.id.phone_number_already_bind_dialog_change_phone_number_button);
        ImageView cancelButton = (ImageView) contentView.findViewById(R.id.phone_number_already_bind_dialog_cancel_button);
        loginWithPhoneButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (listener != null) {
                    // The dialog is not closed here; the listener receives it and closes it if the
                    // login flow needs that.
                    listener.onLoginWithPhone(getDialog(), view);
                }
            }
        });

        changePhoneButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (listener != null) {
                    // The same contract as login applies: the listener decides whether the dialog
                    // stays open.
                    listener.onChangePhone(getDialog(), view);
                }
            }
        });

        cancelButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The dialog is cancelled first, then the listener is notified; a back-key cancel
                // skips listener.onCancel, since only this icon calls it.
                getDialog().cancel();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        return builder.setView(contentView).setCancelable(true).create();
    }

    /**
     * Held only in memory, so it does not survive recreation of the fragment.
     */
    private PhoneNumberAlreadyBindListener listener;
    public interface PhoneNumberAlreadyBindListener {
        void onLoginWithPhone(Dialog dialog, View view);
        void onChangePhone(Dialog dialog, View view);
        void onCancel();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // A failing reflection step is printed and ignored; the add and commit below run
        // regardless.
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
