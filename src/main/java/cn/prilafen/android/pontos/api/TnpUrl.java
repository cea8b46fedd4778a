/*
 * Builds request addresses for a third backend from a static base plus a relative path.
 * setEnvironment replaces the base for all instances, and getUrl recomputes the address before
 * handing it to the parent TransformableUrlFactory. So an environment chosen after class loading
 * still takes effect.
 */
package cn.prilafen.android.pontos.api;

import cn.prilafen.android.lib.base.domain.TransformableUrlFactory;

public class TnpUrl extends TransformableUrlFactory {

    /**
     * TNP url
     **/
    private static String baseUrl = "https://api.example/tnp/";
    /**
     * TNP 是否支持https访问，releas为true，其他环境为false
     **/
    private static boolean isRelease = true;

    //以下均为Tnp接口
    public static final TnpUrl queryDatasAndDslMock = new TnpUrl("app/put/queryDatasAndDsl_mock").buildUrl();
    /**
     * Unlike the two constants in ShopUrl, these entries never set mIsPost, because this class has
     * no asPost step.
     */
    public static final TnpUrl queryDatasAndDsl = new TnpUrl("app/put/queryDatasAndDsl").buildUrl();
    public static final TnpUrl queryDatasByIds = new TnpUrl("app/put/queryDatasByIds").buildUrl();

    /**
     * Index 1 and any unmatched index select the release base and set isRelease; 2 to 4 choose
     * other hosts and clear it.
     */
    public static void setEnvironment(int index) {
        switch (index) {
            case 1:
                baseUrl = "https://api.example/tnp/";
                isRelease = true;
                break;
            case 2:
                baseUrl = "http://203.0.113.13:10025/tnp/";
                isRelease = false;
                break;
            case 3:
                baseUrl = "http://203.0.113.111:10025/tnp/";
                isRelease = false;
                break;
            case 4:
                baseUrl = "http://203.0.113.17:10025/tnp/";
                isRelease = false;
                break;
            default:
                baseUrl = "https://api.example/tnp/";
                isRelease = true;
                break;
        }
    }

    /**
     * 是否直接使用原始url而不添加baseUrl
     */
    protected boolean useRawUrl = false;

    protected TnpUrl(String relativePath) {
        mRelativePath = relativePath;
    }

    public TnpUrl buildUrl() {
        if (!useRawUrl) {
            mUrl = baseUrl + mRelativePath;
        } else {
            mUrl = mRelativePath;
        }
        return this;
    }

    @Override
    public String getUrl() {
        // Recomputing here is what lets a later setEnvironment call reach the constants that were
        // built once during static initialisation.
        buildUrl();
        return super.getUrl();
    }
}
