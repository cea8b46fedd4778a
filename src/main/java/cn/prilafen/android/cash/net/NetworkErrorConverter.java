/*
 * Handles transport errors for the network framework by returning the incoming TNError itself on
 * every path. For causes other than unknown host, socket or connect timeout, SSL or
 * NetworkException, it reads the response's HTTP status when a response exists.
 */
package cn.prilafen.android.cash.net;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

import tnnetframework.ErrorHandler;
import tnnetframework.TNError;
import tnnetframework.exception.NetworkException;

public class NetworkErrorConverter implements ErrorHandler {

    @Override
    public Throwable handleError(TNError error) {
        if (!(error.getCause() instanceof UnknownHostException)
                && !(error.getCause() instanceof SocketTimeoutException)
                && !(error.getCause() instanceof ConnectTimeoutException)
                && !(error.getCause() instanceof SSLException)
                && !(error.getCause() instanceof NetworkException)
                && error.getResponse() != null) {
            error.getResponse().getStatus();
        }
        // Any exception from getAppInfo is caught, and both outcomes return the same error.
        try {
            if (error.getAppInfo() == null) {
                return error;
            }
        } catch (Exception e) {
        }
        return error;
    }
}
