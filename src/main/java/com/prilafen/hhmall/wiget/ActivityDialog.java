/*
 * Shows a promotional dialog that cannot be cancelled. Its picture comes from a Base64 string in
 * an ActivityDialogBean, and its confirm-button text comes from the same bean. The constructor
 * builds the view once. show(ActivityDialogBean) then fills the button, decodes the picture,
 * resizes the image view to the picture's aspect ratio and opens the dialog. Both the confirm
 * button and the close button only dismiss it.
 */
package com.prilafen.hhmall.wiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.model.ActivityDialogBean;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.BitmapUtils;
import com.prilafen.hhmall.wiget.image.BFImageView;

/**
 * @Desc：广告栏对话框
 */
public class ActivityDialog  extends Dialog {

    private Context mContext;
    private BFImageView mBgImage;
    private TextView mConfirmButton;

    public ActivityDialog(@NonNull Context context) {
        super(context, R.style.UpdateDialog);
        mContext = context;
        // The views are inflated here, so the fields that show(ActivityDialogBean) uses are set
        // before any call to it.
        initView();
    }

    private void initView() {
        View parent = View.inflate(mContext, R.layout.dialog_activity, null);
        mBgImage = parent.findViewById(R.id.activity_dialog_image);
        mConfirmButton = parent.findViewById(R.id.activity_dialog_confirm_button);
        ImageView closeButton = parent.findViewById(R.id.activity_dialog_close_button);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(parent);
        // With cancelling turned off, the back key and touches outside the dialog do not close it;
        // only the two buttons do.
        setCancelable(false);
    }

    public void show(ActivityDialogBean dialogBean) {
        if(!TextUtils.isEmpty(dialogBean.getLabel())) {
            mConfirmButton.setText(dialogBean.getLabel());
        } else {
            mConfirmButton.setText("确认");
        }

        Bitmap bitmap = null;
        // A null or empty string skips decoding and leaves bitmap null.
        if(!TextUtils.isEmpty(dialogBean.getPicURLBase64())){
            bitmap = BitmapUtils.decodeBase64Bitmap(dialogBean.getPicURLBase64());
        }
        // The dialog opens only when a bitmap was obtained; otherwise the label is set but nothing
        // is shown.
        if(bitmap != null) {
            /* 重新设置图片视图的比例 */
            adjustImageSize(mBgImage, bitmap.getWidth(), bitmap.getHeight());
            mBgImage.setImageBitmap(bitmap);

            show();
        }
    }

    /**
     * 重新调整图片大小
     */
    private void adjustImageSize(BFImageView bgImage, int width , int height) {
        ViewGroup.LayoutParams params =bgImage.getLayoutParams();
        // The width is the screen width minus 48dp, and the height follows the picture's ratio.
        // For example, on a 1080px screen at density 3 the width is 1080 - 144 = 936, and a
        // 600x400 picture gives 936 * 0.666… = 624.
        params.width =  AppUtils.getScreenWidth(HhMallApplication.getInstance())-AppUtils.dpToPx(HhMallApplication.getInstance(),48);
        float scale = (float) height / width;
        params.height = (int) (params.width * scale);
        bgImage.setLayoutParams(params);
    }
}
