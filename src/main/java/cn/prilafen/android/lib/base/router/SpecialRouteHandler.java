package cn.prilafen.android.lib.base.router;

import android.content.Context;
import android.net.Uri;

/**
 * The routes that bypass the handlers. This app configures none, so every URI goes on to the
 * login check and the handlers.
 */
public class SpecialRouteHandler {

    private static final SpecialRouteHandler INSTANCE = new SpecialRouteHandler();

    public static SpecialRouteHandler getInstance() {
        return INSTANCE;
    }

    public boolean handle(Context context, Uri uri, Object extra) {
        return false;
    }
}
