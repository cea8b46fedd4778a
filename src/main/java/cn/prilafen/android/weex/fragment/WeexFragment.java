/*
 * Shows one Weex page inside a fragment. initData2 creates the WXSDKInstance, registers this
 * fragment as its render listener, attaches a component observer that tags views for event
 * tracking, and reads WEEX_URL from the arguments. loadData2 renders that URL, and onViewCreated
 * puts the rendered view in the container. Lifecycle and visibility changes are forwarded to the
 * instance. A RefreshEvent, received only between onStart and onStop, replaces the instance and
 * renders again.
 */
package cn.prilafen.android.weex.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.fragment.CommonnBaseFragment;
import cn.prilafen.android.weex.R;
import cn.prilafen.android.weex.event.RefreshEvent;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.taobao.weex.ComponentObserver;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXFileUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class WeexFragment extends CommonnBaseFragment implements IWXRenderListener {
    /**
     * handleRelod replaces this instance, so code should read the field each time rather than keep
     * a reference to it.
     */
    protected WXSDKInstance weexInstance;
    /**
     * Kept in a field so that handleRelod can attach the same observer to the new instance.
     */
    protected  ComponentObserver renderListener;
    protected String weexUrl;
    protected FrameLayout container;

    @Override
    protected int getLayoutId() {
        return R.layout.weex_fragment_base_layout;
    }

    @Override
    protected void initData2() {
        super.initData2();
        weexInstance = new WXSDKInstance(getActivity());
        weexInstance.registerRenderListener((IWXRenderListener) this);
        renderListener = new ComponentObserver(){
            @Override
            public void onCreate(WXComponent component) {

            }

            @Override
            public void onViewCreated(WXComponent component, View view) {
                if(component == null){
                    return;
                }
                // Bind tracking data declared in the component's "eventMeta" attribute to its view
                if(component.getAttrs() != null && component.getAttrs().get("eventMeta") instanceof String){
                    try{
                        LogUtils.debug("wx_properties",component.getAttrs().get("eventMeta").toString());
                        // The eventMeta attribute holds a JSON string. Missing keys become ""
                        // through optString and false through optBoolean, and on malformed JSON
                        // the exception is swallowed, leaving the view untagged.
                        JSONObject obj = NBSJSONObjectInstrumentation.init((String)component.getAttrs().get("eventMeta"));
                        EventTracker.bindEventTagged(view,obj.optString("eventId"),obj.optString("eventName"),obj.optString("scm"),obj.optString("attributes"),obj.optBoolean("campaign"));
                    }catch (JSONException e){

                    }
                }

            }

            @Override
            public void onPreDestory(WXComponent component) {

            }
        };

        weexInstance.setComponentObserver((ComponentObserver)renderListener);
        if (getArguments() != null) {
            // Without arguments weexUrl stays null, and renderUrl then returns early because
            // TextUtils.isEmpty(null) is true.
            weexUrl = getArguments().getString("WEEX_URL");
        } else {
            LogUtils.debug("WeexFragment", "error input url");
        }
    }

    @Override
    protected void loadData2() {
        super.loadData2();
        loadUrl(weexUrl);
    }

    /**
     * Render a page from a remote URL or a local asset path.
     */
    protected void loadUrl(String url) {
        loadUrlWithName("", url);
    }

    protected void loadUrlWithName(String name, String url) {
        renderUrl(name, url, null);
    }

    /**
     * loadUrl and loadUrlWithName pass null initial data; only a direct call can supply
     * jsonInitData.
     */
    protected void renderUrl(String name, String url, String jsonInitData) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Map<String, Object> options = new HashMap<String, Object>();
        // The bundle URL is also passed in the options map, given to both render paths.
        options.put("bundleUrl", url);

        // Any string starting with "http", "https" included, is rendered remotely with
        // APPEND_ONCE. Everything else goes through WXFileUtils.loadAsset with APPEND_ASYNC.
        if (url.startsWith("http")) {
            weexInstance.renderByUrl(name, url, options, jsonInitData, WXRenderStrategy.APPEND_ONCE);
        } else {
            weexInstance.render(name, WXFileUtils.loadAsset(url, getActivity()), options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (FrameLayout)rootView.findViewById(R.id.fl_weex_containor);


    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // A view delivered before initViews has set the container is dropped.
        if (container == null) return;
        // Clearing first makes each new render, including one after handleRelod, replace the
        // previous page instead of stacking on it.
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The instance is resumed or paused from the visibility hint, so a page in a pager follows
        // which page is shown. onResume and onPause here add nothing.
        if (isVisibleToUser){
            if (weexInstance != null) weexInstance.onActivityResume();
        }else{
            if (weexInstance != null) weexInstance.onActivityPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (weexInstance != null) weexInstance.onActivityStart();
        // Registered only while the fragment is started, so RefreshEvent is handled only between
        // onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (weexInstance != null) weexInstance.onActivityStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(weexInstance!=null) weexInstance.onActivityDestroy();
    }

    @Subscribe
    public void handleRelod(RefreshEvent e) {
        // Destroys the old instance and builds a new one with the same listener and observer. It
        // then renders weexUrl again, and onViewCreated swaps the new view into the container.
        weexInstance.destroy();
        weexInstance = new WXSDKInstance(getActivity());
        weexInstance.registerRenderListener((IWXRenderListener) this);

        weexInstance.setComponentObserver((ComponentObserver)renderListener);
        loadUrl(weexUrl);
    }
}
