/*
 * Defines the app's server endpoints as shared constants, each pairing a path and request flags
 * with a full URL built from one static base URL. setEnvironment swaps the base URL and HTTPS flag
 * for all of them at once. Because getUrl rebuilds the URL on every call, a constant built under
 * the production base still returns the current environment's URL later. Static fields initialise
 * in textual order, so baseUrl must stay declared above the constants whose buildUrl reads it.
 */
package cn.prilafen.android.lib.base.net;

import cn.prilafen.android.lib.base.domain.TransformableUrlFactory;

/**
 * App接口定义
 *
 */
public class ApiEndpoint extends TransformableUrlFactory {

    /**
     * 当前环境,默认为生产环境
     */
    public static int environment = ApiEndpoint.ENV_PRODUCT;

    /**
     * Environment codes accepted by setEnvironment; any other value is treated as ENV_PRODUCT.
     */
    public static final int ENV_PRODUCT = 1;

    public static final int ENV_PREPARE = 2;

    public static final int ENV_TEST = 3;

    public static final int ENV_LOCAL = 4;

    /**
     * Changed only by setEnvironment, together with baseUrl, and read through isHttps.
     */
    private static boolean useHttps = true;

    /**
     * url根路径
     */
    private static String baseUrl = "https://api.app.example/tnp/";

    /**
     * Each constant chains its flag setters before buildUrl, which returns this, so the fully
     * built instance is what gets stored.
     */
    public static final ApiEndpoint QUERY_CONFIGURATION = new ApiEndpoint("app/configuration/query").enableJrFinance().buildUrl();

    // 获取会员额度信息
    public static final ApiEndpoint MEMBER_QUOTA = new ApiEndpoint("app/member/getMemberQuota").enableJrFinance().buildUrl();
    //我的
    public static final ApiEndpoint MEMBER_INFO = new ApiEndpoint("app/member/getMyInfo").enableJrFinance().buildUrl();

    public static final ApiEndpoint TFS_QUERY = new ApiEndpoint("app/tfs/query").enablePost().buildUrl();

    // 找回密码方式
    public static final ApiEndpoint FIND_PASSWORD_STYLE = new ApiEndpoint("app/member/findPasswordStyle")
	    .enableJrFinance().enablePost().buildUrl();

    // 校验支付密码
    public static final ApiEndpoint CHECK_PAY_PWD = new ApiEndpoint("app/member/pay-pwd/check")
	    .enableJrFinance().enablePost().buildUrl();

    // 查询支付方式 / 设置默认支付方式 (the pay-password sheet)
    public static final ApiEndpoint QUERY_PAYMENTS = new ApiEndpoint("app/payment/queryPayments")
	    .enableJrFinance().enablePost().buildUrl();

    public static final ApiEndpoint SET_DEFAULT_PAYMENT = new ApiEndpoint("app/payment/setDefaultPayment")
	    .enableJrFinance().enablePost().buildUrl();

    // 获取Favicon
    public static final ApiEndpoint FAVICON = new ApiEndpoint("app/image/favicon.icns")
	    .enablePost().buildUrl();

    // 版本更新
    public static final ApiEndpoint CHECK_UPDATE = new ApiEndpoint("app/version/checkUpdate")
        .enableJrFinance().enablePost().buildUrl();

    //获取分享二维码
    public static final ApiEndpoint QR_CODE = new ApiEndpoint("app/third/share/getQrCode").enableJrFinance().enablePost().buildUrl();

    //获取行政区域信息
    public static final ApiEndpoint QUERY_DISTRICTS_LEVEL  = new ApiEndpoint("app/address/queryDistrictsLevel").enableJrFinance().enablePost().buildUrl();
    //获取热门城市
    public static final ApiEndpoint QUERY_HOT_CITY  = new ApiEndpoint("app/address/queryHotCity").enableJrFinance().enablePost().buildUrl();
    //获取市下面的区或县
    public static final ApiEndpoint QUERY_SUBDISTRICT  = new ApiEndpoint("app/address/querySubdistrict").enableJrFinance().enablePost().buildUrl();

    public static final ApiEndpoint USER_SMS = new ApiEndpoint("app/common/usersms").enablePost().buildUrl();

    public static final ApiEndpoint APP_LIST = new ApiEndpoint("app/common/applist").enablePost().buildUrl();

    public static final ApiEndpoint FAVORITES = new ApiEndpoint("app/common/favorites").enablePost().buildUrl();

    public static final ApiEndpoint UPLOAD_PHONE_LIST = new ApiEndpoint("app/auth/uploadPhoneList").enablePost().buildUrl();

    public static final ApiEndpoint PARSING_IP = new ApiEndpoint("app/recommend/parsingIP").enablePost().buildUrl();

    public static final ApiEndpoint SUBMIT_TASK = new ApiEndpoint("app/integral/submitTask").enablePost().buildUrl();

    /**
     * A subclass that sets this makes buildUrl use the path as the whole URL; every constant here
     * leaves it false.
     */
    protected boolean absoluteUrl = false;

    protected ApiEndpoint(String relativePath) {
	super();
	mRelativePath = relativePath;
    }

    /**
     * Unknown codes fall to the default branch, which stores ENV_PRODUCT rather than the argument,
     * so environment always holds one of the four codes; for example setEnvironment(7) selects the
     * production base with HTTPS and sets environment to 1.
     */
    public static void setEnvironment(int env) {
        switch (env) {
            case ENV_TEST:
                baseUrl = "http://testin.app.example/tnp/";
                useHttps = false;
                environment = env;
                break;
            case ENV_PREPARE:
                baseUrl = "http://pre.app.example/tnp/";
                useHttps = false;
                environment = env;
                break;
            case ENV_LOCAL:
                baseUrl = "http://10.32.16.17:10025/tnp/";
                useHttps = false;
                environment = env;
                break;
            case ENV_PRODUCT:
            default:
                baseUrl = "https://api.app.example/tnp/";
                useHttps = true;
                environment = ENV_PRODUCT;
        }
    }

    public static boolean isHttps() {
        return useHttps;
    }

    /**
     * The base already ends in a slash and is joined to the path directly, so a path starting with
     * a slash would produce a double slash.
     */
    public ApiEndpoint buildUrl() {
	if (!absoluteUrl) {
	    mUrl = baseUrl + mRelativePath;
	} else {
	    mUrl = mRelativePath;
	}
	return this;
    }

    /**
     * Private flag setters return this for chaining inside the constant initialisers and leave the
     * URL untouched.
     */
    private ApiEndpoint enablePost() {
	mIsPost = true;
	return this;
    }

    private ApiEndpoint enableJrFinance() {
	mIsJrFinance = true;
	return this;
    }

    /**
     * 每次获取时按当前环境重新拼接url
     */
    @Override
    public String getUrl() {
	// Rebuilding here keeps the URL in step with the latest setEnvironment call, not the base that
	// was in force when the constant was created.
	buildUrl();
	return super.getUrl();
    }
}
