/*
 * Process-wide singleton holding what the editor screen shares: the current TXVideoEditer, the
 * trimmed range, a cache of timestamped thumbnail bitmaps and a list of state listeners. The
 * activity resets it when the screen opens and closes, registers the editor, and writes the range
 * through setCutRange; everything else reads through getters. Only listener add, remove and clear
 * synchronize on the listener list, and the other fields are not synchronized.
 */
package cn.prilafen.android.media.tencent.editor;

import android.graphics.Bitmap;

import com.tencent.ugc.TXVideoEditer;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频剪辑管理类
 * 1.管理编辑视频数据
 * 2.实现组件间的互相通信
 * 3.管理缩略图缓存
 */
public class EditerManager {
    /**
     * volatile makes the double-checked locking in getInstance see a fully constructed instance
     * once it is non-null.
     */
    private static volatile EditerManager instance;

    public static EditerManager getInstance() {
        if (instance == null) {
            synchronized (EditerManager.class) {
                if (instance == null) {
                    instance = new EditerManager();
                }
            }
        }
        return instance;
    }

    private TXVideoEditer videoEditer;
    private long cutDuration;
    private long cutStart;
    private long cutEnd;

    // 视频预览监听
    private TXVideoEditer.TXVideoPreviewListener previewListener = new TXVideoEditer.TXVideoPreviewListener() {
        @Override
        public void onPreviewProgress(int currentTimeMs) {
        }

        @Override
        public void onPreviewFinished() {
        }
    };

    /**
     * Pairs a bitmap with its timestamp so getThumbnailsInRange can filter by time.
     */
    private class ThumbnailItem {
        public long timeMs;
        public Bitmap bitmap;
    }

    private List<ThumbnailItem> thumbnails = new ArrayList<>();
    private List<EditerStateListener> stateListeners = new ArrayList<>();
    private boolean playing = false;

    private EditerManager() {
    }

    public void setVideoEditer(TXVideoEditer videoEditer) {
        this.videoEditer = videoEditer;
        if (this.videoEditer != null) {
            this.videoEditer.setTXVideoPreviewListener(previewListener);
        }
    }

    /**
     * Detaches the preview listener, zeroes the range, and clears thumbnails and listeners. It
     * does not recycle bitmaps, so callers that own them should call releaseThumbnails first, as
     * the activity's onDestroy does.
     */
    public void reset() {
        if (videoEditer != null) {
            videoEditer.setTXVideoPreviewListener(null);
            videoEditer = null;
        }

        cutDuration = 0;
        cutStart = 0;
        cutEnd = 0;

        thumbnails.clear();
        synchronized (stateListeners) {
            stateListeners.clear();
        }

        playing = false;
    }

    public long getCutDuration() {
        return cutDuration;
    }

    /**
     * The duration is derived from the two ends; for example, 2000..12000 gives 10000.
     */
    public void setCutRange(long cutStart, long cutEnd) {
        this.cutStart = cutStart;
        this.cutEnd = cutEnd;
        this.cutDuration = cutEnd - cutStart;
    }

    public long getCutStart() {
        return cutStart;
    }

    public long getCutEnd() {
        return cutEnd;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Duplicates are ignored, so repeated registration, as in the activity's onResume, adds the
     * listener once.
     */
    public void addStateListener(EditerStateListener listener) {
        synchronized (stateListeners) {
            if (stateListeners.contains(listener)) {
                return;
            }
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(EditerStateListener listener) {
        synchronized (stateListeners) {
            stateListeners.remove(listener);
        }
    }

    /**
     * 获取起点至指定时刻之间的帧预览图
     */
    public List<Bitmap> getThumbnails(long duration) {
        return getThumbnailsInRange(0, duration);
    }

    /**
     * 获取指定范围内的缩略图
     */
    public List<Bitmap> getThumbnailsInRange(long startTime, long endTime) {
        // Both ends are inclusive, and the bitmaps come back in cache order; an empty cache gives
        // an empty list.
        List<Bitmap> result = new ArrayList<>();
        for (ThumbnailItem item : thumbnails) {
            if (item.timeMs >= startTime && item.timeMs <= endTime) {
                result.add(item.bitmap);
            }
        }
        return result;
    }

    /**
     * 释放原有的帧缩略图
     */
    public void releaseThumbnails() {
        // Recycles each bitmap not already recycled and nulls its reference, then empties the
        // cache.
        for (ThumbnailItem item : thumbnails) {
            if (item != null && item.bitmap != null && !item.bitmap.isRecycled()) {
                item.bitmap.recycle();
                item.bitmap = null;
            }
        }
        thumbnails.clear();
    }

    /**
     * Declares no methods, so implementing it only makes a type accepted by addStateListener and
     * removeStateListener.
     */
    public interface EditerStateListener {
    }
}
