package cn.com.dorrario.dfp.volley.toolbox;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;

/**
 * A started Volley queue, without cache, that hands results to a thread of its own rather than
 * the main thread: a caller that blocks for the answer, even on the main thread, is answered.
 */
public final class SubThreadRequestQueue {

    public static RequestQueue newRequestQueue(Context context) {
        HurlStack stack = new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                return (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            }
        };
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(stack), 2,
                new ExecutorDelivery(Executors.newSingleThreadExecutor()));
        queue.start();
        return queue;
    }
}
