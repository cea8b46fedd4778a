/*
 * Pairs a response value of any type with its response headers. Instances come only from of(), and
 * the headers stay null until setHeaders is called.
 */
package com.ralvetec.client.http;

import java.util.Map;

public class HttpResult<T> {
    public T value;

    private Map<String, String> headers;

    private HttpResult(T value) {
        this.value = value;
    }

    public static <T> HttpResult<T> of(T value) {
        return new HttpResult<T>(value);
    }

    public final void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public final Map<String, String> getHeaders() {
        return headers;
    }

}
