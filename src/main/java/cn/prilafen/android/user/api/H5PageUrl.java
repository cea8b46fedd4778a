/*
 * Builds H5 page URLs from a static base URL and a per-page path. setEnvironment switches the
 * public baseUrl among four hosts, and any other value falls back to the release host. getUrl
 * rebuilds the URL on each call, so commentsPage follows whichever environment is current. When
 * isAbsolute is true, the path alone is used as the whole URL.
 */
package cn.prilafen.android.user.api;

public class H5PageUrl {
    /**
     * Public and mutable, so code outside this class can change it as well as setEnvironment.
     */
    public static String baseUrl = "https://h5.shop.example/";

    private static boolean isRelease = true;

    protected boolean isAbsolute = false;

    private String path;
    private String url;
    protected H5PageUrl(String path) {
        this.path = path;
    }

    public static void setEnvironment(int environment) {
        switch (environment) {
            case 1:
                baseUrl = "https://h5.shop.example/";
                isRelease = true;
                break;
            case 2:
                baseUrl = "http://pre.shop.example/";
                isRelease = false;
                break;
            case 3:
                baseUrl = "http://testin.shop.example/";
                isRelease = false;
                break;
            case 4:
                baseUrl = "http://203.0.113.33:7002/";
                isRelease = false;
                break;
            default: // 默认为外发环境
                baseUrl = "https://h5.shop.example/";
                isRelease = true;
                break;
        }
    }

    /**
     * 点评列表页
     */
    public final static H5PageUrl commentsPage = new H5PageUrl("m/pages/comments/").buildUrl();

    /**
     * Overwrites url on each call and returns this, which lets the commentsPage initializer chain
     * it.
     */
    public H5PageUrl buildUrl() {
        if (!isAbsolute) {
            url = baseUrl + path;
        } else {
            url = path;
        }
        return this;
    }

    public String getUrl (){
        buildUrl();
        return url;
    }

}
