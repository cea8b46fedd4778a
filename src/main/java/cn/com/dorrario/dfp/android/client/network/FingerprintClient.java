/*
 * Holds the configuration and shared state behind every fingerprint request: target url, fail
 * policy, optional transcoder, two lazily made Volley queues and the state counter (0 idle, 1
 * sending, 2 retrying). Subclasses call resolveUrl and buildSender to send a POST whose body is
 * RequestInfo as JSON. They pass responses to parseResponse, which checks the result and saves it
 * through ClientRequestManager, and pass failures to handleError. With a positive fail count,
 * handleError starts requestFingerprint, which re-sends on retryQueue until success or the policy
 * limit and signals blocked callers through latch and succeeded.
 */
package cn.com.dorrario.dfp.android.client.network;

import android.content.Context;

import cn.com.dorrario.dfp.android.obj.FailPolicy;
import cn.com.dorrario.dfp.android.obj.FingerprintResult;
import cn.com.dorrario.dfp.android.obj.RequestInfo;
import cn.com.dorrario.dfp.android.obj.ex.InternalException;
import cn.com.dorrario.dfp.android.obj.transfer.DFPSender;
import cn.com.dorrario.dfp.android.obj.transfer.Transcode;
import cn.com.dorrario.dfp.android.utilities.BSLog;
import cn.com.dorrario.dfp.android.client.cache.ClientRequestManager;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import cn.com.dorrario.dfp.volley.toolbox.SubThreadRequestQueue;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fingerprint's network request wrapper
 */
@NBSInstrumented
public abstract class FingerprintClient {

    /**
     * Longest time, in milliseconds, that subclasses wait on latch while state is 2.
     */
    protected static final long timeoutMillis = 5000;
    /**
     * retryQueue serves the retry round and requestQueue serves first requests. Both are made
     * lazily and set back to null by shutdown.
     */
    protected RequestQueue retryQueue;
    protected RequestQueue requestQueue;
    // 0 init state    1 request executing state    2 fail retry state
    protected AtomicInteger state = new AtomicInteger(0);
    /**
     * A fresh latch and flag are made at the start of each retry round. Callers in state 2 wait on
     * the latch and then read succeeded.
     */
    protected CountDownLatch latch;
    protected AtomicBoolean succeeded;
    /**
     * Static, so the count of retry failures is shared by every client instance. reset and a
     * successful retry set it back to 0.
     */
    protected static int failCount = 0;
    private FailPolicy failPolicy;
    private String url;
    private Transcode transcoder;
    /**
     * The current retry request. The same object is re-queued after each failure and cancelled by
     * cancel.
     */
    StringRequest pendingRequest;

    /**
     * Retry round: one request to url on retryQueue with a fixed 5000 ms zero-retry policy. Its
     * error listener re-queues the same request until the fail policy's count is reached.
     */
    private void requestFingerprint(final Context context, final RequestInfo runtimeInfo) {
        latch = new CountDownLatch(1);
        succeeded = new AtomicBoolean(false);
        if (retryQueue == null) {
            retryQueue = SubThreadRequestQueue.newRequestQueue(context.getApplicationContext());
        }
        final DFPSender senderParam = buildSender(runtimeInfo);

        pendingRequest = new StringRequest(Request.Method.POST, this.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    parseResponse(context, NBSJSONObjectInstrumentation.init(response));
                } catch (JSONException e) {
                    BSLog.e("fail policy mode fail policy json parse error");
                }

                // Success ends the round whatever the parse outcome: state goes back to 0 and the
                // count is cleared. succeeded is set before countDown so released waiters read
                // true.
                state.set(0);
                failCount = 0;
                succeeded.set(true);
                latch.countDown();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failCount++;
                // Example with fail count 3: the first and second failures make failCount 1 and 2,
                // both below 3, so the request is re-queued. The third makes it 3, and the else
                // branch sees 3 >= 2, records the fail time, releases waiters with succeeded still
                // false and cancels requests. State stays 2.
                if (getFailPolicy().getFailCount() > failCount) {
                    retryQueue.add(pendingRequest);
                }else if (failPolicy != null && failCount >= failPolicy.getFailCount() - 1) {
                    ClientRequestManager.getInstance().saveFailTime(context, "" + System.currentTimeMillis());
                    latch.countDown();
                    succeeded.set(false);
                    BlockingFingerprintClient.getInstance().cancel();
                }
            }
        }) {
            // override the request body and http headers
            @Override
            public byte[] getBody() throws AuthFailureError {
                //convert body to byte stream
                return senderParam.getHttpBody().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return senderParam.getHttpHeader();
            }

        };
        pendingRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        pendingRequest.setShouldCache(false);
        retryQueue.add(pendingRequest);
    }

    public FailPolicy getFailPolicy() {
        return failPolicy;
    }

    /**
     * The body is RequestInfo turned into a map and then a JSON string. The default headers ask
     * for the connection to close and declare a JSON content type.
     */
    protected DFPSender buildSender(RequestInfo runtimeInfo) {
        String bodyContent = NBSJSONObjectInstrumentation.toString(new JSONObject(RequestInfo.toMap(runtimeInfo)));
        // default request http headers
        Map<String, String> httpHeader = new HashMap<>();
        httpHeader.put("connection", "close");
        httpHeader.put("Content-Type", "application/json;application/x-www-form-urlencoded;charset=UTF-8;");

        // if customize transcoder(header / body) exist
        if (transcoder != null) {
            // The transcoder gets the same JSON text. A non-null header map replaces the defaults
            // as a whole rather than being merged, and a non-null body replaces the JSON body.
            Map.Entry<Map<String, String>, String> headerAndBody = transcoder.transcode(NBSJSONObjectInstrumentation.toString(new JSONObject(RequestInfo.toMap(runtimeInfo))));
            if (headerAndBody != null) {
                // check if request header is null
                if (headerAndBody.getKey() != null) {
                    httpHeader = headerAndBody.getKey();
                }

                // check if request body is null
                if (headerAndBody.getValue() != null) {
                    bodyContent = headerAndBody.getValue();
                }
            }
        }
        DFPSender sender = new DFPSender(httpHeader, bodyContent);
        return sender;
    }

    /**
     * Besides choosing the url, this is where requestQueue is created from the application
     * context, even when state is 2 and null is returned.
     */
    protected String resolveUrl(Context applicationContext) throws InternalException {
        String targetUrl = this.url;

        if (requestQueue == null) {
            requestQueue = SubThreadRequestQueue.newRequestQueue(applicationContext.getApplicationContext());
        }

        switch (state.get()) {
            case 0:
            case 1:
                return targetUrl;
            case 2:
                return null;
            default:
                throw new InternalException("unknown networkClient state");
        }
    }

    public abstract String getFingerprint(Context context, RequestInfo runtimeInfo) throws InternalException;

    /**
     * Returns null for a null or empty response, a result FingerprintResult.fromJson cannot build,
     * a missing fingerprint, or an expire time of -1 or 0. Only a result that passes these checks
     * is saved and returned.
     */
    protected String parseResponse(Context context,JSONObject resp) {
        if (resp == null || resp.length() == 0) {
            BSLog.i("response obj is null");
            return null;
        }

        FingerprintResult result = FingerprintResult.fromJson(resp);
        if (result == null || result.getFingerprint() == null || result.getExpireTime() == -1 || result.getExpireTime() == 0) {
            BSLog.i("fingerprint generate failed");
            return null;
        }

        ClientRequestManager.getInstance().saveResult(context, result);

        return result.getFingerprint();
    }

    /**
     * Retries only with a fail policy whose count is above 0, since setFailPolicy turns negative
     * counts into 0. Otherwise the fail time is saved and a short reason is returned for logging.
     * Callers set state to 2 first, and that is what lets requestFingerprint start.
     */
    protected String handleError(VolleyError error, RequestInfo runtimeInfo,Context applicationContext) {
        if (getFailPolicy() != null)
        {
            if (getFailPolicy().getFailCount() > 0)
            {
                BSLog.d("start fail retry");
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    // A failed request that still carries status 200 gets no retry, and any other
                    // status does. Either way the response body, decoded with the platform default
                    // charset, is returned as the log message.
                    if (networkResponse.statusCode != 200) {
                        if (state.get() == 2) {
                            requestFingerprint(applicationContext, runtimeInfo);
                        }
                    }
                    String stateCode = new String(networkResponse.data);
                    return stateCode;
                }
                else
                {
                    // With no network response at all, as with a timeout or no connection, a retry
                    // round still starts.
                    if (state.get() == 2) {
                        requestFingerprint(applicationContext, runtimeInfo);
                    }
                    return "No stateCode";
                }
            }
            else
            {
                BSLog.d("retry is zero");
                ClientRequestManager.getInstance().saveFailTime(applicationContext, "" + System.currentTimeMillis());
                return "no retry";
            }
        }
        else
        {
            ClientRequestManager.getInstance().saveFailTime(applicationContext, "" + System.currentTimeMillis());
            return "policy is null";
        }

    }


    /**
     * A null policy is ignored and the previous one is kept. Negative fail counts and wait seconds
     * are clamped to 0 on the passed object itself before it is stored.
     */
    public void setFailPolicy(FailPolicy failPolicy) {
        if(failPolicy == null){
            BSLog.w("failPolicy is null");
            return;
        }
        if(failPolicy.getFailCount() < 0){
            BSLog.w("failCount < 0");
            failPolicy.setFailCount(0);
        }
        if(failPolicy.getWaitSeconds() < 0){
            BSLog.w("waitSeconds < 0");
            failPolicy.setWaitSeconds(0L);
        }
        this.failPolicy = failPolicy;
    }

    public void setTranscoder(Transcode transcoder) {
        this.transcoder = transcoder;
    }

    /**
     * Null or empty values are ignored, and the previous url is kept.
     */
    public void setUrl(String requestUrl) {
        if (requestUrl == null || requestUrl.isEmpty()) {
            BSLog.w("request URL is null or empty");
        } else {
            this.url = requestUrl;
        }
    }

    public String getUrl() {
        return url;
    }

    public abstract void fetchAsync(final Context context, final RequestInfo runtimeInfo);

    public abstract String fetchWithTimeout(Context context, RequestInfo runtimeInfo) throws InternalException;

    /**
     * cancelAll(this) cancels only requests whose Volley tag is this client object.
     */
    public void cancel() {

        if (pendingRequest != null) { //取消异步请求
            pendingRequest.cancel();
        }
        if (retryQueue != null) retryQueue.cancelAll(this); //取消async请求队列 -> 异步请求重试策略
        if (requestQueue != null) requestQueue.cancelAll(this); //取消block请求队列 ->  同步阻塞请求
    }

    /** Stops both request queues; they are made again on the next request. */
    public void shutdown() {
        if (retryQueue != null) {
            retryQueue.stop();
            retryQueue = null;
        }
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Returns to state 0 and clears the shared fail count, creating succeeded if no retry round
     * has run yet. The latch, the queues and any requests in flight are left as they are.
     */
    public void reset() {
        state.set(0);
        if (succeeded == null) {
            succeeded = new AtomicBoolean(false);
        } else {
            succeeded.set(false);
        }
        failCount = 0;
    }


}
