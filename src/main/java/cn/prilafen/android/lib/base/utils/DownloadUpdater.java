package cn.prilafen.android.lib.base.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.prilafen.android.lib.base.BaseConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.ServerSetting;

/**
 * Downloads a new app version into the app's external cache folder with a progress dialog, and
 * hands it to the installer.
 */
public class DownloadUpdater {

    private Activity activity;

    private ProgressDialog dialog;

    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadUpdater(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setMessage("正在下载");
        dialog.show();
    }

    public void setProgress(int progress) {
        if (dialog != null) {
            dialog.setProgress(progress);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void release() {
        dialog = null;
        activity = null;
    }

    /** Fetches the URL into the external cache folder under fileName; the callback runs on the main thread. */
    public void downloadApk(final String url, final String fileName, final DownloadCallback callback,
            final Activity activity) {
        final File file = new File(activity.getExternalCacheDir() + File.separator + fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = ServerSetting.redirect(new Request.Builder().url(url).build());
                    try (Response response = new OkHttpClient().newCall(request).execute();
                         InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        if (!response.isSuccessful()) {
                            throw new java.io.IOException("HTTP " + response.code());
                        }
                        long total = response.body().contentLength();
                        long done = 0;
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                final int progress = (int) (done * 100 / total);
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                    final Uri uri = FileProvider.getUriForFile(activity, BaseConfig.getFileProviderAuthority(), file);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(uri);
                        }
                    });
                } catch (Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed();
                        }
                    });
                }
            }
        }).start();
    }

    public void installApk(Uri uri) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public interface DownloadCallback {
        void onSuccess(Uri uri);

        void onFailed();

        void onProgress(int progress);
    }
}
