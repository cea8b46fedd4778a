package cn.prilafen.android.lib.base.router;

import android.content.Context;

/**
 * Opens app and web URLs: {@link PageRouter}'s routing under this name.
 */
public class UrlRouter {

    public static boolean open(Context context, String url) {
        return PageRouter.route(context, url);
    }
}
