/*
 * Shows the signed-in user's name, phone, avatar and WeChat QR code, and lets the user upload or
 * replace that code. loadUserInfo fetches the profile, showUserInfo fills the views, and
 * showQrCode switches between an upload placeholder and the code with a "modify" link. Tapping
 * either control opens a single-image picker with cropping under request code 2. onActivityResult
 * decodes the picked image, and only content with the WeChat link prefix enters a chain of three
 * requests: uploadQrCode, then submitQrCodeValue, then reportUploadTask. One progress dialog spans
 * the first two requests. The value 2 is used both as the request code and as the "type" sent to
 * the server.
 */
package com.prilafen.hhmall.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.FileUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.UserBaseInfoBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.utils.ToastUtils2;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.prilafen.hhmall.zxing.activity.QrCodeScanner;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@NBSInstrumented
public class MyQrCodeFragment extends BaseHhMallFragment implements View.OnClickListener {
    @BindView(R.id.my_qrcode_shadow_bg) ViewGroup mShadowBg;
    @BindView(R.id.my_qrcode_user_avatar) BFImageView mAvatarView;
    @BindView(R.id.my_qrcode_user_name) TextView mLeaderName;
    @BindView(R.id.my_qrcode_phone_number) TextView mLeaderPhoneNumber;
    @BindView(R.id.my_qrcode_code_image) BFImageView mQrCode;
    @BindView(R.id.my_qrcode_code_upload) ImageView mUploadView;
    @BindView(R.id.my_qrcode_modify_tips) TextView mTipsView;


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_my_qrcode;
    }

    public static MyQrCodeFragment newInstance() {
        return new MyQrCodeFragment();
    }

    @Override
    protected void initEventAndData(View saveInstanceState) {
        loadUserInfo();
        // Below API 21 there is no elevation, so a drawable with a built-in shadow stands in for
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mShadowBg.setBackgroundResource(R.drawable.my_leader_shadow_background_17000000);
        } else {
            mShadowBg.setBackgroundResource(R.drawable.my_leader_background);
            mShadowBg.setElevation(AppUtils.dipToPx(getContext(), 3.0F));
        }
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both the tip text and the upload icon open the same picker; clicks from any other view
        // are ignored.
        switch (v.getId()) {
            case R.id.my_qrcode_modify_tips:
            case R.id.my_qrcode_code_upload:
                openImagePicker();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Boxing.getResult reads the picked media from the result intent; a null or empty list, as
     * when the picker is cancelled, does nothing. Only the first item is used, and only if it is
     * an image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final ArrayList<BaseMedia> medias = Boxing.getResult(data);
        if (medias != null && !medias.isEmpty()) {
            BaseMedia media = medias.get(0);
            if (!(media instanceof ImageMedia)) {
                return;
            }
            final ImageMedia imageMedia = (ImageMedia) media;
            // 2 is the request code passed to start in openImagePicker, so only results from that
            // picker are decoded.
            if (requestCode == 2) {
                QrCodeScanner.decodeImage(imageMedia.getPath(), new QrCodeScanner.DecodeCallback() {
                    @Override
                    public void onDecodeSuccess(Bitmap bitmap, String content) {
                        LogUtils.debug("CodeUtils", content);
                        if (content.startsWith("https://u.wechat.com/")) {
                            uploadQrCode(imageMedia.getPath(), requestCode);
                            return;
                        } else {
                            Toast.makeText(mActivity,
                                    "请确认是否为微信二维码", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onDecodeFailed() {
                        Toast.makeText(mActivity, "未识别到二维码", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * nickName is read as a field while the other values come from getters; an empty avatar URL
     * falls back to the default drawable.
     */
    private void showUserInfo(UserBaseInfoBean baseInfoBean) {
        String userName = baseInfoBean.nickName;
        String userAvatar  = baseInfoBean.getIcon();
        String userPhoneNumber  = baseInfoBean.getPhoneNumber();
        String qrCode = baseInfoBean.getQrIcon();
        mLeaderName.setText(userName);
        if (TextUtils.isEmpty(userPhoneNumber)) {
            mLeaderPhoneNumber.setText(R.string.my_leader_default_phone);
        } else {
            mLeaderPhoneNumber.setText(userPhoneNumber);
        }
        if (TextUtils.isEmpty(userAvatar)) {
            mAvatarView.setImageResource(R.drawable.my_leader_default_avatar);
        } else {
            mAvatarView.setImageURL(userAvatar);
        }
        showQrCode(qrCode);
    }

    /**
     * Switches the card between two states. With no code, the tip is grey and disabled, the QR
     * image is hidden and the upload icon is shown and clickable. With a code, the tip turns blue
     * and clickable and the image is shown. Listeners are only ever added here; a disabled tip
     * does not deliver clicks, so in the empty state only the icon opens the picker.
     */
    private void showQrCode(String qrCode) {
        if (TextUtils.isEmpty(qrCode)) {
            mTipsView.setText(R.string.upload_my_wx_qrcode);
            mTipsView.setTextColor(getContext().getResources().getColor(R.color.text_black_9));
            mTipsView.setEnabled(false);
            mQrCode.setVisibility(View.GONE);
            mUploadView.setVisibility(View.VISIBLE);
            mUploadView.setOnClickListener(this);
        } else {
            mTipsView.setText(R.string.modify_my_wx_qrcode);
            mTipsView.setTextColor(Color.parseColor("#007AFF"));
            mTipsView.setEnabled(true);
            mTipsView.setOnClickListener(this);
            mQrCode.setVisibility(View.VISIBLE);
            mUploadView.setVisibility(View.GONE);
            mQrCode.setImageURL(qrCode);
        }
    }

    private void loadUserInfo() {
        BaseApiParamsInput params = new BaseApiParamsInput();
        HhMallWorkManager.startRequest(getActivity(), MainApi.userInfo, params, new ResultCallback<UserBaseInfoBean>() {
            @Override
            public void onSuccess(UserBaseInfoBean data, boolean isCache) {
                // A null body leaves the views untouched; cached and fresh results are rendered
                // the same way.
                if (data != null) {
                    showUserInfo(data);
                }
            }

            @Override
            public void onError(ApiError apiError) {
                PromptUtils.showApiError(mActivity, apiError);
            }
        });
    }


    private void openImagePicker() {
        String path = BoxingFileHelper.getCacheDir(getContext());
        if (TextUtils.isEmpty(path)) {
            ToastUtils2.showToast(R.string.boxing_storage_deny, 2);
            return;
        }
        Uri destUri = new Uri.Builder()
                .scheme("file")
                .appendPath(path)
                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                .build();
        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                .needCamera(R.drawable.icon_boxing_camera_white)
                .withCropOption(new BoxingCropOption(destUri))
                .withMediaPlaceHolderRes(R.mipmap.icon_default_avatar);
        Boxing.of(singleImgConfig).withIntent(getContext(), BoxingActivity.class).start(this, 2);
    }

    /**
     * Sends the picked image as Base64 along with its type. The progress dialog shown here stays
     * open on success and is closed by submitQrCodeValue. A blank result closes it with no
     * message, and an error closes it and shows the API error.
     */
    private void uploadQrCode(String imagePath, final int type) {
        showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("imageCode", FileUtils.readFileAsBase64(imagePath, true));
        HhMallWorkManager.startRequest(getActivity(), MainApi.uploadImageEx, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data, boolean isCache) {
                if (!StringUtils.isBlank(data)) {
                    submitQrCodeValue(type, data);
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onError(ApiError apiError) {
                dismissProgressDialog();
                PromptUtils.showApiError(mActivity, apiError);
            }
        });
    }

    /**
     * Stores the uploaded code's value on the member profile. The dialog is closed on both
     * outcomes. Only for type 2 does success also report the task, switch the card to the new code
     * through showQrCode and show a success toast.
     */
    private void submitQrCodeValue(final int type, final String qrCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("type",type);
        params.put("value", qrCode);
        HhMallWorkManager.startRequest(getActivity(), MainApi.memberModify, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean isCache) {
                dismissProgressDialog();
                // type 2 is the WeChat QR code
                if (type == 2) {
                    reportUploadTask(type);
                    showQrCode(qrCode);
                    ToastUtils2.showToast(getString(R.string.upload_qrcode_success), 1);
                }
            }

            @Override
            public void onError(ApiError apiError) {
                dismissProgressDialog();
                ToastUtils2.showToast(apiError.getMessage(), 2);
            }
        });
    }

    /**
     * The outcome of this request is only logged, with the same log level for success and failure;
     * the UI does not wait for it or change because of it.
     */
    private void reportUploadTask(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        HhMallWorkManager.startRequest(getActivity(), MainApi.newcomerTask, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean isCache) {
                LogUtils.error("MyQrCodeFragment", "upload wechat qr code task finished");
            }

            @Override
            public void onError(ApiError apiError) {
                LogUtils.error("MyQrCodeFragment", "upload wechat qr code task error");
            }
        });
    }
}
