/*
 * Callback that receives the result of a finished page, typed by T.
 */
package cn.prilafen.android.lib.base.router;

public interface PageCompletionListener<T> {
    void onPageComplete(T object);
}
