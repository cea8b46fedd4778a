/*
 * Routes a URI to whatever can open it. route first offers it to SpecialRouteHandler, then may
 * send the user to login instead, then tries each registered NamedUriHandler in list order until
 * one returns true. The handler list and the scheme are static, so all callers share one router.
 * CommonActionHandler is registered when the class loads, and WebHandler when configure is called.
 * routeExcept runs the same chain while skipping handlers by name, and routeVia goes straight to
 * the handler list.
 */
package cn.prilafen.android.lib.base.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.beans.BaseParameters;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;

import java.util.ArrayList;
import java.util.Stack;

public class PageRouter {

    /**
     * Checked by CommonActionHandler on each call; configure replaces it, so configure must run
     * before routes that rely on the app's own scheme.
     */
    public static String scheme = "demoapp";

    private static ArrayList<NamedUriHandler> handlers = new ArrayList<>();

    private static Stack<String> history = new Stack<>();

    static {
        // Runs when the class is first used, so CommonActionHandler sits at index 0 until
        // registerAt inserts ahead of it.
        register(new CommonActionHandler());
    }

    /**
     * 设置路由scheme及自定义的网页Activity类名
     */
    public static void configure(String scheme, String classname) {
        PageRouter.scheme = scheme;
        // register keeps no check for duplicates, so each call adds the shared WebHandler to the
        // list again.
        WebRouter.register(classname);
    }


    public static void register(NamedUriHandler next) {
        if (next == null) {
            return;
        }

        handlers.add(next);
    }

    public static void registerAt(int index, NamedUriHandler next) {
        if (next == null) {
            return;
        }

        // index may equal size to append; any value outside 0..size is dropped silently instead of
        // throwing as ArrayList.add would.
        if (index < 0 || index > handlers.size()) {
            return;
        }

        handlers.add(index, next);
    }

    public static boolean route(Context context, String url) {
        // Null or empty strings return false without parsing.
        return !TextUtils.isEmpty(url) && route(context, Uri.parse(url));
    }

    public static boolean route(Context context, String url, Object extra) {
        return !TextUtils.isEmpty(url) && route(context, Uri.parse(url), extra);
    }

    public static boolean route(Context context, final Uri uri) {
        return route(context, uri, null);
    }

    public static boolean route(Context context, Uri uri, Object extra) {
        if (uri == null || context == null) {
            return false;
        }

        trackCampaign(uri);
        //检查特殊路由处理
        if (SpecialRouteHandler.getInstance().handle(context, uri, extra)) {
            return true;
        }

        if (redirectToLogin(context, uri)) {
            return true;
        }

        // The first handler returning true ends the search; later handlers, such as WebHandler for
        // http URIs, see only what earlier ones declined.
        for (NamedUriHandler handler : handlers) {
            if (handler.handle(context, uri, extra)) {
                return true;
            }
        }

        return false;
    }

    public static boolean routeExcept(Context context, Uri uri, Object extra, ArrayList<String> exceptionHandlers) {
        if (uri == null || context == null) {
            return false;
        }

        //检查特殊路由处理
        if (SpecialRouteHandler.getInstance().handle(context, uri, extra)) {
            return true;
        }

        trackCampaign(uri);

        if (redirectToLogin(context, uri)) {
            return true;
        }

        for (NamedUriHandler handler : handlers) {
            // Names come from getName, for example web_handle to keep WebHandler from opening the
            // URI; a null list skips nothing.
            if (exceptionHandlers != null && exceptionHandlers.contains(handler.getName())) {
                LogUtils.debug("PageRouter", "==  skip  handle[" + handler.getName() + "]");
                continue;
            }
            if (handler.handle(context, uri, extra)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Skips SpecialRouteHandler, campaign tracking and the login check; only null inputs are
     * rejected, so an empty url is still parsed and offered to the handlers.
     */
    public static boolean routeVia(Context context, String url, Object extra) {
        if (context == null || url == null) {
            return false;
        }

        Uri uri = Uri.parse(url);

        for (NamedUriHandler handler : handlers) {
            if (handler.handle(context, uri, extra)) {
                return true;
            }
        }
        return false;
    }

    public static void trackCampaign(Uri uri) {
        if (uri == null) {
            return;
        }
        // getQueryParameter throws UnsupportedOperationException on opaque URIs such as mailto:x,
        // so the read is wrapped and the error only logged.
        try {
            String trcCampaign = uri.getQueryParameter("trcCampaign");
            TextUtils.isEmpty(trcCampaign);
        } catch (Exception e) {
            LogUtils.error("PageRouter", e.getMessage());
        }
    }

    /**
     * Two flags can demand login while logged out: the query value isNeedLogin=1, or a parameters
     * query value holding JSON whose isNeedLogin field is 1. Either one starts the login screen
     * with the full URI as user_intent_next_url and returns true, so routing stops.
     */
    public static boolean redirectToLogin(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        String isNeedLogin;
        try {
            isNeedLogin = uri.getQueryParameter("isNeedLogin");
        } catch (Exception e) {
            LogUtils.error("PageRouter", e.getMessage());
            return false;
        }
        if (!LoginFacade.isLogin() && "1".equals(isNeedLogin)) {
            Bundle bundle = new Bundle();
            bundle.putString("user_intent_next_url", uri.toString());
            LoginFacade.startLogin(context, bundle);
            return true;
        }

        // Not wrapped like the first read: reaching this line means the first read did not throw,
        // so the URI is hierarchical.
        String parametersValue = uri.getQueryParameter("parameters");
        if (TextUtils.isEmpty(parametersValue)) {
            return false;
        }
        // Malformed JSON throws a RuntimeException, which is logged at debug level and treated as
        // no login needed.
        try {
            BaseParameters baseParameters = JsonUtils.fromJson(parametersValue, BaseParameters.class);
            if (!LoginFacade.isLogin() && baseParameters != null) {
                if (baseParameters.isNeedLogin == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_intent_next_url", uri.toString());
                    LoginFacade.startLogin(context, bundle);
                    return true;
                }
            }
        } catch (RuntimeException e) {
            LogUtils.debug("PageRouter", e.getMessage());
        }
        return false;
    }

    /**
     * getName lets routeExcept skip a handler; handle returns true only when it has taken the URI.
     */
    public interface NamedUriHandler {

        String getName();

        boolean handle(Context context, Uri uri, Object extra);

    }

}
