/*
 * Builds request addresses for one backend by joining a relative path onto a shared static base
 * address, and setEnvironment swaps that base for every instance at once. getUrl rebuilds the
 * address on each call, so constants built while the class loads still follow a later environment
 * switch.
 */
package cn.prilafen.android.pontos.api;

import tnnetframework.http.UrlFactory;

public class GreatmartUrl extends UrlFactory {

    /**
     * Declared above the constants so that it already holds a value when their buildUrl runs
     * during static initialisation.
     */
    private static String baseUrl = "https://mall.example/greatmart-web/";
    private static boolean isRelease = true;

    /**
     * 获取秒杀专题
     */
    public static final GreatmartUrl focus = new GreatmartUrl("api/seckill/focus").asPost().buildUrl();

    /**
     * Index 1 and any value outside 2 to 4 pick the release base; for example, 0 falls through to
     * the default branch and gives the same result as 1.
     */
    public static void setEnvironment(int index) {
        switch (index) {
            case 1:
                baseUrl = "https://mall.example/greatmart-web/";
                isRelease = true;
                break;
            case 2:
                baseUrl = "https://test.mall.example/greatmart-web/";
                isRelease = false;
                break;
            case 3:
                baseUrl = "http://203.0.113.114:11296/app-web/";
                isRelease = false;
                break;
            case 4:
                baseUrl = "http://203.0.113.115:8019/greatmart-web/";
                isRelease = false;
                break;
            default:
                baseUrl = "https://mall.example/greatmart-web/";
                isRelease = true;
                break;
        }
    }

    /**
     * 是否直接使用原始url而不添加baseUrl
     */
    protected boolean useRawUrl = false;

    protected GreatmartUrl(String relativePath) {
        mRelativePath = relativePath;
    }

    /**
     * With useRawUrl false, "api/seckill/focus" becomes the current base followed by that path;
     * the result goes into the inherited mUrl.
     */
    public GreatmartUrl buildUrl() {
        if (!useRawUrl) {
            mUrl = baseUrl + mRelativePath;
        } else {
            mUrl = mRelativePath;
        }
        return this;
    }

    private GreatmartUrl asPost() {
        mIsPost = true;
        return this;
    }

    @Override
    public String getUrl() {
        buildUrl();
        return mUrl;
    }
}
