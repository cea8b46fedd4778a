/*
 * Serves a CommonBaseActivity as its ActivityDelegate for sharing, the default error page, a
 * launch-page redirect and page analytics. attach must run first, because the other methods use
 * the stored activity. share opens a title menu dialog, which then feeds channel picks back
 * through onShareChannelSelected and long-picture requests through showLongPicDialog.
 * trackPageStart and trackPageEnd bracket exposure tracking and the page events for one page id.
 */
package com.prilafen.hhmall.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.event.ExposureTracker;
import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.activity.ActivityDelegate;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.ui.dialog.LongPicShareFragment;
import cn.prilafen.android.lib.base.ui.dialog.TitleMenuDialogFragment;
import cn.prilafen.android.lib.base.utils.AppUtils;
import cn.prilafen.android.lib.base.view.ErrorPageView;

import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.DefaultErrorPageView;

/**
 * 类描述：页面代理，处理分享、页面统计和错误页
 */
public class HhMallShareDelegate extends ActivityDelegate implements LongPicShareFragment.LongPicDialogListener, TitleMenuDialogFragment.OnShareSelectedListener {

    /**
     * Set only by attach, and null until then.
     */
    protected CommonBaseActivity activity;
    protected LongPicShareFragment longPicDialog;
    /**
     * Created by share; onShareChannelSelected and shareToSocial use it, so share must have run
     * first.
     */
    protected TitleMenuDialogFragment titleMenu;

    @Override
    public void attach(CommonBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewCreated(Bundle bundle, View view) {

    }

    @Override
    public ErrorPageView createErrorPageView() {
        return new DefaultErrorPageView(activity);
    }

    @Override
    public boolean redirectToLaunchPage() {
        // Redirects only when the BaseConfig flag is clear; otherwise it returns false at once.
        if (!BaseConfig.isFlagged()) {
            try {
                Intent adIntent = new Intent();
                adIntent.setClassName(activity, "com.prilafen.hhmall.ui.WelcomeActivity");
                // Resolving first means a missing welcome activity gives false instead of a
                // failing startActivity.
                if (activity.getPackageManager().resolveActivity(adIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    activity.startActivity(adIntent);
                    activity.finish();

                    // True only after the welcome page has started and this activity has finished.
                    return true;
                }

            } catch (Exception e) {
                // Any failure while resolving or starting reports that no redirect happened.
                return false;
            }
        }
        return false;
    }

    @Override
    public void shareToSocial(int flagId) {

        onShareChannelSelected(flagId);
    }

    @Override
    public void share(int flagId, final Object data) {
        // Does nothing when the activity is unavailable or the data is not a BFShareInfo.
        if (AppUtils.isActivityUnavailable(activity)||!(data instanceof BFShareInfo)) {
            return;
        }

        BFShareInfo shareInfo = (BFShareInfo) data;
            titleMenu = new TitleMenuDialogFragment();
            titleMenu.setOnShareSelectedListener((TitleMenuDialogFragment.OnShareSelectedListener) this);
            titleMenu.setLongPicListener((LongPicShareFragment.LongPicDialogListener) this);
            Bundle mBundle = new Bundle();
            // The channel comes from the caller's flagId, while showLongPicShare takes it from
            // shareInfo.shareScene.
            mBundle.putInt("share_channel", flagId);
            mBundle.putInt("share_way", shareInfo.shareType);
            mBundle.putParcelable("share_info", shareInfo);
            titleMenu.showShareMenu(activity.getSupportFragmentManager(),mBundle);
    }

    @Override
    public void onShareChannelSelected(int channelId) {
        // Uses the menu from the last share call.
        titleMenu.shareByChannel(channelId);
    }

    @Override
    public void showLongPicDialog(BFShareInfo data) {
        // Sends the menu's long-picture request down the same path as direct calls.
        showLongPicShare(data);
    }

    @Override
    public void showLongPicShare(Object data) {
        if (AppUtils.isActivityUnavailable(activity) || !(data instanceof BFShareInfo)) {
            return;
        }

        BFShareInfo shareInfo = (BFShareInfo) data;
            longPicDialog = new LongPicShareFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("share_channel", shareInfo.shareScene);
            bundle.putInt("share_way", shareInfo.shareType);
            bundle.putParcelable("share_info", shareInfo);
            // Shown through the activity's support fragment manager, with the same bundle keys the
            // title menu uses.
            longPicDialog.showShareDialog(activity.getSupportFragmentManager(),bundle);

    }

    @Override
    public void trackPageStart(String pageName, String pageId, String pageIndex) {
        // Session and identity are stored on the activity first, so trackPageDetail below reports
        // the same values.
        activity.mEventScm = AnalyticsTracker.getStatSession();
        activity.mEventRef = AnalyticsTracker.getStatIdentity();
        // the page's views tagged with EventTracker.bindEvent* report their exposure and clicks
        ExposureTracker.getInstance().startTracking(activity.getWindow().getDecorView());

        // Exposure tracking starts even without a page name; only the page events need one.
        if (!TextUtils.isEmpty(pageName)) {
            // both keyed by the page id, which trackPageEnd(pageId) closes
            EventTracker.getInstance().trackEvent(pageId, pageName, pageIndex);

            EventTracker.getInstance().trackPageDetail(pageId, activity.getClass().getName(), pageName, activity.mEventRef, activity.mEventScm, pageIndex);
        }
    }

    @Override
    public void trackPageEnd(String pageId) {
        // Undoes trackPageStart: stops exposure tracking and closes the page opened under the same
        // id.
        ExposureTracker.getInstance().stopTracking();
        EventTracker.getInstance().trackPageLeave(pageId);
    }
}
