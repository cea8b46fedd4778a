/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * the server's answer envelope {success, errorCode, msg, data, errorData}. data and errorData hold
 * the JSON as sent (Gson JsonElement), or null.
 */
package tnnetframework.tnobject;

import com.google.gson.Gson;

public class BaseServerResponse {
    public boolean success;
    public int errorCode;
    public String msg;
    public Object data;
    public Object errorData;
    /** Set when the answer comes from the loader's cache, not from the server. */
    public transient boolean isFromCache;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
