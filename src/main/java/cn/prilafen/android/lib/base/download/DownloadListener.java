package cn.prilafen.android.lib.base.download;

import cn.prilafen.android.lib.base.download.model.DownloadError;

/**
 * Told how a download goes; on the main thread.
 */
public interface DownloadListener {

    void onDownloadProgress(int progress);

    void onDownloadComplete(String path);

    void onDownloadFailed(DownloadError error);
}
