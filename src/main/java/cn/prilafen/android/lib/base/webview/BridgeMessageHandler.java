/*
 * Takes strings that page JavaScript passes through the web view's JavaScript interface and routes
 * them to handlers held by a FishWebview. On the asynchronous path, handleMessage parses a
 * BridgeMessage and hands it to the web view's messageHandler as a Message. On the synchronous
 * path, callSyncHandler looks up a handler by module and handler name and returns its string
 * result straight to the caller. The plain string domLoaded becomes an EventBus event, and
 * malformed or incomplete input is dropped rather than thrown back into JavaScript.
 */
package cn.prilafen.android.lib.base.webview;

import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.prilafen.android.lib.base.event.WebviewDomloaded;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.webview.model.BridgeMessage;

import org.greenrobot.eventbus.EventBus;

public class BridgeMessageHandler {
    private FishWebview webView;

    public BridgeMessageHandler(FishWebview bridgeWebView) {
        this.webView = bridgeWebView;
    }

    @JavascriptInterface
    public void handleMessage(String js) {
        if (TextUtils.isEmpty(js)) {
            return;
        }

        // DOM 加载完成的通知不是 json 数据，直接广播事件
        if ("domLoaded".equals(js)) {
            EventBus.getDefault().post(new WebviewDomloaded());
            return;
        }

        try {
            BridgeMessage message = JsonUtils.fromJson(js, BridgeMessage.class);
            // A message with no handlerName has nowhere to go, so it is discarded before it
            // reaches the web view.
            if (message == null || TextUtils.isEmpty(message.handlerName)) {
                return;
            }
            // Sending through messageHandler moves the work off the bridge thread onto that
            // handler's looper, with the parsed message carried in obj.
            Message msg = webView.messageHandler.obtainMessage();
            msg.obj = message;
            webView.messageHandler.sendMessage(msg);
        } catch (RuntimeException e) {
            // 无法解析的消息直接忽略
        }
    }

    @JavascriptInterface
    public String callSyncHandler(String js) {
        if (TextUtils.isEmpty(js)) {
            return "";
        }

        try {
            BridgeMessage message = JsonUtils.fromJson(js, BridgeMessage.class);
            if (message == null || TextUtils.isEmpty(message.handlerName)) {
                return "";
            }

            FishWebview.BridgeHandler handler = webView.handlers.get(webView.handlerKey(message.moduleName, message.handlerName));
            if (handler == null) {
                return "";
            }

            // This runs on the calling bridge thread, and the JavaScript caller waits for
            // handle2's return value; null is passed as the second argument.
            return handler.handle2(message.data, null);
        } catch (RuntimeException e) {
            // A runtime failure during parsing or inside the handler gives the same empty-string
            // answer as an unknown handler.
            return "";
        }
    }
}
