package cn.prilafen.android.media.tencent.editor;

import android.app.Activity;
import android.content.Intent;

/**
 * Publishes a made video to the page that asked for it: the editor's result carries the video,
 * its cover and that it is a video, and the editor closes.
 */
public class BFVideoPublishActivity {

    public static void open(Activity editor, String videoPath, String coverPath, long durationMs, int type) {
        Intent result = new Intent();
        result.putExtra("key_video_output_path", videoPath);
        result.putExtra("key_cover_output_path", coverPath);
        result.putExtra("key_output_video_mode", true);
        result.putExtra("type", type);
        editor.setResult(Activity.RESULT_OK, result);
        editor.finish();
    }
}
