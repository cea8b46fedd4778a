package cn.prilafen.android.nereus.download;

import cn.prilafen.android.nereus.download.model.BpDownloadError;

/**
 * One file to fetch, and whom to tell. The listener is called on the download thread.
 */
public class DownloadRequest {

    public interface DownloadListener {
        /** @param filePath the downloaded file */
        void onSuccess(String filePath);

        void onFailure(BpDownloadError bpDownloadError);

        /** @param currentProgress percent */
        void onProgress(int currentProgress);
    }

    final String url;
    final DownloadListener listener;

    private DownloadRequest(String url, DownloadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public static class DownloadRequestBuilder {
        private String url;
        private DownloadListener listener;

        public DownloadRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadRequestBuilder setListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, listener);
        }
    }
}
