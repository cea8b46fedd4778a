package cn.prilafen.android.lib.base.beans;

import java.io.Serializable;

/**
 * A picture or video picked from the device: its path (and compressed copy), kind
 * (mimeType 1 video, else picture), size and duration.
 */
public class LocalMedia implements Serializable {

    private String path;
    private String compressPath;
    private int mimeType;
    private long duration;
    private String durationText;
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDurationText() {
        return durationText;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
