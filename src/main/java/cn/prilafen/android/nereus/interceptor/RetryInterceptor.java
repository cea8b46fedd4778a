/*
 * Retries a request at most once per intercept call when the first response is not successful, and
 * returns either the retry's response or a buffered copy of the failed one. retryCount is a local
 * that starts at zero on every call, so maxRetries only decides whether that single retry happens:
 * zero or below turns it off.
 */
package cn.prilafen.android.nereus.interceptor;

import cn.prilafen.android.nereus.offline.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the request again once when the response is not successful, as long as fewer than maxRetries
 * retries have been counted for that request.
 */
public class RetryInterceptor implements Interceptor{

    private int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        int retryCount = 0;

        Response response = chain.proceed(request);

        if (!response.isSuccessful()){
            if (retryCount < maxRetries){

                retryCount ++;
                Logger.logError("RetryInterceptor retry..." + retryCount);

                // peekBody buffers the whole failed body before close releases the connection, so
                // a readable copy is still there if the retry throws.
                Response failed = response.newBuilder().body(response.peekBody(Long.MAX_VALUE)).build();
                response.close();
                response = failed;

                try {
                    response = chain.proceed(request);
                }catch(Exception exception){
                    // The exception is swallowed here and the buffered failed response from before
                    // the retry is returned.
                    Logger.logError("RetryInterceptor " + exception.getMessage());
                }
            }
        }

        return response;
    }
}
