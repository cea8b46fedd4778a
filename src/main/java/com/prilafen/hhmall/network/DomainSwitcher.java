/*
 * Picks a network line by asking a list of HTTPDNS endpoints, in order, to resolve one host. Each
 * failure, non-200 reply or reply without ips moves on to the next endpoint. The first usable
 * reply posts its first ip string to a main-thread handler, which reads it as dot-separated
 * weights and draws a line index at random by weight. If every endpoint fails, the index saved in
 * AppPrefs is used instead. Either way, applyEnvironment saves and applies the index before the
 * weakly held listener is told.
 */
package com.prilafen.hhmall.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.prilafen.android.devicefp.DeviceFingerprint;
import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.domain.DomainRuleManager;

import com.prilafen.hhmall.model.DomainParseOutput;
import com.prilafen.hhmall.utils.AppPrefs;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@NBSInstrumented
public class DomainSwitcher {
    public interface SwitchListener {
        void onSwitched(int index);
        void onAllFailed();
    }

    /**
     * Bound to the main looper, so line selection and listener calls run on the main thread even
     * though the OkHttp callbacks arrive on worker threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4001:
                    String ips = (String) msg.obj;
                    onIpsResolved(ips);
                    break;
                case 4002:
                    onAllRequestsFailed();
                    break;
            }
        }
    };

    private static DomainSwitcher instance;
    /**
     * Weak, so the switcher does not keep the listener alive; if the listener has been collected,
     * the line is still applied, just without a callback.
     */
    private WeakReference<SwitchListener> listenerRef;
    private List<String> domains;
    private OkHttpClient client;
    /**
     * Index of the next endpoint to try. start sends 0 and leaves the counter at 1; each retry
     * sends the current value and bumps it, so endpoints are tried in list order.
     */
    private int attemptIndex = 0;

    private DomainSwitcher() {
        // HTTPDNS query endpoints, tried one after another
        this.domains = new ArrayList<>();
        this.domains.add(String.format("http://%s/%s/d?host=%s", "203.107.1.1", "YOUR_HTTPDNS_ACCOUNT_ID", "switch.mall.example"));
        this.domains.add(String.format("http://%s/%s/d?host=%s", "203.107.1.33", "YOUR_HTTPDNS_ACCOUNT_ID", "switch.mall.example"));
        this.domains.add(String.format("http://%s/%s/d?host=%s", "203.107.1.34", "YOUR_HTTPDNS_ACCOUNT_ID", "switch.mall.example"));
        this.domains.add(String.format("http://%s/%s/d?host=%s", "203.107.1.35", "YOUR_HTTPDNS_ACCOUNT_ID", "switch.mall.example"));
    }

    public static DomainSwitcher getInstance() {
        if (instance == null) {
            instance = new DomainSwitcher();
        }
        return instance;
    }

    public void start(SwitchListener listener) {
        attemptIndex = 0;
        this.listenerRef = new WeakReference<>(listener);
        if (this.client == null) {
            // Built once and reused; the 5-second timeouts bound how long each endpoint can stall
            // before the next one is tried.
            this.client = NBSOkHttp3Instrumentation.builderInit().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).build();
        }
        requestDomain(attemptIndex++);
    }

    private void requestDomain(final int index) {
        // Past the last endpoint, failure is reported through the handler so the fallback runs on
        // the main thread.
        if (index >= this.domains.size()) {
            LogUtils.debug("DomainSwitcher", "Failure: all httpdns request failed.");
            Message.obtain(handler, 4002).sendToTarget();
            return;
        }

        final String domain = this.domains.get(index);
        Request request = new Request.Builder().url(domain).get().build();
        NBSOkHttp3Instrumentation.newCall(this.client, request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.debug("DomainSwitcher", domain + " Failure: " + e.toString());
                requestDomain(attemptIndex++);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read once, before the status check; a read or parse error lands
                    // in the catch and moves on to the next endpoint like any other failure.
                    String respBody = response.body().string();
                    if (response.code() == 200) {
                        LogUtils.debug("DomainSwitcher", "onResponse: " + respBody);
                        DomainParseOutput out = JsonUtils.fromJson(respBody, DomainParseOutput.class);
                        // Only the first ip is used; a null result or a missing or empty array
                        // falls through to the next endpoint.
                        if (out != null && out.ips != null && out.ips.length > 0) {
                            Message.obtain(handler, 4001, out.ips[0]).sendToTarget();
                            return;
                        }
                    }
                    requestDomain(attemptIndex++);
                } catch (Exception e) {
                    requestDomain(attemptIndex++);
                }
            }
        });
    }

    // The resolved value holds dot-separated weights; a line index is picked at random by weight
    private void onIpsResolved(String ips) {
        int index = 0;
        try {
            // Example: the value 30.70 gives weights 30 and 70, and avg sums them to 100. A drawn
            // offset of 45 stays non-negative after subtracting 30 (15) and drops below zero after
            // subtracting 70, so index 1 is picked.
            String[] parts = ips.split("\\.");
            int[] pieces = new int[parts.length];
            int avg = 0;
            for (int i = 0; i < parts.length; i++) {
                pieces[i] = Integer.parseInt(parts[i]);
                avg += pieces[i];
            }
            Random random = new Random();
            // nextInt throws for a sum of zero or less, and parseInt throws on a non-number;
            // either case lands in the catch and picks index 0.
            int offset = random.nextInt(avg);
            for (int i = 0; i < pieces.length; i++) {
                offset -= pieces[i];
                if (offset < 0) {
                    index = i;
                    break;
                }
            }
        } catch (Exception e) {
            index = 0;
        }
        // The index is applied before the listener hears of it, so its callback sees the new line
        // already in place.
        applyEnvironment(index);
        SwitchListener listener = this.listenerRef.get();
        if (listener != null) {
            listener.onSwitched(index);
        }
    }

    // Falls back to the line index kept in AppPrefs
    private void onAllRequestsFailed() {
        LogUtils.debug("DomainSwitcher", "all call request failed.");
        int index = AppPrefs.getBakLine(1);
        applyEnvironment(index);
        SwitchListener listener = this.listenerRef.get();
        if (listener != null) {
            listener.onAllFailed();
        }
    }

    private void applyEnvironment(int index) {
        // Saved first, so that a later run in which every endpoint fails can fall back to this
        // index.
        AppPrefs.setBakLine(1, index);
        DomainRuleManager.getInstance().setSelection(1, index);
        // Index 1 selects the backup hosts; every other index selects the primary ones.
        DeviceFingerprint.getInstance().setBaseUrl(index == 1 ? "https://rdc.backup.example" : "https://rdc.primary.example");
        if (!BaseConfig.isReady()) {
            EventTracker.requestNotice(index == 1 ? "api.backup.example" : "api.primary.example");
        }
    }
}
