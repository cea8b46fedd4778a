/*
 * Shows a swipeable carousel of marketing posters fetched from the server, with a blurred copy of
 * the current poster as the backdrop and its title, subtitle, validity period and position shown
 * around it. initContentData starts the request, and its success callback stores the list, builds
 * the pager adapter and fills the texts for the first poster. After that, the page-change listener
 * set in initView refills the same views for each newly selected page. The share and save buttons
 * render the current page's poster view to a bitmap and pass it to the share helper or the gallery
 * helper, while each lifecycle override wraps its super call in NBS tracing hooks.
 */
package com.prilafen.hhmall.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.BlurTransformation;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.ShareUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.ShareActivityPosterVpAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.ShareActivityBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.BitmapUtils2;
import com.prilafen.hhmall.utils.GalleryUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.utils.ZoomPageTransformer;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class ShareActivityPosterActivity extends BaseHhMallActivity {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private ShareActivityPosterVpAdapter posterAdapter;
    /**
     * Rebuilt on every share or save click from the page shown at that moment; it holds the last
     * rendered poster between clicks.
     */
    Bitmap posterBitmap;
    @BindView(R.id.save_view)
    RelativeLayout saveView;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.detail)
    TextView detail;
    @BindView(R.id.tip_detail)
    TextView tipDetail;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.ll_moments)
    LinearLayout llMoments;
    @BindView(R.id.ll_dowload)
    LinearLayout llDowload;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.index)
    TextView index;
    @BindView(R.id.all_num)
    TextView allNum;
    @BindView(R.id.close)
    ImageView back;
    /**
     * Set by the request callback and read by the page listener and the position counter.
     */
    private List<ShareActivityBean> shareActivities;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_share_activity_poster;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    /**
     * The base class gets no host callback or presenter here; the network request runs directly
     * through HhMallWorkManager.
     */
    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // This listener fires only when the page changes, so the first poster's texts are filled
        // separately in the request callback, and both places must be changed together.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (shareActivities.size() > 0) {
                    // The current backdrop drawable serves as both placeholder and error image, so
                    // the previous blurred poster stays visible while the new one loads or if
                    // loading fails.
                    RequestOptions options = new RequestOptions().skipMemoryCache(false)
                            .dontAnimate().placeholder(bg
                                    .getDrawable())
                            .error(bg
                                    .getDrawable());
                    if (shareActivities.size() > 0) {
                        // Blurs the selected poster with radius 25 and sampling 3 before it is
                        // shown as the backdrop.
                        Glide.with(ShareActivityPosterActivity.this)
                                .load(shareActivities.get(position).getPosterUrl()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).apply(options)
                                .into(bg);
                    }
                    final ShareActivityBean bean=shareActivities.get(position);
                    tip.setText(bean.getTitle());
                    // The listener is replaced on every selection so that the detail link opens
                    // the URL of the poster now shown; bean is final so the inner class can
                    // capture it.
                    detail.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            PageRouter.route(ShareActivityPosterActivity.this, bean.getUrl());
                        }
                    });
                    tipDetail.setText(bean.getSubTitle());
                    time.setText("有效期：" + bean.getStartTime() + " 至 " + bean.getEndTime());
                    // Positions are zero-based, so position 2 of five posters shows as "3"
                    // followed by "/5".
                    index.setText("" + (position + 1));
                    allNum.setText("/" + shareActivities.size());
                }
                // Must run after the matching enter hook, including when the list is empty.
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Closing the page just finishes the activity.
        back.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initContentData() {
        loadShareActivities();
    }

    private void loadShareActivities() {
        // The poster endpoint is called with an empty parameter map.
        HashMap params = new HashMap<>();
        HhMallWorkManager.startRequest(this, MainApi.marketingPoster, params, new ResultCallback<List<ShareActivityBean>>() {
            // Holds the whole success-path setup; onSuccess only forwards here.
            public void handleResult(List<ShareActivityBean> result, boolean isAppend) {
                shareActivities = result;
                // A page margin of -140 dp makes neighbouring pages overlap, so parts of the
                // adjacent posters show on each side of the current one.
                viewpager.setPageMargin(AppUtils.dpToPx(ShareActivityPosterActivity.this, -140.0F));
                posterAdapter = new ShareActivityPosterVpAdapter(ShareActivityPosterActivity.this, result);
                viewpager.setPageTransformer(false, new ZoomPageTransformer());
                // Keeps up to three pages on each side of the current one alive rather than
                // recreating them on every swipe.
                viewpager.setOffscreenPageLimit(3);
                viewpager.setAdapter(posterAdapter);
                // On an empty result the backdrop, texts and counter are left unchanged.
                if (result.size() > 0) {
                    Glide.with(ShareActivityPosterActivity.this).load(result.get(0).getPosterUrl()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 5))).into(bg);
                    final ShareActivityBean bean=result.get(0);
                    tip.setText(bean.getTitle());
                    detail.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            PageRouter.route(ShareActivityPosterActivity.this, bean.getUrl());
                        }
                    });
                    tipDetail.setText(bean.getSubTitle());
                    time.setText("有效期：" + bean.getStartTime() + " 至 " + bean.getEndTime());
                    // Fixed at "1" because the pager starts at position 0 and the listener is not
                    // called for that initial page.
                    index.setText("1");
                    allNum.setText("/" + shareActivities.size());
                }
            }

            @Override
            public void onSuccess(List<ShareActivityBean> result, boolean isAppend) {
                handleResult(result, isAppend);
            }

            @Override
            public void onError(ApiError error) {
                // On failure no adapter is created, so the share and save buttons stay inactive
                // through the early return in onViewClicked.
                ToastUtils.showToast(ShareActivityPosterActivity.this, "海报加载失败，请稍后重试");
            }
        });
    }


    @OnClick({R.id.ll_wechat, R.id.ll_moments, R.id.ll_dowload})
    public void onViewClicked(View view) {
        // Nothing happens until the poster list has loaded and the adapter exists.
        if (posterAdapter == null) {
            return;
        }
        // Draws the view of the page currently shown into a bitmap; if that yields null, the click
        // does nothing.
        posterBitmap = BitmapUtils2.toBitmap(posterAdapter.getPosterView(viewpager.getCurrentItem()));
        if (posterBitmap == null) {
            return;
        }
        switch (view.getId()) {
            // The two share branches differ only in shareScene, which is 1 here and 0 for moments;
            // both send the poster bitmap with shareType 1.
            case R.id.ll_wechat:
                AnalyticsTracker.trackEvent("102010001500050002", "单产品分享按钮-点击");
                BFShareInfo bfShareInfo = new BFShareInfo();
                bfShareInfo.shareScene = 1;
                bfShareInfo.imgData = posterBitmap;
                bfShareInfo.shareType = 1;
                ShareUtils.share(ShareActivityPosterActivity.this, bfShareInfo);
                break;
            case R.id.ll_moments:
                AnalyticsTracker.trackEvent("102010001500050001", "单产品分享按钮-点击");
                BFShareInfo bfShareInfo1 = new BFShareInfo();
                bfShareInfo1.shareScene = 0;
                bfShareInfo1.imgData = posterBitmap;
                bfShareInfo1.shareType = 1;
                ShareUtils.share(ShareActivityPosterActivity.this, bfShareInfo1);
                break;
            // Saves the same rendered bitmap to the gallery and then shows a confirmation toast.
            case R.id.ll_dowload:
                AnalyticsTracker.trackEvent("102010001500050003", "单产品分享按钮-点击");
                GalleryUtils.saveToGallery(ShareActivityPosterActivity.this, posterBitmap);
                ToastUtils.showToast(ShareActivityPosterActivity.this, "图片已保存到相册");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base class's creation work falls inside
        // the trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // The state monitor is told about the start before the base call and about the stop in
        // onStop, which keeps its record of activities paired.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
