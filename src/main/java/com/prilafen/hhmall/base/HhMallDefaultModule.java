/*
 * Adds nothing to BFDefaultModule beyond carrying the NBSInstrumented annotation.
 */
package com.prilafen.hhmall.base;

import cn.prilafen.android.lib.base.webview.module.BFDefaultModule;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class HhMallDefaultModule extends BFDefaultModule {
}
