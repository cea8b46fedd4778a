package cn.prilafen.android.nereus.download;

import cn.prilafen.android.nereus.Nereus;
import cn.prilafen.android.nereus.download.model.BpDownloadError;

import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches offline packages and patches one after another on its own thread, into the app's cache
 * folder.
 */
public class Downloader {

    private static Downloader instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = NBSOkHttp3Instrumentation.builderInit().build();

    public static synchronized Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    public void enqueue(final DownloadRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        });
    }

    private void download(DownloadRequest request) {
        DownloadRequest.DownloadListener listener = request.listener;
        File dir = new File(Nereus.getContext().getCacheDir(), "nereus-download");
        File file = new File(dir, System.nanoTime() + ".zip");
        try {
            Response response = NBSOkHttp3Instrumentation.newCall(client,
                    new Request.Builder().url(request.url).get().build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                response.close();
                listener.onFailure(new BpDownloadError(response.code(), response.message()));
                return;
            }
            dir.mkdirs();
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            InputStream in = body.byteStream();
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        listener.onProgress((int) (done * 100 / total));
                    }
                }
            } finally {
                if (out != null) {
                    out.close();
                }
                response.close();
            }
        } catch (Exception e) {
            file.delete();
            listener.onFailure(new BpDownloadError(-1, e.getMessage()));
            return;
        }
        listener.onSuccess(file.getAbsolutePath());
    }
}
