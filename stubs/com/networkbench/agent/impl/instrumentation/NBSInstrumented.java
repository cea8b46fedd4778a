/*
 * Stand-in for the APM agent's marker annotation (com.networkbench agent; no registry serves it).
 * It marks classes the agent instrumented and does nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
