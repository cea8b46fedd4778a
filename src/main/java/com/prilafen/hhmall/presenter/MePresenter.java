/*
 * Opens the account screen's follow-up pages: an avatar picker with cropping, a photo browser for
 * a QR image, and the change-phone screen. Each method takes its activity from the view, so
 * setView must be called before any of them.
 */
package com.prilafen.hhmall.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.login.LoginFacade;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.ui.HhMallPhotoBrowserActivity;
import com.prilafen.hhmall.ui.ModifyPhoneActivity;
import com.prilafen.hhmall.utils.ToastUtils2;
import com.prilafen.hhmall.view.MeView;

import java.util.Locale;

/**
 * 账户Presenter
 */
public class MePresenter<V extends MeView> extends FragmentHostDelegate {

    private V view;

    public void setView(V v) {
        this.view = v;
    }

    /**
     * 打开头像获取框
     */
    public void openAvatarPicker(int reqId) {
        // The picker's result comes back to this activity under reqId.
        BaseHhMallActivity activity = view.getActivity();

        String toPath = BoxingFileHelper.getCacheDir(activity);
        // Without a cache directory there is nowhere to write the cropped file, so the user sees
        // the storage-denied toast and nothing opens.
        if (TextUtils.isEmpty(toPath)) {
            ToastUtils2.showToast(R.string.boxing_storage_deny, 2);
            return;
        }

        // Crop output goes to a file URI under the cache dir, named after the current millisecond
        // (for example 12345.png), so each pick writes a new file.
        Uri destUri = new Uri.Builder()
                .scheme("file")
                .appendPath(toPath)
                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                .build();
        BoxingCropOption option = new BoxingCropOption(destUri);
        // Single-image mode with a camera entry, using the default avatar as placeholder while
        // media loads.
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                .needCamera(R.drawable.icon_boxing_camera_white)
                .withCropOption(option)
                .withMediaPlaceHolderRes(R.mipmap.icon_default_avatar);
        Boxing.of(config).withIntent(activity, BoxingActivity.class).start(activity, reqId);
    }

    /**
     * 打开图片浏览页面
     */
    public void openPhotoBrowser(String url) {
        // A null or empty url is sent as an empty string.
        String qr = TextUtils.isEmpty(url) ? "" : url;
        BaseHhMallActivity context = view.getActivity();
        Intent intent = new Intent(context, HhMallPhotoBrowserActivity.class);
        intent.putExtra(IntentKeys.hhmallQrExtra, qr);
        context.startActivity(intent);
    }

    /**
     * 打开修改已经绑定手机号码页面
     */
    public void openModifyPhone() {
        String mobile = LoginFacade.getPhoneNumber();
        // Without a stored phone number the change-phone screen is not opened and the tap does
        // nothing.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        Intent intent = new Intent(view.getActivity(), ModifyPhoneActivity.class);
        view.getActivity().startActivity(intent);
    }
}
