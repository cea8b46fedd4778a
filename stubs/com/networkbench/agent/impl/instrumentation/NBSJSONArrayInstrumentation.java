/*
 * Stand-in for the APM agent's JSONArray wrapper (com.networkbench agent; no registry serves it):
 * each call hands on to org.json.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
