/*
 * Defines endpoint descriptors for the user module. Each public static field is an ApiRequest
 * holding a relative path plus POST, timeout and JrFinance flags, set on inherited
 * TransformableUrlFactory fields. buildUrl joins the current static baseUrl with the relative
 * path, or uses the path alone when isAbsolute is true. The fields call buildUrl when the class
 * loads, and getUrl calls it again on every read. As a result, a later setEnvironment call changes
 * the URL that every shared instance returns. Callers such as AddressListActivity pass these
 * shared instances straight to RequestHelper.startLoader.
 */
package cn.prilafen.android.user.api;

import cn.prilafen.android.lib.base.domain.TransformableUrlFactory;

public class ApiRequest extends TransformableUrlFactory {
    /**
     * Current base URL shared by all instances; setEnvironment replaces it.
     */
    private static String baseUrl = "https://api.shop.example/tnp/";
    /**
     * 为true时直接使用相对路径作为完整url
     */
    protected boolean isAbsolute = false;


    /**
     * Set to true for environment 1 and for unknown values, and false for 2, 3 and 4.
     */
    private static boolean isRelease = true;

    protected ApiRequest(String relativePath) {
        this.mRelativePath = relativePath;
    }

    /**
     * Maps 1 to the release host and 2, 3 and 4 to other hosts; any other number falls back to the
     * release settings. Example: after setEnvironment(3), queryAddress.getUrl() returns the
     * environment 3 base followed by app/address/query.
     */
    public static void setEnvironment(int environment) {
        switch (environment) {
            case 1:
                baseUrl = "https://api.shop.example/tnp/";
                isRelease = true;
                break;
            case 2:
                baseUrl = "http://pre.shop.example/tnp/";
                isRelease = false;
                break;
            case 3:
                baseUrl = "http://testin.shop.example/tnp/";
                isRelease = false;
                break;
            case 4:
                baseUrl = "http://203.0.113.17:10025/tnp/";
                isRelease = false;
                break;
            default: // 默认为外发环境
                baseUrl = "https://api.shop.example/tnp/";
                isRelease = true;
                break;
        }
    }



    /**
     * Returns this so it can end the builder chain in the field initializers. It overwrites mUrl
     * on each call, so it is safe to repeat.
     */
    public ApiRequest buildUrl() {
        if (!isAbsolute) {
            mUrl = baseUrl + mRelativePath;
        } else {
            mUrl = mRelativePath;
        }
        return this;
    }



    /**
     * These setters are private, so only the initializers in this class can configure a request.
     */
    private ApiRequest setPost() {
        mIsPost = true;
        return this;
    }

    /**
     * The value goes straight into mTimeout; publishReview uses 300000, and the other endpoints
     * keep the inherited default.
     */
    private ApiRequest setTimeout(int timeout) {
        mTimeout = timeout;
        return this;
    }

    private ApiRequest setJrFinance() {
        mIsJrFinance = true;
        return this;
    }

    /**
     * Rebuilding before each read makes the URL follow the current baseUrl rather than the one in
     * effect when the field was created.
     */
    @Override
    public String getUrl() {
        buildUrl();
        return super.getUrl();
    }

    /*
    发布点评Api
     */
    public final static ApiRequest publishReview = new ApiRequest("app/comment/publishReview").
            setPost().setTimeout(300000).buildUrl();

    /*
    获取其他推荐订单
     */
    public final static ApiRequest otherRecommendOrders = new ApiRequest("app/comment/getOtherRecommendOrders").setPost().buildUrl();

    /*
    根据评论id查询信息
     */
    public final static ApiRequest queryInfoByCommentId = new ApiRequest("app/comment/queryInfoByCommentId").setPost().buildUrl();

    /*
    获取未点评信息
     */
    public final static ApiRequest notCommentedInfo = new ApiRequest("app/comment/getNotCommentedInfo").setPost().buildUrl();

    /*
    获取已点评信息
     */
    public final static ApiRequest reviewedInfo = new ApiRequest("app/comment/getReviewedInfo").setPost().buildUrl();

    /*
    获取商城分享信息
     */
    public final static ApiRequest mallShareInfo = new ApiRequest("app/comment/queryMallShareInfo").setPost().buildUrl();

    /*
    获取商城推荐订单
     */
    public final static ApiRequest mallRecommendOrders = new ApiRequest("app/comment/getMallRecommendOrders").setPost().buildUrl();

    /*
    查询Jsm文本
     */
    public final static ApiRequest jsmText = new ApiRequest("app/notice/queryJsmText").setPost().buildUrl();

    /*
    点评经验规则
     */
    public final static ApiRequest expRule = new ApiRequest("app/comment/getExpRule").setPost().buildUrl();

    /*
    ---------------------------地址管理模块----------------------
     */
    /*
    查询用户地址
     */
    public final static ApiRequest queryAddress = new ApiRequest("app/address/query").setJrFinance().buildUrl();

    /*
    修改用户地址
     */
    public final static ApiRequest modifyAddress = new ApiRequest("app/address/modify").setJrFinance().setPost().buildUrl();

    /*
    删除用户地址
     */
    public final static ApiRequest deleteAddress = new ApiRequest("app/address/del").setJrFinance().setPost().buildUrl();

    /*
    增加用户地址
     */
    public final static ApiRequest addAddress = new ApiRequest("app/address/add").setPost().buildUrl();

    /*
    ---------------------------地址管理模块----------------------
     */

    /**
     * ---------------问题模块------------
     */
    public final static ApiRequest addQuestionLayout = new ApiRequest("app/member/addQuestionContent/layout").setJrFinance().setPost().buildUrl();
    /**
     * 获取问题分类
     */
    public final static ApiRequest questionCategory = new ApiRequest("app/member/extension/getQuestionCategory").setJrFinance().buildUrl();

    /**
     * ---------------问题模块------------
     */
}
