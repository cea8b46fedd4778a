/*
 * Maps a failure from the network framework to an integer error code, which the request classes
 * put into their ApiError; handleError passes errors through unchanged.
 */
package cn.prilafen.android.lib.base.net;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

import tnnetframework.ErrorHandler;
import tnnetframework.TNError;
import tnnetframework.converter.ConversionException;

/***
 * 负责处理exception,将其转换成异常码
 * 
 */
public class ExceptionMapper implements ErrorHandler {

	/**
	 * Only the cause is tested against the network exception types, in this order, and the first
	 * match wins. A TNError whose cause matches none uses its response's HTTP status. Null or
	 * anything unmatched gives -1.
	 */
	public static int toErrorCode(Throwable throwable) {
		int resultCode = -1;
		if (throwable == null) {
			return resultCode;
		}
		if (throwable.getCause() instanceof UnknownHostException) {
			resultCode = -1003;
		} else if (throwable.getCause() instanceof SocketTimeoutException
				|| throwable.getCause() instanceof ConnectTimeoutException) {
			resultCode = -1001;
		} else if (throwable.getCause() instanceof SSLException) {
			resultCode = -1200;
		} else if (throwable.getCause() instanceof ConversionException) {
			resultCode = 900;
		} else if (throwable instanceof TNError) {
			TNError error = (TNError) throwable;
			if (error.getResponse() != null) {
				resultCode = error.getResponse().getStatus();
			}
		}
		return resultCode;
	}

	@Override
	public Throwable handleError(TNError t) {
		return t;
	}
}
