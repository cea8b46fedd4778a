package com.ralvetec.client.crash;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/** A crash report as the JSON text that CrashReportStore keeps: its fields by name. */
final class CrashReportJson {

    private static final Gson GSON = new Gson();

    private CrashReportJson() {
    }

    static JSONObject toJson(CrashReport report) throws JSONException {
        return new JSONObject(GSON.toJson(report));
    }

    /** Throws where json is no crash report. */
    static CrashReport fromJson(String json) {
        CrashReport report = GSON.fromJson(json, CrashReport.class);
        if (report == null) {
            throw new IllegalArgumentException("no crash report");
        }
        return report;
    }
}
