package cn.prilafen.android.nereus.download.model;

/**
 * Why a download failed: the HTTP status, or -1 for an I/O failure.
 */
public class BpDownloadError {
    public final int code;
    public final String message;

    public BpDownloadError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
