// Stand-in for the short-video recorder of Tencent's LiteAV video SDK (com.tencent.ugc), whose
// recorder is native code on the device's camera. A device is not rebuilt: this recorder answers
// as on a device without a camera. The preview fails to start (-1), no frame ever comes, so
// recording can't start or resume (-4: no picture yet), no snapshot is taken, the camera has no
// zoom, torch or second camera, and nothing is recorded. A music file's length is read from the file.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXUGCRecord {

    public interface VideoCustomProcessListener {
    }

    private static TXUGCRecord instance;
    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();

    private TXUGCRecord() {
    }

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord();
        }
        return instance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
    }

    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        return -1;
    }

    public void stopCameraPreview() {
    }

    public int startRecord(String videoPath, String partsDir, String coverPath) {
        return -4;
    }

    public int pauseRecord() {
        return -1;
    }

    public int resumeRecord() {
        return -4;
    }

    public int stopRecord() {
        return -1;
    }

    public void release() {
    }

    public TXUGCPartsManager getPartsManager() {
        return partsManager;
    }

    public boolean switchCamera(boolean front) {
        return false;
    }

    public boolean toggleTorch(boolean on) {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    public boolean setZoom(int zoom) {
        return false;
    }

    public void setFocusPosition(float x, float y) {
    }

    public void setAspectRatio(int ratio) {
    }

    public void setHomeOrientation(int orientation) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRecordSpeed(int speed) {
    }

    public void setFilter(Bitmap filter) {
    }

    public void snapshot(TXRecordCommon.ITXSnapshotListener listener) {
    }

    /** The music's length in ms, or -1 when the file can't be read. */
    public int setBGM(String path) {
        return getMusicDuration(path);
    }

    public int getMusicDuration(String path) {
        return (int) TXVideoInfoReader.durationOf(path);
    }

    public boolean playBGMFromTime(int startMs, int endMs) {
        return false;
    }

    public boolean pauseBGM() {
        return false;
    }

    public boolean resumeBGM() {
        return false;
    }

    public boolean stopBGM() {
        return false;
    }
}
