package com.prilafen.hhmall.wiget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.StartPageAdBean;
import com.prilafen.hhmall.utils.ImageDisplayUtils;

/**
 * The home advert: its picture opens the advert's link, the close button cancels. Either way the
 * dialog closes.
 */
public class StartDialog extends DialogFragment {
    private StartPageAdBean adBean;
    private OnStartDialogClickListener listener;

    public interface OnStartDialogClickListener {
        void onStartDialogClick(View view);

        void onCancel();
    }

    /** The advert and listener are kept in fields only, so a recreated dialog shows nothing. */
    public static StartDialog newInstance(StartPageAdBean adBean, OnStartDialogClickListener listener) {
        StartDialog dialog = new StartDialog();
        dialog.adBean = adBean;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.startDialog);
        if (adBean == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_start_ad, null, false);
        ImageView image = contentView.findViewById(R.id.start_dialog_image);
        if (adBean != null) {
            ImageDisplayUtils.loadImage(getActivity(), image, adBean.getImageUrl());
        }
        image.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (listener != null) {
                    listener.onStartDialogClick(view);
                }
                dismissAllowingStateLoss();
            }
        });
        contentView.findViewById(R.id.start_dialog_close).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismissAllowingStateLoss();
            }
        });
        Dialog dialog = new AlertDialog.Builder(getActivity()).setView(contentView).setCancelable(false).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
