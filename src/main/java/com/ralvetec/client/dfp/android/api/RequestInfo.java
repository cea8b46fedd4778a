/*
 * Holds a hash, a UDID and a query string, and flattens them into a parameter map whose keys are
 * renamed through the JSON in Config.reportTemplate. The setters fill the fields, and toMap reads
 * all three, so query must be set before toMap is called.
 */
package com.ralvetec.client.dfp.android.api;

import android.util.Log;

import com.ralvetec.client.dfp.android.support.Config;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class RequestInfo {
    private String hash;

    private String udid;

    /**
     * query string of key=value pairs joined by '&'
     */
    private String query;

    public final void setHash(String str) {
        this.hash = str;
    }

    public final void setUdid(String str) {
        this.udid = str;
    }

    public final void setQuery(String str) {
        this.query = str;
    }

    public static Map<String, String> toMap(RequestInfo ri) {
        if (ri == null) {
            return null;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("hashCode", ri.hash);
        params.put("", ri.udid);

        // String.split drops trailing empty strings, so "a=1&b=&c&x=1=2" keeps only a=1: "b=" and
        // "c" each give one element, and "x=1=2" gives three.
        String[] ss = ri.query.split("&");

        for (int i = 0; i < ss.length; i++) {
            String[] ps = ss[i].split("=");

            if (ps.length != 2 || ps[1] == null || ps[1].isEmpty()) {
                continue;
            }

            // keys are mapped through the report template, falling back to the raw key
            try {
                // The template is parsed again for every pair. If the key is absent from it, or
                // the template fails to parse, the exception is caught and the raw key is stored
                // instead. For example, "model=X" is stored under the template's value for
                // "model".
                params.put(NBSJSONObjectInstrumentation.init(Config.reportTemplate).getString(ps[0]), ps[1]);
            } catch (Exception e) {
                params.put(ps[0], ps[1]);
            }
        }
        Log.d("ddd", params.toString());
        return params;
    }

}
