/*
 * Holds the shared state of the fingerprint clients: the current URL, the retry policy, the two
 * request queues and the idle, in-flight and retry state. buildEncryptedRequest turns request info
 * into an AES-encrypted, signed body with headers, and generateFingerprint turns a JSON reply into
 * a stored fingerprint name. When a request fails, handleFailure checks the policy and may start
 * fetchPolicy, which resends on a separate queue up to the policy count. When that round ends,
 * fetchPolicy records the outcome in succeeded and releases policyLatch, and blocking callers wait
 * on that latch.
 */
package com.ralvetec.client.dfp.android.client.engine;

import android.content.Context;

import com.ralvetec.client.core.SdkConfig;
import com.ralvetec.client.dfp.net.AuthFailureError;
import com.ralvetec.client.dfp.net.NetworkResponse;
import com.ralvetec.client.dfp.net.RequestQueue;
import com.ralvetec.client.dfp.net.Response;
import com.ralvetec.client.dfp.net.RetryPolicy;
import com.ralvetec.client.dfp.net.VolleyError;
import com.ralvetec.client.dfp.android.api.RequestInfo;
import com.ralvetec.client.dfp.android.api.SessionState;
import com.ralvetec.client.dfp.android.api.UdidInfo;
import com.ralvetec.client.dfp.android.api.protocol.DfpSdkException;
import com.ralvetec.client.dfp.android.client.storage.DfpStore;
import com.ralvetec.client.dfp.android.model.result.DeviceResult;
import com.ralvetec.client.dfp.android.model.result.ResultSource;
import com.ralvetec.client.dfp.android.support.Logger;
import com.ralvetec.client.dfp.android.support.crypto.AesEncryptor;
import com.ralvetec.client.dfp.android.support.crypto.Encoder;
import com.ralvetec.client.dfp.android.support.crypto.HmacSigner;
import com.ralvetec.client.dfp.android.support.crypto.Keys;
import com.ralvetec.client.dfp.volley.RequestQueueFactory;
import com.ralvetec.client.dfp.net.volley.SslUtils;
import com.ralvetec.client.dfp.volley.StringRequest2;
import com.ralvetec.client.utils.CipherUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class FingerprintClient {

  // 0: idle, 1: request in flight, 2: retry mode after a failed request
  protected AtomicInteger state = new AtomicInteger(0);
  /**
   * Outcome of the latest fetchPolicy round; it is read after policyLatch is released.
   */
  protected AtomicBoolean succeeded;
  /**
   * Created afresh by each fetchPolicy call and counted down once, when that round succeeds, fails
   * to parse or runs out of attempts.
   */
  protected CountDownLatch policyLatch;
  private String url;
  private SessionState policy;
  protected RequestQueue queue;
  protected RequestQueue retryQueue;
  /**
   * Static, so every instance shares it. It counts the failed attempts in the current retry round.
   */
  protected static int retryCount;
  /**
   * The latest fetchPolicy request, kept so its error listener can re-queue the same object and
   * cancel can stop it.
   */
  StringRequest2 request;
  private ResultSource extraSource;

  public final SessionState getPolicy() {
    return policy;
  }

  public final String getUrl() {
    return url;
  }

  /**
   * Negative count or timestamp values are reset before the policy is stored, so later code sees
   * only values of zero or more.
   */
  public final void setPolicy(SessionState policy) {
    if (policy.getCount() < 0) {
      Logger.warn("failCount < 0");
      policy.resetCount();
    }

    if (policy.getTimestamp() < 0) {
      Logger.warn("waitSeconds < 0");
      policy.resetTimestamp();
    }

    this.policy = policy;
  }

  /**
   * A null or empty URL is ignored, and any URL set earlier is kept.
   */
  public final void setUrl(String url) {
    if (url == null || url.isEmpty()) {
      Logger.warn("request URL is null or empty");
    } else {
      this.url = url;
    }
  }

  /**
   * Creates the main queue on first use from the application context. Returns the URL in states 0
   * and 1, null in retry mode, and throws for any other state value.
   */
  protected final String resolveUrl(Context ctx) throws DfpSdkException {
    String url = this.url;
    if (queue == null) queue = RequestQueueFactory.newRequestQueue(ctx.getApplicationContext());
    if (url != null && url.contains("https")) SslUtils.enableTls();
    switch (state.get()) {
      case 0:
        return url;
      case 1:
        return url;
      case 2:
        return null;
      default:
        throw new DfpSdkException("unknown networkClient state");
    }
  }

  /**
   * Returns a text for the caller to log and, when the policy count is above zero and the state is
   * still 2, starts a fetchPolicy round. Example: with count 3 and a 500 reply, fetchPolicy starts
   * and the reply body is returned.
   */
  protected final String handleFailure(VolleyError e, RequestInfo requestInfo, Context ctx) {
    if (policy != null) {
      if (policy.getCount() > 0) {
        Logger.debug("start fail retry");
        final NetworkResponse response = e.networkResponse;
        if (response != null) {
          // A 200 status that still arrived as an error starts no retry, but its body is still
          // returned.
          if (response.statusCode == 200) {
          } else if (state.get() == 2) {
            fetchPolicy(ctx, requestInfo);
          }
          return new String(response.data);
        } else if (state.get() == 2) {
          fetchPolicy(ctx, requestInfo);
        }
        return "No stateCode";
      } else {
        Logger.debug("retry is zero");
      }
    } else {
      return "policy is null";
    }
    return "no retry";
  }

  /**
   * Returns the fingerprint name only when the object is non-empty and parses to a UdidInfo with a
   * name and an expiry other than -1 or 0. Only then is it saved through DfpStore; otherwise it
   * returns null.
   */
  protected static String generateFingerprint(Context ctx, JSONObject dfpObj) {
    if (dfpObj.length() != 0) {
      UdidInfo udidInfo = UdidInfo.fromJson(dfpObj);
      if (udidInfo != null
          && udidInfo.getName() != null
          && udidInfo.getExpireTime() != -1L
          && udidInfo.getExpireTime() != 0L) {
        DfpStore.getInstance().save(ctx, udidInfo);
        return udidInfo.getName();
      } else Logger.info("fingerprint generate failed");
    } else Logger.info("response obj is null");
    return null;
  }

  /**
   * Returns null, after logging, if any step throws. Callers treat null as a failed encryption.
   */
  protected final DeviceResult buildEncryptedRequest(RequestInfo requestInfo) {
    try {
      Map<String, String> properties = RequestInfo.toMap(requestInfo);
      JSONObject jsonObject = new JSONObject(properties);
      String info = NBSJSONObjectInstrumentation.toString(jsonObject);
      // A new random 32-byte AES key is made for each request.
      byte[] cryptoKey = new byte[32];
      SecureRandom rand = new SecureRandom();
      rand.nextBytes(cryptoKey);
      AesEncryptor encryptor = new AesEncryptor();
      String encryptResult = encryptor.encrypt(info, cryptoKey);
      // Key and IV are joined with ":::", encrypted with Keys.publicKey, and placed before the AES
      // ciphertext with another ":::".
      String keys = Encoder.encode(cryptoKey) + ":::" + Encoder.encode(encryptor.getIv());
      SdkConfig config = SdkConfig.getInstance();
      String encryptedKeys =
          CipherUtils.encode(keys, Keys.publicKey, "UTF-8")
              + ":::"
              + encryptResult;
      // The HMAC over the full body goes in the X-Req-Sig header, so the signature covers both the
      // encrypted keys and the ciphertext.
      String sign = HmacSigner.sign(Keys.appSecret, encryptedKeys);
      Map<String, String> headerValue = new HashMap<>();
      headerValue.put("connection", "close");
      headerValue.put(
          "Content-Type",
          "application/json;application/x-www-form-urlencoded;charset=UTF-8;");
      headerValue.put("X-Req-Sig", sign);
      headerValue.put("Authorization", "apikey " + config.getSettings().getApiKey());

      if (extraSource != null) {
        ResultSource resultSource = extraSource;
        JSONObject paramsJSONObj = new JSONObject(RequestInfo.toMap(requestInfo));
        String paraJSONStr = NBSJSONObjectInstrumentation.toString(paramsJSONObj);
        // If extraSource gives an entry, its map replaces the headers and its value replaces the
        // body. A null in either falls back to the built headers or to the unencrypted JSON.
        final Map.Entry<Map<String, String>, String> entry = resultSource.getEntry();

        if (entry != null) {
          Map<String, String> properties1 = entry.getKey();
          headerValue = properties1 != null ? properties1 : headerValue;
          String params = entry.getValue();
          String content = params != null ? params : info;
          return new DeviceResult(headerValue, content);
        }
      }
      return new DeviceResult(headerValue, encryptedKeys);
    } catch (Exception e) {
      Logger.error(e.getLocalizedMessage());
      return null;
    }
  }

  /**
   * Stops the current fetchPolicy request, then cancels both queues, passing this client as the
   * tag.
   */
  public final void cancel() {
    if (request != null) request.cancel();
    if (retryQueue != null) retryQueue.cancelAll(this);
    queue.cancelAll(this);
  }

  /**
   * Returns to idle with no success recorded and clears the shared retry counter.
   */
  public final void reset() {
    state.set(0);
    if (succeeded == null) succeeded = new AtomicBoolean(false);
    else succeeded.set(false);
    retryCount = 0;
  }

  /**
   * Runs one retry round on retryQueue. The round ends by setting succeeded and counting
   * policyLatch down.
   */
  private void fetchPolicy(final Context context, final RequestInfo requestInfo) {
    policyLatch = new CountDownLatch(1);
    succeeded = new AtomicBoolean(false);
    if (retryQueue == null)
      retryQueue = RequestQueueFactory.newRequestQueue(context.getApplicationContext());
    // Reads the field directly because resolveUrl returns null in state 2.
    String url = this.url;
    if (url != null && url.contains("https")) SslUtils.enableTls();
    final DeviceResult result = buildEncryptedRequest(requestInfo);
    request =
        new StringRequest2(
            url,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String dfpResponse) {
                try {
                  JSONObject dfpObj = NBSJSONObjectInstrumentation.init(dfpResponse);
                  generateFingerprint(context, dfpObj);
                } catch (JSONException e) {
                  // A parse failure ends the round with succeeded still false and the state left
                  // at 2.
                  Logger.error("fail policy mode fail policy json parse error");
                  policyLatch.countDown();
                  return;
                }
                // Success: back to idle with the counter cleared. succeeded is set before the
                // latch is released, so waiters see true.
                state.set(0);
                retryCount = 0;
                succeeded.set(true);
                policyLatch.countDown();
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                // The same request is re-added while the count is above retryCount. With count 3,
                // the failures bring retryCount to 1 and then 2, each re-queued; the third makes
                // it 3, which ends the round after three attempts.
                retryCount++;
                if (getPolicy().getCount() > retryCount) retryQueue.add(request);
                else if (policy != null && retryCount >= policy.getCount() - 1) {
                  // When the round gives up, DfpStore.buildFileName is called with the current
                  // time in milliseconds, the latch is released and the singleton's requests are
                  // cancelled.
                  DfpStore.getInstance()
                      .buildFileName(context, "" + System.currentTimeMillis());
                  policyLatch.countDown();
                  succeeded.set(false);
                  BlockingFingerprintClient.getInstance().cancel();
                }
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
    request.setRetryPolicy(new RetryPolicy((byte) 0));
    request.start();
    retryQueue.add(request);
  }
}
