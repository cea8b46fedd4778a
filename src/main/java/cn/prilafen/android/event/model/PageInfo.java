package cn.prilafen.android.event.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page record as EventJson builds and writes it (field names as EventJson uses them).
 * Two records are the same page when their page ids are equal; EventTracker's page stack relies
 * on that.
 */
public class PageInfo {

    /** pageId */
    public String a;
    /** pageName */
    public String b;
    /** url */
    public String c;
    /** referer */
    public String d;
    /** duration: the open time until EventTracker.trackPageLeave turns it into the elapsed ms */
    public long e;
    /** bizLine */
    public String f;
    /** refSpm */
    public JSONArray g;
    /** refScm */
    public JSONArray h;
    /** attributes */
    public JSONObject i;

    @Override
    public boolean equals(Object o) {
        return o instanceof PageInfo && TextUtils.equals(a, ((PageInfo) o).a);
    }

    @Override
    public int hashCode() {
        return a == null ? 0 : a.hashCode();
    }
}
