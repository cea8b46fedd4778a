package cn.prilafen.android.event.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One event record as EventJson builds and writes it (field names as EventJson uses them).
 */
public class EventInfo {

    /** eventId */
    public String a;
    /** eventType: 1 exposure, 2 click */
    public int b;
    /** eventName */
    public String c;
    /** duration */
    public int d;
    /** bizLine */
    public String e;
    /** attributes */
    public JSONObject f;
    /** spm */
    public JSONArray g;
    /** scm */
    public JSONArray h;
}
