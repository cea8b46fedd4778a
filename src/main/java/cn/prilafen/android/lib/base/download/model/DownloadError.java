package cn.prilafen.android.lib.base.download.model;

/**
 * Why a download failed: the HTTP status (or -1) and a message.
 */
public class DownloadError {

    public int code;

    public String message;

    public DownloadError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
