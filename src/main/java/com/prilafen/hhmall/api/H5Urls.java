/*
 * Holds full page addresses formed by joining a switchable static base with each page's relative
 * path. Unlike the API classes, getPageUrl returns the value stored by the last buildUrl and does
 * not rebuild. The two constants therefore keep the base that was current when the class was
 * initialised, and pick up a later setEnvironment only if buildUrl runs on them again.
 */
package com.prilafen.hhmall.api;

public class H5Urls {

    // 域名基路径
    public static String h5BaseUrl = "https://h5.corp.example/";
    private static boolean h5IsProduction = true;

    public static void setEnvironment(int environment) {
        switch (environment) {
            case 1:
                h5BaseUrl = "https://h5.corp.example/";
                h5IsProduction = true;
                break;

            case 2:
                h5BaseUrl = "http://static.group.example/PDL/BBF/dist/";
                h5IsProduction = false;
                break;

            case 3:
                h5BaseUrl = "http://10.32.16.111:7002/";
                h5IsProduction = false;
                break;

            case 4:
                h5BaseUrl = "http://10.32.16.33:7002/";
                h5IsProduction = false;
                break;

            default:
                h5BaseUrl = "https://h5.corp.example/";
                h5IsProduction = true;
        }
    }

    /** 合同签署H5页面 */
    public static final H5Urls contractDetailPage = new H5Urls("m/contractDetail?doc_id=").buildUrl();

    /** 帮助列表页 */
    public static final H5Urls helpListPage = new H5Urls("m/helpList/41").buildUrl();


    private String pageUrl;
    protected boolean isAbsoluteUrl = false;
    private String relativePath;

    protected H5Urls(String relativePath) {
        this.relativePath = relativePath;
    }

    public H5Urls buildUrl() {
        if (!isAbsoluteUrl) {
            pageUrl = h5BaseUrl + relativePath;
        } else {
            pageUrl = relativePath;
        }

        return this;
    }

    /**
     * Returns null for an instance whose buildUrl has never run.
     */
    public String getPageUrl() {
        return pageUrl;
    }
}
