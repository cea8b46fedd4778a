// Stand-in for the video editor of Tencent's LiteAV video SDK (com.tencent.ugc), whose editor is
// native code. A renderer and an encoder are not rebuilt: the editor reads what Android's
// MediaMetadataRetriever can read of the file (its length, and frames for the thumbnails); the
// preview shows nothing, and filters and bit rates are not applied. Generating copies the video
// as it is when the cut is the whole video; any other cut needs an encoder and fails. Listeners
// are called on the main thread.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TXVideoEditer {

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int timeMs);

        void onPreviewFinished();
    }

    public interface TXVideoProcessListener {
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private String path;
    private long duration = -1;
    private long cutStart;
    private long cutEnd;
    private volatile TXThumbnailListener thumbnailListener;
    private TXVideoGenerateListener generateListener;
    /** Each generation's number; cancel() moves it on, so that a cancelled one reports nothing. */
    private volatile int generation;

    public TXVideoEditer(Context context) {
    }

    /** 0 when the file reads as a video; -100003 (a format it can't take) otherwise. */
    public int setVideoPath(String path) {
        this.path = path;
        duration = TXVideoInfoReader.durationOf(path);
        cutStart = 0;
        cutEnd = duration;
        return duration < 0 ? -100003 : 0;
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
    }

    public void setVideoProcessListener(TXVideoProcessListener listener) {
    }

    public void previewAtTime(long timeMs) {
    }

    public void startPlayFromTime(long startMs, long endMs) {
    }

    public void pausePlay() {
    }

    public void resumePlay() {
    }

    public void stopPlay() {
    }

    public void setFilter(Bitmap filter) {
    }

    public void setVideoBitrate(int bitrate) {
    }

    public void setCutFromTime(long startMs, long endMs) {
        cutStart = startMs;
        cutEnd = endMs;
    }

    public void setThumbnailListener(TXThumbnailListener listener) {
        thumbnailListener = listener;
    }

    /** count frames spread over the video, each scaled to width x height. */
    public void getThumbnail(final int count, final int width, final int height, boolean fast, TXThumbnailListener listener) {
        thumbnailListener = listener;
        final String source = path;
        final long length = duration;
        if (source == null || length < 0 || count <= 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(source);
                    for (int i = 0; i < count; i++) {
                        final int index = i;
                        final long timeMs = length * i / count;
                        Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame == null) {
                            continue;
                        }
                        final Bitmap thumbnail = Bitmap.createScaledBitmap(frame, width, height, true);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                TXThumbnailListener current = thumbnailListener;
                                if (current != null) {
                                    current.onThumbnail(index, timeMs, thumbnail);
                                }
                            }
                        });
                    }
                } catch (RuntimeException e) {
                    // the file can't be read: no thumbnails
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                        // nothing held
                    }
                }
            }
        }).start();
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        generateListener = listener;
    }

    public void generateVideo(int resolution, final String outputPath) {
        final int number = ++generation;
        final String source = path;
        final boolean whole = duration >= 0 && cutStart <= 0 && cutEnd >= duration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
                if (!whole) {
                    result.retCode = -1;
                    result.descMsg = "no video encoder to cut the video";
                } else {
                    try {
                        copy(source, outputPath);
                        result.retCode = 0;
                        result.descMsg = "";
                    } catch (IOException e) {
                        result.retCode = -1;
                        result.descMsg = String.valueOf(e.getMessage());
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (number == generation && generateListener != null) {
                            generateListener.onGenerateComplete(result);
                        }
                    }
                });
            }
        }).start();
    }

    public void cancel() {
        generation++;
    }

    public void release() {
    }

    private static void copy(String from, String to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
