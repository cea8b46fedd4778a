/*
 * Runs the fingerprint request in three modes on the shared state machine from FingerprintClient.
 * getFingerprint and fetchWithTimeout post the request and park the calling thread on a per-call
 * latch until a Volley callback stores the response or the error, while fetchAsync posts and
 * returns at once. Each mode moves state 0 to 1 before sending, and the first network failure in
 * state 0 or 1 moves it to 2 and hands the error to handleError, which can start the retry round.
 * While state is 2, the blocking modes send nothing: they wait up to timeoutMillis on the retry
 * latch and then read the cached fingerprint, and fetchAsync just returns.
 */
package cn.com.dorrario.dfp.android.client.network;

import android.content.Context;

import cn.com.dorrario.dfp.android.obj.FailPolicy;
import cn.com.dorrario.dfp.android.obj.RequestInfo;
import cn.com.dorrario.dfp.android.obj.ex.InternalException;
import cn.com.dorrario.dfp.android.obj.transfer.DFPSender;
import cn.com.dorrario.dfp.android.utilities.BSLog;
import cn.com.dorrario.dfp.android.client.core.DfpClient;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fingerprint's network request wrapper
 */
@NBSInstrumented
public class BlockingFingerprintClient extends FingerprintClient {

    /**
     * Holder idiom: the nested class is initialized on the first getInstance call, and the JVM
     * runs class initialization once, so exactly one client exists per class loader.
     */
    private static class InstanceHolder {
        private static final BlockingFingerprintClient instance = new BlockingFingerprintClient();
    }

    /**
     * Private so getInstance is the only way to get a client; the retry code in FingerprintClient
     * cancels requests through this same instance.
     */
    private BlockingFingerprintClient() {
    }

    public static final BlockingFingerprintClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * get device fingerprint from server,this method is the blocking mode
     */
    @Override
    public synchronized String getFingerprint(final Context applicationContext, final RequestInfo runtimeInfo) throws InternalException {
        BSLog.d("blocking");
        // State 0 becomes 1 and the request is sent, and state 1 also falls through and sends.
        // State 2 means a retry round is active, so no request is made here.
        if (state.get() == 0) {
            state.set(1);
        } else if (state.get() == 2) {
            try {
                // Waits at most timeoutMillis (5000 ms) for the round started by
                // requestFingerprint to count the latch down. The await result is ignored and the
                // outcome is read from succeeded alone, which is still false after a timeout.
                latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
                if (!succeeded.get()) {
                    throw new InternalException("waiting for retry mode get dfp failed");
                }
                // On success the retry round already saved its result through parseResponse, so
                // the value comes from DfpClient.getCachedFingerprint rather than from a response.
                return DfpClient.getInstance().getCachedFingerprint(applicationContext);
            } catch (InterruptedException e) {
                throw new InternalException("waiting for retry mode catch interrupt exception");
            }
        }

        // Also creates requestQueue on first use. In state 0 or 1 this returns the configured url,
        // which is null if setUrl never got a non-empty value.
        String targetUrl = resolveUrl(applicationContext);
        // prepare for passing the result
        final CountDownLatch done = new CountDownLatch(1);
        // One-slot holder written by whichever callback fires: a String on success or the
        // VolleyError on failure. The latch countDown makes it visible to the waiting thread.
        final Object[] results = new Object[1];

        final DFPSender senderParam = buildSender(runtimeInfo);

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BSLog.d("success");
                //请求成功后，回调到里面，代表请求成功，执行当前方法
                //将响应内容赋值到results[0]，通知获取内容成功。
                results[0] = response;
                done.countDown();//释放等待结果的线程
            }
        };


        Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override   //请求失败后，执行当前回调，并传入了错误信息
            public void onErrorResponse(VolleyError error) {
                BSLog.d("fail");
                // The result is set and the latch released before handleError runs, so the caller
                // can resume and throw while the retry round is still being started on the
                // callback thread.
                results[0] = error;
                done.countDown();

                String responseInfo = "catch interruptedException or executionException";

                // Only a failure while state is 0 or 1 moves state to 2 and calls handleError.
                // State must already be 2 before the call, because handleError starts
                // requestFingerprint only in state 2. The instanceof test holds for any non-null
                // error.
                if ((error instanceof VolleyError) && (state.get() == 1 || state.get() == 0)) {
                    state.set(2);
                    responseInfo = handleError(error, runtimeInfo, applicationContext);
                }
                BSLog.e(responseInfo);

            }
        };

        //实例化StringRequest类
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, targetUrl, listener, errListener) {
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
        // Caching is off so every call reaches the server. No retry policy is set on this request,
        // so Volley's default timeout and retry count apply, unlike fetchWithTimeout and
        // fetchAsync.
        stringRequest1.setShouldCache(false);

        requestQueue.add(stringRequest1);

        try {
            // Blocks with no time limit while holding this object's lock, so the callbacks must be
            // delivered on a thread other than the caller's. An interrupt is rethrown unchecked
            // rather than as InternalException.
            done.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        // Failure path: the error's localized message becomes the InternalException message.
        if (results[0] instanceof VolleyError) {
            String detailInfo = ((VolleyError) results[0]).getLocalizedMessage();
            throw new InternalException(detailInfo);
        }

        JSONObject response = null;
        try {
            // The success callback stores only Strings, so the cast holds. parseResponse returns
            // null when the body is empty or lacks a valid fingerprint, and on this path state is
            // left at 1.
            response = NBSJSONObjectInstrumentation.init((String) results[0]);
            return parseResponse(applicationContext, response);
        } catch (JSONException e) {
            throw new InternalException("json parse error");
        }
    }

    /**
     * get device fingerprint from server,this method is the non-blocking mode
     */
    @Override
    public synchronized void fetchAsync(final Context applicationContext, final RequestInfo runtimeInfo) {
        // Unlike the blocking modes, state 2 returns at once without waiting, because the retry
        // round owns the result.
        BSLog.d("unBlocking");
        if (state.get() == 0) {
            state.set(1);
        } else if (state.get() == 2) {
            return;
        }
        String targetUrl = null;
        // resolveUrl failures and a missing url are only logged, since this method has no way to
        // report errors to its caller.
        try {
            targetUrl = resolveUrl(applicationContext);
        } catch (InternalException e) {
            BSLog.e("calling unBlocking method failed");
            return;
        }
        if (targetUrl == null || targetUrl.isEmpty()) {
            BSLog.e("calling unBlocking method url is null or empty");
            return;
        }

        final DFPSender senderParam = buildSender(runtimeInfo);

        //实例化StringRequest类
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, targetUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BSLog.d("success");
                try {
                    // Only a successful async response moves state from 1 back to 0. The returned
                    // fingerprint is dropped because parseResponse has already saved it, and a
                    // JSON error is only logged.
                    if (state.get() == 1) {
                        state.set(0);
                    }
                    parseResponse(applicationContext, NBSJSONObjectInstrumentation.init(response));
                } catch (JSONException e) {
                    BSLog.e("" + e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BSLog.d("fail");
                String responseInfo = "catch interruptedException or executionException";

                // Same transition as the blocking error path, but no latch is released because no
                // thread waits on this request.
                if (state.get() == 1 || state.get() == 0) {
                    state.set(2);
                    responseInfo = handleError(error, runtimeInfo, applicationContext);
                }

                BSLog.e(responseInfo);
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
        // 5000 ms timeout, zero retries and a backoff multiplier of 0: one attempt, then the error
        // listener.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
        stringRequest2.setShouldCache(false);

        requestQueue.add(stringRequest2);

    }

    /**
     * get device fingerprint from server,this method is the blocking mode with a request timeout
     */
    @Override
    public synchronized String fetchWithTimeout(final Context applicationContext, final RequestInfo runtimeInfo) throws InternalException {
        // Same flow as getFingerprint. The differences are the 5000 ms no-retry policy on the
        // request and passing the JSON error message through.
        BSLog.d("blockWithTimeout");
        if (state.get() == 0) {
            state.set(1);
        } else if (state.get() == 2) {
            try {
                latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
                if (!succeeded.get()) {
                    throw new InternalException("waiting for retry mode get dfp failed");
                }
                return DfpClient.getInstance().getCachedFingerprint(applicationContext);
            } catch (InterruptedException e) {
                throw new InternalException("waiting for retry mode catch interrupt exception");
            }
        }

        String targetUrl = resolveUrl(applicationContext);

        // prepare for passing the result
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] results = new Object[1];
        final DFPSender senderParam = buildSender(runtimeInfo);

        //实例化StringRequest类
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, targetUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BSLog.d("success");
                //请求成功后，回调到里面，代表请求成功，执行当前方法
                //将响应内容赋值到results[0]，通知获取内容成功。
                results[0] = response;
                done.countDown();//释放等待结果的线程
            }
        }, new Response.ErrorListener() {
            @Override   //请求失败后，执行当前回调，并传入了错误信息
            public void onErrorResponse(VolleyError error) {
                BSLog.d("fail");
                results[0] = error;
                done.countDown();

                String responseInfo = "catch interruptedException or executionException";

                if (error instanceof VolleyError) {
                    if (state.get() == 1 || state.get() == 0) {
                        state.set(2);
                        responseInfo = handleError(error, runtimeInfo, applicationContext);
                    }
                    BSLog.e(responseInfo);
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
        stringRequest1.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
        stringRequest1.setShouldCache(false);

        requestQueue.add(stringRequest1);

        try {
            // The latch has no timeout of its own: it returns after the success callback, or after
            // the error listener fires once the single 5000 ms attempt fails.
            done.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        if (results[0] instanceof VolleyError) {
            String detailInfo = ((VolleyError) results[0]).getLocalizedMessage();
            throw new InternalException(detailInfo);
        }

        JSONObject response1 = null;
        try {
            response1 = NBSJSONObjectInstrumentation.init((String) results[0]);
            return parseResponse(applicationContext, response1);
        } catch (JSONException e) {
            throw new InternalException(e.getMessage());
        }

    }

    public void clearConfig() {
        setUrl("");
        setFailPolicy((FailPolicy) null);
    }

}
