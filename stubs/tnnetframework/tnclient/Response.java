/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * the server's HTTP answer to a failed request.
 */
package tnnetframework.tnclient;

public class Response {
    private final int status;
    private final String body;

    public Response(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public String getBody() {
        return body;
    }
}
