package com.ralvetec.client.http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvetec.client.model.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import cn.com.dorrario.dfp.android.FRMS;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import server.Call;
import server.ServerSetting;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The client SDK's HTTP client, asking the device-fingerprint service of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private static final String SERVICE = "https://dfp.shop.example/dfp/fingerprint";

    @Rule
    public ServerRule server = new ServerRule();

    /** Runs a request off the main thread, as the SDK's tasks do, and waits for its answer. */
    private <T> T run(final Callable<T> request) throws Exception {
        final Object[] answer = new Object[1];
        final boolean[] done = new boolean[1];
        new Thread(() -> {
            try {
                answer[0] = request.call();
            } catch (Exception e) {
                answer[0] = e;
            }
            done[0] = true;
        }).start();
        server.await(() -> done[0]);
        @SuppressWarnings("unchecked")
        T result = (T) answer[0];
        return result;
    }

    private Call last(String query) {
        List<Call> calls = server.requests();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).toString().contains(query)) {
                return calls.get(i);
            }
        }
        throw new AssertionError("no request with " + query);
    }

    @Test
    public void aGetCarriesTheDeviceFingerprintAndThePostedJsonComesBackAnswered() throws Exception {
        String answer = run(() -> HttpClient.httpGet(SERVICE + "?brand=get", null));
        assertTrue(answer, answer.contains("\"fingerprint\""));
        Call get = last("get");
        assertEquals(FRMS.getInstance().get(), get.header("X-FP-UID"));
        assertTrue(get.header("User-agent"), get.header("User-agent").startsWith("MoxieSDKAndroid/2.1.3 "));

        String posted = run(() -> HttpClient.httpPost(SERVICE, "{\"brand\":\"post\"}", null));
        assertEquals("post", last("post").param("brand"));
        assertTrue(posted, new JsonParser().parse(posted).getAsJsonObject().has("fingerprint"));
    }

    @Test
    public void aGzipPostIsSentCompressed() throws Exception {
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("content-encoding", "GZIP");
        run(() -> HttpClient.httpPost(SERVICE, "{\"brand\":\"zipped\"}", headers));
        Call post = null;
        for (Call call : server.requests()) {
            if ("GZIP".equals(call.header("content-encoding"))) {
                post = call;
            }
        }
        byte[] body = new byte[64];
        int n = new GZIPInputStream(new ByteArrayInputStream(post.body())).read(body);
        assertEquals("{\"brand\":\"zipped\"}", new String(body, 0, n, StandardCharsets.UTF_8));
    }

    @Test
    public void theCallersCookiesGoWithTheWebViewsAndTheAnswerKeepsItsHeaders() throws Exception {
        android.webkit.CookieManager.getInstance().setCookie(server.server().baseUrl(), "web=2");
        final HttpRequest request = new HttpRequest();
        request.url = SERVICE + "?brand=cookies";
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("cookie", "caller=1; broken");
        HttpResult<byte[]> result = run(() -> HttpClient.httpGetWithCookies(request, headers));

        assertEquals("caller=1;web=2", last("cookies").header("Cookie"));
        JsonObject answer = new JsonParser().parse(new String(result.value, StandardCharsets.UTF_8)).getAsJsonObject();
        assertTrue(answer.has("fingerprint"));
        assertTrue(result.getHeaders().get("content-type").startsWith("application/json"));
    }

    /** The stand-in server's answers carry no Location, so a server of the test's own signs in and redirects. */
    @Test
    public void aRedirectToAnotherHostTakesNoneOfTheCollectedCookies() throws Exception {
        final List<String> sent = new CopyOnWriteArrayList<>();
        HttpServer login = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        login.createContext("/login", exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "session=s1; Path=/");
            exchange.getResponseHeaders().add("Location", "https://partner.shop.example/welcome");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        login.createContext("/welcome", exchange -> {
            sent.add(exchange.getRequestHeaders().getFirst(ServerSetting.ORIGINAL_HOST) + " " + exchange.getRequestHeaders().getFirst("Cookie"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        login.start();
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + login.getAddress().getPort();
        System.setProperty(ServerSetting.PROPERTY, base);
        try {
            final HttpRequest request = new HttpRequest();
            request.url = base + "/login";
            final HashMap<String, String> headers = new HashMap<>();
            headers.put("cookie", "caller=1");
            run(() -> HttpClient.httpGetWithCookies(request, headers));
        } finally {
            System.setProperty(ServerSetting.PROPERTY, server.server().baseUrl());
            login.stop(0);
        }
        assertEquals(Arrays.asList("partner.shop.example null"), sent);
    }

    @Test
    public void anAnswerOfSeveralLinesComesBackByteForByte() throws Exception {
        final byte[] text = "第一行\r\n第二行\n".getBytes(StandardCharsets.UTF_8);
        server.server().on("/dfp/notice", call -> new server.StandInServer.Reply(200, "text/plain; charset=utf-8", text));
        final HttpRequest request = new HttpRequest();
        request.url = "https://dfp.shop.example/dfp/notice";
        HttpResult<byte[]> result = run(() -> HttpClient.httpGetWithCookies(request, null));
        assertEquals(new String(text, StandardCharsets.UTF_8), new String(result.value, StandardCharsets.UTF_8));
    }

    @Test
    public void anUploadedFileArrivesWholeAndTyped() throws Exception {
        final java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "device.dat");
        java.nio.file.Files.write(file.toPath(), "features".getBytes(StandardCharsets.UTF_8));
        run(() -> {
            MultipartForm form = new MultipartForm(SERVICE + "?brand=upload", "UTF-8", null);
            form.addFile("features", file);
            return form.finish();
        });
        Call upload = last("upload");
        String boundary = upload.header("Content-Type").split("boundary=")[1];
        String body = new String(upload.body(), StandardCharsets.UTF_8);
        assertTrue(body, body.contains("Content-Type: application/octet-stream\r\n"));
        assertTrue(body, body.endsWith("\r\n\r\nfeatures\r\n--" + boundary + "--\r\n"));
    }

    @Test
    public void anErrorStatusGivesNoAnswer() throws Exception {
        assertNull(run(() -> HttpClient.httpGet("https://dfp.shop.example/dfp/missing", null)));
        assertEquals("", run(() -> HttpClient.httpPost(SERVICE, "{}", null)));
        HttpRequest request = new HttpRequest();
        request.url = SERVICE;
        request.body = "{}";
        assertNull(run(() -> HttpClient.httpPostBytes(request, null)));
    }
}
