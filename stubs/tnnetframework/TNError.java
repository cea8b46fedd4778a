/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * a failed request. The cause is the I/O or conversion failure; the response is set when the
 * server answered with an HTTP error status.
 */
package tnnetframework;

import tnnetframework.tnclient.Response;

public class TNError extends RuntimeException {
    private final Response response;

    public TNError(String url, Response response, Throwable cause) {
        super(url + (response != null ? ": HTTP " + response.getStatus() : ""), cause);
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }

    /** What the server said with its error status, or null. */
    public Object getAppInfo() {
        return response == null ? null : response.getBody();
    }
}
