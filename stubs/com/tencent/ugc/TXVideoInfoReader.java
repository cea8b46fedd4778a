// Stand-in for the video file reader of Tencent's LiteAV video SDK (com.tencent.ugc): reads a
// video's length with Android's MediaMetadataRetriever.
package com.tencent.ugc;

import android.media.MediaMetadataRetriever;

public class TXVideoInfoReader {

    private static final TXVideoInfoReader instance = new TXVideoInfoReader();

    private TXVideoInfoReader() {
    }

    public static TXVideoInfoReader getInstance() {
        return instance;
    }

    /** The file's information, or null when it can't be read as a video. */
    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String path) {
        long duration = durationOf(path);
        if (duration < 0) {
            return null;
        }
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        info.duration = duration;
        return info;
    }

    /** A media file's length in ms, or -1 when it can't be read. */
    static long durationOf(String path) {
        if (path == null) {
            return -1;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? -1 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }
}
