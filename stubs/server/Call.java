/*
 * Part of the stand-in for the app's server (not the app's code): one request as a handler sees it,
 * with its parameters read whichever way the app's request stacks send them.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

public class Call {
    private final String method;
    private final String host;
    private final String path;
    private final String query;
    private final Map<String, java.util.List<String>> headers;
    private final byte[] body;
    private final JsonObject params;
    private final Store store;

    Call(HttpExchange exchange, Store store) throws IOException {
        this.store = store;
        method = exchange.getRequestMethod();
        headers = exchange.getRequestHeaders();
        String original = exchange.getRequestHeaders().getFirst(ServerSetting.ORIGINAL_HOST);
        host = original != null ? original : "";
        path = normalize(exchange.getRequestURI().getRawPath());
        query = exchange.getRequestURI().getRawQuery();
        body = readAll(exchange.getRequestBody());
        params = new JsonObject();
        merge(params, parse(query));
        String type = header("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            merge(params, parse(new String(body, StandardCharsets.UTF_8)));
        }
    }

    static String normalize(String path) {
        return path.replaceAll("/{2,}", "/");
    }

    public String method() {
        return method;
    }

    /** The host that the app's code named (X-Original-Host), or "" for a request made to this server. */
    public String host() {
        return host;
    }

    /** The path, repeated slashes as one. */
    public String path() {
        return path;
    }

    public String header(String name) {
        java.util.List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public byte[] body() {
        return body;
    }

    /**
     * The request's parameters as one JSON object: the query and the body, each read as JSON, as
     * URL-encoded JSON, as Base64 of JSON or as form fields (body fields win).
     */
    public JsonObject params() {
        return params;
    }

    /** A parameter as a string, or null. */
    public String param(String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? null
                : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public Store store() {
        return store;
    }

    @Override
    public String toString() {
        return method + " " + host + path + " " + params;
    }

    private static JsonObject parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        JsonObject json = json(text);
        if (json == null) {
            json = json(decode(text));
        }
        if (json == null) {
            try {
                json = json(new String(Base64.getMimeDecoder().decode(text.trim()), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                json = null;
            }
        }
        if (json == null && text.contains("=") && !text.trim().startsWith("{")) {
            json = new JsonObject();
            for (String pair : text.split("&")) {
                int at = pair.indexOf('=');
                json.add(decode(at < 0 ? pair : pair.substring(0, at)),
                        new JsonPrimitive(at < 0 ? "" : decode(pair.substring(at + 1))));
            }
        }
        return json;
    }

    private static JsonObject json(String text) {
        try {
            JsonElement element = new JsonParser().parse(text.trim());
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static void merge(JsonObject into, JsonObject from) {
        if (from != null) {
            for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
                into.add(entry.getKey(), entry.getValue());
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
