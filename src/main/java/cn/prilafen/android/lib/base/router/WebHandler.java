/*
 * Opens http, https and file URIs in the web page activity through WebRouter when its query checks
 * pass, and hands a PageCompletionListener extra to CommonBaseActivity. WebRouter.register adds it
 * to PageRouter, and its name web_handle lets routeExcept skip it.
 */
package cn.prilafen.android.lib.base.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;

/**
 * WebHandler 处理h5页面跳转的路由处理器
 */
public class WebHandler implements PageRouter.NamedUriHandler {

    @Override
    public boolean handle(Context context, Uri uri, Object extra) {
        if (uri == null) {
            return false;
        }

        // Any other scheme, including the router's own, is declined so that later handlers can try
        // it.
        if (!(TextUtils.equals("http", uri.getScheme()) || TextUtils.equals("https", uri.getScheme()) || TextUtils.equals("file", uri.getScheme())))
            return false;

        try {
            String specialFlag = uri.getQueryParameter("");
            String fromVersion = uri.getQueryParameter("");
            String toVersion = uri.getQueryParameter("");
            if ((TextUtils.isEmpty(fromVersion)
                    || BaseConfig.getDeviceId().compareTo(fromVersion) < 0
                    || TextUtils.isEmpty(toVersion)) && TextUtils.isEmpty(specialFlag)) {
                // The static sPageCompletion is replaced only when a listener is passed, so
                // without one the previous value stays.
                if (extra != null && extra instanceof PageCompletionListener) {
                    CommonBaseActivity.sPageCompletion = (PageCompletionListener) extra;
                }
                new WebRouter().open(context, uri);
                return true;
            }
        } catch (Exception e) {
            // Any exception while reading the query or comparing values declines the URI instead
            // of opening it.
            return false;
        }
        return false;
    }

    @Override
    public String getName() {
        return "web_handle";
    }
}
