package com.prilafen.hhmall.pontos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.ValueParser;
import cn.prilafen.android.lib.base.h5offline.util.H5PackageChecker;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.pontos.constant.PontosKeys;

/**
 * Registered under the name "pontos"; it claims only web links that carry the page markers below.
 */
public class PontosUriHandler implements PageRouter.NamedUriHandler {
    @Override
    public boolean handle(Context context, Uri uri, Object o) {
        // Only http and https uris are considered; every other scheme returns false untouched.
        if ((TextUtils.equals("http", uri.getScheme()) || TextUtils.equals("https", uri.getScheme()))) {

            String minVersion = uri.getQueryParameter("_cms_minVer");
            String cmsId = uri.getQueryParameter("_cms_id");
            // All four checks must pass: a non-empty _cms_minVer, a known app version that is
            // not below it (compared part by part as numbers), and a non-empty _cms_id.
            String appVersion = AppUtils.getVersionName(context);
            if (!TextUtils.isEmpty(minVersion) && !TextUtils.isEmpty(appVersion)
                    && H5PackageChecker.compareVersions(appVersion, minVersion) >= 0
                    && !TextUtils.isEmpty(cmsId)) {
                Intent intent = new Intent();
                intent.setClass(context, BFPontosPageActivity.class);
                // The activity receives only the _cms_id value, as the page id it reads (an int);
                // the rest of the uri is dropped.
                intent.putExtra(PontosKeys.PAGE_ID, ValueParser.parseInt(cmsId, 0));
                context.startActivity(intent);
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public String getName() {
        return "pontos";
    }
}
