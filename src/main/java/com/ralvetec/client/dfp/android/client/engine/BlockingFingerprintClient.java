/*
 * Runs the device-fingerprint request in three styles: blocking until the server answers,
 * fire-and-forget, and a second blocking form with a zero-argument retry policy. Each call reads
 * the shared state from FingerprintClient, gets the URL and an encrypted body from the base class,
 * and sends a StringRequest2 through the shared queue. The blocking forms park the caller on a
 * one-shot latch that the response or error listener counts down, then turn the JSON reply into a
 * fingerprint. The first failure seen in state 0 or 1 moves the client into retry mode through
 * handleFailure. Blocking callers that arrive in retry mode wait on that retry round instead of
 * sending.
 */
package com.ralvetec.client.dfp.android.client.engine;

import android.content.Context;

import com.ralvetec.client.dfp.net.AuthFailureError;
import com.ralvetec.client.dfp.net.Response;
import com.ralvetec.client.dfp.net.RetryPolicy;
import com.ralvetec.client.dfp.net.VolleyError;
import com.ralvetec.client.dfp.android.api.RequestInfo;
import com.ralvetec.client.dfp.android.api.protocol.DfpSdkException;
import com.ralvetec.client.dfp.android.client.fingerprint.DfpManager;
import com.ralvetec.client.dfp.android.model.result.DeviceResult;
import com.ralvetec.client.dfp.android.support.Logger;
import com.ralvetec.client.dfp.volley.StringRequest2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BlockingFingerprintClient extends FingerprintClient {

  /**
   * Holder idiom: the JVM builds the single instance the first time Holder is touched, so creating
   * it lazily needs no locking.
   */
  public static final BlockingFingerprintClient getInstance() {
    return Holder.instance;
  }

  private static class Holder {
    private static final BlockingFingerprintClient instance = new BlockingFingerprintClient();
  }

  private BlockingFingerprintClient() {}

  /**
   * Returns the fingerprint name, or null when the reply lacks a usable name or expiry; every
   * other failure surfaces as DfpSdkException. The method is synchronized, so the monitor is held
   * for the whole network wait.
   */
  public final synchronized String fetchBlocking(final Context context, final RequestInfo info)
      throws DfpSdkException {
    Logger.debug("blocking");
    // State 0 becomes 1 (in flight). State 1 falls through and sends again. State 2 means a
    // fetchPolicy round is running, so this call waits for it instead of sending.
    if (state.get() == 0) state.set(1);
    else if (state.get() == 2) {
      try {
        // Waits at most 5000 ms for fetchPolicy to count its latch down, then reads succeeded. On
        // a timeout succeeded is still false, so this throws.
        policyLatch.await(5000, TimeUnit.MILLISECONDS);
        if (!succeeded.get()) throw new DfpSdkException("waiting for retry mode get dfp failed");
        else return DfpManager.getInstance().getCachedFingerprint(context);
      } catch (InterruptedException e) {
        throw new DfpSdkException("waiting for retry mode catch interrupt exception");
      }
    }
    String url = resolveUrl(context);
    final CountDownLatch latch = new CountDownLatch(1);
    // Single slot written by whichever listener fires, holding either the reply String or the
    // VolleyError; the array lets the anonymous listeners write to it.
    final Object[] results = new Object[1];
    final DeviceResult deviceResult = buildEncryptedRequest(info);
    // buildEncryptedRequest returns null after any exception during encryption or signing.
    if (deviceResult == null || deviceResult.getDeviceId() == null)
      throw new DfpSdkException("request encrypt failed");
    StringRequest2 request =
        new StringRequest2(
            url,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String dfpResponse) {
                Logger.debug("success");
                results[0] = dfpResponse;
                latch.countDown();
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                Logger.debug("fail");
                // The error is stored and the latch released before handleFailure runs, so the
                // waiting caller may throw while the retry round is still being started.
                results[0] = error;
                latch.countDown();
                String errTag = "catch interruptedException or executionException";
                // Only a failure seen while in state 0 or 1 enters retry mode. A later failure in
                // state 2 only logs, so a second fetchPolicy round is not started on top of the
                // first.
                if (error instanceof VolleyError
                    && (state.get() == 1 || state.get() == 0)) {
                  state.set(2);
                  errTag = handleFailure(error, info, context);
                }
                Logger.error(errTag);
              }
            }) {

          @Override
          public byte[] getBody() throws AuthFailureError {
            // The body is the encrypted payload string built by buildEncryptedRequest, sent as
            // bytes in the platform default charset.
            return deviceResult.getDeviceId().getBytes();
          }

          @Override
          public Map<String, String> getParams() throws AuthFailureError {
            // Supplies the header map from buildEncryptedRequest (API key, signature and so on) as
            // the request params.
            return deviceResult.getProperties();
          }
        };
    request.start();

    queue.add(request);

    try {
      // No time limit here: the caller stays blocked until a listener fires.
      latch.await();
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }

    if (results[0] instanceof VolleyError)
      throw new DfpSdkException(((VolleyError) results[0]).getLocalizedMessage());
    String dfp = (String) results[0];
    try {
      // Parses the reply and, through generateFingerprint, stores the fingerprint before returning
      // its name.
      JSONObject dfpObj = NBSJSONObjectInstrumentation.init(dfp);
      return generateFingerprint(context, dfpObj);
    } catch (JSONException e) {
      throw new DfpSdkException("json parse error");
    }
  }

  /**
   * Same request as fetchBlocking, but returns right away. The result only reaches storage through
   * generateFingerprint in the listener, and failures are only logged.
   */
  public final synchronized void fetchAsync(final Context context, final RequestInfo requestInfo) {

    Logger.debug("unBlocking");
    if (state.get() == 0) state.set(1);
    else if (state.get() == 2) return;
    String url;
    try {
      url = resolveUrl(context);
    } catch (DfpSdkException e) {
      Logger.error("calling unBlocking method failed");
      return;
    }
    // resolveUrl returns null only in state 2, which was already excluded above; this also covers
    // a URL that was never set.
    if (url == null || url.isEmpty()) {
      Logger.error("calling unBlocking method url is null or empty");
      return;
    }

    final DeviceResult result = buildEncryptedRequest(requestInfo);
    if (result == null || result.getDeviceId() == null) {
      return;
    }
    StringRequest2 request =
        new StringRequest2(
            url,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String dfpResponse) {
                Logger.debug("success");
                try {
                  // A success clears the in-flight state back to idle, which the blocking listener
                  // does not do.
                  if (state.get() == 1)
                    state.set(0);
                  JSONObject dfpObj = NBSJSONObjectInstrumentation.init(dfpResponse);
                  // The returned name is discarded; generateFingerprint has already saved it
                  // through DfpStore.
                  generateFingerprint(context, dfpObj);
                } catch (JSONException e) {
                  Logger.error(e.getMessage() + "");
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                Logger.debug("fail");
                String errTag = "catch interruptedException or executionException";
                if (state.get() == 1 || state.get() == 0) {
                  state.set(2);
                  errTag = handleFailure(error, requestInfo, context);
                }
                Logger.error(errTag);
              }
            }) {

          @Override
          public Map<String, String> getParams() throws AuthFailureError {
            return result.getProperties();
          }

          @Override
          public byte[] getBody() throws AuthFailureError {
            return result.getDeviceId().getBytes();
          }
        };
    // Replaces the request's default retry policy with RetryPolicy built from 0; fetchBlocking
    // keeps the default.
    request.setRetryPolicy(new RetryPolicy((byte) 0));
    request.start();
    queue.add(request);
  }

  /**
   * Same flow as fetchBlocking, apart from the zero-argument retry policy and passing the JSON
   * parser's own message on a parse failure.
   */
  public final synchronized String fetchWithTimeout(Context context, RequestInfo requestInfo)
      throws DfpSdkException {
    Logger.debug("blockWithTimeout");
    if (state.get() == 0) state.set(1);
    else if (state.get() == 2) {
      try {
        policyLatch.await(5000, TimeUnit.MILLISECONDS);
        if (!succeeded.get()) throw new DfpSdkException("waiting for retry mode get dfp failed");
        else return DfpManager.getInstance().getCachedFingerprint(context);
      } catch (InterruptedException e) {
        throw new DfpSdkException("waiting for retry mode catch interrupt exception");
      }
    }
    String url = resolveUrl(context);
    final CountDownLatch latch = new CountDownLatch(1);
    final Object[] results = new Object[1];
    final DeviceResult deviceResult = buildEncryptedRequest(requestInfo);
    if (deviceResult == null || deviceResult.getDeviceId() == null)
      throw new DfpSdkException("request encrypt failed");
    StringRequest2 request2 =
        new StringRequest2(
            url,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String dfpResponse) {
                Logger.debug("success");
                results[0] = dfpResponse;
                latch.countDown();
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                Logger.debug("fail");
                results[0] = error;
                latch.countDown();
                String errTag = "catch interruptedException or executionException";
                if (error instanceof VolleyError) {
                  if (state.get() == 1 || state.get() == 0) {
                    state.set(2);
                    errTag = handleFailure(error, requestInfo, context);
                  }
                  Logger.error(errTag);
                }
              }
            }) {

          @Override
          public byte[] getBody() throws AuthFailureError {
            return deviceResult.getDeviceId().getBytes();
          }

          @Override
          public Map<String, String> getParams() throws AuthFailureError {
            return deviceResult.getProperties();
          }
        };
    request2.setRetryPolicy(new RetryPolicy((byte) 0));
    request2.start();
    queue.add(request2);
    try {
      // Like fetchBlocking, this wait has no time bound.
      latch.await();
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
    if (results[0] instanceof VolleyError)
      throw new DfpSdkException(((VolleyError) results[0]).getLocalizedMessage());

    String dfp = (String) results[0];
    try {
      JSONObject dfpObj = NBSJSONObjectInstrumentation.init(dfp);
      return generateFingerprint(context, dfpObj);
    } catch (JSONException e) {
      throw new DfpSdkException(e.getMessage());
    }
  }
}
