package cn.prilafen.android.lib.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.common.PermissionHelper;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.router.PageCompletionListener;
import cn.prilafen.android.lib.base.statusbar.StatusBarHelper;
import cn.prilafen.android.lib.base.view.ErrorPageView;
import cn.prilafen.android.lib.base.view.LoadingDialog;
import cn.prilafen.android.lib.base.view.TitleBarView;
import cn.prilafen.android.lib.base.view.impl.DefaultLoadingDialog;
import cn.prilafen.android.lib.base.view.impl.DefaultTitleView;

/**
 * The base of the app's screens. onCreate runs the hooks in this order: modifyIntent,
 * initInitialData, getIntentData, the title bar (getTitleView, initHeaderView), the status bar
 * (initStatusBar), the content (getContentLayout into mNestedContainer, initContentView) and
 * initData. It also shows the error page in place of the content, the loading dialog, and
 * hands a page's result to the listener that the router left in {@link #sPageCompletion}.
 */
public abstract class CommonBaseActivity extends FragmentActivity implements View.OnClickListener {

    /** The listener of the page that is opening; taken by the page that completes. */
    public static PageCompletionListener sPageCompletion;

    /** The app's delegate class, made for each screen; none when null. */
    public static Class<? extends ActivityDelegate> delegateClass;

    public ActivityDelegate mDelegate;

    public String mEventRef;

    public String mEventScm;

    /** The page that opened this one, as the router passed it ("event_ref_value"). */
    public String mReferer;

    private String mTrackPageID;

    protected CommonBaseActivity mActivity;

    protected View mRootLayout;

    protected FrameLayout mHeaderContainer;

    protected FrameLayout mNestedContainer;

    protected FrameLayout mErrorPageFl;

    protected TitleBarView mTitleView;

    protected StatusBarHelper mStatusBar;

    protected ErrorPageView mErrorPageView;

    protected LoadingDialog mLoadingDialog;

    /** The listener waiting for this page's result, taken from sPageCompletion at creation. */
    public PageCompletionListener mPageCompletion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        super.onCreate(savedInstanceState);
        mPageCompletion = sPageCompletion;
        sPageCompletion = null;
        if (delegateClass != null) {
            try {
                mDelegate = delegateClass.newInstance();
                mDelegate.attach(this);
            } catch (Exception e) {
                throw new IllegalStateException("cannot make " + delegateClass, e);
            }
            if (protectApp() && mDelegate.redirectToLaunchPage()) {
                return;
            }
        }
        modifyIntent();
        mReferer = getIntent() == null ? null : getIntent().getStringExtra("event_ref_value");
        initInitialData();
        getIntentData(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.lib_activity_base);
        mRootLayout = findViewById(R.id.lib_layout_root);
        mHeaderContainer = (FrameLayout) findViewById(R.id.lib_layout_header);
        mNestedContainer = (FrameLayout) findViewById(R.id.lib_nested_content);
        mErrorPageFl = (FrameLayout) findViewById(R.id.lib_layout_network_error);
        if (hasTitle()) {
            initHeaderView();
        }
        if (getContentLayout() != 0) {
            LayoutInflater.from(this).inflate(getContentLayout(), mNestedContainer, true);
        }
        // after the content: overrides look up views of their own content
        if (immersionEnabled()) {
            mStatusBar = StatusBarHelper.with(this);
            initStatusBar(mStatusBar);
        }
        initContentView(savedInstanceState);
        initContentView();
        if (mDelegate != null) {
            mDelegate.onViewCreated(savedInstanceState, mRootLayout);
        }
        initData();
    }

    /** True when this screen may not open before the launch page has run (the delegate redirects). */
    protected boolean protectApp() {
        return true;
    }

    /** A chance to change the intent before anything reads it. */
    protected void modifyIntent() {
    }

    /** Runs before the screen reads its intent or inflates its views. */
    protected void initInitialData() {
    }

    protected void getIntentData(Bundle savedInstanceState) {
        getIntentData();
    }

    protected void getIntentData() {
    }

    /** The layout put into the content container; 0 for none. */
    protected abstract int getContentLayout();

    protected void initContentView(Bundle savedInstanceState) {
    }

    protected void initContentView() {
    }

    protected void initData() {
    }

    /** A title bar when the screen names a title or its own title bar (as lib's older BaseActivity). */
    protected boolean hasTitle() {
        return getTitleResId() != 0 || getTitleView() != null;
    }

    /** The screen's own title bar; null for the default one. May be called more than once. */
    protected TitleBarView getTitleView() {
        return null;
    }

    /** The title text; 0 keeps the bar's own. */
    protected int getTitleResId() {
        return 0;
    }

    /**
     * Puts the title bar into the header. Its back view finishes the screen, or calls onBack when
     * onTitleBack asks for it.
     */
    protected void initHeaderView() {
        mTitleView = getTitleView();
        if (mTitleView == null) {
            mTitleView = new DefaultTitleView(this);
        }
        mTitleView.attachTo(mHeaderContainer);
        TextView textView = mTitleView.getTextView();
        if (textView != null && getTitleResId() != 0) {
            textView.setText(getTitleResId());
        }
        View back = mTitleView.getBackView();
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTitleBack()) {
                        onBack();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /** True when the title's back goes to onBack instead of finishing. */
    protected boolean onTitleBack() {
        return false;
    }

    /** The title's back when onTitleBack asks for it. */
    protected void onBack() {
    }

    protected boolean immersionEnabled() {
        return false;
    }

    /** Dark icons, and the title bar below the status bar. */
    protected void initStatusBar(StatusBarHelper statusBar) {
        if (mTitleView != null) {
            statusBar.titleBar(mTitleView.getView());
        }
        statusBar.statusBarDarkFont(true, 1.0f).init();
    }

    /** Clicks of the views given to {@link #setOnClickListener(View...)}. */
    @Override
    public void onClick(View v) {
    }

    protected void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    protected boolean isTracePage() {
        return true;
    }

    /** The page id a web page set for tracking; the class name when none was set. */
    protected String getTracePageId() {
        return mTrackPageID != null && !mTrackPageID.isEmpty() ? mTrackPageID : getClass().getName();
    }

    /** The page name sent with the page start; "" (no page event) unless a screen names itself. */
    protected String getTracePageName() {
        return "";
    }

    /** The attributes sent with the page start; "" by default. */
    protected String getTraceAttributes() {
        return "";
    }

    public void setmTrackPageID(String pageId) {
        mTrackPageID = pageId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDelegate != null && isTracePage()) {
            mDelegate.trackPageStart(getTracePageName(), getTracePageId(), getTraceAttributes());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDelegate != null && isTracePage()) {
            // the delegate leaves only a page that it opened (one named on start); the app's own
            // screens (BaseHhMallActivity) and card pages leave theirs themselves
            mDelegate.trackPageEnd(TextUtils.isEmpty(getTracePageName()) ? "" : getTracePageId());
        }
    }

    protected boolean hasErrorPage() {
        return false;
    }

    protected ErrorPageView getErrorPageView() {
        return mDelegate == null ? null : mDelegate.createErrorPageView();
    }

    /** Shows the error page for this code in place of the content (-1: no network). */
    public void showErrorPage(int errorCode) {
        if (!hasErrorPage() || mErrorPageFl == null) {
            return;
        }
        if (mErrorPageView == null) {
            mErrorPageView = getErrorPageView();
            if (mErrorPageView == null) {
                return;
            }
            mErrorPageView.setOnRefreshListener(new ErrorPageView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onErrorRefresh();
                }
            });
            mErrorPageFl.removeAllViews();
            mErrorPageFl.addView(mErrorPageView.getView());
        }
        mErrorPageView.networkErrorOrNot(errorCode);
        mNestedContainer.setVisibility(View.GONE);
        mErrorPageFl.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        if (mErrorPageFl != null) {
            mErrorPageFl.setVisibility(View.GONE);
            mNestedContainer.setVisibility(View.VISIBLE);
        }
    }

    /** The error page's retry: shows the content again; screens load anew after this. */
    protected void onErrorRefresh() {
        showContent();
    }

    protected LoadingDialog getLoadingDialog() {
        DefaultLoadingDialog dialog = new DefaultLoadingDialog(this, R.style.LibDefaultLoadingDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    protected void initProgressDialog() {
        mLoadingDialog = getLoadingDialog();
    }

    public void showProgressDialog() {
        if (AppUtils.isActivityDead(this)) {
            return;
        }
        if (mLoadingDialog == null) {
            initProgressDialog();
        }
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /** Shows the given dialog as this screen's loading dialog. */
    public void showProgressDialog(LoadingDialog dialog) {
        dismissProgressDialog();
        mLoadingDialog = dialog;
        showProgressDialog();
    }

    public void dismissProgressDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** Hands the result to the listener that was waiting for this page, once. */
    protected void onPageCompleted(Object result) {
        PageCompletionListener listener = mPageCompletion;
        mPageCompletion = null;
        if (listener != null) {
            listener.onPageComplete(result);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
