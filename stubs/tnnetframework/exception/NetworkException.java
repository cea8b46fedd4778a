/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * the request could not reach the server (other than an unknown host, a timeout or an SSL failure,
 * which keep their own exceptions).
 */
package tnnetframework.exception;

import java.io.IOException;

public class NetworkException extends IOException {

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
