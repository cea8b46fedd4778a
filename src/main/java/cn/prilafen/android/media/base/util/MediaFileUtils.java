/*
 * Builds timestamped file paths under external-storage cache folders and writes JPEG images from a
 * bitmap or a video frame. Each folder is created on demand together with a .nomedia marker.
 * Paired paths share one "UGC_" plus timestamp name, so a video and its cover differ only in
 * extension. Errors are printed rather than thrown.
 */
package cn.prilafen.android.media.base.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class MediaFileUtils {

    private static final byte[] EMPTY = new byte[0];

    /**
     * Each call re-checks and, if needed, recreates the folder and its marker before returning the
     * path.
     */
    public static String getRecordPartsDir() {
        final String partDir = Environment.getExternalStorageDirectory() + "/mio/cache/record/parts";
        createDirWithNoMedia(partDir);

        return partDir;
    }

    public static String[] createRecordFilePaths() {
        final long currTime = System.currentTimeMillis();
        // The pattern has millisecond resolution, so calls within the same millisecond return
        // identical paths. A new formatter per call avoids sharing SimpleDateFormat, which is not
        // thread-safe.
        final String timeLabel = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new java.util.Date(currTime));
        final String recordDir = Environment.getExternalStorageDirectory() + "/mio/cache/record";
        createDirWithNoMedia(recordDir);

        // Index 0 is the video path and index 1 the cover path. Only the folder is created here,
        // not the files.
        final String recordPath = recordDir + "/UGC_" + timeLabel + ".mp4";
        final String coverPath = recordDir + "/UGC_" + timeLabel + ".jpg";
        return new String[]{recordPath, coverPath};
    }

    public static String[] createEditFilePaths() {
        final String editDir = Environment.getExternalStorageDirectory() + "/mio/cache/edit";
        createDirWithNoMedia(editDir);

        final long currTime = System.currentTimeMillis();
        final String timeLabel = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new java.util.Date(currTime));

        final String editPath = editDir + "/UGC_" + timeLabel + ".mp4";
        final String coverPath = editDir + "/UGC_" + timeLabel + ".jpg";
        return new String[]{editPath, coverPath};
    }

    /**
     * Deletes any file already at the path and writes the bitmap as JPEG at quality 100. The path
     * is returned whether or not the write succeeded.
     */
    public static String saveCaptureBitmap(Bitmap bitmap) {
        final String captureDir = Environment.getExternalStorageDirectory() + "/mio/cache/capture";
        createDirWithNoMedia(captureDir);

        final long currTime = System.currentTimeMillis();
        final String timeLabel = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new java.util.Date(currTime));

        final String capturePath = captureDir + "/UGC_" + timeLabel + ".jpg";
        FileOutputStream fos = null;
        File file = new File(capturePath);
        if (file.exists()) {
            file.delete();
        }

        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream when compress or flush threw before the close inside the try.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return capturePath;
    }

    /**
     * position is in milliseconds, and getFrameAtTime expects microseconds, so 1500 ms becomes
     * 1,500,000. A missing video only logs a warning. A null frame makes compress throw, which the
     * outer catch prints.
     */
    public static void saveVideoFrame(String videoPath, String coverPath, long position) {
        try {
            if (!new File(videoPath).exists()) {
                Log.w("FileUtils", "record: video file is not exists when record finish");
                return;
            }

            MediaMetadataRetriever media = new MediaMetadataRetriever();
            FileOutputStream fos = null;
            try {
                media.setDataSource(videoPath);
                Bitmap videoFrame = media.getFrameAtTime(position * 1000);

                File file = new File(coverPath);
                if (file.exists()) {
                    file.delete();
                }
                fos = new FileOutputStream(file);
                videoFrame.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    media.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The .nomedia file tells the Android media scanner to skip this folder, so cached files stay
     * out of the gallery.
     */
    private static void createDirWithNoMedia(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(dirPath, ".nomedia");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
