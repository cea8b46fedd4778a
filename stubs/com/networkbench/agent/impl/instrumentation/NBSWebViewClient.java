/*
 * Stand-in for the APM agent's WebViewClient (com.networkbench agent; no registry serves it): a
 * plain WebViewClient, so subclasses get the default handling.
 */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
