package cn.prilafen.android.lib.base.jump;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import cn.prilafen.android.lib.base.router.PageRouter;

/**
 * Opens app and web URLs: {@link PageRouter}'s routing under this name.
 */
public class UrlJumper {

    public static boolean jump(Context context, String url) {
        return PageRouter.route(context, url);
    }

    public static boolean jump(Context context, String url, Object data) {
        return PageRouter.route(context, url, data);
    }

    /** Opens the URL; the page's result goes to the callback. */
    public static boolean jumpForResult(Context context, String url, PageCallback callback) {
        return PageRouter.route(context, url, callback);
    }

    /** Routes the URI when its scheme is one of the given ones; the callback goes with it. */
    public static boolean interceptUri(Context context, Uri uri, Object callback, List<String> schemes) {
        if (uri == null || schemes == null || !schemes.contains(uri.getScheme())) {
            return false;
        }
        return PageRouter.route(context, uri, callback);
    }
}
