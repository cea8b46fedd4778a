package cn.prilafen.android.lib.base.global;

/**
 * Waits for a result that a lib screen hands back when it completes (e.g. a photo taken).
 */
public interface GlobalCallback {
    void onPageComplete(Object result);
}
