/*
 * Maps a numeric environment code to a base address for the app-web endpoints and builds each
 * endpoint constant by joining that base with its relative path. setEnvironment first forwards the
 * code to H5Urls, then replaces the shared static base and production flag. Because getUrl
 * rebuilds before returning, the constants created at class load still follow a later switch. The
 * base field is declared above the constants, so it is already set when their initializers run
 * buildUrl.
 */
package com.prilafen.hhmall.api;

import cn.prilafen.android.lib.base.domain.TransformableUrlFactory;

public class AppWebApi extends TransformableUrlFactory {

    // 域名基路径
    private static String appWebBaseUrl = "https://shop.example/app-web/";
    private static boolean appWebIsProduction = true;

    /**
     * Codes 1 to 4 each pick a base; any other value, such as 0, falls back to the same base as
     * code 1 with the production flag set.
     */
    public static void setEnvironment(int environment) {
        H5Urls.setEnvironment(environment);
        switch (environment) {
            case 1:
                appWebBaseUrl = "https://shop.example/app-web/";
                appWebIsProduction = true;
                break;

            case 2:
                appWebBaseUrl = "https://testin.corp.example/app-web/";
                appWebIsProduction = false;
                break;

            case 3:
                appWebBaseUrl = "https://staging.corp.example/app-web/";
                appWebIsProduction = false;
                break;

            case 4:
                appWebBaseUrl = "http://10.32.16.115:8019/app-web/";
                appWebIsProduction = false;
                break;

            default:
                appWebBaseUrl = "https://shop.example/app-web/";
                appWebIsProduction = true;
        }
    }

    /* 高佣进度 */
    public static final AppWebApi highCommissionProgress = new AppWebApi("api/userCenter/highCommission/progressBar").asPost().buildUrl();

    /* 「我的导师」 */
    public static final AppWebApi myTutor = new AppWebApi("api/member/myTutor").asPost().buildUrl();

    /*获取信息条信息*/
    public static final AppWebApi infoBar = new AppWebApi("api/userCenter/infoBar").asPost().buildUrl();

    /*更改手机号码*/
    public static final AppWebApi changeMobile = new AppWebApi("api/member/changeMobile").asPost().buildUrl();

    protected AppWebApi(String relativePath) {
        mRelativePath = relativePath;
    }

    protected boolean isAbsoluteUrl = false;

    public AppWebApi buildUrl() {
        if (!isAbsoluteUrl) {
            mUrl = appWebBaseUrl + mRelativePath;
        } else {
            mUrl = mRelativePath;
        }

        return this;
    }

    private AppWebApi asPost() {
        mIsPost = true;
        return this;
    }

    @Override
    public String getUrl() {
        // Without this rebuild, a constant would keep the base that was current when the class was
        // loaded.
        buildUrl();
        return super.getUrl();
    }
}
