package cn.prilafen.android.lib.base.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.prilafen.android.lib.base.download.error.DownloadError;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.ServerSetting;

/**
 * One file to download into its destination (by default the public downloads folder, under the
 * URL's file name), telling its listener the progress and the end on the main thread. Two tasks
 * for the same URL are the same task.
 */
public class DownloadTask implements Runnable, Comparable<DownloadTask> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;

    private final String destination;

    private final DownloadListener listener;

    private final Handler main = new Handler(Looper.getMainLooper());

    private DownloadTask(DownloadRequestBuilder builder) {
        this.url = builder.url;
        this.destination = builder.destination != null ? builder.destination
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        String.valueOf(Uri.parse(builder.url).getLastPathSegment())).getPath();
        this.listener = builder.listener;
    }

    @Override
    public void run() {
        File file = new File(destination);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Request request = ServerSetting.redirect(new Request.Builder().url(url).build());
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    fail(response.code(), response.message());
                    return;
                }
                long total = response.body().contentLength();
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent && listener != null) {
                            lastPercent = percent;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloadProgress(percent);
                                }
                            });
                        }
                    }
                }
            }
            if (listener != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadComplete(destination);
                    }
                });
            }
        } catch (Exception e) {
            fail(-1, String.valueOf(e.getMessage()));
        }
    }

    private void fail(int code, String message) {
        final DownloadError error = new DownloadError(code, message);
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFailed(error);
                }
            });
        }
    }

    @Override
    public int compareTo(DownloadTask other) {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadTask && url.equals(((DownloadTask) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    public interface DownloadListener {
        void onDownloadProgress(int percent);

        void onDownloadComplete(String filePath);

        void onDownloadFailed(DownloadError error);
    }

    public static class DownloadRequestBuilder {

        private String url;

        private String destination;

        private DownloadListener listener;

        public DownloadRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** Where the file goes; the downloads folder when not set. */
        public DownloadRequestBuilder setDestination(String destination) {
            this.destination = destination;
            return this;
        }

        public DownloadRequestBuilder setListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        /** The download is a plain file: nothing is installed after it. */
        public DownloadRequestBuilder setAutoInstall(boolean autoInstall) {
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
