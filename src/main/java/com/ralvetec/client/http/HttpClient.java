/*
 * Makes blocking HTTP calls over HttpURLConnection: GET and POST that return text, a GET that
 * follows 301/302 redirects by hand while carrying cookies, and a POST that returns bytes with
 * headers. Each request starts in createConnection, which normalizes the URL and sets timeouts and
 * the User-agent, and each response body is read fully into memory. The singleton constructor
 * turns off redirect following and installs a process-wide cookie manager. The static request
 * methods never call getInstance, so those settings apply only once something else has created the
 * instance. Failures are printed and returned as null, not thrown.
 */
package com.ralvetec.client.http;

import android.text.TextUtils;

import com.ralvetec.client.config.SdkConfig;
import com.ralvetec.client.dfp.android.DeviceFingerprint;
import com.ralvetec.client.model.HttpRequest;
import com.ralvetec.client.utils.IoUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

@NBSInstrumented
public class HttpClient
{
    /**
     * Installed as the JVM-wide default cookie handler in the constructor. getCookies2 reads its
     * store.
     */
    CookieManager cookieManager;

    private static volatile HttpClient instance;

    /**
     * Double-checked locking. The volatile field makes a fully built instance visible to other
     * threads, and the second check inside the lock stops two threads that both saw null from each
     * building one.
     */
    public static HttpClient getInstance() {

        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null)
                    instance = new HttpClient();
            }
        }

        return instance;
    }

    private HttpClient() {
        // setFollowRedirects is static on HttpURLConnection, so this turns off automatic redirects
        // for every connection created afterwards in the process, not only HTTPS ones.
        HttpsURLConnection.setFollowRedirects(false);
        // A null store selects the manager's default in-memory store, and ACCEPT_ALL takes cookies
        // from any host. setDefault replaces whatever handler was installed before.
        cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
    }

    private static HttpURLConnection createConnection(String urlString)
            throws IOException {
        // A string that is not a URL passes through unchanged, and then new URL throws
        // MalformedURLException, an IOException the callers catch.
        urlString = normalizeUrl(urlString);
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());

        // Connecting may take up to 30 seconds, and each read may block up to 15 seconds without
        // data.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(15000);

        conn.setRequestProperty("User-agent",
                "MoxieSDKAndroid/" + SdkConfig.getInstance().getSdkVersion() + " "
                        + System.getProperty("http.agent"));

        return conn;

    }

    private static String normalizeUrl(String url){
        try{
           return encodeUrl(new URL(url)).toExternalForm();
        }catch (Exception e) {
            return url;
        }
    }

    private static URL encodeUrl(URL url) {
        try {
            String urlString = url.toExternalForm();

            urlString = urlString.replaceAll(" ", "%20");

            // toASCIIString percent-encodes non-ASCII characters. Any other character the URI
            // parser rejects leaves the original URL in place.
            URI uri = new URI(urlString);
            url = new URL(uri.toASCIIString());
        } catch (Exception e) {
            // fall back to the unencoded URL
        }
        return url;
    }

    /**
     * Puts X-FP-UID into the caller's own map, so that map keeps the entry after the call. Every
     * exception is printed and turned into null, including the one getInputStream throws for an
     * error status, so a network failure and an HTTP error look the same to callers.
     */
    private static InputStream getStream(HttpURLConnection conn,
                                         HashMap<String, String> headers) {
        InputStream stream = null;
        try {

            conn.setRequestMethod("GET");

            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            headers.put("X-FP-UID", DeviceFingerprint.getInstance()
                    .getUid());

            for (String key : headers.keySet()) {
                conn.setRequestProperty(key, headers.get(key));

            }

            stream = conn.getInputStream();


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return stream;

    }

    /**
     * Returns the body as one string, or null on any failure. readLine drops line terminators and
     * the lines are appended with nothing between them, so a body of a, newline, b comes back as
     * ab.
     */
    public static String httpGet(String link, HashMap<String, String> headers) {
        String result = null;
        InputStream inputStream = null;
        BufferedReader in = null;

        try {
            HttpURLConnection conn = createConnection(link);
            inputStream = getStream(conn, headers);
            if (inputStream == null) {
                return result;
            }

            in = new BufferedReader(new InputStreamReader(inputStream,
                    "UTF-8"));

            StringBuilder sb = new StringBuilder();

            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly((Closeable) inputStream);
        }

        return result;
    }

    /**
     * Sends the body as UTF-8 JSON. It is gzip-compressed when a caller header Content-Encoding
     * equals gzip, with key and value compared case-insensitively. A 200 or 201 gives its body; any
     * other status gives "". An IOException gives null.
     */
    public static String httpPost(String link, String context,
                                  HashMap<String, String> headers) {
        String result = null;

        boolean isgzip = false;


        OutputStream stream = null;

        InputStream inputStream = null;
        BufferedReader in = null;

        try {

            HttpURLConnection conn = createConnection(link);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            // This is set before the caller's headers, so a caller header with the same name
            // passed to setRequestProperty replaces it.
            conn.setRequestProperty("Content-Type",
                    "application/json; CHARSET=UTF-8");

            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            // As in getStream, the caller's map gains the X-FP-UID entry.
            headers.put("X-FP-UID", DeviceFingerprint.getInstance()
                    .getUid());

            for (String key : headers.keySet()) {
                conn.setRequestProperty(key, headers.get(key));
                if (key.equalsIgnoreCase("Content-Encoding")
                        && headers.get(key).equalsIgnoreCase("gzip")) {
                    isgzip = true;
                }
            }
            // A null body sends the POST with no content written.
            if (context != null) {
                if (isgzip) {
                    stream = conn.getOutputStream();
                    GZIPOutputStream goutput = new GZIPOutputStream(stream);
                    goutput.write(context.getBytes("UTF-8"));
                    goutput.flush();
                    // Closing writes the gzip trailer and closes the connection's output stream,
                    // so the body is complete before the status is read.
                    goutput.close();
                } else {
                    stream = conn.getOutputStream();
                    DataOutputStream output = new DataOutputStream(
                            stream);
                    output.write(context.getBytes("UTF-8"));
                    output.flush();
                    output.close();
                }

            }

            // HttpURLConnection caches the status after the first getResponseCode, so the repeated
            // calls below do not send the request again.
            if (conn.getResponseCode() == 200
                    || conn.getResponseCode() == 201) {
                inputStream = conn.getInputStream();
                if (inputStream == null)
                    return result;

                in = new BufferedReader(new InputStreamReader(inputStream,
                        "UTF-8"));

                StringBuilder sb = new StringBuilder();

                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
            }

            if (conn.getResponseCode() != 200 && conn.getResponseCode() != 201) {
                result = "";
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(stream);
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly((Closeable) inputStream);
        }

        return result;

    }

    /**
     * Follows 301 and 302 by hand so cookies from each hop are sent on the next one to the same host.
     * Connection-level redirects are turned off below. A caller header stored under the exact key
     * "cookie" is removed from the caller's map and parsed into cookieMap. Returns null on any
     * IOException.
     */
    public static HttpResult<byte[]> httpGetWithCookies(HttpRequest request, HashMap<String, String> headers) {

        String urlString = request.url;

        String cookiesString = "";

        if (headers != null) {
            cookiesString = headers.get("cookie");
            headers.remove("cookie");
        }

        Map<String, String> cookieMap = new HashMap<>();

        if (!TextUtils.isEmpty(cookiesString)) {

            // For example, a=1; b=2 becomes {a=1, b=2}. A piece with no '=', such as flag, is
            // skipped.
            for (String string : cookiesString.split(";")) {

                if (TextUtils.isEmpty(string)) {
                    continue;
                }
                string = string.trim();
                String[] kv = string.split("=");
                if (kv.length >= 2) {
                    cookieMap.put(kv[0], kv[1]);

                }

            }

        }
        InputStream content = null;
        HttpResult<byte[]> result = null;
        HttpURLConnection connection = null;
        BufferedReader in = null;

        // Each hop is keyed by its URL plus the cookies it would send. Meeting the same pair again
        // means a redirect loop, and the method returns null because result is still unset. For
        // example, if A redirects to B and B back to A with no new cookies, the second visit to A
        // ends the loop.
        Set<String> visitedHops = new HashSet<>();
        while (true) {
            try {
                if (!visitedHops.add(urlString + "\n" + joinCookies(cookieMap))) {
                    return result;
                }
                connection = createConnection(urlString);
                connection.setRequestMethod("GET");
                connection.setInstanceFollowRedirects(false);
                // Caller headers are applied again on every hop, including hops to another host.
                if (headers != null) {
                    for (String key : headers.keySet()) {
                        connection.setRequestProperty(key, headers.get(key));

                    }
                }
                // Cookies that the WebView cookie store holds for this hop's URL are appended
                // after the collected ones.
                String defcookie = android.webkit.CookieManager.getInstance().getCookie(
                        connection.getURL().toString());

                if (cookieMap.size() > 0 || !TextUtils.isEmpty(defcookie)) {

                    // With cookieMap {a=1} and WebView cookies c=3 the header is a=1;c=3. With an
                    // empty cookieMap it is just c=3. With no WebView cookies it is a=1; with a
                    // trailing semicolon.
                    cookiesString = joinCookies(cookieMap);

                    if (!TextUtils.isEmpty(cookiesString)) {
                        cookiesString = cookiesString + ";";
                    } else {
                        cookiesString = "";
                    }

                    cookiesString += TextUtils.isEmpty(defcookie) ? ""
                            : defcookie;

                    connection.addRequestProperty("Cookie", cookiesString);
                }

                connection.connect();

                Map<String, List<String>> responseHeaders = collectHeaders(connection);

                // Cookies are merged before the status check so that ones set on a 301 or 302
                // response go out on the next hop.
                storeCookies(responseHeaders, cookieMap);

                if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                        || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {

                    // The Location value is resolved against the current URL for the next iteration's connection.
                    urlString = new URL(connection.getURL(),
                            connection.getHeaderField("Location")).toString();
                    // The collected cookies belong to this host: none go on to another one.
                    if (!connection.getURL().getHost().equalsIgnoreCase(new URL(urlString).getHost())) {
                        cookieMap.clear();
                    }
                    connection.disconnect();
                } else {
                    // Any other status ends the loop. For an error status getInputStream throws,
                    // and the catch below turns that into null.
                    content = connection.getInputStream();
                    break;
                }

            } catch (IOException e) {
                e.printStackTrace();
                e.getMessage();
                if (connection != null) {
                    connection.disconnect();
                }
                // On any I/O failure during a hop, the connection is dropped and null is returned.
                return result;
            }

        }

        try {
            if (content == null) {
                return result;
            }

            // The final hop's body is buffered in memory 8 KB at a time and is not gunzipped here,
            // then it is paired with that hop's headers.
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int count;
            while ((count = content.read(buf)) != -1) {
                outstream.write(buf, 0, count);
            }

            result = HttpResult.of(outstream.toByteArray());

            result.setHeaders(headersToMap(connection));


        } catch (IOException e) {
            e.printStackTrace();
            e.getMessage();
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly((Closeable) content);

            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;

    }

    /**
     * Reads only headers named Set-Cookie, in any letter case, and takes one name and value pair
     * from each value. A later cookie with the same name overwrites the earlier one in the map,
     * and names that are empty after trimming are dropped.
     */
    private static void storeCookies(Map<String, List<String>> headers,
                                     Map<String, String> cookies) {
        Set<Entry<String, List<String>>> entries = headers.entrySet();
        for (Entry<String, List<String>> entry : entries) {
            String key = entry.getKey();
            if (key != null) {
                List<String> headerCookies = entry.getValue();
                if (key.equalsIgnoreCase("Set-Cookie")) {
                    for (String headerCookie : headerCookies) {
                        if (headerCookie == null) {
                            continue;
                        }
                        TextScanner s = new TextScanner(headerCookie);
                        String cookieName = s.readUntil("=");
                        s.consume("=");
                        cookieName = cookieName.trim();
                        String cookieValue = s.readUntil(";")
                                .trim();
                        if (cookieName.length() > 0) {
                            cookies.put(cookieName, cookieValue);
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the headers by index until key and value are both null. A keyless field, such as the
     * status line that may appear at index 0, is skipped. Repeated keys, such as several
     * Set-Cookie lines, keep all their values in arrival order.
     */
    private static LinkedHashMap<String, List<String>> collectHeaders(
            HttpURLConnection connection) {
        LinkedHashMap<String, List<String>> headers = new LinkedHashMap<>();
        int i = 0;
        while (true) {
            String key = connection.getHeaderFieldKey(i);
            String value = connection.getHeaderField(i);
            if (key == null && value == null) {
                break;
            }
            i++;
            if (key == null || value == null) {
                continue;
            }
            if (headers.containsKey(key)) {
                headers.get(key).add(value);
            } else {
                List<String> values = new ArrayList<>();
                values.add(value);
                headers.put(key, values);
            }
        }
        return headers;
    }

    /**
     * Joins name=value pairs with "; ". For example, {a=1, b=2} gives a=1; b=2 in the map's
     * iteration order, and an empty map gives an empty string.
     */
    private static String joinCookies(Map<String, String> cookies) {
        StringBuilder result = new StringBuilder();
        boolean start = true;
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (start) {
                start = false;
            } else {
                result.append("; ");
            }
            result.append(entry.getKey());
            result.append('=');
            result.append(entry.getValue());
        }
        return result.toString();
    }

    /**
     * Reads the store of the manager installed by the constructor. That store is separate from the
     * per-call cookieMap in httpGetWithCookies.
     */
    public final List<HttpCookie> getCookies2() {

        return cookieManager.getCookieStore().getCookies();

    }

    /**
     * Flattens each header to one string with its values joined by commas, so two Set-Cookie
     * values a=1 and b=1 become a=1,b=1. The case-insensitive TreeMap lets callers find
     * content-type and Content-Type alike, and the entry with a null key is left out.
     */
    private static Map<String, String> headersToMap(
            HttpURLConnection connection) {
        Map<String, String> headers = new TreeMap<String, String>(
                String.CASE_INSENSITIVE_ORDER);

        Map<String, List<String>> hfs = connection.getHeaderFields();

        for (Entry<String, List<String>> hf : hfs.entrySet()) {
            if (hf.getKey() != null) {
                StringBuffer vs = new StringBuffer();

                List<String> vss = hf.getValue();

                int length = vss.size();
                int i = 1;

                for (String v : vss) {
                    vs.append(v);
                    if (i < length) {
                        vs.append(",");
                    }

                    i++;
                }

                headers.put(hf.getKey(), vs.toString());
            }
        }

        return headers;

    }

    /**
     * Unlike httpPost, this adds no X-FP-UID or Content-Type and never compresses the request;
     * only the response may be gunzipped. Redirects are not followed, so a 3xx status also gives
     * null.
     */
    public static HttpResult<byte[]> httpPostBytes(HttpRequest request, HashMap<String, String> headers) {

        String urlString = request.url;

        InputStream content = null;
        ByteArrayOutputStream outstream = null;
        HttpResult<byte[]> result = null;
        HttpURLConnection connection = null;
        try {

            connection = createConnection(urlString);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            connection.setInstanceFollowRedirects(false);

            if (headers != null) {
                for (String key : headers.keySet()) {
                    connection.setRequestProperty(key, headers.get(key));
                }
            }

            if (request.body != null) {
                {
                    OutputStream stream = connection.getOutputStream();
                    DataOutputStream output = new DataOutputStream(
                            stream);
                    output.write(request.body.getBytes("UTF-8"));
                    output.flush();
                    output.close();
                }

            }

            // Only 200 and 201 produce a result; every other status returns null.
            int status = connection.getResponseCode();

            if (status == HttpURLConnection.HTTP_OK
                    || status == HttpURLConnection.HTTP_CREATED) {
                content = connection.getInputStream();
            } else if (status >= request.errorStatusCode) {
                return null;
            } else {
                return null;
            }

            if (content == null) {
                return result;
            }

            Map<String, List<String>> responseHeaders = connection.getHeaderFields();

            boolean byGzip = false;

            final byte[] buf = new byte[8192];

            outstream = new ByteArrayOutputStream();

            // The header map is checked only under the lowercase name. If any of its values equals
            // gzip in any case, the body stream is wrapped for decompression.
            if (responseHeaders.containsKey("content-encoding")) {

                List<String> contentEncodingHeaders = responseHeaders.get("content-encoding");

                for (String ceHeader : contentEncodingHeaders) {
                    if ("gzip".equalsIgnoreCase(ceHeader)) {

                        byGzip = true;
                        break;
                    }
                }
            }

            if (byGzip) {
                content = new GZIPInputStream(content);
            }

            int count = -1;

            if (content != null) {

                while ((count = content.read(buf)) != -1) {
                    outstream.write(buf, 0, count);
                }

            }

            result = HttpResult.of(outstream.toByteArray());

            result.setHeaders(headersToMap(connection));


        } catch (Exception e) {
            // Any exception, including a malformed gzip body, gives null, and the finally block
            // still disconnects.
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(outstream);
            IoUtils.closeQuietly((Closeable) content);

            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;

    }

}
