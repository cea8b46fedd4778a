/*
 * Shows the store's share posters in a swipeable pager and lets the user share or save the page
 * currently on screen. A SHARE_STORE request with no parameters fills the pager through
 * ShareStorePosterVpAdapter, with slightly overlapping, zoom-animated pages. Each button click
 * renders the current page's root view into a new bitmap, logs an analytics event, and then shares
 * or saves that bitmap. Until the request succeeds, clicks do nothing.
 */
package com.prilafen.hhmall.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.ShareUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.view.LoadingDialog;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.ShareStorePosterVpAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.ShareStore;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.BitmapUtils2;
import com.prilafen.hhmall.utils.GalleryUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.utils.ZoomPageTransformer;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享店铺
 */
@NBSInstrumented
public class ShareStorePosterActivity extends BaseHhMallActivity {
    @BindView(R.id.ll_moments)
    LinearLayout llMoments;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.ll_save_file)
    LinearLayout llSaveFile;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;

    /**
     * Null until the request succeeds; onViewClicked returns early while it is null.
     */
    private ShareStorePosterVpAdapter adapter;
    LoadingDialog loadingDialog;

    /**
     * Rebuilt on every click from the visible page, so each action uses whatever poster is showing
     * at that moment.
     */
    Bitmap posterBitmap;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_share_store_poster;
    }

    @Override
    protected void initView() {
        setPageTitleName("分享店铺");
        loadingDialog = getLoadingDialog();
    }

    @Override
    protected void initContentData() {
        loadingDialog.show();
        // The dialog is dismissed in both request callbacks.
        requestStores();
    }

    private void requestStores() {
        Map<String, String> params = new HashMap<>();
        HhMallWorkManager.startRequest(this, MainApi.SHARE_STORE, params, new ResultCallback<ShareStore>() {
            @Override
            public void onSuccess(ShareStore shareStore, boolean fromCache) {
                loadingDialog.dismiss();
                // A negative margin of 8 dp pulls neighbouring pages together so they overlap
                // slightly.
                mViewPager.setPageMargin(AppUtils.dpToPx(ShareStorePosterActivity.this, -8f));
                adapter = new ShareStorePosterVpAdapter(ShareStorePosterActivity.this, shareStore);
                mViewPager.setPageTransformer(false, new ZoomPageTransformer());
                // Keeps up to five pages on each side of the current one alive, so pages already
                // built aren't recreated while swiping.
                mViewPager.setOffscreenPageLimit(5);
                mViewPager.setAdapter(adapter);
            }

            @Override
            public void onError(ApiError error) {
                // On error the pager is left without an adapter, so the buttons stay inert.
                loadingDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.ll_moments, R.id.ll_wechat, R.id.ll_save_file})
    public void onViewClicked(View view) {
        if (adapter == null) return;
        // Renders the root view of the page at the pager's current index; a null bitmap ends the
        // click with no action.
        posterBitmap = BitmapUtils2.toBitmap(adapter.getRootView(mViewPager.getCurrentItem()));
        if (posterBitmap == null) return;
        switch (view.getId()) {
            case R.id.ll_moments:
                // Each branch logs its own event id with the same label before acting; the share
                // branches differ only in shareScene, 0 here and 1 for wechat.
                AnalyticsTracker.trackEvent("102010001500050001", "单产品分享按钮-点击");
                BFShareInfo shareInfo = new BFShareInfo();
                shareInfo.shareScene = 0;
                shareInfo.imgData = posterBitmap;
                shareInfo.shareType = 1;
                ShareUtils.share(this, shareInfo);
                break;
            case R.id.ll_wechat:
                AnalyticsTracker.trackEvent("102010001500050002", "单产品分享按钮-点击");
                BFShareInfo shareInfo2 = new BFShareInfo();
                shareInfo2.shareScene = 1;
                shareInfo2.imgData = posterBitmap;
                shareInfo2.shareType = 1;
                ShareUtils.share(this, shareInfo2);
                break;
            case R.id.ll_save_file:
                AnalyticsTracker.trackEvent("102010001500050003", "单产品分享按钮-点击");
                // Saves the rendered poster and then shows the saved toast.
                GalleryUtils.saveToGallery(this, posterBitmap);
                ToastUtils.showToast(this, "图片已保存到相册");
                break;
        }
    }

    @Override
    protected HostCallback getUi() {
        // No host callback or presenter is used here; both hooks return null.
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to NBS instrumentation, then handles it normally.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The lifecycle overrides below bracket each super call with NBS instrumentation start and end
     * calls; onStop only reports the stop, before super.
     */
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
}
