/*
 * Defines the main shop API endpoints as static MainApi constants, each built from a shared
 * switchable base address plus a relative path. Flags for POST, caching and mIsDnh are set through
 * private chain helpers while the class initialises. setEnvironment forwards the code to H5Urls
 * and then replaces the base and the production flag, which isProduction exposes. getUrl rebuilds
 * the address on every call, so constants built at class load follow a later environment switch,
 * including those declared with the wider UrlFactory type, because the override is chosen at run
 * time. Some paths appear under two names, such as idCode and idCodeSecond, giving separate
 * objects with equal addresses.
 */
package com.prilafen.hhmall.api;

import cn.prilafen.android.lib.base.domain.TransformableUrlFactory;
import tnnetframework.http.UrlFactory;

/**
 * Inherits mRelativePath, mUrl and the mIsPost, mIsCache and mIsDnh flags from
 * TransformableUrlFactory; the methods below set them and read mRelativePath.
 */
public class MainApi extends TransformableUrlFactory {

    // 域名基路径
    private static String baseUrl = "https://shop.example/greatmart-web/";
    /**
     * Starts true to match the default base above, and setEnvironment keeps the two in step: code
     * 1 and unknown codes set it true, codes 2 to 4 set it false.
     */
    private static boolean isProduction = true;

    /**
     * Calling this with the same code as AppWebApi.setEnvironment repeats the same H5Urls
     * assignment, so the two can be called in either order with the same H5 result.
     */
    public static void setEnvironment(int environment) {
        // Runs before the switch for every code, so H5Urls is switched too, even when this class
        // falls to its default branch.
        H5Urls.setEnvironment(environment);
        // Example: setEnvironment(3) stores the case-3 base, so mainPage.getUrl() then returns
        // that base followed by api/main/ext/mainPage, and isProduction() returns false.
        switch (environment) {
            case 1:
                baseUrl = "https://shop.example/greatmart-web/";
                isProduction = true;
                break;

            case 2:
                baseUrl = "https://testin.corp.example/greatmart-web/";
                isProduction = false;
                break;

            case 3:
                baseUrl = "http://10.32.16.114:11294/greatmart-web/";
                isProduction = false;
                break;

            case 4:
                baseUrl = "http://10.32.16.115:8019/greatmart-web/";
                isProduction = false;
                break;

            // Unknown codes, for example 0 or 5, restore the production base instead of leaving
            // the previous environment in place.
            default:
                baseUrl = "https://shop.example/greatmart-web/";
                isProduction = true;
        }
    }

    /**
     * Reports the flag from the latest setEnvironment call, or true if it was never called.
     */
    public static boolean isProduction() {
        return isProduction;
    }


    // 首页接口
    public static final MainApi mainPage = new MainApi("api/main/ext/mainPage").asPost().buildUrl();

    // Every path is relative to baseUrl, which ends in "/": a leading "/" would send ".../greatmart-web//api/...".
    // 首页分类导航栏
    public static final MainApi categoryInfo = new MainApi("api/main/ext/queryCategoryInfoNew").asPost().buildUrl();

    // 悬浮导航栏
    public static final MainApi navigation = new MainApi("api/navigation/ext/list").asPost().buildUrl();

    // 收益明细
    public static final MainApi profitDetailV2 = new MainApi("api/profit/v2/detail").asPost().buildUrl();

    // 团队Banner
    public static final MainApi teamBanner = new MainApi("api/member/v2/teamBanner").asPost().buildUrl();

    // 收益列表
    public static final MainApi profitList = new MainApi("api/profit/listNewVersion").asPost().buildUrl();
    // 兑换+收益列表
    public static final MainApi inactionProfitList = new MainApi("api/inaction/profit/v2/listNewVersion").asPost().buildUrl();

    // 列表独立下拉刷新接口
    public static final MainApi profitListPull = new MainApi("api/profit/list/pull").asPost().buildUrl();

    // 兑换+收益活动详情查询
    public static final MainApi inactionActivityDetail = new MainApi("api/inaction/profit/v2/activityDetail").asPost().buildUrl();

    // 收益详情
    public static final MainApi memberProfitDetail = new MainApi("api/member/profitDetail").asPost().buildUrl();

    // 获取流水号
    public static final MainApi idCode = new MainApi("api/main/ext/idCode").asPost().buildUrl();
    // 微信token
    public static final MainApi wxAccess = new MainApi("api/member/ext/getWXAccess").asPost().buildUrl();
    // 检查登陆情况
    public static final MainApi checkLogin = new MainApi("api/member/ext/checkLogin").asPost().buildUrl();
    // 幸运用户
    public static final MainApi admirer = new MainApi("api/member/admirer").asPost().withCache().buildUrl();
    // 我的团队
    public static final MainApi team = new MainApi("api/member/v2/team").asPost().withCache().buildUrl();
    // 我的团队详情
    public static final MainApi teamDetail = new MainApi("api/member/v2/team/detail").asPost().withCache().buildUrl();
    // 获取我的二维码更新时间
    public static final MainApi qrcodeUpdateTime = new MainApi("api/member/qrcode/update/time").asPost().withCache().buildUrl();
    //新人任务（邀请好友） api/task/newcomer
    public static final MainApi newcomerTask = new MainApi("api/task/newcomer").asPost().withCache().buildUrl();

    // 我的收入 - 每一个月详情接口
    public static final MainApi teamListDetail = new MainApi("api/profit/teamListDetail").asPost().withCache().buildUrl();

    // 商品详情分享
    public static final MainApi shareGoodsDetail = new MainApi("api/goods/shareGoodsDetail").asPost().buildUrl();

    //获取商品列表
    public static final MainApi goodsList = new MainApi("api/goods/queryGoodsList").asPost().buildUrl();

    //获取活动列表
    public static final MainApi haohuoHome = new MainApi("api/seckill/ext/haohuoHome").asPost().buildUrl();

    //获取首部的banner
    public static final MainApi seckillFocus = new MainApi("api/seckill/focus").asPost().buildUrl();

    //获取热卖商品
    public static final MainApi hotGoodsList = new MainApi("api/goods/queryHotGoodsList").asPost().withCache().buildUrl();

    //getHighGoodList
    public static final MainApi highGoodsList = new MainApi("api/goods/queryHighGoodsList").asPost().buildUrl();

    // 我的银行卡列表
    public static final MainApi bankcardList = new MainApi("api/bankcard/list").asPost().buildUrl();

    // 我的银行卡添加
    public static final MainApi bankcardAdd = new MainApi("api/bankcard/add").asPost().buildUrl();

    // 银行卡操作
    public static final MainApi bankcardOp = new MainApi("api/bankcard/op").asPost().buildUrl();

    // 流水号
    public static final MainApi idCodeSecond = new MainApi("api/main/ext/idCode").asPost().buildUrl();

    // 预提现
    public static final MainApi preWithdraw = new MainApi("api/account/preWithdraw").asPost().buildUrl();

    // 用户信息
    public static final MainApi userInfoV2 = new MainApi("api/userCenter/v2/info").asPost().buildUrl();

    // 银行卡信息
    public static final MainApi bankcardDefault = new MainApi("api/bankcard/defaultQuery").asPost().buildUrl();

    // 提现提交
    public static final MainApi withdraw = new MainApi("api/account/withdraw").asPost().buildUrl();

    // 分享回调
    public static final MainApi share = new MainApi("api/share/share").asPost().buildUrl();

    // 修改店铺信息
    public static final MainApi storeUpdate = new MainApi("api/store/update").asPost().buildUrl();

    // 用户信息
    public static final UrlFactory userInfo = new MainApi("api/member/userInfo").asPost().buildUrl();

    // 购物车数量
    public static final UrlFactory cartNum = new MainApi("api/shoppingcart/queryCartNumHaoHuo").asPost().buildUrl();

    // 图片上传扩展接口
    public static final UrlFactory uploadImageEx = new MainApi("api/main/ext/uploadImageEx").asPost().buildUrl();

    // 图片上传接口
    public static final UrlFactory uploadImage = new MainApi("api/main/ext/uploadImage").asPost().buildUrl();

    // 用户信息修改
    public static final UrlFactory memberModify = new MainApi("api/member/modify").asPost().buildUrl();

    // 银行卡支持列表
    public static final UrlFactory supportBankList = new MainApi("api/bankcard/ext/supportBankList").asPost().buildUrl();

    // 退出登录
    public static final UrlFactory logout = new MainApi("api/member/logout").asPost().buildUrl();

    // 联系我们
    public static final UrlFactory customerService = new MainApi("api/member/ext/contact").asPost().buildUrl();

    // 版本号
    public static final UrlFactory version = new MainApi("api/main/ext/version").asPost().buildUrl();

    // 邀请码校验
    public static final UrlFactory checkInviteCode = new MainApi("api/member/ext/checkInviteCode").asPost().buildUrl();

    // 活动用户降级
    public static final UrlFactory changeLevelForActivity = new MainApi("api/member/changeLevelForActivity").asPost().buildUrl();

    //首页弹层详情查询
    public static final UrlFactory homePopupDetail = new MainApi("api/homePopup/detail").asPost().buildUrl();
    // 启动页类型
    public static final UrlFactory START_PAGE_TYPE = new MainApi("api/main/ext/startPageType").asPost().buildUrl();
    //分页查询内容
    public static final UrlFactory contentList = new MainApi("api/content/list").asPost().buildUrl();
    //内容数量
    public static final UrlFactory contentCount = new MainApi("api/content/count").asPost().buildUrl();
    //内容分享回调
    public static final UrlFactory contentShare = new MainApi("api/content/share").asPost().buildUrl();
    //白名单接口
    public static final UrlFactory noteWhite = new MainApi("api/note/white").asPost().buildUrl();
    //首页获取公告
    public static final UrlFactory noticeHome = new MainApi("api/notice/home").asPost().buildUrl();
    //标记消息已读
    public static final UrlFactory messageRead = new MainApi("api/message/read").asPost().buildUrl();
    //学社入口
    public static final UrlFactory schoolEntrance = new MainApi("api/school/entrance").asPost().buildUrl();
    //学社首页
    public static final UrlFactory schoolHome = new MainApi("api/school/home").asPost().buildUrl();
    //学社文章列表
    public static final UrlFactory schoolArticleList = new MainApi("api/school/article/list").asPost().buildUrl();
    //学社我的收藏列表
    public static final UrlFactory schoolKeepList = new MainApi("api/school/keep/list").asPost().buildUrl();
    //内容总数
    public static final UrlFactory contentTotal = new MainApi("api/content/total").asPost().buildUrl();
    //订单分享
    public static final UrlFactory SHARE_ORDER = new MainApi("api/order/share").asPost().buildUrl();
    //店铺分享
    public static final UrlFactory SHARE_STORE = new MainApi("api/store/sharev2").asPost().buildUrl();
    //根据邀请码查询
    public static final UrlFactory QUERY_INVITE_CODE = new MainApi("api/member/ext/queryByInviteCode").asPost().buildUrl();
    //查询预关联的邀请码
    public static final UrlFactory QUERY_PRE_INVITE_INFO = new MainApi("api/member/ext/queryPreAdmireInviteCode").asPost().buildUrl();
    //热门搜索列表
    public static final UrlFactory hotSearchList = new MainApi("api/common/queryHotSearchList").asPost().buildUrl();
    //新VIP用户
    public static final UrlFactory newVip = new MainApi("api/user/newVIP").asPost().buildUrl();
    //  搜索词列表
    public static final UrlFactory listSearchWord = new MainApi("api/main/ext/listSearchWord").asPost().buildUrl();
    // 拉取邀请人列表
    public static final UrlFactory inviterList = new MainApi("api/member/ext/queryInviterList").asPost().buildUrl();
    // 获取邀请码
    public static final UrlFactory shareCode = new MainApi("api/member/getShareCode").asPost().buildUrl();

    /****************************************** 内容营销（笔记功能）**********************************************************/
    //话题列表
    public static final UrlFactory topicList = new MainApi("api/topic/topicList").asPost().buildUrl();
    //笔记列表
    public static final UrlFactory noteList = new MainApi("api/note/list").asPost().buildUrl();
    //笔记关注列表
    public static final UrlFactory noteAttentionList = new MainApi("api/note/attention/list").asPost().buildUrl();

    //发布笔记商品列表
    public static final UrlFactory noteOrderedGoods = new MainApi("api/note/ordered/goods").asPost().buildUrl();

    //发布笔记
    public static final UrlFactory noteSave = new MainApi("api/note/save").asPost().buildUrl();
    //笔记分享海报
    public static final UrlFactory notePosterShare = new MainApi("api/note/share/poster").asPost().buildUrl();
    //内容计数增加
    public static final UrlFactory contentNumsAdd = new MainApi("api/content/nums/add").asPost().buildUrl();
    //笔记详情
    public static final UrlFactory noteDetail = new MainApi("api/note/detail").asPost().buildUrl();
    //按skuId查询笔记列表
    public static final UrlFactory noteListBySkuId = new MainApi("api/note/list/skuId").asPost().buildUrl();
    //笔记分享回调
    public static final UrlFactory noteShare = new MainApi("api/note/share").asPost().buildUrl();
    //发布笔记前置查询
    public static final UrlFactory noteSavePre = new MainApi("api/note/save/pre").asPost().buildUrl();
    //话题数量
    public static final UrlFactory topicCount = new MainApi("api/topic/count").asPost().buildUrl();
    //已参与话题列表
    public static final UrlFactory participatedTopicList = new MainApi("api/topic/participated/topicList").asPost().buildUrl();
    //首页顶部选项卡
    public static final UrlFactory mainHomeTopTab = new MainApi("mainHome/queryHomeTopTab").withDnh().asPost().buildUrl();
    //笔记发帖人个人中心信息查询
    public static final UrlFactory associationUserInfo = new MainApi("api/association/homepage/queryUserInfo").asPost().buildUrl();
    //保存用户完善个人信息
    public static final UrlFactory associationSave = new MainApi("api/association/homepage/save").asPost().buildUrl();
    //查询是否是关注用户
    public static final UrlFactory associationIsConcern = new MainApi("api/association/isConcern").asPost().buildUrl();
    //敏感词库
    public static final UrlFactory noteSensitiveText = new MainApi("api/note/sensitive/text").asPost().buildUrl();
    //未读消息信息查询
    public static final UrlFactory messageNoRead = new MainApi("api/message/noRead").asPost().buildUrl();
    //消息已读
    public static final UrlFactory messageReadAlt = new MainApi("api/message/read").asPost().buildUrl();
    //商品推荐
    public static final UrlFactory goodsRecommend = new MainApi("api/goods/ext/queryRecommend").asPost().buildUrl();
    //海报获取
    public static final UrlFactory marketingPoster = new MainApi("api/marketing/poster").asPost().buildUrl();
    //笔记banner
    public static final UrlFactory noteBanner = new MainApi("api/note/banner").asPost().buildUrl();
    //笔记搜索
    public static final UrlFactory noteSearch = new MainApi("api/note/search").asPost().buildUrl();
    //笔记用户搜索
    public static final UrlFactory noteUserSearch = new MainApi("api/note/user/search").asPost().buildUrl();

    // 合同详情
    public static final UrlFactory contractDetail = new MainApi("api/contract/detail").asPost().buildUrl();
    // 合同创建
    public static final UrlFactory contractCreate = new MainApi("api/contract/create").asPost().buildUrl();
    // 补充信息
    public static final UrlFactory memberSupplementInfo = new MainApi("api/member/supplementInfo").asPost().buildUrl();

    /**************************************************内容营销(笔记功能)**********************************************************/


    protected MainApi(String relativePath) {
        // Stores only the path; the full address is not formed until buildUrl runs, and every
        // constant's initializer chain ends with that call.
        mRelativePath = relativePath;
    }

    /**
     * When true, buildUrl treats mRelativePath as a complete address and skips the base; no
     * constant in this class sets it, so each of them takes the joined form.
     */
    protected boolean isAbsoluteUrl = false;

    /**
     * Recomputes mUrl from the current static base each time, so calling it repeatedly is
     * harmless. It returns this so it can end a builder chain and give each constant its MainApi
     * value.
     */
    public MainApi buildUrl() {
        // Reads baseUrl at call time, not at construction, which is what lets getUrl follow
        // environment switches.
        if (!isAbsoluteUrl) {
            mUrl = baseUrl + mRelativePath;
        } else {
            mUrl = mRelativePath;
        }

        return this;
    }

    /**
     * Private, so caching can be switched on only in this class's own initializers, as for
     * admirer, team and hotGoodsList. The order among withCache, asPost and withDnh does not
     * matter, because each sets its own flag.
     */
    private MainApi withCache() {
        mIsCache = true;
        return this;
    }

    /**
     * Every constant in this class calls it, so all endpoints here carry mIsPost set to true.
     */
    private MainApi asPost() {
        mIsPost = true;
        return this;
    }

    /**
     * Used only by mainHomeTopTab, which is also the one path here without the api/ prefix.
     */
    private MainApi withDnh() {
        mIsDnh = true;
        return this;
    }

    /**
     * Overrides the parent getUrl so that each caller gets an address rebuilt from the current
     * base.
     */
    @Override
    public String getUrl() {
        // Without this call, the address fixed at class load would survive a later setEnvironment.
        buildUrl();
        return super.getUrl();
    }
}
