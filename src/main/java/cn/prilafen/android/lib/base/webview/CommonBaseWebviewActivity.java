/*
 * Base activity for hosted web pages: it reads the URL and display flags from its intent, chooses
 * a title bar, and puts a CommonBaseWebviewFragment into R.id.fragment_webview, reusing a restored
 * one if present. Back presses and the back button go through the fragment's history and finish
 * the activity once there is none. Images returned for request code 3 are decoded and
 * base64-encoded on a background thread, then posted as message 902 to ActivityHandler, which
 * answers the page on the main thread. EventBus delivers reload, DOM-loaded and JS-loaded events
 * only between onResume and onPause; the JS-loaded event registers the BFBridge2 module.
 */
package cn.prilafen.android.lib.base.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.LocalMedia;
import cn.prilafen.android.lib.base.common.handler.BaseHandler;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.event.WebviewDomloaded;
import cn.prilafen.android.lib.base.event.WebviewJsLoaded;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.login.LoginListener;
import cn.prilafen.android.lib.base.ui.common.WebviewTransTitleView;
import cn.prilafen.android.lib.base.utils.BitmapUtils;
import cn.prilafen.android.lib.base.utils.ThreadUtils;
import cn.prilafen.android.lib.base.view.TitleBarView;
import cn.prilafen.android.lib.base.webview.model.BFBridge2Callback;
import cn.prilafen.android.lib.base.webview.module.BFDefaultModule;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public abstract class CommonBaseWebviewActivity extends CommonBaseActivity implements LoginListener {
    private static final String logTag = CommonBaseWebviewActivity.class.getSimpleName();

    protected String url;
    protected CommonBaseWebviewFragment webviewFragment;
    /**
     * Remembered so updateCloseVisibility shows the close button only while back is visible.
     */
    protected boolean backVisible = true;
    protected boolean hideNavigation = false;
    protected boolean canBack = false;
    protected boolean needControlBack;
    protected boolean lightStatusBar = true; // 状态栏文字反色
    protected boolean immersive = false; // 沉浸式
    protected TitleBarView titleView;
    /**
     * Brings results from background work onto the main thread; BaseHandler hands the activity
     * given at construction to handle as outerClass.
     */
    protected static class ActivityHandler extends BaseHandler {

        public ActivityHandler(CommonBaseWebviewActivity activity) {
            super(activity);
        }

        @Override
        public void handle(Object outerClass, Message msg) {
            handleWebviewMessage((CommonBaseWebviewActivity) outerClass, msg);
        }

        public void handleWebviewMessage(CommonBaseWebviewActivity activity, Message msg) {
            // Messages are dropped when the activity or its web view is gone, and any code other
            // than 902 is ignored.
            if (msg != null && activity != null && activity.getWebView() != null) {
                if (msg.what == 902) {
                    // Sends pageConfig and the BFBridge2Callback built in onActivityResult back to
                    // the page, then closes the dialog opened there.
                    activity.getWebView()
                            .respond(activity.pageConfig, msg.obj);
                    activity.dismissProgressDialog();
                }else {
                    return;
                }
            }else {
                return;
            }
        }
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        if (getIntent() == null) {
            return;
        }
        Intent intent = getIntent();
        url = intent.getStringExtra("h5_url");
        // A missing or empty URL leaves nothing to show, so the activity finishes at once.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        hideNavigation = intent.getBooleanExtra("hideNavigation", false);
        // Defaults to true here, unlike the field's own false.
        canBack = intent.getBooleanExtra("canBack", true);
        needControlBack = intent.getBooleanExtra("needControlBack", false);

        int statusBarStyle = intent.getIntExtra("statusBarStyle", 3);
        // Styles 1 and 3 give light status-bar text, so the default style 3 is light; style 2 or
        // any other value is not.
        if (statusBarStyle == 1 || 
        		statusBarStyle == 3) {
            lightStatusBar = true;
        }else {
            lightStatusBar = false;
        }

        int immersionBar = intent.getIntExtra("immersionBar", 0);
        // Styles 1 or 2, or immersionBar 1, turn immersive on; the defaults (style 3, immersionBar
        // 0) leave it false.
        if (statusBarStyle == 1 || 
        		statusBarStyle == 2 ||
        		immersionBar == 1) {
            immersive = true;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Paired with the unregister in onDestroy.
        LoginFacade.registerListener((LoginListener) this);
    }

    @Override
    protected boolean immersionEnabled() {
        // Also passed as withStatusBar to BFWebTitleView, so the normal title bar uses the
        // status-bar layout.
        return true;
    }

    @Override
    protected boolean isTracePage(){
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the activity, and EventBus rejects a second register of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused no events arrive; a sticky ReloadEvent stays posted and reaches reloadPage
        // on the next register.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void reloadPage(ReloadEvent reloadEvent) {
        // Removing the sticky event stops the next registration from reloading the page again.
        EventBus.getDefault().removeStickyEvent(reloadEvent);
        reloadWebview();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.base_activity_webview_fragment;
    }

    @Override
    protected TitleBarView getTitleView() {
        // Created once and cached; later calls return the same view.
        if (titleView != null) {
            return titleView;
        }
        if (hideNavigation) {
            titleView = new WebviewTransTitleView(this, immersive);
        } else {
            titleView = new BFWebTitleView(this, immersionEnabled());
        }
        return titleView;
    }

    @Override
    protected boolean hasTitle() {
        // False only when both hideNavigation and immersive are true; with hideNavigation true and
        // immersive false a title bar still exists.
        return !hideNavigation || !immersive; /* title bar 存在条件：!hideNavigation || !immersive*/
    }

    public void setPageTitle(String title) {
        // Even when a bar exists, a hidden-navigation page keeps its title text untouched.
        if (!hasTitle() || hideNavigation)
            return;

        if (titleView == null || titleView.getFixedTitle()) {
            return;
        }
        TextView textView = titleView.getTextView();
        if (textView != null) {
            // An empty or null title falls back to a fixed default text.
            textView.setText(TextUtils.isEmpty(title) ? "示例应用" : title);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Any other request or a cancelled result goes to the base class.
        if (resultCode == RESULT_OK && requestCode == 3) {
            showProgressDialog();
            // Decoding and encoding run off the main thread; the result returns through handler.
            ThreadUtils.execute(new ThreadUtils.BackgroundTask() {
                @Override
                public void run() {
                    super.run();
                    BFBridge2Callback bridge2Callback = new BFBridge2Callback();
                    // Starts at 1 and drops to 0 on a RuntimeException, e.g. a
                    // NullPointerException when data is null.
                    bridge2Callback.success = 1;
                    try {
                        List<LocalMedia> photoList = (List<LocalMedia>) data
                                .getSerializableExtra("select_image_paths");
                        List<String> baseList = new ArrayList<>();
                        if (null != photoList && !photoList.isEmpty()) {
                            for (LocalMedia m : photoList) {
                                // Null entries and files that fail to decode are skipped, so the
                                // list can be shorter than the selection.
                                if (m == null) {
                                    continue;
                                }
                                Bitmap b = NBSBitmapFactoryInstrumentation.decodeFile(m.getPath());

                                if (b != null && !b.isRecycled()) {
                                    // Uses maxRes from the page config; without a config, or
                                    // without that key, optInt yields 0.
                                    Bitmap bs = BitmapUtils.scaleBitmap(b, pageConfig != null ? pageConfig.optInt("maxRes") : 0);
                                    baseList.add(BitmapUtils.bitmapToBase64(bs));
                                    b.recycle();
                                }
                            }
                        }
                        bridge2Callback.data = baseList;
                    } catch (RuntimeException e) {
                        bridge2Callback.success = 0;
                    }

                    // Sent even after a failure, so the handler still dismisses the progress
                    // dialog.
                    Message msg = handler.obtainMessage();
                    msg.what = 902;
                    msg.obj = bridge2Callback;
                    handler.sendMessage(msg);
                }
            });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void setBackVisible(boolean visible) {
        if (!hasTitle() || hideNavigation) {
            return;
        }
        if (titleView == null) {
            return;
        }
        // Set only after the title-bar checks pass, so updateCloseVisibility sees the last value
        // actually applied.
        this.backVisible = visible;

        View backView = titleView.getBackView();
        if (backView != null) {
            backView.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Each call sets a new listener that routes taps to handleBack.
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    handleBack();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        View close_btn = titleView.getCloseView();
        // Hiding back also hides close, but showing back does not bring close back.
        if (close_btn != null && !visible) {
            close_btn.setVisibility(View.GONE);
        }
    }

    /**
     * 返回
     */
    public boolean handleBack() {
        // Always returns false; onKeyDown reports the key handled whatever this returns.
        goBackOrFinish();
        return false;
    }

    public void reloadWebview() {
        getWebviewFragment().reloadPage();
    }

    /**
     * 返回上一页或结束当前activity
     */
    public void goBackOrFinish() {
        CommonBaseWebviewFragment fragment = getWebviewFragment();
        if (fragment == null) {
            return;
        }
        // After stepping back in history the close button appears (when back is visible), giving a
        // one-tap way out.
        if (fragment.canGoBack()) {
            fragment.goBack2();
            updateCloseVisibility(true);
        } else {
            finish();
        }
    }

    public void registerBridge() {
        // Called once the JS-loaded event arrives.
        getWebView().registerModule("BFBridge2", BFDefaultModule.class);
    }

    /**
     * Description:初始化Header视图
     */
    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        // Shows the back button and wires its click as soon as the header is built.
        setBackVisible(true);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so system back steps through page history before finishing.
        handleBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so it also runs handleBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void updateCloseVisibility(boolean visible) {
        if (!hasTitle() || hideNavigation) {
            return;
        }

        if (titleView == null) {
            return;
        }

        View close_btn = titleView.getCloseView();
        if (close_btn != null) {
            close_btn.setVisibility(
                    backVisible && visible ? View.VISIBLE : View.GONE);
            // Tapping close finishes the activity directly, skipping any page history.
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        FragmentManager fragmengtManager = getSupportFragmentManager();
        // After recreation the FragmentManager has already restored the fragment; reusing it
        // avoids adding a second one.
        Fragment restoredFragment = fragmengtManager.findFragmentById(R.id.fragment_webview);
        if (restoredFragment instanceof CommonBaseWebviewFragment) {
            webviewFragment = (CommonBaseWebviewFragment) restoredFragment;
            return;
        }
        FragmentTransaction transaction = fragmengtManager.beginTransaction();

        // Subclasses may override getWebviewFragment; a null result is logged and nothing is
        // added.
        webviewFragment = getWebviewFragment();
        if (webviewFragment == null) {
            LogUtils.error(logTag, "webview fragment can not be null");
            return;
        }

        Bundle bundle = new Bundle();
        // The URL reaches the fragment through its arguments under the same "h5_url" key used by
        // the intent.
        bundle.putString("h5_url", url);
        webviewFragment.setArguments(bundle);
        transaction.add(R.id.fragment_webview, webviewFragment);
        transaction.commit();
    }

    protected CommonBaseWebviewFragment getWebviewFragment() {
        if (webviewFragment == null) {
            // Lazily creates the default fragment when no subclass has set one.
            webviewFragment = new CommonBaseWebviewFragment();
        }
        return webviewFragment;
    }

    protected FishWebview getWebView() {
        // Reads the fragment's webView field directly.
        return getWebviewFragment().webView;
    }

    protected JSONObject pageConfig;
    protected ActivityHandler handler = new ActivityHandler(this);
    /**
     * Makes only the first DOM-loaded event hide the loading image.
     */
    protected boolean domLoaded = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginFacade.unregisterListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void domLoaded(WebviewDomloaded domOk) {
        if (domLoaded) {
            return;
        }
        LogUtils.debug(FishWebview.TAG, "domloaded");
        domLoaded = true;
        getWebviewFragment().loadingImage.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void webviewJsLoaded(WebviewJsLoaded jsEvent) {
        registerBridge();
    }

    public void onEventReceived(Object o) {

    }
}
