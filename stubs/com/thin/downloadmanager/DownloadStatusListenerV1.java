// Stand-in for ThinDownloadManager (com.thin.downloadmanager), which no registry serves; the tree
// calls it under shrunk names (com.d.a.*). A download is fetched with OkHttp on a worker thread and
// written to the destination; the listener is called on the main thread.
package com.thin.downloadmanager;

public interface DownloadStatusListenerV1 {
    void onDownloadComplete(DownloadRequest request);

    void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage);

    void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress);
}
