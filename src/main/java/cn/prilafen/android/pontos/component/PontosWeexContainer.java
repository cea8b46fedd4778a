/*
 * Hosts a Weex page inside a Tangram cell. On bind it subscribes to EventBus and login changes,
 * reads props.url from the cell and creates a WXSDKInstance that renders it, either from a remote
 * url or from a local asset. After a page has loaded, later binds only fire "viewenter" at the
 * page's root component, until onDispatch sets needsLoad again. The render listener attaches the
 * page's root view to this layout. EventBus global events and login changes are passed to the page
 * as Weex global events, and unbind fires "viewleave".
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.event.CommonBaseEvent;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.login.LoginListener;
import cn.prilafen.android.pontos.model.JsonEvent;
import cn.prilafen.android.pontos.support.cache.Callback2;
import cn.prilafen.android.pontos.support.cache.ListenerRegistry;
import cn.prilafen.android.weex.invoke.WeexInvoker;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.taobao.weex.ComponentObserver;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXFileUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用渲染Weex的view，复写init方法自定义控件初始化
 */

public class PontosWeexContainer extends FrameLayout implements LoginListener, Callback2, IWXRenderListener, ITangramViewLifeCycle {
    /**
     * Stays null until the first initInstance, which is why the event handlers check it before
     * use.
     */
    protected WXSDKInstance weexInstance;
    private View renderedView;
    /**
     * The url last read from props.url; cleared to "" when the bound cell has no props.
     */
    private String pageUrl = "";
    //是否需要加载
    private boolean needsLoad = true;

    public PontosWeexContainer(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PontosWeexContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PontosWeexContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from inside the constructor, so when it is called a subclass's own field initializers
     * have not run yet.
     */
    protected void init(Context context) {

    }

    protected void loadUrl(String url) {
        loadPage("", url);
    }

    protected void loadPage(String key, String url) {
        renderPage(key, url, null);
    }

    /**
     * Requires weexInstance to be set; initInstance creates it before calling loadUrl. Null or
     * empty urls render nothing. Any "http" prefix, which includes "https", goes to renderByUrl with
     * APPEND_ONCE. Anything else is read as an asset path and rendered with APPEND_ASYNC.
     */
    protected void renderPage(String key, String url, String bundleUrl) {
        if (TextUtils.isEmpty(url)) return;
        Map<String, Object> options = new HashMap<>();
        // The page url goes into the options as "bundleUrl", separately from the bundleUrl
        // argument.
        options.put("bundleUrl", url);
        if (url.startsWith("http")) {
            weexInstance.renderByUrl(key, url, options, bundleUrl, WXRenderStrategy.APPEND_ONCE);
        } else {
            weexInstance.render(key, WXFileUtils.loadAsset(url, getContext()), options, bundleUrl, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    @Subscribe
    public void onReload(JsonEvent event) {
        if (event == null) return;
        // Only the "KEY_ON_RESUME" key is acted on; events with any other key are ignored.
        if ("KEY_ON_RESUME".equals(event.key)) {
            if (weexInstance != null) {
                weexInstance.onActivityResume();
            }
        }
    }

    @Subscribe
    public void fireGlobalEvent(CommonBaseEvent event) {
        if (event != null && "weex_global_event".equals(event.key)) {
            if (weexInstance != null) {
                // The payload must be an org.json JSONObject with "eventName" and an optional
                // "args". For example, eventName "refresh" with args {"id":1} fires "refresh" with
                // the map {id=1}, and a missing eventName fires "".
                if (!(event.value instanceof org.json.JSONObject)) {
                    return;
                }
                org.json.JSONObject jsonObject = (org.json.JSONObject) event.value;
                org.json.JSONObject argsObject = jsonObject.optJSONObject("args");
                String eventName = jsonObject.optString("eventName");
                if (argsObject == null) {
                    weexInstance.fireGlobalEventCallback(eventName, (Map<String, Object>) null);
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    Iterator<String> keys = argsObject.keys();
                    // Only the top level of args is copied; nested values stay org.json objects.
                    while (keys.hasNext()) {
                        String key = keys.next();
                        map.put(key, argsObject.opt(key));
                    }
                    LogUtils.debug("pontos_weex", "eventName:" + eventName + ";args:" + map);
                    weexInstance.fireGlobalEventCallback(eventName, map);
                }
            }
        }
    }

    @Override
    public void cellInited(BaseCell cell) {
        // Registers this view as its Callback2 listener under a key built from the cell's typeKey;
        // onDispatch is the callback that sets needsLoad.
        ListenerRegistry.getInstance().register("PontosWeexContainer_" + cell.typeKey, this);
    }

    @Override
    public void postBindView(BaseCell cell) {
        // postBindView can run on every rebind, and EventBus throws if a subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LoginFacade.addLoginListener(this);
        //已加载时只向页面发送viewenter事件。
        if (!needsLoad) {
            // needsLoad only becomes false after weexInstance has been assigned, so the instance
            // is non-null on this path.
            if (weexInstance.getRootComponent() != null) {
                weexInstance.fireEvent(weexInstance.getRootComponent().getRef(), "viewenter");
            }
            return;
        }
        // A cell without props collapses the view to zero height and clears pageUrl.
        if (cell == null || cell.optJsonObjectParam("props") == null) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = 0;
            setLayoutParams(layoutParams);
            pageUrl = "";
            return;
        }
        ViewGroup.LayoutParams restoreParams = getLayoutParams();
        // Restores WRAP_CONTENT on a view that an earlier bind collapsed to height 0.
        if (restoreParams != null && restoreParams.height == 0) {
            restoreParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(restoreParams);
        }
        final JSONObject props = cell.optJsonObjectParam("props");
        if (weexInstance != null) {
            // When an instance already exists, the page is asked through its "onRefresh" call. A
            // non-null result destroys the instance and builds a new one from the current props; a
            // null result keeps the current page and marks it as loaded.
            WeexInvoker.call("onRefresh", null, new WeexInvoker.InvokeCallback() {
                @Override
                public void onResult(com.alibaba.fastjson.JSONObject result, Object error) {
                    if (result != null) {
                        weexInstance.destroy();
                        initInstance(props);
                    } else {
                        needsLoad = false;
                    }
                }
            }, weexInstance);
        } else {
            initInstance(props);
        }
    }

    /**
     * The render listener and component observer are attached before loadUrl, so the rendered root
     * view and each component's native view reach these callbacks.
     */
    private void initInstance(JSONObject props) {
        weexInstance = new WXSDKInstance(getContext());
        weexInstance.registerRenderListener((IWXRenderListener) PontosWeexContainer.this);
        weexInstance.setComponentObserver(new ComponentObserver() {
            @Override
            public void onViewCreated(WXComponent component, View view) {

                // A component whose "eventMeta" attribute is a JSON string has its eventId,
                // eventName, scm, attributes and campaign bound to its native view for event
                // tracking. Malformed JSON is ignored.
                if (component != null && component.getAttrs() != null && component.getAttrs().get("eventMeta") instanceof String) {
                    try {
                        LogUtils.debug("wx_properties", component.getAttrs().get("eventMeta").toString());
                        JSONObject eventMeta = NBSJSONObjectInstrumentation.init(component.getAttrs().get("eventMeta").toString());
                        EventTracker.bindEventTagged(view, eventMeta.optString("eventId"),
                                eventMeta.optString("eventName"),
                                eventMeta.optString("scm"),
                                eventMeta.optString("attributes"),
                                eventMeta.optBoolean("campaign"));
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
        });
        // A missing url gives "", so renderPage returns without rendering, but needsLoad is still
        // set to false.
        pageUrl = props.optString("url");
        loadUrl(pageUrl);
        needsLoad = false;
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        if (EventBus.getDefault().isRegistered(PontosWeexContainer.this)) {
            EventBus.getDefault().unregister(PontosWeexContainer.this);
        }
        //解绑时向页面发送viewleave事件。
        if (weexInstance != null && weexInstance.getRootComponent() != null) {
            // The "viewleave" event pairs with the "viewenter" that postBindView fires on rebinds.
            weexInstance.fireEvent(weexInstance.getRootComponent().getRef(), "viewleave");
        }

        LoginFacade.removeLoginListener(this);
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // A view can have only one parent, and addView throws if the view is still attached
        // elsewhere.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        removeAllViews();
        renderedView = view;
        addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {

    }

    @Override
    public void onLoginChanged(String action) {
        // Any action other than ACTION_LOGIN, including null, is reported to the page as logged
        // out.
        notifyLoginStatus(LoginFacade.ACTION_LOGIN.equals(action));
    }

    private void notifyLoginStatus(boolean login) {
        Map<String, Object> data = new HashMap<>();
        data.put("login", login);
        if (weexInstance == null) return;
        // The page receives "XHYLoginStatusChanged" with {login: true} or {login: false}. Nothing
        // is sent before an instance exists.
        weexInstance.fireGlobalEventCallback("XHYLoginStatusChanged", data);
    }

    @Override
    public void onDispatch() {
        // The next postBindView will load the page again. If an instance already exists, it goes
        // through the onRefresh check first.
        needsLoad = true;
    }

}
