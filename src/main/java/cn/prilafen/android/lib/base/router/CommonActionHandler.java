/*
 * Handles the built-in actions of the router: opening the camera screen, closing the current
 * screen and copying text to the clipboard. PageRouter registers it from its static initializer,
 * so it heads the handler list unless registerAt inserts ahead of it. handle tries the camera
 * path, then going back, then copying, and stops at the first that claims the URI. The camera
 * callback is handed over through the static BaseActivity.globalInstance, so only the latest
 * camera request's listener is kept.
 */
package cn.prilafen.android.lib.base.router;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.activity.BaseActivity;
import cn.prilafen.android.lib.base.activity.TakePicActivity;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.global.GlobalCallback;

/**
 * 通用操作处理器
 */
@Deprecated
public class CommonActionHandler implements PageRouter.NamedUriHandler {

    @Override
    public boolean handle(Context context, Uri uri, Object extra) {
        if (uri == null) {
            return false;
        }
        // 拍照: the web pages name it under their own scheme
        if ("/action/common/takePic".equals(uri.getPath())) {
            return handleTakePic(context, uri, extra);
        }

        // PageRouter.scheme is read on each call, so a scheme set later through
        // PageRouter.configure applies here too.
        if (!PageRouter.scheme.equals(uri.getScheme())) {
            return false;
        }
        LogUtils.debug("PageRouter", "handle start");
        // 返回
        if (handleGoBack(context, uri)) return true;
        // 复制到粘贴板
        if (handleCopy(context, uri)) return true;

        return false;
    }

    private boolean handleGoBack(Context context, Uri uri) {
        final String path = uri.getPath();

        if (TextUtils.isEmpty(path)) {
            return false;
        }

        if ("/action/common/goback".equals(path)) {
            // Only a FragmentActivity can be finished here; any other context returns false, so
            // the URI goes on to the copy check and then to later handlers.
            if (context instanceof FragmentActivity) {
                ((FragmentActivity) context).finish();
            } else {
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * Opens the camera screen with the page's parameters; the photo it takes goes to the route's
     * {@link PageCompletionListener}.
     */
    private boolean handleTakePic(Context context, Uri uri, final Object extra) {
        Intent intent = new Intent(context, TakePicActivity.class);
        intent.putExtra("parameters", uri.getQueryParameter("parameters"));
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Assigned on every call: a route whose extra is not a PageCompletionListener sets null,
        // clearing a callback left by an earlier request.
        BaseActivity.globalInstance = !(extra instanceof PageCompletionListener) ? null : new GlobalCallback() {
            @Override
            public void onPageComplete(Object result) {
                ((PageCompletionListener) extra).onPageComplete(result);
            }
        };
        context.startActivity(intent);
        return true;
    }

    private boolean handleCopy(Context context, Uri uri) {
        LogUtils.debug("PageRouter", "start operate");
        final String last = uri.getLastPathSegment();

        if (TextUtils.isEmpty(last)) {
            return false;
        }

        switch (last) {
            case "copy":
                // getQueryParameter has decoded the value already
                final String copyValue = uri.getQueryParameter("copyValue");

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(copyValue);
                PromptUtils.showToast(context, context.getString(R.string.lib_copy_success));
                return true;
        }

        return false;
    }

    /**
     * routeExcept compares against this name, so putting the scheme in its exception list skips
     * this handler.
     */
    @Override
    public String getName() {
        return PageRouter.scheme;
    }
}
