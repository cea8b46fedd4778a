/*
 * Routes in-app URIs of the "stages" handler to search screens. handle matches the URI path
 * against four fixed paths, then either hands off to a private method or starts the classify
 * screen directly. The result, merchant-list and search-start handlers each read a JSON object
 * from the "parameters" query value through getParameterJsonObject, pick fields out of it and
 * launch GoodsListActivity or SearchActivity. The caller's data object supplies either a FlowBean
 * fallback for page tracking or an Integer skip type. The result path also calls
 * TextHelper.markSearchResult, which sets the static flag that TextHelper.isSearchResult later
 * reports.
 */
package cn.prilafen.android.stages_search.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.stages_search.activity.ClassifyHomeActivity;
import cn.prilafen.android.stages_search.activity.GoodsListActivity;
import cn.prilafen.android.stages_search.activity.SearchActivity;
import cn.prilafen.android.stages_search.model.FlowBean;
import cn.prilafen.android.stages_search.utils.ActivityUtils;
import cn.prilafen.android.stages_search.utils.TextHelper;
import cn.prilafen.android.stages_search.utils.UrlDecoder;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class StagesPageRouter implements PageRouter.NamedUriHandler {

    /**
     * Returns the fixed name this handler reports to PageRouter.
     */
    @Override
    public String getName() {
        return "stages";
    }

    /**
     * Returns true as soon as a known path matches, even when the chosen handler finds no usable
     * parameters and launches nothing. A null or empty URI, or any other path, returns false.
     */
    @Override
    public boolean handle(Context context, Uri uri, Object data) {
        LogUtils.error("stages_router", "StagesPageRouter handle uri=" + uri);
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            //搜索结果页
            if ("/page/bfsearch/result".equals(uri.getPath())) {
                handleResultPage(context, uri, data);
                return true;
            }
            if ("/page/stages/merchantProductList".equals(uri.getPath())) {//跳转商家商品信息
                handleMerchantProductList(context, uri);
                return true;
            }

            if ("/page/bfsearch/start".equals(uri.getPath())) {
                handleToSearchActivity(context, uri, data);
                return true;
            }

            // The classify path reads no parameters; the intent goes through
            // ActivityUtils.prepareIntent before it is started.
            if ("/page/stages/classify".equals(uri.getPath())) {
                Intent intent = new Intent();
                intent.setClass(context, ClassifyHomeActivity.class);
                ActivityUtils.prepareIntent(context, intent);
                context.startActivity(intent);
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Parses parameters with isNeedDecoder false, so only the decoding already done by
     * getQueryParameter applies. Nothing is launched when the parameters are missing or are not
     * valid JSON.
     */
    private void handleResultPage(Context context, Uri uri, Object data) {
        JSONObject json = getParameterJsonObject(uri, false);
        if (json == null) {
            return;
        }
        FlowBean flowBean = buildFlowBean(json, data);
        // Without a brandAry array the brand list is a single empty string rather than an empty
        // array. With one, each element is read as a string and a null element becomes "", e.g.
        // [12,"a"] gives {"12","a"}.
        String[] mBrandsIds = new String[]{""};
        JSONArray brandAry = json.optJSONArray("brandAry");
        if (brandAry != null) {
            mBrandsIds = new String[brandAry.length()];
            for (int i = 0; i < brandAry.length(); i++) {
                mBrandsIds[i] = brandAry.optString(i, "");
            }
        }

        // Category ids follow the same rule as brands.
        String[] mCateIds = {""};
        JSONArray cateIds = json.optJSONArray("cateIds");
        if (cateIds != null) {
            mCateIds = new String[cateIds.length()];
            for (int i = 0; i < cateIds.length(); i++) {
                mCateIds[i] = cateIds.optString(i, "");
            }
        }

        String supplierId = json.optString("supplierId", "");
        String chooseId = json.optString("chooseId", "");
        // A non-empty showName wins over keyword and marks the search as coming from history, e.g.
        // {showName:"tea", keyword:"x"} searches "tea" with isFromHistory true; otherwise keyword
        // is used, or "" when absent.
        String keyword = json.optString("showName");
        boolean isFromHistory = false;
        if (!TextUtils.isEmpty(keyword)) {
            isFromHistory = true;
        } else {
            keyword = json.optString("keyword");
            isFromHistory = false;
        }
        String mMerChantId = json.optString("merchantId", "");
        boolean isMerchant = false;
        String pageName = flowBean.pageName;
        String pageId = flowBean.pageId;
        // Records whether pageId equals the search-result page id before the list screen starts,
        // so TextHelper.isSearchResult reflects this launch.
        TextHelper.markSearchResult(context, pageId);
        GoodsListActivity.launch(context, supplierId, chooseId, mMerChantId, mBrandsIds, mCateIds, keyword, isFromHistory, isMerchant, pageName, pageId, 0);
    }

    /**
     * Takes pageName from pageIdentifier and pageId from pagePosition only when both are
     * non-empty. Otherwise it returns the caller's data object itself when it is a FlowBean, or a
     * fresh FlowBean whose fields keep their defaults.
     */
    private FlowBean buildFlowBean(JSONObject json, Object data) {
        FlowBean flowBean = new FlowBean();
        if (json == null) {
            return flowBean;
        }

        String pageName = json.optString("pageIdentifier");
        String pageId = json.optString("pagePosition");
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(pageId)) {
            if (data instanceof FlowBean) {
                return (FlowBean) data;
            } else {
                return flowBean;
            }
        }
        flowBean.pageId = pageId;
        flowBean.pageName = pageName;
        return flowBean;
    }

    /**
     * Returns null when the parameters value is missing or empty, when decoding yields null or an
     * empty string, or when the text is not valid JSON (the error is logged). With isNeedDecoder
     * true the already decoded query value is URL-decoded once more, so a value sent encoded twice
     * arrives as plain JSON.
     */
    private JSONObject getParameterJsonObject(Uri uri, boolean isNeedDecoder) {
        String jsonStr;
        if (TextUtils.isEmpty(uri.getQueryParameter("parameters"))) {
            return null;
        }
        if (isNeedDecoder) {
            jsonStr = UrlDecoder.decode(uri.getQueryParameter("parameters"));
        } else {
            jsonStr = uri.getQueryParameter("parameters");
        }
        JSONObject json = null;
        LogUtils.error("stages_router", "getParameterJsonObject queryParameter =" + jsonStr);
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                // Parsing goes through the instrumentation wrapper, which builds the JSONObject
                // from the string.
                json = NBSJSONObjectInstrumentation.init(jsonStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.error("stages_router", "getParameterJsonObject e.printStackTrace() =" + e.toString());
        }
        return json;
    }

    /**
     * Launches the goods list with the isMerchant argument true, taking only brand ids and
     * merchantId from the parameters. Supplier, choose id and keyword are passed empty, and
     * categories are a single empty string.
     */
    private void handleMerchantProductList(Context context, Uri uri) {
        JSONObject json = getParameterJsonObject(uri, true);
        if (json == null) {
            return;
        }
        //品牌id
        String[] mBrandsIds = new String[]{""};
        JSONArray brandAry = json.optJSONArray("brandAry");
        if (brandAry != null) {
            mBrandsIds = new String[brandAry.length()];
            for (int i = 0; i < brandAry.length(); i++) {
                mBrandsIds[i] = brandAry.optString(i, "");
            }
        }
        //分类id
        String[] mCateIds = new String[]{""};
        //商家id
        String mMerChantId = json.optString("merchantId", "");
        GoodsListActivity.launch(context, "", "", mMerChantId, mBrandsIds, mCateIds, "", false, true, 0);
    }

    /**
     * Unlike the other handlers this one still opens SearchActivity when parameters are absent or
     * unparseable, passing an empty hint and hot-product URL.
     */
    private void handleToSearchActivity(Context context, Uri uri, Object data) {
        String defaultKeyword = "";
        String hotProductUrl = "";
        int skipType = 0;
        // data sets skipType only when it is an Integer; anything else leaves 0.
        if (data != null && data instanceof Integer) {
            skipType = (int) data;
        }
        LogUtils.error("stages_router", "uri =" + uri.toString());
        LogUtils.debug("hh_eva_share", "handleToSearchActivity uri =" + uri.toString());
        JSONObject json = getParameterJsonObject(uri, true);
        if (json != null) {
            defaultKeyword = json.optString("hint_keyword", "");
            hotProductUrl = json.optString("search_url", "");
        }
        LogUtils.debug("hh_eva_share", "handleToSearchActivity fromType =" + skipType);
        SearchActivity.start(context, "", defaultKeyword, hotProductUrl, true, skipType);
    }
}
