/*
 * Hosts one Weex page in an activity. The intent supplies either inline template text or a bundle
 * URL, which is rendered into mNestedContainer through a WXSDKInstance created in modifyIntent.
 * The activity forwards its lifecycle to that instance and hears title-bar, reload and image-pick
 * requests over EventBus while resumed. It also pushes login changes to the page as a global
 * event, and back presses ask the page canGoBack through WeexInvoker before finishing. Image
 * picking spans two steps: handlePickPic stores the callback and quality, and onActivityResult
 * returns the picked images to that callback.
 */
package cn.prilafen.android.weex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.LocalMedia;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.login.LoginListener;
import cn.prilafen.android.lib.base.utils.BitmapUtils;
import cn.prilafen.android.weex.R;
import cn.prilafen.android.weex.event.PickPicEvent;
import cn.prilafen.android.weex.event.RefreshEvent;
import cn.prilafen.android.weex.event.TitleBarEvent;
import cn.prilafen.android.weex.invoke.WeexInvoker;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.taobao.weex.ComponentObserver;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoginListener to relay login changes to the page, and IWXRenderListener so the
 * rendered root view and render errors come back to this activity.
 */
@NBSInstrumented
public class WeexBaseActivity extends CommonBaseActivity implements LoginListener, IWXRenderListener {

    /**
     * Rendering instance for the page; created in modifyIntent and replaced with a fresh one by
     * handleRelod, which destroys the previous one first.
     */
    protected WXSDKInstance wxInstance;

    @Override
    protected int getTitleResId() {
        return R.string.weex_base_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.weex_activity_base_layout;
    }

    /**
     * Creates the instance, registers this activity for render callbacks and attaches a component
     * observer; getIntentData, the lifecycle forwarding and handleRelod all work on the wxInstance
     * set here.
     */
    @Override
    protected void modifyIntent() {
        super.modifyIntent();
        wxInstance = new WXSDKInstance(this);
        wxInstance.registerRenderListener((IWXRenderListener) this);

        renderListener = new ComponentObserver() {
            @Override
            public void onViewCreated(WXComponent component, View view) {
                // Only components whose eventMeta attribute is a String are tracked. The value is
                // parsed as JSON, and its eventId, eventName, scm, attributes and campaign fields
                // are bound to the created view. Missing fields come through as empty strings or
                // false from optString and optBoolean, and malformed JSON is swallowed so
                // rendering carries on.
                if (component != null && component.getAttrs() != null && component.getAttrs().get("eventMeta") instanceof String) {
                    try {
                        LogUtils.debug("wx_properties", component.getAttrs().get("eventMeta").toString());
                        JSONObject object = NBSJSONObjectInstrumentation.init(component.getAttrs().get("eventMeta").toString());
                        EventTracker.bindEventTagged(view, object.optString("eventId"),
                                object.optString("eventName"), object.optString("scm"),
                                object.optString("attributes"), object.optBoolean("campaign"));
                    } catch (JSONException e) {

                    }

                }
            }

            @Override
            public void onCreate(WXComponent component) {

            }

            @Override
            public void onPreDestory(WXComponent component) {

            }
        };

        // The observer is kept in a field because handleRelod attaches the same one to the rebuilt
        // instance.
        wxInstance.setComponentObserver(renderListener);
    }

    @Override
    protected boolean onTitleBack() {
        return true;
    }

    @Override
    protected void onBack() {
        // If the call returns a non-null result object the activity finishes whatever the value
        // is. With a null result it finishes only when value is Boolean true, so false or a
        // non-boolean value keeps the activity open and leaves the back action to the page.
        WeexInvoker.call("canGoBack", null, new WeexInvoker.InvokeCallback() {
            @Override
            public void onResult(com.alibaba.fastjson.JSONObject result, Object value) {
                if (result == null) {
                    if (value instanceof Boolean && ((Boolean) value)) {
                        finish();
                    }

                } else {
                    finish();
                }
            }
        }, wxInstance);
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same page query instead of finishing directly.
        onBack();
    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        // Inline template content wins when both extras are present. pageUrl is recorded only in
        // the URL case, so after a template load a reload passes null to renderBundle, which
        // returns early.
        if (getIntent() != null) {
            if (getIntent().hasExtra("WEEX_TEMPLATE_CONTENT")) {
                loadTemplate(getIntent().getStringExtra("WEEX_TEMPLATE_CONTENT"));
            } else if (getIntent().hasExtra("WEEX_PAGE_URL")) {
                pageUrl = getIntent().getStringExtra("WEEX_PAGE_URL");
                loadUrl(pageUrl);
            }
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Hides the title bar at start; a TitleBarEvent from the page can show it again through
        // handleTitleBar.
        if (mTitleView != null && mTitleView.getView() != null) {
            mTitleView.getView().setVisibility(View.GONE);
        }

        // Registered so that a login or logout reaches the page through onLoginChanged.
        LoginFacade.registerLoginListener((LoginListener) this);
    }

    /**
     * Loads a bundle by URL with no template text; the actual work ends up in renderBundle.
     */
    protected void loadUrl(String url) {
        String tmpUrl = "";
        loadBundle(tmpUrl, url);
    }

    protected void loadBundle(String tmpUrl, String bundleUrl) {
        renderBundle(tmpUrl, bundleUrl, null);
    }

    protected void renderBundle(String template, String bundleUrl, String jsonInitData) {

        // A null or empty URL renders nothing and leaves any current view in place.
        if (TextUtils.isEmpty(bundleUrl)) {
            return;
        }
        Map<String, Object> options = new HashMap<String, Object>();
        // The options map carries bundleUrl into both render calls below.
        options.put("bundleUrl", bundleUrl);
        // Any URL starting with "http", https included, takes the APPEND_ONCE path; anything else
        // goes through WXFileUtils.loadAsset first and renders with APPEND_ASYNC.
        if (bundleUrl.startsWith("http"))
            wxInstance.renderByUrl(template, bundleUrl, options, jsonInitData, WXRenderStrategy.APPEND_ONCE);
        else {
            // A non-http value is treated as an asset path, and the file text it names becomes the
            // rendered source.
            wxInstance.render(template, WXFileUtils.loadAsset(bundleUrl, this), options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
        }

    }

    protected void loadTemplate(String template) {
        // Renders raw template text under the fixed page name "template", with no options or
        // initial data.
        wxInstance.render("template", template, null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    protected ComponentObserver renderListener;
    /**
     * Set only from the WEEX_PAGE_URL extra; handleRelod renders this URL again.
     */
    protected String pageUrl;


    /**
     * Receives the page's root view after rendering. Clearing the container first means a reload
     * shows only the newest root view. When mNestedContainer is null, the view is detached but
     * never shown.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // 把View从ViewGroup上面移除，才能添加到容器中去
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (mNestedContainer != null) {
            // 先清除之前的view
            mNestedContainer.removeAllViews();
            // 添加view
            mNestedContainer.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        LogUtils.debug("WeexBaseActivity", "render success");
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        LogUtils.debug("WeexBaseActivity", "refresh success");
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Render errors are only logged; nothing is shown to the user.
        LogUtils.error("WeexBaseActivity", msg);
    }

    @Override
    protected void onResume() {
        // Monitoring begin and end calls bracket the super call and the forwarding to the
        // instance.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // EventBus registration lasts from onResume to onPause, so title, reload and pick events
        // posted while the activity is paused or stopped are not delivered to it.
        EventBus.getDefault().register(this);
        if (wxInstance != null) {
            wxInstance.onActivityResume();
        }

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        if (wxInstance != null) {
            wxInstance.onActivityPause();
        }

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        if (wxInstance != null) {
            wxInstance.onActivityStart();
        }

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Subscribe
    public void handleTitleBar(TitleBarEvent event) {
        if (event != null && mTitleView != null && mTitleView.getView() != null) {
            // Shows or hides the title bar as the page asks. The title text changes only when
            // showing with a non-empty title; otherwise the previous text stays.
            mTitleView.getView().setVisibility(event.visible ? View.VISIBLE : View.GONE);

            if (event.visible && !TextUtils.isEmpty(event.title)) {
                mTitleView.getTextView().setText(event.title);
            }
        }
    }

    @Subscribe
    public void handleRelod(RefreshEvent event) {
        // Rebuilds the instance from scratch: the old one is destroyed, and the new one gets this
        // activity as render listener and the stored observer. Then pageUrl is rendered again, and
        // onViewCreated swaps the new root view into the container.
        wxInstance.destroy();
        wxInstance = new WXSDKInstance(this);
        wxInstance.registerRenderListener((IWXRenderListener) this);
        wxInstance.setComponentObserver(renderListener);
        loadUrl(pageUrl);
    }


    /**
     * The callback and quality saved by handlePickPic and consumed once by onActivityResult.
     */
    protected JSCallback pickCallback;
    protected int pickQuality;

    @Subscribe
    public void handlePickPic(PickPicEvent event) {
        // Only stores the request for onActivityResult; a newer event overwrites one that has not
        // been answered yet.
        if (event == null) {
            return;
        }
        pickCallback = event.callback;
        pickQuality = event.quality;
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        if (wxInstance != null) {
            wxInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxInstance != null) {
            wxInstance.onActivityDestroy();
        }
        WeexInvoker.release(this);
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选图返回
        if (resultCode == RESULT_OK && requestCode == 2) {
            com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
            //successfully
            result.put("success", 1);

            try {
                //{[LocalMedia]}
                List<LocalMedia> selectList = (List<LocalMedia>) data.getSerializableExtra("select_image_paths");
                List<String> paths = new ArrayList<>();
                if (selectList != null && !selectList.isEmpty()) {
                    for (LocalMedia media : selectList) {
                        if (media == null) {
                            continue;
                        }
                        // Each readable file is decoded, scaled by pickQuality, Base64-encoded and
                        // added, and the full-size bitmap is recycled right after. Entries that
                        // are null or fail to decode are skipped, so data can hold fewer images
                        // than were picked.
                        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(media.getPath());
                        if (bitmap != null && !bitmap.isRecycled()) {
                            Bitmap scaleBmp = BitmapUtils.scaleBitmap(bitmap, pickQuality);
                            String base64 = BitmapUtils.bitmapToBase64(scaleBmp);
                            paths.add(base64);
                            bitmap.recycle();
                        }
                    }
                }
                result.put("data", JsonUtils.toJson(paths));
            } catch (RuntimeException npe) {
                //failed
                result.put("success", 0);
            }
            // The callback runs once, either with success 1 and data or with success 0 and no
            // data. Clearing both fields afterwards means a second result with the same code
            // reaches no callback.
            if (pickCallback != null) {
                pickCallback.invoke(result);
            }

            pickCallback = null;
            pickQuality = 0;

        }
    }

    @Override
    public void onLoginChanged(String value) {
        // Any value other than LoginFacade.ACTION_LOGIN counts as logged out.
        notifyLoginStatus(LoginFacade.ACTION_LOGIN.equals(value));
    }

    private void notifyLoginStatus(boolean login) {
        Map<String, Object> param = new HashMap<>();
        param.put("login", login);
        // Fires the XHYLoginStatusChanged global event on the current instance with a single login
        // flag, e.g. login true after a sign-in.
        wxInstance.fireGlobalEventCallback("XHYLoginStatusChanged", param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Monitoring hooks only; the key handling itself is left to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
