/*
 * Holds message-service endpoint addresses, each static instance keeping a relative path that is
 * joined to a shared base address. setEnvironment swaps that base, and getUrl rebuilds on every
 * call, so instances made at class load still pick up a later switch.
 */
package cn.prilafen.android.stages_search.api;

import tnnetframework.http.UrlFactory;

/**
 * @Decription: 消息接口地址类
 */

public class MessageApiUrls extends UrlFactory {
    private static String baseUrl = "https://api.shop.example/tnp/";
    private static boolean productionEnv = true;

    public static final MessageApiUrls hasNewMessage = new MessageApiUrls("app/message/hasNewMessage").buildUrl();

    protected boolean useFullUrl = false;

    protected MessageApiUrls(String relativePath) {
        this.mRelativePath = relativePath;
    }

    //根据环境设置对应的地址
    public static void setEnvironment(int env) {
        // Code 1 and any unknown code select the same production base; codes 2, 3 and 4 each
        // select another base and clear the production flag.
        switch (env) {
            case 1:
                baseUrl = "https://api.shop.example/tnp/";
                productionEnv = true;
                break;
            case 2:
                baseUrl = "http://10.32.16.13:10025/tnp/";
                productionEnv = false;
                break;
            case 3:
                baseUrl = "http://testin.shop.example/tnp/";
                productionEnv = false;
                break;
            case 4:
                baseUrl = "http://10.32.16.17:10025/tnp/";
                productionEnv = false;
                break;
            default:
                baseUrl = "https://api.shop.example/tnp/";
                productionEnv = true;
                break;
        }
    }

    /**
     * With useFullUrl false, the result is baseUrl followed by the relative path, e.g. the
     * production base plus "app/message/hasNewMessage".
     */
    public MessageApiUrls buildUrl() {
        if (!useFullUrl) {
            this.mUrl = baseUrl + mRelativePath;
        } else {
            this.mUrl = mRelativePath;
        }
        return this;
    }

    @Override
    public String getUrl() {
        buildUrl();
        return this.mUrl;
    }
}
