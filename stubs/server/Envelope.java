/*
 * Part of the stand-in for the app's server (not the app's code): the answer envelope that the
 * app's REST stack (tnnetframework's BaseServerResponse) reads:
 * {"success": true|false, "errorCode": int, "msg": string, "data": any, "errorData": any}.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public final class Envelope {
    private static final Gson GSON = new Gson();

    private Envelope() {
    }

    /** success with data (a JsonElement, or any object turned into JSON; null for none). */
    public static JsonObject ok(Object data) {
        return envelope(true, 0, "", data, null);
    }

    /** failure with the code and message the app shows or acts on. */
    public static JsonObject fail(int errorCode, String msg) {
        return envelope(false, errorCode, msg, null, null);
    }

    public static JsonObject fail(int errorCode, String msg, Object errorData) {
        return envelope(false, errorCode, msg, null, errorData);
    }

    /** Any object as JSON (a JsonElement as it is). */
    public static JsonElement json(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : value == null ? JsonNull.INSTANCE : GSON.toJsonTree(value);
    }

    private static JsonObject envelope(boolean success, int errorCode, String msg, Object data, Object errorData) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", success);
        envelope.addProperty("errorCode", errorCode);
        envelope.addProperty("msg", msg);
        envelope.add("data", json(data));
        envelope.add("errorData", json(errorData));
        return envelope;
    }
}
