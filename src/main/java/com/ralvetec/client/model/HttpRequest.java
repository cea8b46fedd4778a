package com.ralvetec.client.model;

/** One request of HttpClient.httpGetWithCookies / httpPostBytes. */
public class HttpRequest {
    public String url;
    /** The answer's text encoding. */
    public String charset = "UTF-8";
    /** Sent as UTF-8 when not null. */
    public String body;
    /** The status from which an answer counts as an error. */
    public int errorStatusCode = 400;
}
