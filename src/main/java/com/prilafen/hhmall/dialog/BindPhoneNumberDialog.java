/*
 * Shows a no-title dialog that asks the user to bind a phone number, built by inflating a layout
 * into an AlertDialog. The bind button reaches the listener only when the agreement box is ticked.
 * The agreement text opens a web page, and the close icon cancels the dialog and then tells the
 * listener. Only newInstance sets the listener, and onCreate removes any instance that has none.
 * show resets internal dialog state on this instance by reflection before adding it, so one
 * instance can be shown again after it was closed.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;

import java.lang.reflect.Field;

/**
 * 绑定手机号对话框类
 *
 */

public class BindPhoneNumberDialog extends DialogFragment {

    /**
     * The listener lives only in this field, not in the arguments. An instance the framework
     * recreates therefore has none: onCreate closes that one.
     */
    public static BindPhoneNumberDialog newInstance(BindPhoneNumberListener listener) {
        BindPhoneNumberDialog dialog = new BindPhoneNumberDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before onCreateDialog builds the dialog; set any
        // later, the no-title style and the startDialog theme would not take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.startDialog);
        // Without a listener the bind button could reach nothing, so such an instance removes
        // itself.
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
                // The window exists only after the dialog is built, which is why this runs in
                // onStart; the transparent background leaves only the inflated layout visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_bind_phone_number, null, false);

        TextView startBindButton = (TextView) contentView.findViewById(R.id.bind_phone_number_dialog_start_bind_button);
        LinearLayout protocolLayout = (LinearLayout) contentView.findViewById(R.id.bind_phone_number_dialog_phone_protocol_layout);
        CheckBox protocolCheck = (CheckBox) contentView.findViewById(R.id.bind_phone_number_dialog_protocol_check);
        TextView protocolContent = (TextView) contentView.findViewById(R.id.bind_phone_number_dialog_protocol_content);
        ImageView cancelButton = (ImageView) contentView.findViewById(R.id.bind_phone_number_dialog_cancel_button);
        startBindButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An unticked box shows a toast and returns, leaving the dialog open and the
                // listener uncalled.
                if (!protocolCheck.isChecked()) {
                    Toast.makeText(getActivity(), "请先同意平台协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    // The listener receives the Dialog itself, and nothing here closes it after a
                    // bind tap, so closing is up to the listener.
                    listener.onBindClick(getDialog(), v);
                }
            }
        });
        protocolLayout.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A tap anywhere on the row flips the checkbox, so the small box need not be hit
                // exactly.
                protocolCheck.setChecked(!protocolCheck.isChecked());
            }
        });

        protocolContent.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // A net type of 3 opens the staging agreement page; every other value opens the
                // production one.
                if (AppPrefs.getNetType() == 3) {
                    H5BrowserActivity.start(getActivity(), "https://staging.primary.example/smm/app/agreement");
                } else {
                    H5BrowserActivity.start(getActivity(), "https://mall.example/smm/app/agreement");
                }
            }
        });

        cancelButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Only this close icon calls listener.onCancel; cancelling with the back key
                // closes the dialog without telling the listener.
                getDialog().cancel();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        return builder.setView(contentView).setCancelable(true).create();
    }

    /**
     * Set only in newInstance and never put into the arguments, so it is lost when the framework
     * rebuilds the fragment.
     */
    private BindPhoneNumberListener listener;
    public interface BindPhoneNumberListener {
        void onBindClick(Dialog dialog, View view);
        void onCancel();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Any reflection failure, such as a missing field, is only printed, and the fragment is
        // still added below.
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
