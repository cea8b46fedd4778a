/*
 * Stand-in for the APM agent's WebChromeClient hook (com.networkbench agent; no registry serves
 * it). The page monitor records nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;

public class NBSWebChromeClient {

    public static void initJSMonitor(WebView view, int newProgress) {
    }
}
