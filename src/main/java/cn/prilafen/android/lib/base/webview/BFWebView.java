/*
 * A WebView subclass that only adds holders for named JS objects, message handlers, a default
 * handler and a list of startup messages, reachable through a few getters and setters. Its
 * constructors and loadUrl pass straight through to WebView.
 */
package cn.prilafen.android.lib.base.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import cn.prilafen.android.lib.base.handler.DefaultHandler;
import cn.prilafen.android.lib.base.handler.Handler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
@SuppressLint("SetJavaScriptEnabled")
public final class BFWebView extends WebView {

    /**
     * JS对象
     */
    Map<String, Object> jsObjects = new HashMap<String, Object>();

    /**
     * 消息处理Handler
     */
    Map<String, Handler2> handlers = new HashMap<String, Handler2>();

    /**
     * 默认Handler
     */
    Handler2 defaultHandler = new DefaultHandler();

    /**
     * 页面初始化消息处理
     */
    private List<Object> startupMessages = new ArrayList<Object>();

    private long lastTouchTime = 0;

    public BFWebView(Context context) {
        super(context);
    }

    public BFWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BFWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public List<Object> getmStartupMessage() {
        return startupMessages;
    }

    /**
     * Stores the caller's list reference as is, so the caller and this view then share one list.
     */
    public void setmStartupMessage(List<Object> mStartupMessage) {
        this.startupMessages = mStartupMessage;
    }

    /**
     * Replaces the DefaultHandler that each instance starts with.
     */
    public void setmDefaultHandler(Handler2 mDefaultHandler) {
        this.defaultHandler = mDefaultHandler;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }
}
