/*
 * Stand-in for the APM agent's fragment lifecycle hooks (com.networkbench agent; no registry
 * serves it). The hooks record nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public void fragmentSessionStarted(String name, String base) {
    }

    public void fragmentSessionPause(String name, boolean visible) {
    }

    public static void fragmentOnCreateEnd(String name) {
    }

    public static void fragmentOnCreateViewBegin(String name, String base) {
    }

    public static void fragmentOnCreateViewEnd(String name, View container, String base) {
    }

    public static void fragmentStartEnd(String name, String base) {
    }

    public static void fragmentSessionResumeBegin(String name, String base) {
    }

    public static void fragmentSessionResumeEnd(String name, String base) {
    }
}
