/*
 * Shows the signed-in user's leader card (name, phone, avatar and QR code) from a server request,
 * and lets the user save the QR image to the device. initEventAndData starts the request and
 * styles the card. On success, showLeaderInfo fills the bound views and, when a QR URL exists,
 * wires the save button to saveQrCode. saveQrCode fetches the decoded bitmap through Fresco's
 * pipeline, writes it to a file and asks the media scanner to index it. The bound view fields are
 * set by the matching binding class and must not be touched after it unbinds.
 */
package com.prilafen.hhmall.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.AppWebApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.MyLeaderInfo;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.BitmapUtils2;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.io.File;

public class MyLeaderFragment extends BaseHhMallFragment {
    @BindView(R.id.my_leader_shadow_bg) ViewGroup mShadowBg;
    @BindView(R.id.my_leader_user_avatar) ImageView mAvatarView;
    @BindView(R.id.my_leader_info_activity_name) TextView mLeaderName;
    @BindView(R.id.my_leader_info_activity_leader_phone_number) TextView mLeaderPhoneNumber;
    /**
     * Custom image view that loads its picture from a URL via setImageURL, used here for the
     * leader's QR code.
     */
    @BindView(R.id.my_leader_info_activity_qr_code) BFImageView mQrCode;
    @BindView(R.id.my_leader_info_activity_save_qr_code_tip) TextView mTipsView;
    @BindView(R.id.my_leader_save_qr_code_tip) TextView mSaveQrCodeView;


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_my_leader;
    }

    public static MyLeaderFragment newInstance() {
        return new MyLeaderFragment();
    }

    @Override
    protected void initEventAndData(View saveInstanceState) {
        // The request is asynchronous, so starting it before the styling code does not race with
        // it; showLeaderInfo runs later on the callback.
        loadLeaderInfo();
        // Elevation and outline shadows need API 21, so older devices get a background drawable
        // that contains its own shadow instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mShadowBg.setBackgroundResource(R.drawable.my_leader_shadow_background_17000000);
        } else {
            mShadowBg.setBackgroundResource(R.drawable.my_leader_background);
            mShadowBg.setElevation(AppUtils.dipToPx(getContext(), 3.0F));
            mAvatarView.setElevation(AppUtils.dipToPx(getContext(), 10.0F));
            // An oval outline over the avatar's full bounds makes its 10dp elevation cast a round
            // shadow that matches a circular picture, rather than a square one.
            mAvatarView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
        }
    }

    @Override
    protected void lazyLoadData() {

    }

    /**
     * Fills the card from one server result. Each field is checked separately, so a partly filled
     * result still renders with default text or images.
     */
    private void showLeaderInfo(MyLeaderInfo leaderInfo) {
        String leaderName = leaderInfo.nickName;
        String leaderPhoneNumber  = leaderInfo.phoneNumber;
        final String qrCode = leaderInfo.qrIcon;
        String avatar  = leaderInfo.icon;
        mLeaderName.setText(leaderName);
        // TextUtils.isEmpty treats null and "" alike, so a missing phone number shows the default
        // string resource.
        if (TextUtils.isEmpty(leaderPhoneNumber)) {
            mLeaderPhoneNumber.setText(R.string.my_leader_default_phone);
        } else {
            mLeaderPhoneNumber.setText(leaderPhoneNumber);
        }
        // With no QR URL the tip and save button are hidden and no click listener is set, so
        // nothing can call saveQrCode with an empty URL.
        if (TextUtils.isEmpty(qrCode)) {
            mTipsView.setVisibility(View.GONE);
            mSaveQrCodeView.setVisibility(View.GONE);
            mQrCode.setBackgroundResource(R.drawable.my_leader_invalid_qrcode);
        } else {
            mTipsView.setVisibility(View.VISIBLE);
            mSaveQrCodeView.setVisibility(View.VISIBLE);
            mQrCode.setImageURL(qrCode);
            // qrCode is final so the anonymous listener can capture it; a later call to
            // showLeaderInfo replaces the listener with one holding the newer URL.
            mSaveQrCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter/exit calls bracket the real click work so the monitoring agent can
                    // time it; the exit call runs only if saveQrCode returns normally.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    saveQrCode(qrCode);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // The avatar is made visible only once data has arrived, whether it then shows the default
        // drawable or the loaded image.
        mAvatarView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(avatar)) {
            mAvatarView.setImageResource(R.drawable.my_leader_default_avatar);
        } else {
            ImageDisplayUtils.loadCroppedImage(getContext(), mAvatarView, avatar);
        }
    }

    private void loadLeaderInfo() {
        BaseApiParamsInput params = new BaseApiParamsInput();
        HhMallWorkManager.startRequest(getActivity(), AppWebApi.myTutor, params, new ResultCallback<MyLeaderInfo>() {
            @Override
            public void onSuccess(MyLeaderInfo data, boolean isCache) {
                // A null body is ignored, leaving the card in its initial state. Cached and fresh
                // results are handled the same way, since isCache is not read.
                if (data != null) {
                    showLeaderInfo(data);
                }
            }

            @Override
            public void onError(ApiError apiError) {
                PromptUtils.showApiError(mActivity, apiError);
            }
        });
    }

    /**
     * Downloads and decodes the image at url, applying any rotation stored in the image, then
     * saves it and reports the outcome with a toast.
     */
    private void saveQrCode(String url) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        // Toasts use the application context, which stays valid even if the fragment is detached
        // before the fetch completes.
        final Context appContext = getContext().getApplicationContext();
        BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                // A null bitmap counts as a failed save, with the same message as a failed fetch.
                if (bitmap == null) {
                    ToastUtils.showToast(appContext, "保存失败，请稍后重试");
                    return;
                }
                // The bitmap must be written within this callback, because Fresco releases it
                // after onNewResultImpl returns. An empty returned path means the write failed.
                String localImagePath = BitmapUtils2.saveBitmapToFile(bitmap, "img_" + SystemClock.currentThreadTimeMillis());
                if (!TextUtils.isEmpty(localImagePath)) {
                    Uri uri = Uri.fromFile(new File(localImagePath));
                    // This broadcast asks the system media scanner to index the new file so it
                    // appears in the gallery.
                    appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    ToastUtils.showToast(appContext, "图片已保存");
                } else {
                    ToastUtils.showToast(appContext, "保存失败，请稍后重试");
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                ToastUtils.showToast(appContext, "保存失败，请稍后重试");
            }
        };
        // UiThreadImmediateExecutorService delivers the callbacks on the main thread, where the
        // toasts can be shown directly.
        dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }
}
