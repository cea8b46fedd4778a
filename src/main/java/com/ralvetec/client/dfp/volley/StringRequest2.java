/*
 * Request whose response body is decoded into a String and handed to the success listener; errors
 * go to the error listener passed to the parent.
 */
package com.ralvetec.client.dfp.volley;

import com.ralvetec.client.dfp.volley.NetworkResponse;
import com.ralvetec.client.dfp.volley.Request;
import com.ralvetec.client.dfp.volley.Response;

import java.io.UnsupportedEncodingException;

public class StringRequest2 extends Request {
    private final Response.Listener<String> listener;

    @Override
    protected final void deliverResponse(Object obj) {
        String response = (String) obj;
        this.listener.onResponse(response);
    }

    public StringRequest2(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, errorListener);
        this.listener = listener;
    }

    @Override
    protected final Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the response headers, and an unsupported charset name falls
            // back to the platform default. The cache entry is built from the same response.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
