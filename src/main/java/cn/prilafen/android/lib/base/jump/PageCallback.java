package cn.prilafen.android.lib.base.jump;

import cn.prilafen.android.lib.base.router.PageCompletionListener;

/**
 * Waits for the result of a page: {@link PageCompletionListener} under this name.
 */
public interface PageCallback extends PageCompletionListener<Object> {
}
