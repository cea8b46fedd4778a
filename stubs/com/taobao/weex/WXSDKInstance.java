// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. Weex is a whole
// rendering engine (a JavaScript bundle turned into native views); it is not rebuilt here.
// An instance takes its listeners and lifecycle calls; asked to render, it reports through
// onException that no engine is present, so the page's own error path runs.
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;

public class WXSDKInstance {

    public static final String ERR_NO_ENGINE = "-1001";

    private IWXRenderListener renderListener;
    private ComponentObserver componentObserver;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void setComponentObserver(ComponentObserver observer) {
        componentObserver = observer;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        noEngine(pageName);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        noEngine(url);
    }

    private void noEngine(String page) {
        if (renderListener != null && !destroyed) {
            renderListener.onException(this, ERR_NO_ENGINE, "no Weex engine to render " + page);
        }
    }

    /** No page is ever rendered, so there is no root component. */
    public WXComponent getRootComponent() {
        return null;
    }

    public void fireEvent(String elementRef, String type) {
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void destroy() {
        destroyed = true;
        renderListener = null;
        componentObserver = null;
    }
}
