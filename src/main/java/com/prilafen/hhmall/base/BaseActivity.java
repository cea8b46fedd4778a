/*
 * Base activity for the app's screens. It supplies the app's own error page and loading dialog to
 * the common base class, and it holds the font scale at 1.0 so the system font-size setting does
 * not resize the UI. It also runs the share flow. showShareDialog builds a title-menu share
 * fragment and registers this activity as both its share-selection listener and its long-picture
 * listener. When the menu asks for a long picture, showLongPicDialog opens a separate fragment. A
 * channel chosen later comes back through shareToSocial, which forwards it to the menu stored in
 * mDialogFragment.
 */
package com.prilafen.hhmall.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.ui.dialog.LongPicShareFragment;
import cn.prilafen.android.lib.base.ui.dialog.TitleMenuDialogFragment;
import cn.prilafen.android.lib.base.utils.AppUtils;
import cn.prilafen.android.lib.base.view.ErrorPageView;
import cn.prilafen.android.lib.base.view.LoadingDialog;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.DefaultErrorPageView;
import com.prilafen.hhmall.wiget.HhMallLoadingDialog;

public abstract class BaseActivity extends CommonBaseActivity implements LongPicShareFragment.LongPicDialogListener, TitleMenuDialogFragment.OnShareSelectedListener {

    /**
     * Assigned only in showShareDialog, so shareToSocial expects showShareDialog to have run
     * first.
     */
    protected TitleMenuDialogFragment mDialogFragment;
    protected LongPicShareFragment mLongPicDialogFragment;

    @Override
    protected boolean hasErrorPage() {
        return true;
    }

    protected void showShareDialog(int channelCode, BFShareInfo shareInfo) {
        // When AppUtils reports the activity dead, no menu is built and mDialogFragment keeps
        // whatever it held before.
        if(AppUtils.isActivityDead(this)) {
            return;
        }
        mDialogFragment = new TitleMenuDialogFragment();
        mDialogFragment.setOnShareSelectedListener(this);
        mDialogFragment.setLongPicListener((LongPicShareFragment.LongPicDialogListener) this);
        // One bundle carries the caller's channel code, the share type taken from shareInfo, and
        // the whole parcelable share info.
        Bundle bundle = new Bundle();
        bundle.putInt("share_channel", channelCode);
        bundle.putInt("share_way", shareInfo.shareType);
        bundle.putParcelable("share_info", shareInfo);
        mDialogFragment.showShareMenu(getSupportFragmentManager(),bundle);
    }


    @Override
    public Resources getResources() {//还原字体大小
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null) {
                if (configuration.fontScale != 1.0f) {//非默认值
                    configuration.fontScale = 1.0f;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
            }
        }
        return resources;
    }

    @Override
    public void shareToSocial(int source) {
        // Hands the chosen channel to the share menu created in showShareDialog.
        mDialogFragment.shareByChannel(source);
    }

    @Override
    public void showLongPicDialog(BFShareInfo shareInfo) {
        if(AppUtils.isActivityDead(mActivity)) {
            return;
        }
        mLongPicDialogFragment = new LongPicShareFragment();
        Bundle bundle = new Bundle();
        // Unlike showShareDialog, the channel here comes from shareInfo.shareScene rather than
        // from a caller argument.
        bundle.putInt("share_channel", shareInfo.shareScene);
        bundle.putInt("share_way", shareInfo.shareType);
        bundle.putParcelable("share_info", shareInfo);
        mLongPicDialogFragment.showShareDialog(getSupportFragmentManager(),bundle);
    }

    @Override
    protected ErrorPageView getErrorPageView() {
        return new DefaultErrorPageView(this);
    }

    @Override
    protected LoadingDialog getLoadingDialog() {
        return new HhMallLoadingDialog(this, R.style.lib_loading_dialog);
    }
}
