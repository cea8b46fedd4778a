package com.prilafen.hhmall.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.prilafen.hhmall.utils.ImageDisplayUtils;

/**
 * Shows a member's messenger QR code from its picture URL.
 */
public class WechatQrCodeDialog extends DialogFragment {
    private static final String IMAGE_URL = "image_url";

    public static WechatQrCodeDialog newInstance(String imageUrl) {
        WechatQrCodeDialog dialog = new WechatQrCodeDialog();
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, imageUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        image.setMinimumWidth(size);
        image.setMinimumHeight(size);
        image.setAdjustViewBounds(true);
        ImageDisplayUtils.loadImage(getActivity(), image, getArguments().getString(IMAGE_URL));
        return new AlertDialog.Builder(getActivity()).setView(image).create();
    }
}
