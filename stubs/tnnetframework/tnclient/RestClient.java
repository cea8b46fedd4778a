/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * performs the RestService calls through OkHttp and reads the answer envelope with Gson. With the
 * setting `hhmall.server` the request goes to the stand-in server (server.ServerSetting).
 * A service locator makes one with the app's RequestInterceptor and ErrorHandler.
 */
package tnnetframework.tnclient;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.ServerSetting;
import tnnetframework.ErrorHandler;
import tnnetframework.RequestInterceptor;
import tnnetframework.TNError;
import tnnetframework.converter.ConversionException;
import tnnetframework.exception.NetworkException;
import tnnetframework.http.UrlFactory;
import tnnetframework.tnobject.BaseServerResponse;
import tnnetframework.upload.UploadBody;

public class RestClient implements RestService {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final RequestInterceptor interceptor;
    private final ErrorHandler errorHandler;

    /** Either may be null. */
    public RestClient(RequestInterceptor interceptor, ErrorHandler errorHandler) {
        this.interceptor = interceptor;
        this.errorHandler = errorHandler;
    }

    @Override
    public BaseServerResponse postData(UrlFactory url, Object params) {
        String body = params == null ? "" : params instanceof String ? (String) params : new Gson().toJson(params);
        return execute(url, url.getUrl(), RequestBody.create(JSON, body));
    }

    @Override
    public BaseServerResponse loadData(UrlFactory url, Object params) {
        String query = "";
        try {
            query = params == null ? "" : params instanceof String ? (String) params
                    : URLEncoder.encode(new Gson().toJson(params), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        if (!query.isEmpty() && !query.startsWith("?")) {
            query = "?" + query;
        }
        return execute(url, url.getUrl() + query, null);
    }

    @Override
    public BaseServerResponse upLoadFile(UrlFactory url, UploadBody body) {
        return execute(url, url.getUrl(), body.build());
    }

    private BaseServerResponse execute(UrlFactory factory, String url, RequestBody body) {
        final Request.Builder builder = new Request.Builder();
        if (interceptor != null) {
            interceptor.intercept(new RequestInterceptor.RequestFacade() {
                @Override
                public void addHeader(String name, String value) {
                    builder.addHeader(name, value);
                }
            });
        }
        OkHttpClient client = CLIENT;
        if (factory.getTimeout() > 0) {
            client = CLIENT.newBuilder().readTimeout(factory.getTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(factory.getTimeout(), TimeUnit.MILLISECONDS).build();
        }
        okhttp3.Response response = null;
        try {
            Request request = ServerSetting.redirect(builder.url(url).method(body == null ? "GET" : "POST", body).build());
            response = client.newCall(request).execute();
            String text = response.body().string();
            if (!response.isSuccessful()) {
                throw fail(new TNError(url, new Response(response.code(), text), null));
            }
            return toResponse(text);
        } catch (ConversionException e) {
            throw fail(new TNError(url, null, e));
        } catch (UnknownHostException | SocketTimeoutException | SSLException e) {
            throw fail(new TNError(url, null, e));
        } catch (IOException | IllegalArgumentException e) {
            throw fail(new TNError(url, null, new NetworkException(e)));
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private RuntimeException fail(TNError error) {
        Throwable handled = errorHandler == null ? error : errorHandler.handleError(error);
        return handled instanceof RuntimeException ? (RuntimeException) handled : error;
    }

    /** Reads the envelope {success, errorCode, msg, data, errorData}. */
    public static BaseServerResponse toResponse(String text) throws ConversionException {
        try {
            JsonObject json = new JsonParser().parse(text).getAsJsonObject();
            BaseServerResponse response = new BaseServerResponse();
            response.success = json.has("success") && json.get("success").getAsBoolean();
            response.errorCode = json.has("errorCode") && !json.get("errorCode").isJsonNull()
                    ? json.get("errorCode").getAsInt() : 0;
            response.msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : null;
            response.data = orNull(json.get("data"));
            response.errorData = orNull(json.get("errorData"));
            return response;
        } catch (RuntimeException e) {
            throw new ConversionException("not a response envelope: " + text, e);
        }
    }

    private static JsonElement orNull(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element;
    }
}
