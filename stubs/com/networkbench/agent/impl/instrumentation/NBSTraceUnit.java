/*
 * Stand-in for the APM agent's trace unit (com.networkbench agent; no registry serves it): the type
 * of the `_nbs_trace` fields that the agent wove in. It holds nothing.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
