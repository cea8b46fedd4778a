// Stand-in for ThinDownloadManager (com.thin.downloadmanager), which no registry serves; the tree
// calls it under shrunk names (com.d.a.*). A download is fetched with OkHttp on a worker thread and
// written to the destination; the listener is called on the main thread.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ThinDownloadManager {

    private static final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger ids = new AtomicInteger();

    public int add(final DownloadRequest request) {
        final int id = ids.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        });
        return id;
    }

    private void download(final DownloadRequest request) {
        Request httpRequest = new Request.Builder().url(request.getUri().toString()).build();
        try (Response response = client.newCall(httpRequest).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                failed(request, response.code(), "HTTP " + response.code());
                return;
            }
            final long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = body.byteStream();
                 OutputStream out = new FileOutputStream(request.getDestinationURI().getPath())) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long current = done;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                request.getStatusListener().onProgress(request, total, current, percent);
                            }
                        });
                    }
                }
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    request.getStatusListener().onDownloadComplete(request);
                }
            });
        } catch (IOException | IllegalArgumentException e) {
            failed(request, DownloadManager.ERROR_DOWNLOAD_FAILED, e.getMessage());
        }
    }

    private void failed(final DownloadRequest request, final int code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                request.getStatusListener().onDownloadFailed(request, code, message);
            }
        });
    }
}
