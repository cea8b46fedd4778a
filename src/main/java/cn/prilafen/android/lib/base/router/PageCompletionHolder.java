/*
 * Holds one process-wide PageCompletionListener in a public static field that any code can set or
 * read.
 */
package cn.prilafen.android.lib.base.router;

/**
 * 页面完成回调接口持有者
 */
public class PageCompletionHolder {
    public static PageCompletionListener completionListener;
}
