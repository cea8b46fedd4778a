/*
 * Builds a request queue from a disk cache in the "volley" folder of the app cache directory, a
 * HurlStack network and delivery through a one-thread executor. It starts the queue, so the queue
 * is already running when returned.
 */
package com.ralvetec.client.dfp.volley;

import android.content.Context;

import com.ralvetec.client.dfp.volley.ExecutorDelivery;
import com.ralvetec.client.dfp.volley.RequestQueue;

import java.io.File;
import java.util.concurrent.Executors;

public class RequestQueueFactory {
    public static RequestQueue newRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), "volley");
        SearchContract network = new SearchContract(new HurlStack());

        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, (byte) 0), network, new ExecutorDelivery(Executors.newFixedThreadPool(1)));
        queue.start();

        return queue;
    }
}
