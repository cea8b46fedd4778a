/*
 * Hosts a PontosBaseFragment that loads the page for the intent's page id. The fragment reports
 * back through DataListener, and the activity then fills the title bar and status bar from that
 * report. initContentView adds the fragment and wires the listener and an optional refresh header.
 * onDataReady stores titleInfo and pageProps and calls refreshHeader. onError shows the error
 * page, whose retry asks the fragment to load again. The lifecycle overrides wrap the base calls
 * in performance instrumentation.
 */
package cn.prilafen.android.pontos;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.statusbar.StatusBarHelper;
import cn.prilafen.android.lib.base.ui.refreshLayout.RefreshHeader;
import cn.prilafen.android.lib.base.view.TitleBarView;
import cn.prilafen.android.pontos.constant.PontosKeys;
import cn.prilafen.android.pontos.customview.PontosTitleView;
import cn.prilafen.android.pontos.model.JsonEvent;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * FragmentActivity实现，作为组件容器
 */

@NBSInstrumented
public class PontosFragmentActivity extends CommonBaseActivity implements PontosBaseFragment.DataListener {

    protected PontosBaseFragment fragment;

    protected int pageId;

    /**
     * Read from the intent and handed to the fragment when it is created. It is false when the
     * extra is absent.
     */
    protected boolean immersive = false;

    /**
     * titleInfo supplies the logo and title text. pageProps supplies title styling, status bar and
     * share settings. Both stay null until onDataReady.
     */
    protected JSONObject titleInfo;

    protected JSONObject pageProps;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Without an intent, pageId stays 0 and immersive stays false.
        if (getIntent() == null) {
            return;
        }

        pageId = getIntent().getIntExtra(PontosKeys.PAGE_ID, 0);
        immersive = getIntent().getBooleanExtra(PontosKeys.IS_IMMERSIVE, false);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.pontos_activity_fragment_layout;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        // The fragment gets the page id and immersive flag and does the loading itself. This
        // activity only reacts to its reports.
        fragment = PontosBaseFragment.newInstance(pageId, immersive);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl_fragment_container, fragment, "pontos_fragment");
        ft.commit();


        // commit only schedules the transaction, so this listener is set before the fragment's
        // lifecycle callbacks run on the main thread.
        fragment.setDataListener(this);
        // A header is passed only when a subclass supplies one through getRefreshLayoutListener.
        RefreshHeader refreshLayout = getRefreshLayoutListener();
        if (refreshLayout != null) {
            fragment.setRefreshHeader(refreshLayout);
        }

        //通知tab高度
        mRootLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when getHeight is measured rather than 0. It is
                // sticky, so subscribers that register later still receive the height.
                EventBus.getDefault().postSticky(new JsonEvent("KEY_UPDATE_TAB_HEIGHT", mRootLayout.getHeight()));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initStatusBar(StatusBarHelper statusBar) {
        if (!immersionEnabled() || statusBar == null) {
            return;
        }
        // Starts with dark text. refreshHeader may switch it once pageProps arrives.
        statusBar.statusBarDarkFont(true, 1.0f).apply();
    }

    @Override
    protected boolean hasErrorPage() {
        return true;
    }

    @Override
    protected boolean hasTitle() {
        return true;
    }

    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        // Retry is delegated to the fragment, which reports again through onDataReady or onError.
        fragment.loadRemoteData();
    }

    @Override
    protected TitleBarView getTitleView() {
        return new PontosTitleView(mActivity);
    }

    /**
     * 用服务器数据初始化Header
     */
    protected void refreshHeader() {

        // Returns early when the base created no title view. mStatusBar is null-checked below for
        // the same reason.
        if (mTitleView == null) {
            return;
        }

        PontosTitleView view = (PontosTitleView) mTitleView;

        view.updateTitle(pageProps);

        bindTitle(view);

        if (null == pageProps) {
            return;
        }

        int textStyle = pageProps.optInt(PontosKeys.TEXT_STYLE);
        // Light text only when pageProps marks the page immersive and textStyle is 2 or 4. Any
        // other combination keeps dark text.
        if (!pageProps.optBoolean(PontosKeys.IMMERSIVE) || textStyle != 2 && textStyle != 4) {
            if (mStatusBar != null) {
                mStatusBar.statusBarDarkFont(true, 1.0f).apply();
            }
        } else {
            if (mStatusBar != null) {
                mStatusBar.statusBarDarkFont(false, 1.0f).apply();
            }
        }

        bindShareButton(view);
    }

    private void bindTitle(final PontosTitleView view) {
        // titleInfo must be non-null here. A non-empty logo URL shows the image; otherwise the
        // title text shows, or "" if the key is missing.
        String logourl = titleInfo.optString(PontosKeys.LOGO_URL);
        if (!TextUtils.isEmpty(logourl)) { //优先显示图片logo
            view.getTextView().setVisibility(View.GONE);
            view.getImageTitleView().setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(logourl)
                    .into(view.getImageTitleView());
        } else {
            view.getTextView().setVisibility(View.VISIBLE);
            view.getImageTitleView().setVisibility(View.GONE);
            view.getTextView().setText(titleInfo.optString(PontosKeys.TITLE));
        }
    }

    /**
     * 绑定分享按钮点击事件
     *
     * @param view
     */
    protected void bindShareButton(PontosTitleView view) {
        // A missing or empty "share" array, or an empty first string, hides the button. A
        // non-empty first string shows it and becomes the click's URL.
        if (null != pageProps.optJSONArray(PontosKeys.SHARE)) {
            final String shareUrl = pageProps.optJSONArray(PontosKeys.SHARE).optString(0);
            if (TextUtils.isEmpty(shareUrl)) {
                view.getShareView().setVisibility(View.GONE);
            } else {
                view.getShareView().setVisibility(View.VISIBLE);
                view.getShareView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        onShareClick(v, shareUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } else {
            view.getShareView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataReady(JSONObject titleInfo, JSONObject pageProps) {
        // Each report replaces the previous values before the header is rebuilt from them.
        this.titleInfo = titleInfo;
        this.pageProps = pageProps;
        //on page ready
        this.refreshHeader();
    }

    @Override
    public void onError(ApiError error) {
        // A null error is ignored and leaves the current page as it is.
        if (error != null) {
            showErrorPage(error.getCode());
        }
    }

    /**
     * Needs the fragment created in initContentView.
     */
    public void setImmersive(boolean immersive) {
        //这里的逻辑是通过控制Tab页面以下的的拦截touch事件的逻辑来控制沉浸式状态栏下的Tab页面的布局的修改
        fragment.setInterceptEnabled(immersive);
    }

    protected void onShareClick(View v, String url) {

    }

    /**
     * The default null means no refresh header is handed to the fragment.
     */
    protected RefreshHeader getRefreshLayoutListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // Tracing starts before super.onCreate so the base's setup falls inside the measured span.
        // The overrides below bracket each super call the same way.
        NBSTraceEngine.startTracing(this.getClass().getName());//性能埋点开始处

        super.onCreate(arg0);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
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

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
