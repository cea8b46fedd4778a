/*
 * Records wall-clock millisecond timestamps for one OkHttp call: when the call starts, when a
 * connection attempt ends either way, and when the call ends. Each callback first chains to the
 * base EventListener and then overwrites its field. If a call makes several connection attempts,
 * connectTime keeps the time of the last one.
 */
package cn.prilafen.android.media.tencent.upload.internal.metrics;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

public class TimingEventListener extends EventListener {
    /**
     * 请求开始时间
     */
    private long callStartTime;

    /**
     * 连接完成或失败的时间
     */
    private long connectTime;

    /**
     * 请求结束
     */
    private long callEndTime;

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        callStartTime = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        connectTime = System.currentTimeMillis();
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // A failed attempt writes the same field as connectEnd, so connectTime alone cannot tell a
        // successful connection from a failed one.
        connectTime = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        callEndTime = System.currentTimeMillis();
    }
}
