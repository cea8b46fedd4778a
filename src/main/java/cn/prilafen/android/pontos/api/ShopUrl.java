/*
 * Builds request addresses for a second backend in the same way. A relative path is joined onto a
 * static base that setEnvironment can replace. getUrl refreshes that join on each call and then
 * returns whatever the parent TransformableUrlFactory yields for it. Both constants are marked as
 * POST requests before their first build.
 */
package cn.prilafen.android.pontos.api;

import cn.prilafen.android.lib.base.domain.TransformableUrlFactory;

public class ShopUrl extends TransformableUrlFactory {

    private static String baseUrl = "https://api.example/shop-web/";
    private static boolean isRelease = true;

    /**
     * 取消订阅
     */
    public static final ShopUrl unsubscribe = new ShopUrl("seckill/unsubscribe").asPost().buildUrl();
    /**
     * 订阅/提醒
     */
    public static final ShopUrl subscribe = new ShopUrl("seckill/subscribe").asPost().buildUrl();

    /**
     * Cases 2 to 4 point every ShopUrl at a non-release host and clear isRelease; 1, and any other
     * index, restore the release base.
     */
    public static void setEnvironment(int index) {
        switch (index) {
            case 1:
                baseUrl = "https://api.example/shop-web/";
                isRelease = true;
                break;
            case 2:
                baseUrl = "http://203.0.113.12:11901/shop-web/";
                isRelease = false;
                break;
            case 3:
                baseUrl = "http://api-test.example/shop-web/";
                isRelease = false;
                break;
            case 4:
                baseUrl = "http://203.0.113.33:10290/shop-web/";
                isRelease = false;
                break;
            default:
                baseUrl = "https://api.example/shop-web/";
                isRelease = true;
                break;
        }
    }

    /**
     * 是否直接使用原始url而不添加baseUrl
     */
    protected boolean useRawUrl = false;

    protected ShopUrl(String relativePath) {
        mRelativePath = relativePath;
    }

    /**
     * Writes the joined address into the inherited mUrl, for example the base followed by
     * "seckill/subscribe", and returns this so it can end a construction chain.
     */
    public ShopUrl buildUrl() {
        if (!useRawUrl) {
            mUrl = baseUrl + mRelativePath;
        } else {
            mUrl = mRelativePath;
        }
        return this;
    }

    private ShopUrl asPost() {
        mIsPost = true;
        return this;
    }

    @Override
    public String getUrl() {
        // Rebuilds first so that the parent's getUrl works on an address that uses the base
        // currently selected by setEnvironment.
        buildUrl();
        return super.getUrl();
    }
}
