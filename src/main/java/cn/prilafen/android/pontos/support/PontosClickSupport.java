/*
 * Resolves the URL that a tapped Tangram cell should open and passes it to PageRouter.
 * defaultClick tries its sources in a fixed order, and the first non-empty value wins. Product
 * cells come first: they either build a hybrid product-detail deep link or take the cell's GP
 * link. Next come the keys of the cell's "data" JSON object, and last the cell's own params. The
 * constructor turns on SimpleClickSupport's optimized mode.
 */
package cn.prilafen.android.pontos.support;

import android.text.TextUtils;
import android.view.View;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONObject;

public class PontosClickSupport extends SimpleClickSupport {
    public PontosClickSupport() {
        setOptimizedMode(true);
    }

    @Override
    public void defaultClick(View view, BaseCell cell, int type) {
        super.defaultClick(view, cell, type);
        String url = "";
        String pType = cell.optStringParam("type");
        boolean isGP = cell.optBoolParam("gpProduct");
        // Only these two cell types get product handling; any other type goes straight to the
        // fallbacks below.
        if ("v-two-product".equals(pType) || "v-three-product".equals(pType)) {
            // Either the seniorActivityType value or the gpProduct flag is enough to mark a GP
            // product.
            if (!"GPPRODUCT".equals(cell.optStringParam("seniorActivityType")) && !isGP) {
                // The productId is inserted without quotes, so productId 123 gives
                // parameters={"productId":123}.
                url = String.format("prilafen://hybrid/page/stages/productDetail?parameters={\"productId\":%1$s}", new Object[]{cell.optStringParam("productId")});
            } else {
                url = cell.optStringParam("gpLinkUrl");
            }
        }
        // This check also catches an empty gpLinkUrl from the GP branch.
        if (TextUtils.isEmpty(url)) {
            url = getLinkFromJson(cell.optJsonObjectParam("data"));
        }
        if (TextUtils.isEmpty(url)) {
            url = getLinkFromCell(cell);
        }
        // Whatever the last lookup returned is routed, even when every source was empty.
        PageRouter.route(view.getContext(), url);
    }

    /**
     * Tries link, appLinkUrl, linkUrl, then redirectUrl. A null object gives "".
     */
    private String getLinkFromJson(JSONObject dataObj) {
        if (dataObj == null) {
            return "";
        }
        String url = dataObj.optString("link");
        if (TextUtils.isEmpty(url)) {
            url = dataObj.optString("appLinkUrl");
        }
        if (TextUtils.isEmpty(url)) {
            url = dataObj.optString("linkUrl");
        }
        if (TextUtils.isEmpty(url)) {
            return dataObj.optString("redirectUrl");
        }
        return url;
    }

    /**
     * The cell-param order differs from the JSON order: linkUrl, appLinkUrl, link, then
     * redirectUrl.
     */
    private String getLinkFromCell(BaseCell cell) {
        String url = cell.optStringParam("linkUrl");
        if (TextUtils.isEmpty(url)) {
            url = cell.optStringParam("appLinkUrl");
        }
        if (TextUtils.isEmpty(url)) {
            url = cell.optStringParam("link");
        }
        if (TextUtils.isEmpty(url)) {
            return cell.optStringParam("redirectUrl");
        }
        return url;
    }
}
