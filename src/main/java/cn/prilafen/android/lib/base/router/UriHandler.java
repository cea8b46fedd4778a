/*
 * Has the same handle contract as PageRouter.NamedUriHandler but no name for routeExcept to match.
 */
package cn.prilafen.android.lib.base.router;

import android.content.Context;
import android.net.Uri;

/**
 * UriHandler
 */
public interface UriHandler {

    boolean handle(Context context, Uri uri, Object extra);

}
