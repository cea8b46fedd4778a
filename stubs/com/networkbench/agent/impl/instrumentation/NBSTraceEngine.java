/*
 * Stand-in for the APM agent's trace engine (com.networkbench agent; no registry serves it).
 * The trace hooks record nothing.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
