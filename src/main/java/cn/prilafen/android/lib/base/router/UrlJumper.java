package cn.prilafen.android.lib.base.router;

import android.content.Context;
import android.net.Uri;

import java.util.List;

/**
 * Opens app and web URLs: {@link PageRouter}'s routing under this name.
 */
public class UrlJumper {

    public static boolean jump(Context context, String url) {
        return PageRouter.route(context, url);
    }

    /** Opens the URL with data for the page (e.g. the listener that waits for its result). */
    public static boolean jumpWithData(Context context, String url, Object data) {
        return PageRouter.route(context, url, data);
    }

    /** Routes the URI when its scheme is one of the given ones (all when null). */
    public static boolean handleUri(Context context, Uri uri, Object data, List<String> schemes) {
        if (uri == null || schemes != null && !schemes.contains(uri.getScheme())) {
            return false;
        }
        return PageRouter.route(context, uri, data);
    }
}
