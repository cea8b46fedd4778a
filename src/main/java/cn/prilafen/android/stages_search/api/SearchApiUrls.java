/*
 * Builds search-service request addresses and related web-page links from one mutable base
 * address. Each static endpoint is created at class load with its relative path and request flags
 * set through the private chain methods, then buildUrl. getUrl rebuilds from the current base on
 * every call, so setEnvironment also affects endpoints already created. The static link helpers
 * map the current base to a web host by exact string match, so they only recognise base values
 * that setEnvironment assigns.
 */
package cn.prilafen.android.stages_search.api;

import android.net.Uri;
import android.text.TextUtils;

import tnnetframework.http.UrlFactory;

/**
 * @description 接口地址类
 */

public class SearchApiUrls extends UrlFactory {

    /**
     * Declared before the static endpoints so it is already assigned when their initialisers call
     * buildUrl.
     */
    private static String baseUrl = "https://api.shop.example/fsh/ias-web/";

    //是否生产环境
    private static boolean productionEnv = true;

    //根据环境设置对应的地址
    public static void setEnvironment(int env) {
        // Code 1 and any unrecognised code give the production base and set productionEnv; codes
        // 2, 3 and 4 give other bases and clear it. Every branch assigns a non-null literal, so
        // the string switches below never receive null.
        switch (env) {
            case 1:
                baseUrl = "https://api.shop.example/fsh/ias-web/";
                productionEnv = true;
                break;
            case 2:
                baseUrl = "http://10.32.16.60:10290/ias-web/";
                productionEnv = false;
                break;
            case 3:
                baseUrl = "http://api-test.shop.example/fsh/ias-web/";
                productionEnv = false;
                break;
            case 4:
                baseUrl = "http://10.32.16.33:10290/ias-web/";
                productionEnv = false;
                break;
            default:
                baseUrl = "https://api.shop.example/fsh/ias-web/";
                productionEnv = true;
                break;
        }
    }

    /**
     * 是否为正式环境
     *
     * @return BOOLEAN
     */
    public static boolean isProductionEnv() {
        return productionEnv;
    }


    /*精选-卖场*/
    public static final SearchApiUrls productSearchByChoose = new SearchApiUrls("product/searchProductByChoose").enablePost().enableHttps().buildUrl();
    /*搜索引导主页*/
    public static final SearchApiUrls hotSearchRecommend = new SearchApiUrls("hotsearch/queryall/recommend").enablePost().buildUrl();
    /*搜索联想接口*/
    public static final SearchApiUrls iasAssociation = new SearchApiUrls("iasassociation/query").enablePost().buildUrl();
    /*笔记点赞接口*/
    public static final SearchApiUrls noteLike = new SearchApiUrls("note/like").enablePost().buildUrl();
    /*笔记取消点赞接口*/
    public static final SearchApiUrls noteLikeCancel = new SearchApiUrls("note/like/cancel").enablePost().buildUrl();
    /*加购统一搜索列表*/
    public static final SearchApiUrls productSearchUnified = new SearchApiUrls("product/searchUnified").enablePost().buildUrl();
    /*目录列表*/
    public static final SearchApiUrls catalogueList = new SearchApiUrls("catalogue/list").enablePost().buildUrl();
    /*目录详情商品及笔记*/
    public static final SearchApiUrls catalogueDetail = new SearchApiUrls("catalogue/detail").enablePost().buildUrl();
    /*购物车数字接口*/
    public static final SearchApiUrls cartQueryNum = new SearchApiUrls("cart/query/num").enablePost().enableHttps().buildUrl();
    /*搜索引导主页*/
    public static final SearchApiUrls hotSearchAll = new SearchApiUrls("hotsearch/queryall").enablePost().buildUrl();

    protected boolean useFullUrl = false;

    protected SearchApiUrls(String relativePath) {
        this.mRelativePath = relativePath;
    }

    /**
     * Joins the base and relative path unless useFullUrl is set, in which case the relative path
     * is the whole address; returning this lets it end a construction chain.
     */
    public SearchApiUrls buildUrl() {
        if (!useFullUrl) {
            this.mUrl = baseUrl + mRelativePath;
        } else {
            this.mUrl = mRelativePath;
        }
        return this;
    }

    private SearchApiUrls enablePost() {
        mIsPost = true;
        return this;
    }

    private SearchApiUrls enableHttps() {
        mIsHttps = true;
        return this;
    }

    @Override
    public String getUrl() {
        // Rebuilding here keeps the returned address in step with the latest setEnvironment call
        // rather than the base in force at construction.
        buildUrl();
        return this.mUrl;
    }


    /**
     * 获取购物车链接
     */
    public static String getCartUrl() {
        StringBuilder url = new StringBuilder();

        // Unmatched bases, including the code 4 base, fall to the default; here the default is the
        // staging host, while the two helpers below default to the production host.
        switch (baseUrl) {
            case "https://api.shop.example/fsh/ias-web/":
                url.append("https://www.shop.example");
                break;

            case "http://api-test.shop.example/fsh/ias-web/":
                url.append("https://staging.shop.example");
                break;
            case "http://10.32.16.60:10290/ias-web/":
                url.append("https://testin.shop.example");
                break;
            default:
                url.append("https://staging.shop.example");
        }
        url.append("/mod/cart?hideNavigation=1&bf_ai=HAOHUO");
        return url.toString();
    }

    /**
     * 获取反馈链接
     */
    public static String getFeedbackUrl(String query) {
        StringBuilder url = new StringBuilder();
        switch (baseUrl) {
            case "https://api.shop.example/fsh/ias-web/":
                url.append("https://www.shop.example");
                break;

            case "http://10.32.16.60:10290/ias-web/":
                url.append("https://testin.shop.example");
                break;
            case "http://api-test.shop.example/fsh/ias-web/":
                url.append("https://staging.shop.example");
                break;

            default:
                url.append("https://www.shop.example");
        }

        url.append("/common/feedback?bf_ai=HAOHUO&origin=1");


        // Null or empty queries add no content parameter.
        if (!TextUtils.isEmpty(query)) {
            // Only the first 10 chars are sent: the 12-char query "abcdefghijkl" becomes
            // "abcdefghij", which Uri.encode then escapes as needed before it is appended.
            String cotent = query.length() > 10 ? query.substring(0, 10) : query;
            url.append("&content=");
            url.append(Uri.encode(cotent));
        }
        return url.toString();
    }

    /**
     * 我的收藏我的足迹
     */
    public static String getCollectTrackUrl() {
        StringBuilder url = new StringBuilder();
        switch (baseUrl) {
            case "https://api.shop.example/fsh/ias-web/":
                url.append("https://www.shop.example");
                break;

            case "http://api-test.shop.example/fsh/ias-web/":
                url.append("https://staging.shop.example");
                break;
            case "http://10.32.16.60:10290/ias-web/":
                url.append("https://testin.shop.example");
                break;
            default:
                url.append("https://www.shop.example");
        }
        url.append("/mod/collectTrack/list?hideNavigation=1&statusBarStyle=2&index=2");
        return url.toString();
    }

}
