/*
 * Adds a second share step to the single-page activity. The share JSON is parsed into BFShareInfo,
 * its image url goes through safeString with an empty default, and the info is handed to the
 * delegate for its scene.
 */
package com.prilafen.hhmall.pontos;

import android.view.View;

import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.webview.WebviewAuthUtils;
import cn.prilafen.android.pontos.PontosSinglePageActivity;

public class BFPontosPageActivity extends PontosSinglePageActivity {

    @Override
    protected void onShareClick(View view, String shareInfo) {
        super.onShareClick(view, shareInfo);
        // A parse or share failure is dropped here; the base handling above has already run by
        // then.
        try {
            BFShareInfo info = JsonUtils.fromJson(shareInfo, BFShareInfo.class);
            info.shareImageUrl = WebviewAuthUtils.safeString(info.shareImageUrl, "");
            mDelegate.share(info.shareScene, info);
        } catch (Exception ignored) {
        }
    }
}
