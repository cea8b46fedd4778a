/*
 * Stand-in for the APM agent's web view hook (com.networkbench agent; no registry serves it): it
 * hands the client on to the WebView.
 */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NBSWebLoadInstrument {

    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
