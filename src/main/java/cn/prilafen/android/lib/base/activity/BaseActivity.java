/*
 * Base screen that runs a fixed setup order in onCreate and lets subclasses fill in the hooks. It
 * picks either the subclass layout or a wrapper layout that holds a header frame, a content frame
 * and a network-error frame, then builds the loading dialog, title bar, error page and status-bar
 * styling in turn. Lifecycle callbacks report to a tracker singleton and to an analytics service,
 * and register the screenshot observer only while the screen is resumed. They also flip the shared
 * BaseConstants.appInBackground flag so that each move to the background or foreground sends one
 * broadcast. Share callbacks pass between a title menu dialog and a long-picture dialog.
 */
package cn.prilafen.android.lib.base.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.BaseConstants;
import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.PermissionHelper;
import cn.prilafen.android.lib.base.common.screenshot.ScreenshotObserver;
import cn.prilafen.android.lib.base.common.util.DensityUtil;
import cn.prilafen.android.lib.base.common.util.StringHelper;
import cn.prilafen.android.lib.base.global.GlobalCallback;
import cn.prilafen.android.lib.base.statusbar.StatusBarHelper;
import cn.prilafen.android.lib.base.ui.dialog.LongPicShareFragment;
import cn.prilafen.android.lib.base.ui.dialog.TitleMenuDialogFragment;
import cn.prilafen.android.lib.base.utils.ActivityUtils;
import cn.prilafen.android.lib.base.view.ErrorPageView;
import cn.prilafen.android.lib.base.view.LoadingDialog;
import cn.prilafen.android.lib.base.view.TitleBarView;
import cn.prilafen.android.lib.base.view.impl.DefaultErrorPageView;
import cn.prilafen.android.lib.base.view.impl.DefaultLoadingDialog;
import cn.prilafen.android.lib.base.view.impl.DefaultTitleView;

import com.baidu.mobstat.StatService;

@SuppressWarnings("unchecked")
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
        LongPicShareFragment.LongPicDialogListener, TitleMenuDialogFragment.OnShareSelectedListener {

    /**
     * It is static, so every instance shares it, and the onDestroy of any activity sets it back to
     * null.
     */
    public static GlobalCallback globalInstance;

    /**
     * It is built in onCreate around rootView, registered in onResume and unregistered in onPause,
     * each time only if isScreenshotEnabled() is true, so an override should give the same answer
     * at both points.
     */
    private ScreenshotObserver screenshotHelper;
    /**
     * Window根视图
     */
    protected View rootView;

    //内容区容器
    protected FrameLayout contentContainer;

    //无网络时容器
    protected FrameLayout networkErrorContainer;

    //网络异常视图
    protected ErrorPageView errorPageView;

    //加载框
    protected LoadingDialog loadingDialog;

    //沉浸式
    protected StatusBarHelper immersionBar;

    /**
     * A new fragment replaces it on every showLongPicDialog call.
     */
    protected LongPicShareFragment longPicShareDialog;

    //Activity当前的上下文
    protected FragmentActivity activity;

    //标题栏
    protected TitleBarView titleView;
    protected FrameLayout headerContainer;
    /**
     * Only showShareMenu sets this, and shareToSocial relies on it having been set.
     */
    protected TitleMenuDialogFragment titleMenuDialog;


    /**
     * 是否含有头布局
     *
     * @return 是否开启
     */
    protected boolean hasHeader() {
        // A header is used when a title string resource other than -1 is given or a custom title
        // view is returned. Either one also switches on the wrapper layout through
        // usesNestedContent.
        return getTitleResId() != -1 || createTitleView() != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracker is told before super.onCreate and again after initData, so the two calls
        // bracket the whole setup below.
        ActivityLifecycleTracker.getInstance().onPreCreate();
        super.onCreate(savedInstanceState);
        // requestWindowFeature below has to come before setContentView, because Android rejects
        // window features once content has been added.
        activity = this;
        // 去标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //处理H5使用SDK打开URL请求
        handleOpenUrlIntent();
        //显式初始化
        preInit();
        //set content view
        int layoutId = usesNestedContent() ? R.layout.lib_activity_base : getLayoutId();
        // With the wrapper layout, the subclass layout is not inside rootView yet;
        // setupNetworkContent adds it later. So in that mode initViews and onViewCreated cannot
        // find subclass views, and onContentReady is the first hook where they exist.
        rootView = LayoutInflater.from(this).inflate(layoutId, null);
        // The observer is created with rootView here, but it only starts watching in onResume.
        screenshotHelper = ScreenshotObserver.create(this, this, rootView);
        setContentView(rootView);
        //init loading dialog
        initLoadingDialog();
        //recycle restore state
        onRestoreState(savedInstanceState);
        //init views
        initViews();
        //setup title
        setupHeader();
        //setup view
        onViewCreated(savedInstanceState);
        //setup network error holder
        setupNetworkContent();
        // This runs after setupNetworkContent, so subclass views are attached in both layout
        // modes. The status-bar setup that follows comes after setupHeader so that applyImmersion
        // can see the titleView.
        onContentReady();
        //set immersionHelper
        immersionBar = StatusBarHelper.with(this);
        //Set statusbar
        applyImmersion(immersionBar);
        //init something like data
        initData();
        ActivityLifecycleTracker.getInstance().onPostCreate();
    }

    @CallSuper
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This only reports to the tracker. handleOpenUrlIntent is not run again for the new
        // intent, and getIntent() keeps returning the old intent unless a subclass calls
        // setIntent.
        ActivityLifecycleTracker.getInstance().onNewIntent();

    }

    @Override
    public Resources getResources() {
        // Each call resets the resources' configuration to the Configuration defaults before
        // returning. For example, font scale goes back to 1, so text sizes ignore the device's
        // font scale setting.
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    @CallSuper
    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityLifecycleTracker.getInstance().onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is static and shared by all activities. onStop sets it once the app is no
        // longer in the foreground, and the next onStart of any activity clears it, so each return
        // to the foreground sends only one broadcast.
        if (BaseConstants.appInBackground) {
            BaseConstants.appInBackground = false;
            onAppBackForeground();
        }
        ActivityLifecycleTracker.getInstance().onStart();
    }

    /**
     * 应用回到前台时发送广播
     */
    protected void onAppBackForeground() {
        sendBroadcast(new Intent("action_app_back_foreground"));
    }

    /**
     * 应用进入后台时发送广播
     */
    protected void onAppGoBackground() {
        sendBroadcast(new Intent("action_app_go_background"));
    }

    /**
     * <p>处理H5使用SDK打开URL请求
     */
    protected void handleOpenUrlIntent() {
        // 处理来自H5打开APP的请求
        Intent callerIntent = getIntent();
        if (null != callerIntent) {
            // Any non-empty value of this extra marks the intent as opened from a web page; the
            // value itself is not read beyond that.
            String isFromOpenUrl = callerIntent.getStringExtra("intent_is_from_open_url");
            if (StringHelper.isNotEmpty(isFromOpenUrl)) {
                onOpenUrlIntent(callerIntent);
            }
        }
    }

    /**
     * <p>H5打开APP界面
     */
    protected void onOpenUrlIntent(Intent callerIntent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics onResume and onPause calls are paired across onResume and onPause for page
        // statistics.
        StatService.onResume(this);
        ActivityLifecycleTracker.getInstance().onResume();
        if (isScreenshotEnabled()) {
            screenshotHelper.register();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed and dropped on every pause. showLoading rebuilds it through
        // initLoadingDialog, while hideLoading finds null and does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        StatService.onPause(this);
        ActivityLifecycleTracker.getInstance().onPause();
        if (isScreenshotEnabled()) {
            screenshotHelper.unregister();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The background broadcast goes out only when DensityUtil reports that the app is not in
        // the foreground and the shared flag is still false. The flag stops other activities that
        // stop afterwards from sending it again.
        if (!DensityUtil.isAppForeground(this)) {
            if (!BaseConstants.appInBackground) {
                BaseConstants.appInBackground = true;
                onAppGoBackground();
            }
        }
        ActivityLifecycleTracker.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //release immersionHelper
        releaseImmersion();
        ActivityLifecycleTracker.getInstance().onDestroy();
        // The shared callback is cleared whichever activity is destroyed.
        if (globalInstance != null) {
            globalInstance = null;
        }
    }

    /**
     * 申请了权限时的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to PermissionHelper after the framework has handled them.
        PermissionHelper.onRequestPermissionsResult(
                this,
                requestCode, permissions, grantResults
        );
    }

    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @StringRes
    protected int getTitleResId() {
        // -1 means no title; hasHeader and setupHeader both compare against it.
        return -1;
    }

    /**
     * 设置页面的LoadingDialog
     *
     * @return 自定义Dialog | 为null则使用默认dialog
     */
    protected LoadingDialog createLoadingDialog() {
        // When this returns a dialog, initLoadingDialog calls it a second time to store the
        // dialog, so an override should return the same instance on each call.
        return null;
    }

    protected void onViewCreated(Bundle savedInstanceState) {

    }

    /**
     * <p>创建基于Activity的errorPageView
     *
     * @return 自定义errorPageView
     */
    protected ErrorPageView createErrorPageView() {
        return null;
    }

    /**
     * <p>创建基于Activity的TitleBarView
     *
     * @return 自定义TitleBarView
     */
    protected TitleBarView createTitleView() {
        // Setup calls this several times, in hasHeader and twice in setupHeader, so an override
        // should return the same view each time.
        return null;
    }

    /**
     * This layout becomes rootView itself, or, with the wrapper layout, is inflated into
     * lib_nested_content by setupNetworkContent.
     */
    protected abstract int getLayoutId();

    /**
     * 是否开启网络异常视图
     *
     * @return 是否开启
     */
    protected boolean useNetworkErrorPage() {
        // Returning true forces the wrapper layout even without a header, and it is what lets
        // showNetworkError, hideNetworkError and the refresh callback act.
        return false;
    }

    /**
     * setup content view, inflate views
     */
    protected void initViews() {

    }

    /**
     * on content ready, use this for layout operator
     */
    protected void onContentReady() {

    }

    /**
     * 注册点击事件
     */
    protected void setClickListeners(View... views) {
        // Null entries are skipped, so optional views can be passed in directly.
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * a convenient method
     */
    @CheckResult
    protected <T extends View> T findViewInRoot(@IdRes int id) {
        // The lookup searches rootView only, and the cast is unchecked: a wrong T fails with
        // ClassCastException only where the result is assigned.
        return (T) rootView.findViewById(id);
    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 执行于{@link BaseActivity#onCreate(Bundle)}中设置布局之前，适用于{@link BaseActivity}
     * 中设置自定义属性
     */
    protected void preInit() {

    }

    protected boolean isScreenshotEnabled() {
        return true;
    }

    /**
     * 返回事件是否已被处理，返回true时标题栏返回键不关闭页面
     */
    protected boolean isBackHandled() {
        // Only the title bar's back button checks this. The system back key in onBackPressed runs
        // the hook and then goes on to super.onBackPressed.
        return false;
    }

    @Override
    public void onBackPressed() {
        onBackPressedHook();
        super.onBackPressed();
    }

    protected void onBackPressedHook() {

    }

    /**
     * @return 是否开启沉浸式
     */
    protected boolean isImmersionEnabled() {
        return true;
    }

    /**
     * 应用用户沉浸式配置
     *
     * @param immersionHelper immersionHelper
     */
    protected void applyImmersion(StatusBarHelper immersionHelper) {
        // When immersion is on, the title view, if one was built, is given to the helper as the
        // title bar, and dark status-bar text is requested before the settings are applied.
        if (isImmersionEnabled()) {
            if (titleView != null) {
                immersionHelper.titleBar(titleView.getView());
            }
            //将状态栏文字字体颜色设置为黑色
            immersionHelper.setStatusBarDarkFont(true, 1.0f).apply();
        }
    }

    /**
     * release
     */
    protected void releaseImmersion() {
        // immersionBar is set in onCreate, and release is skipped when it never got a value.
        if (immersionBar != null) {
            immersionBar.release();
        }
    }

    /**
     * 初始化加载框
     */
    protected void initLoadingDialog() {
        // The default dialog does not close when the user touches outside it.
        if (createLoadingDialog() != null) {
            loadingDialog = createLoadingDialog();
        } else {
            //default imp
            DefaultLoadingDialog defaultLoading = new DefaultLoadingDialog(this,
                    R.style.LibDefaultLoadingDialogStyle);
            defaultLoading.setCanceledOnTouchOutside(false);
            loadingDialog = defaultLoading;
        }
    }

    public synchronized void showLoading() {
        // The work is posted to the UI thread, so this can be called from any thread. It rebuilds
        // the dialog if onPause dropped it, skips show when the dialog is already showing or the
        // activity is finishing, and ignores a BadTokenException from a window that is gone.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    initLoadingDialog();
                }
                if (!loadingDialog.isShowing() && !isFinishing()) {
                    try {
                        loadingDialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        // 窗口已失效时不显示
                    }
                }
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // It only dismisses a dialog that exists and is showing; unlike showLoading, it
                // never builds one.
                if (!BaseActivity.this.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 网络异常视图点击刷新时回调
     */
    protected void onRefresh2() {
    }

    /**
     * 是否使用Nested
     *
     * @return true--使用Nested
     */
    private boolean usesNestedContent() {
        // This is true when either a header or the network error page is wanted. It selects
        // lib_activity_base in onCreate and lets setupNetworkContent run.
        return useNetworkErrorPage() || hasHeader();
    }

    /**
     * 设置页面头部标题栏
     */
    @CallSuper
    protected void setupHeader() {
        //1.判断是否有HEADER，没有标题就不用走下面逻辑
        if (!hasHeader()) {
            return;
        }
        //2.创建可用的TitleBarView
        titleView = createTitleView() == null ? new DefaultTitleView(this) : createTitleView();
        //3.获取封装了Title的头部layout
        headerContainer = findViewInRoot(R.id.lib_layout_header);
        // The header frame exists because hasHeader being true also made onCreate inflate
        // lib_activity_base. The frame is shown and emptied before the title view attaches.
        headerContainer.setVisibility(View.VISIBLE);
        //4.清空头部
        headerContainer.removeAllViews();
        //5.将可用的TitleBarView添加到headerContainer中
        titleView.attachTo(headerContainer);
        //6.设置默认的返回事件。
        View backView = titleView.getBackView();
        TextView textView = titleView.getTextView();
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title back button runs the same hook as the system back key, but it
                    // finishes the activity only when isBackHandled returns false.
                    onBackPressedHook();
                    if (!isBackHandled()) {
                        finish();
                    }
                }
            });
        }
        //7.设置标题资源
        if (getTitleResId() != -1 && textView != null) {
            // The title is set only when a resource is given and the title view has a text view.
            textView.setText(getTitleResId());
        }
    }

    /**
     * 设置内容布局与网络异常视图
     */
    @CallSuper
    protected void setupNetworkContent() {
        // When the subclass layout is rootView itself, there are no frames to fill, so the method
        // returns here.
        if (!usesNestedContent()) {
            return;
        }
        //1.获取内容身的布局框
        contentContainer = findViewInRoot(R.id.lib_nested_content);
        //2.根据布局获取,设用户的内容布局添加到contentContainer中
        View contentView = LayoutInflater.from(this).inflate(getLayoutId(), contentContainer, false);
        // The layout is inflated against contentContainer with attachToRoot false and then added
        // by hand, so it gets layout params from that parent.
        contentContainer.addView(contentView);

        //3.设置可用的ErrorPageView
        this.errorPageView = createErrorPageView() == null ? new DefaultErrorPageView(this) : createErrorPageView();

        //4.设置网络异常视图
        //获取封装了网络异常布局的layout
        networkErrorContainer = findViewInRoot(R.id.lib_layout_network_error);
        //清空ErrorContainer
        networkErrorContainer.removeAllViews();
        //将errorPageView塞进去
        networkErrorContainer.addView(this.errorPageView.getView());
        //5.网络异常刷新事件
        this.errorPageView.setOnRefreshListener(new ErrorPageView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The check runs again at refresh time, so onRefresh2 fires only while
                // useNetworkErrorPage returns true.
                if (useNetworkErrorPage()) {
                    //回调
                    onRefresh2();
                }
            }
        });
    }

    /**
     * 显示一个自定义的网络异常页面来代替原来的布局
     */
    protected void showNetworkError(int state) {
        if (!useNetworkErrorPage()) {
            return;
        }
        // This swaps the content frame for the error frame and passes state on to the error view.
        // The containers exist because useNetworkErrorPage being true forces the wrapper layout
        // and setupNetworkContent.
        networkErrorContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        errorPageView.networkErrorOrNot(state);
    }

    /**
     * 隐藏自定义的网络异常页面
     */
    protected void hideNetworkError() {
        if (!useNetworkErrorPage()) {
            return;
        }
        // This brings the content back; calling it while the error page is already hidden just
        // sets the same visibilities again.
        networkErrorContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void shareToSocial(int selectedChannel) {
        // This uses the dialog that showShareMenu created.
        titleMenuDialog.shareByChannel(selectedChannel);
    }

    @Override
    public void showLongPicDialog(BFShareInfo shareInfo) {
        // It does nothing when the activity is no longer valid to host a dialog.
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        // The scene and type are read from shareInfo into the bundle, so a null shareInfo fails
        // here.
        longPicShareDialog = new LongPicShareFragment();
        Bundle args = new Bundle();
        args.putInt("share_channel", shareInfo.shareScene);
        args.putInt("share_way", shareInfo.shareType);
        args.putParcelable("share_info", shareInfo);
        longPicShareDialog.showShareDialog(getSupportFragmentManager(), args);
    }

    protected void showShareMenu(int shareScene, BFShareInfo shareInfo) {
        if (ActivityUtils.isActivityInvalid(this)) {
            return;
        }
        // This activity listens both for the chosen channel and for the long-picture request,
        // which comes back through showLongPicDialog.
        titleMenuDialog = new TitleMenuDialogFragment();
        titleMenuDialog.setOnShareSelectedListener(this);
        titleMenuDialog.setLongPicListener(this);
        Bundle args = new Bundle();
        // Unlike showLongPicDialog, the channel comes from the shareScene argument, not from
        // shareInfo.shareScene.
        args.putInt("share_channel", shareScene);
        args.putInt("share_way", shareInfo.shareType);
        args.putParcelable("share_info", shareInfo);
        titleMenuDialog.showShareMenu(getSupportFragmentManager(), args);
    }
}
