/*
 * Part of the stand-in for the app's server (not the app's code): the setting that points the app
 * at it. With the system property `hhmall.server` (a base such as http://127.0.0.1:8080), the
 * stand-ins of tnnetframework and of the APM agent's HTTP wrappers send each request to that base
 * instead of the host that the code names, keeping the path and the query, and name the original
 * host in the header X-Original-Host. Without the property, requests go where the code says.
 * With hhmall.server.start=true instead (tests, the start), the first request starts the stand-in
 * server in this process (StandInServer.current()) and the property points at it.
 */
package server;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class ServerSetting {
    public static final String PROPERTY = "hhmall.server";
    public static final String START = "hhmall.server.start";
    public static final String ORIGINAL_HOST = "X-Original-Host";

    private ServerSetting() {
    }

    /** The base that the setting names, or null when it is not set. */
    public static HttpUrl base() {
        String base = System.getProperty(PROPERTY);
        if ((base == null || base.isEmpty()) && Boolean.getBoolean(START)) {
            base = StandInServer.current().baseUrl();
        }
        return base == null || base.isEmpty() ? null : HttpUrl.parse(base);
    }

    /** The URL that a request for url goes to: url itself without the setting. */
    public static String redirect(String url) {
        HttpUrl target = target(url == null ? null : HttpUrl.parse(url));
        return target == null ? url : target.toString();
    }

    public static Request redirect(Request request) {
        HttpUrl target = request.header(ORIGINAL_HOST) == null ? target(request.url()) : null;
        if (target == null) {
            return request;
        }
        return request.newBuilder().url(target).header(ORIGINAL_HOST, request.url().host()).build();
    }

    /** A connection that is not yet connected, opened anew for the redirected URL. */
    public static URLConnection redirect(URLConnection connection) throws IOException {
        URL url = connection.getURL();
        HttpUrl target = target(HttpUrl.get(url));
        if (target == null) {
            return connection;
        }
        URLConnection redirected = target.url().openConnection();
        redirected.setRequestProperty(ORIGINAL_HOST, url.getHost());
        return redirected;
    }

    private static HttpUrl target(HttpUrl url) {
        HttpUrl base = base();
        if (base == null || url == null || (url.host().equals(base.host()) && url.port() == base.port())) {
            return null;
        }
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}
