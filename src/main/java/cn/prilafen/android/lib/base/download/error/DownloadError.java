package cn.prilafen.android.lib.base.download.error;

/**
 * Why a download failed: {@link cn.prilafen.android.lib.base.download.model.DownloadError} under
 * this name.
 */
public class DownloadError extends cn.prilafen.android.lib.base.download.model.DownloadError {

    public DownloadError(int code, String message) {
        super(code, message);
    }
}
