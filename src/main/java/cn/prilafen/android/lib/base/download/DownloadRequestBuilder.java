package cn.prilafen.android.lib.base.download;

import cn.prilafen.android.lib.base.download.model.DownloadError;

/**
 * Builds a download and queues it with {@link DownloadManager}.
 */
public class DownloadRequestBuilder {

    private final DownloadTask.DownloadRequestBuilder builder = new DownloadTask.DownloadRequestBuilder();

    public DownloadRequestBuilder setUrl(String url) {
        builder.setUrl(url);
        return this;
    }

    public DownloadRequestBuilder setListener(final DownloadListener listener) {
        builder.setListener(new DownloadTask.DownloadListener() {
            @Override
            public void onDownloadProgress(int percent) {
                listener.onDownloadProgress(percent);
            }

            @Override
            public void onDownloadComplete(String filePath) {
                listener.onDownloadComplete(filePath);
            }

            @Override
            public void onDownloadFailed(cn.prilafen.android.lib.base.download.error.DownloadError error) {
                listener.onDownloadFailed(error);
            }
        });
        return this;
    }

    /** Downloads start over; a broken one is not resumed. */
    public DownloadRequestBuilder setResumable(boolean resumable) {
        return this;
    }

    public void start() {
        DownloadManager.getInstance().addTask(builder.build());
    }
}
