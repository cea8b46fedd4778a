/*
 * Turns app deep links into screen launches and a few in-place actions, and sends plain web links
 * to the in-app browser. handle() checks the scheme, then compares the path with a fixed list of
 * routes. Each route builds the shared Intent, reads optional JSON from the "parameters" query
 * value into extras, and starts one activity, opens a share dialog, or posts an event. The
 * "/action/cashier" and "/action/customerService/sendCommodityInfo" routes hand their raw JSON to
 * startCashier() and sendCustomerServiceInfo(). No state is kept between calls.
 */
package com.prilafen.hhmall.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.prilafen.android.cash.activity.HalfPayActivity;
import cn.prilafen.android.cash.component.BfPaySdkConfig;
import cn.prilafen.android.cash.component.PayCallBack;
import cn.prilafen.android.cash.component.PaySdkParameter;
import cn.prilafen.android.cash.log.PaySdkLog;
import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.ValueParser;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.ShareUtils;
import cn.prilafen.android.lib.base.location.bean.LocationInfo;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.login.LoginFacade;

import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.holder.ParamHolder;
import com.prilafen.hhmall.module.category.CategoryPageActivity;
import com.prilafen.hhmall.module.mine.myleader.MyLeaderInfoActivity;
import com.prilafen.hhmall.module.profit.businessschool.BusinessSchoolActivity;
import com.prilafen.hhmall.ugc.NewImagePreviewActivity;
import com.prilafen.hhmall.ugc.OwnUgcActivity;
import com.prilafen.hhmall.ugc.PublishTopicActivity;
import com.prilafen.hhmall.ui.AboutUsActvity;
import com.prilafen.hhmall.ui.AllgoodsActivity;
import com.prilafen.hhmall.ui.BalanceActivity;
import com.prilafen.hhmall.ui.BankcardListActivity;
import com.prilafen.hhmall.ui.CustomerServiceActivity;
import com.prilafen.hhmall.ui.DetailMaterialActivity;
import com.prilafen.hhmall.ui.GoodsDetailActivity;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.ui.HhMallInviteActivity;
import com.prilafen.hhmall.ui.HighProfitActivity;
import com.prilafen.hhmall.ui.HomeNewerGiftActivity;
import com.prilafen.hhmall.ui.MyTeamActivity;
import com.prilafen.hhmall.ui.ProfitBuyListActivity;
import com.prilafen.hhmall.ui.ProfitNewDetailActivity;
import com.prilafen.hhmall.ui.ProfitPullListActivity;
import com.prilafen.hhmall.ui.ProfitShareListActivity;
import com.prilafen.hhmall.ui.ShareActivityPosterActivity;
import com.prilafen.hhmall.ui.ShareAdGiftPosterActivity;
import com.prilafen.hhmall.ui.ShareAdPosterActivity;
import com.prilafen.hhmall.ui.ShareOrderPosterActivity;
import com.prilafen.hhmall.ui.ShareStorePosterActivity;
import com.prilafen.hhmall.ui.TeamIncomeActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.ClickUtils;
import com.prilafen.hhmall.utils.ListMapUtils;
import com.prilafen.hhmall.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.msg.MessageService;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with PageRouter as a named handler; holds no fields, so each call to handle() works
 * only from its arguments and global helpers such as AppPrefs, LoginFacade and LocationInfo.
 */
public class UriRouter implements PageRouter.NamedUriHandler {
    /**
     * Returns true when the uri was consumed, even by a route that silently does nothing, and
     * false when no route matched or a route rejected its input, so the caller can try something
     * else.
     */
    @Override
    public boolean handle(Context context, Uri uri, Object from) {
        // A null uri is never routed.
        if (uri == null) {
            return false;
        }
        // Only the "hhmall" scheme reaches the path table; "http"/"https" are handled in the
        // branch further down, and any other scheme returns false.
        if ("hhmall".equals(uri.getScheme())) {
            Intent intent = new Intent();
            // Starting an activity from a non-Activity context, such as an application context,
            // requires FLAG_ACTIVITY_NEW_TASK; every route that starts the shared intent inherits
            // this flag.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // HomeActivity selects its tab from the string extra "tab"; the routes in this method
            // use "0", "1", "2" and "4".
            if ("/page/home".equals(uri.getPath())) {
                intent.setClass(context, HomeActivity.class);
                intent.putExtra("tab", "0");
                context.startActivity(intent);
                return true;
            } else if ("/page/income".equals(uri.getPath())) {
                intent.setClass(context, HomeActivity.class);
                intent.putExtra("tab", "2");
                context.startActivity(intent);
                return true;
            } else if ("/page/shareincome".equals(uri.getPath())) {
                // Parameters such as {"type":2,"selectedIndex":1} open ProfitPullListActivity with
                // selectedIndex 1; a missing type or a type other than 1 or 2 falls back to
                // ProfitShareListActivity, and a missing index stays 0.
                String params = uri.getQueryParameter("parameters");
                int type =0;
                int selectedIndex = 0;
                if(!TextUtils.isEmpty(params)) {
                    // Here the JSON is read straight from the query value, with no Uri.decode, and
                    // into Integer values rather than strings.
                    Map<String ,Integer> map = JsonUtils.fromJson(params,new TypeToken<Map<String ,Integer>>(){}.getType());
                    if(map != null && map.containsKey("type")) type = map.get("type");
                    if(map != null && map.containsKey("selectedIndex")) selectedIndex = map.get("selectedIndex");
                }
                if (type ==1) {
                    intent.setClass(context, ProfitBuyListActivity.class);
                } else if (type ==2) {
                    intent.setClass(context, ProfitPullListActivity.class);
                }else {
                    intent.setClass(context, ProfitShareListActivity.class);
                }
                intent.putExtra("selectedIndex", selectedIndex);
                context.startActivity(intent);
                return true;
            } else if ("/page/incomedetails".equals(uri.getPath())) {
                // In this group of routes a blank "parameters" skips the whole block and falls
                // through to the final return false, so nothing is started and the link counts as
                // unhandled.
                if (!StringUtils.isBlank(uri.getQueryParameter("parameters"))) {
                    String incomeType = "";
                    try {
                        // A RuntimeException from decoding or parsing leaves the default "", and
                        // the activity still starts; a key absent from the JSON yields whatever
                        // get() returns for it.
                        incomeType = JsonUtils.parseJsonToMap(Uri.decode(uri.getQueryParameter("parameters"))).get("type");
                    } catch (RuntimeException e) {
                        // 解析失败时使用默认值
                    }
                    intent.setClass(context, BalanceActivity.class);
                    intent.putExtra(IntentKeys.incomeDetailTabExtra, incomeType);
                    context.startActivity(intent);
                    return true;
                }
            } else if ("/page/gshareinfo".equals(uri.getPath())) {
                if (!StringUtils.isBlank(uri.getQueryParameter("parameters"))) {
                    String skuId = "";
                    try {
                        skuId = JsonUtils.parseJsonToMap(Uri.decode(uri.getQueryParameter("parameters"))).get("skuId");
                    } catch (RuntimeException e) {
                        // 解析失败时使用默认值
                    }
                    intent.setClass(context, GoodsDetailActivity.class);
                    intent.putExtra(IntentKeys.skuIdExtra, skuId);
                    context.startActivity(intent);
                    return true;
                }
            } else if ("/page/mine".equals(uri.getPath())) {
                intent.setClass(context, HomeActivity.class);
                // the last tab, not the income tab ("2")
                intent.putExtra("tab", "4");
                context.startActivity(intent);
                return true;
            } else if ("/page/populargoods".equals(uri.getPath())){
                intent.setClass(context, HighProfitActivity.class);
                context.startActivity(intent);
                return true;
            }else if ("/action/cashier".equals(uri.getPath())) {
                startCashier(context, uri.getQueryParameter("parameters"), from);
                return true;
            } else if ("/page/invitemembers".equals(uri.getPath())) {
                // Intent.setClass returns the same Intent, so the configured intent can be passed
                // straight to startActivity.
                context.startActivity(intent.setClass(context, HhMallInviteActivity.class));
                return true;
            } else if ("/page/bankcard".equals(uri.getPath())) {
                context.startActivity(intent.setClass(context, BankcardListActivity.class));
                return true;
            } else if ("/page/about".equals(uri.getPath())) {
                context.startActivity(intent.setClass(context, AboutUsActvity.class));
                return true;
            } else if ("/page/contactservice".equals(uri.getPath())) {
                // The analytics event is recorded before the activity starts, so it is logged even
                // if the launch later fails.
                AnalyticsTracker.trackEvent("102010000500030000", "好货客服icon-点击");
                context.startActivity(intent.setClass(context, CustomerServiceActivity.class));
                return true;
            } else if ("/page/allgoods".equals(uri.getPath())){
                context.startActivity(intent.setClass(context, AllgoodsActivity.class));
                return true;
            } else if ("/page/myteam".equals(uri.getPath())){
                // MyTeamActivity receives the index under the key "selectIndex", while the income
                // list routes use "selectedIndex"; the receiving activity must read this exact
                // key.
                String params = uri.getQueryParameter("parameters");
                int selectedIndex = 0;
                if(!TextUtils.isEmpty(params)) {
                    Map<String ,Integer> map = JsonUtils.fromJson(params,new TypeToken<Map<String ,Integer>>(){}.getType());
                    if(map != null && map.containsKey("selectedIndex")) selectedIndex = map.get("selectedIndex");
                }
                intent.setClass(context, MyTeamActivity.class);
                intent.putExtra("selectIndex",selectedIndex);
                context.startActivity(intent);
                return true;
            } else if ("/page/teamincome".equals(uri.getPath())){
                context.startActivity(intent.setClass(context, TeamIncomeActivity.class));
                return true;
            } else if("/page/Inviteincome".equals(uri.getPath())) {
                context.startActivity(intent.setClass(context, ProfitPullListActivity.class));
                return true;
            } else if("/page/buyincome".equals(uri.getPath())) {
                String params = uri.getQueryParameter("parameters");
                // Unlike "/page/shareincome", this route and "/page/appincomedetail" pass -1 when
                // no index is supplied.
                int selectedIndex = -1;
                if(!TextUtils.isEmpty(params)) {
                    Map<String ,Integer> map = JsonUtils.fromJson(params,new TypeToken<Map<String ,Integer>>(){}.getType());
                    if(map != null && map.containsKey("selectedIndex")) selectedIndex = map.get("selectedIndex");
                }
                // itent is the same object as intent, not a copy, so it keeps the NEW_TASK flag
                // added above.
                Intent itent = intent.setClass(context, ProfitBuyListActivity.class);
                itent.putExtra("selectedIndex", selectedIndex);
                context.startActivity(itent);
                return true;
            } else if ("/page/sharePic".equals(uri.getPath())) {
                if (!StringUtils.isBlank(uri.getQueryParameter("parameters"))) {
                    String skuId = "";
                    try {
                        skuId = JsonUtils.parseJsonToMap(Uri.decode(uri.getQueryParameter("parameters"))).get("skuId");
                    } catch (RuntimeException e) {
                        // 解析失败时使用默认值
                    }
                    intent.setClass(context, ShareAdPosterActivity.class);
                    intent.putExtra(IntentKeys.skuIdExtra, skuId);
                    context.startActivity(intent);
                    return true;
                }
            } else if ("/page/shareGift".equals(uri.getPath())) {
                if (!StringUtils.isBlank(uri.getQueryParameter("parameters"))) {
                    String skuId = "";
                    try {
                        skuId = JsonUtils.parseJsonToMap(Uri.decode(uri.getQueryParameter("parameters"))).get("skuId");
                    } catch (RuntimeException e) {
                        // 解析失败时使用默认值
                    }
                    intent.setClass(context, ShareAdGiftPosterActivity.class);
                    intent.putExtra(IntentKeys.skuIdExtra, skuId);
                    context.startActivity(intent);
                    return true;
                }
            } else if ("/page/customService".equals(uri.getPath())) {
                // The event is posted only when ClickUtils.isFastClick() returns true; otherwise
                // the link is still reported as handled.
                if(ClickUtils.isFastClick()) {
                    ParamHolder.ParamMap paramMap = new ParamHolder.ParamMap();
                    String params = uri.getQueryParameter("parameters");
                    if(!TextUtils.isEmpty(params)) {
                        try {
                            // org.json's optString yields "" for an absent key, so skuId and
                            // orderId are always present in paramsMap, possibly empty.
                            JSONObject jsonObject = new JSONObject(params);
                            HashMap<String, String> paramsMap = new HashMap<String, String>();
                            paramsMap.put("skuId",jsonObject.optString("skuId"));
                            paramsMap.put("orderId",jsonObject.optString("orderId"));
                            if(jsonObject.optJSONObject("productInfo") != null) {
                                // productInfo is stored as serialized JSON text, and only when the
                                // value is a JSON object.
                                paramsMap.put("productInfo",jsonObject.optJSONObject("productInfo").toString());
                            }
                            if(!ListMapUtils.isEmpty(paramsMap)) {
                                paramMap.setParams(paramsMap);
                            }
                        } catch ( JSONException e) {
                            // On malformed JSON the exception is printed and the ParamMap stays
                            // without params, but it is still posted below.
                            e.printStackTrace();
                        }
                    }
                    // Subscribers on the default EventBus receive this ParamMap and must cope with
                    // params never having been set.
                    org.greenrobot.eventbus.EventBus.getDefault().post(paramMap);
                }
                return true;
            } else if ("/page/appincomedetail".equals(uri.getPath())) {
                String params = uri.getQueryParameter("parameters");
                int selectedIndex = -1;
                if(!TextUtils.isEmpty(params)) {
                    Map<String ,Integer> map = JsonUtils.fromJson(params,new TypeToken<Map<String ,Integer>>(){}.getType());
                    if(map != null && map.containsKey("selectedIndex")) selectedIndex = map.get("selectedIndex");
                }
                Intent itent = intent.setClass(context, ProfitNewDetailActivity.class);
                itent.putExtra("selectedIndex", selectedIndex);
                context.startActivity(itent);
                return true;
            } else if ("/action/articleshare".equals(uri.getPath())) {
                String params = uri.getQueryParameter("parameters");
                // Without parameters no dialog can be built, so the link is reported as not
                // handled.
                if(TextUtils.isEmpty(params)) return  false;
                BFShareInfo info = new BFShareInfo();
                // Each field re-parses the whole JSON string; a key missing from the JSON leaves
                // that field as whatever get() returns for it.
                info.shareTitle = JsonUtils.parseJsonToMap(params).get("shareTitle");
                info.shareImageUrl = JsonUtils.parseJsonToMap(params).get("shareImageUrl");
                info.shareWebUrl = JsonUtils.parseJsonToMap(params).get("shareWebUrl");
                info.shareDescription = JsonUtils.parseJsonToMap(params).get("shareDescription");
                info.shareType = 4;
                info.shareScene = 3;
                // A share without an image URL gets a fixed fallback picture.
                if(info.shareImageUrl == null) {
                    info.shareImageUrl = "https://img.example/t1/G1/M00/01/A2/CiAgxVxtEemIaZKiAAC-BcnQl94AAGJegKUjDYAAL4d748.png";
                }
                // The share dialog needs a FragmentActivity; any other context returns false after
                // the share info has already been built.
                if(info == null || !(context instanceof FragmentActivity)) return false;
                ShareUtils.showShareDialog((FragmentActivity) context,info);
                return true;
            } else if ("/page/material".equals(uri.getPath())) {
                if (!StringUtils.isBlank(uri.getQueryParameter("parameters"))) {
                    String skuId = "";
                    try {
                        // The JSON key read here is "productId", but it is passed on under the
                        // skuId extra that the other detail routes use.
                        skuId = JsonUtils.parseJsonToMap(Uri.decode(uri.getQueryParameter("parameters"))).get("productId");
                    } catch (RuntimeException e) {
                        // 解析失败时使用默认值
                    }
                    intent.setClass(context, DetailMaterialActivity.class);
                    intent.putExtra(IntentKeys.skuIdExtra, skuId);
                    context.startActivity(intent);
                    return true;
                }
            } else if ("/action/orderShare".equals(uri.getPath())) {
                if (!StringUtils.isBlank(uri.getQueryParameter("parameters"))) {
                    String orderId = "";
                    try {
                        orderId = JsonUtils.parseJsonToMap(Uri.decode(uri.getQueryParameter("parameters"))).get("orderId");
                    } catch (RuntimeException e) {
                        // 解析失败时使用默认值
                    }
                    intent.setClass(context, ShareOrderPosterActivity.class);
                    intent.putExtra(IntentKeys.orderIdExtra, orderId);
                    context.startActivity(intent);
                    return true;
                }
            } else if ("/page/storeShare".equals(uri.getPath())){
               intent.setClass(context, ShareStorePosterActivity.class);
               context.startActivity(intent);
               return true;
            } else if ("/page/businessSchoolMainPage".equals(uri.getPath())){
               intent.setClass(context, BusinessSchoolActivity.class);
               context.startActivity(intent);
               return true;
            } else if ("/page/firstDeal".equals(uri.getPath())) {
                // From here on, routes that need parameters return true even when "parameters" is
                // blank, so a bare link is consumed without opening anything.
                if (!StringUtils.isBlank(uri.getQueryParameter("parameters"))) {
                    String url = "";
                    try {
                        // teachUrl reaches HomeNewerGiftActivity under the extra "url".
                        url = JsonUtils.parseJsonToMap(Uri.decode(uri.getQueryParameter("parameters"))).get("teachUrl");
                    } catch (RuntimeException e) {
                        // 解析失败时使用默认值
                    }
                    intent.setClass(context, HomeNewerGiftActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
                return true;
            } else if ("/page/categoryDetail".equals(uri.getPath())) {
                if (!StringUtils.isBlank(uri.getQueryParameter("parameters"))) {
                    // These defaults are null, not "", so a failed parse puts null extras into the
                    // intent.
                    String categoryId = null;
                    String categoryName = null;
                    try {
                        String jsonStr = Uri.decode(uri.getQueryParameter("parameters"));
                        categoryId = JsonUtils.parseJsonToMap(jsonStr).get("category_id");
                        categoryName = JsonUtils.parseJsonToMap(jsonStr).get("category_name");
                    } catch (RuntimeException e) {
                        // 解析失败时使用默认值
                    }
                    intent.setClass(context, CategoryPageActivity.class);
                    intent.putExtra("category_id", categoryId);
                    intent.putExtra("category_name", categoryName);
                    context.startActivity(intent);
                }
                return true;
            } else if ("/page/noticeDetail".equals(uri.getPath())) {
                // Any exception from decoding, parsing or starting the browser is swallowed and
                // the route still returns true.
                try{
                    String jsonStr = Uri.decode(uri.getQueryParameter("parameters"));
                    String noticeId = JsonUtils.parseJsonToMap(jsonStr).get("noticeId");
                    // A net type of 3 selects the first notice host and any other value the
                    // second; noticeId is formatted into the path, and the page is opened with
                    // hideNavigation=1.
                    if (AppPrefs.getNetType() == 3) {
                        H5BrowserActivity.start(context, String.format("https://staging.shop.example/smm/app/notice/%s?hideNavigation=1",noticeId));
                    } else {
                        H5BrowserActivity.start(context, String.format("https://shop.example/smm/app/notice/%s?hideNavigation=1",noticeId));
                    }
                }catch (Exception e){}
                return true;
            } else if ("/page/publishCommunity".equals(uri.getPath())) {
                if (!StringUtils.isBlank(uri.getQueryParameter("parameters"))) {
                    String contentId = "";
                    String topicId = "";
                    String topicName = "";
                    String skuId = "";
                    try {
                        String jsonStr = Uri.decode(uri.getQueryParameter("parameters"));
                        contentId = JsonUtils.parseJsonToMap(jsonStr).get("contentId");
                        topicId = JsonUtils.parseJsonToMap(jsonStr).get("topicId");
                        topicName = JsonUtils.parseJsonToMap(jsonStr).get("topicName");
                        skuId = JsonUtils.parseJsonToMap(jsonStr).get("skuId");
                    } catch (RuntimeException e) {
                        // 解析失败时使用默认值
                    }
                    intent.setClass(context, PublishTopicActivity.class);
                    intent.putExtra("contentId", contentId);
                    // A numeric topicId such as "12" becomes the int extra selectTopicIndex 12
                    // together with selectTopicTitle; a non-numeric id drops both extras.
                    if (!TextUtils.isEmpty(topicId)) {
                        try {
                            intent.putExtra("selectTopicIndex", Integer.parseInt(topicId));
                            intent.putExtra("selectTopicTitle", topicName);
                        } catch (NumberFormatException e) {
                            // 话题id非数字时不预选话题
                        }
                    }
                    intent.putExtra("skuId", skuId);
                    // When from is a String it is passed as productId, and setFlags replaces every
                    // earlier flag with FLAG_ACTIVITY_NEW_TASK alone.
                    if (from != null && from instanceof String) {
                        intent.putExtra("productId", String.valueOf(from));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                return true;
            }else if ("/action/customerService/sendCommodityInfo".equals(uri.getPath())){
                // sendCustomerServiceInfo catches its own errors and returns nothing, so this
                // route always reports success.
                sendCustomerServiceInfo(uri.getQueryParameter("parameters"));
                return true;
            } else if ("/page/commUserCenter".equals(uri.getPath())) {
                if (!StringUtils.isBlank(uri.getQueryParameter("parameters"))) {
                    String memberId = "";
                    try {
                        memberId = JsonUtils.parseJsonToMap(Uri.decode(uri.getQueryParameter("parameters"))).get("memberId");
                    } catch (RuntimeException e) {
                        // 解析失败时使用默认值
                    }
                    intent.setClass(context, OwnUgcActivity.class);
                    intent.putExtra("memberId", memberId);
                    context.startActivity(intent);
                }
                return true;
            } else if ("/page/imagePreview".equals(uri.getPath())) {
                if (!StringUtils.isBlank(uri.getQueryParameter("parameters"))) {
                    String urls = "";
                    String index = "";
                    try {
                        String jsonStr = Uri.decode(uri.getQueryParameter("parameters"));
                        // urls is passed on as the raw string from the JSON, with no splitting
                        // here.
                        urls = JsonUtils.parseJsonToMap(jsonStr).get("urls");
                        index = JsonUtils.parseJsonToMap(jsonStr).get("index");

                    } catch (RuntimeException e) {
                        // 解析失败时使用默认值
                    }
                    intent.setClass(context, NewImagePreviewActivity.class);
                    intent.putExtra("urls", urls);
                    // a link without a usable index opens the first picture
                    intent.putExtra("index", ValueParser.parseInt(index, 0));
                    context.startActivity(intent);
                }
                return true;
            }else if ("/page/commHome".equals(uri.getPath())) {
                if (!StringUtils.isBlank(uri.getQueryParameter("parameters"))) {
                    String sucai_index = "";
                    try {
                        String jsonStr = Uri.decode(uri.getQueryParameter("parameters"));
                        // A parse failure here keeps "" and the route still goes on to the
                        // whitelist check and the community tab.
                        sucai_index = JsonUtils.parseJsonToMap(jsonStr).get("index");

                    } catch (RuntimeException e) {
                    }
                    // 未在白名单中时不进入社区首页
                    if(AppPrefs.getQueryWhite()<1){
                        return true;
                    }
                    // Tab "1" of HomeActivity is the target, and sucai_index is passed along as a
                    // string.
                    intent.setClass(context, HomeActivity.class);
                    intent.putExtra("tab", "1");
                    intent.putExtra("sucai_index", sucai_index);
                    context.startActivity(intent);
                }
                return true;
            }else if ("/page/activityPoster".equals(uri.getPath())){
               context.startActivity(intent.setClass(context, ShareActivityPosterActivity.class));
               return true;
            } else if ("/page/myTutor".equals(uri.getPath())) {
               context.startActivity(intent.setClass(context, MyLeaderInfoActivity.class));
               return true;
            }
        } else if ("https".equals(uri.getScheme()) | "http".equals(uri.getScheme())) {
            H5BrowserActivity.start(context, uri.toString());
            return true;
        }
        // Reached by an unknown "hhmall" path, by the blank-parameter cases of the early routes,
        // and by other schemes.
        return false;
    }

    /**
     * Name this handler reports to PageRouter through the NamedUriHandler interface.
     */
    @Override
    public String getName() {
        return "tqh";
    }

    /**
     * Opens HalfPayActivity with a BfPaySdkConfig built from the JSON payment parameters and the
     * caller's PayCallBack. It returns false and starts nothing when the JSON cannot be decoded or
     * the callback is of the wrong type. handle() ignores this result.
     */
    public boolean startCashier(Context context, String params, Object callBack) {
        Intent i = new Intent(context, HalfPayActivity.class);
        PaySdkParameter parameter;

        // JsonUtils.fromJson may throw on malformed input; that case and a null result both end in
        // the same false return below.
        try {
            parameter = JsonUtils.fromJson(params, PaySdkParameter.class);
        } catch (RuntimeException e) {
            LogUtils.error(PaySdkLog.class.getSimpleName(), "pay sdk parameter decode failed!");
            parameter = null;
        }

        if (parameter == null) {
            LogUtils.error("tag", context.getString(R.string.lib_pay_parameter_error));
            return false;
        }

        // In handle() the callback is the from argument, so a cashier link opened without a
        // PayCallBack is only logged.
        if (!(callBack instanceof PayCallBack)) {
            LogUtils.error("tag", context.getString(R.string.lib_pay_callback_error));
            return false;
        }

        // Session, app, location and device fields are always filled here, overwriting any values
        // the JSON supplied for them.
        parameter.token = LoginFacade.getToken();
        parameter.phoneNumber = LoginFacade.getPhoneNumber();

        parameter.appPValue = BaseConfig.getAppPValue();
        parameter.appVersion = BaseConfig.getAppVersion();

        // Longitude and latitude are read from LocationInfo's static fields and converted to their
        // string form.
        parameter.lon = String.valueOf(LocationInfo.longitude);
        parameter.lat = String.valueOf(LocationInfo.latitude);
        parameter.locateProvince = LocationInfo.getProvince();
        parameter.locateCity = LocationInfo.getCity();
        parameter.locateDistrict = LocationInfo.getDistrict();
        parameter.locateStreet = LocationInfo.getStreet();
        parameter.deviceId = BaseConfig.getDeviceId();
        parameter.deviceIdSm = AppUtils.getSmDeviceId(BaseConfig.getAppContext());

        // The parameter and callback travel to HalfPayActivity together in one extra under the key
        // "pay_sdk_parameter".
        BfPaySdkConfig bfPaySdkConfig = new BfPaySdkConfig(parameter, (PayCallBack) callBack);
        i.putExtra("pay_sdk_parameter", bfPaySdkConfig);

        context.startActivity(i);
        return true;
    }

    /**
     * Decodes a JSON map of product fields and sends it as a product message through the
     * customer-service MessageService. Any failure, including a null or malformed argument, is
     * only logged.
     */
    public void sendCustomerServiceInfo(String para){
        try {
            // getQueryParameter has already decoded the value once, and URLDecoder decodes it
            // again, so for example a literal "+" turns into a space.
            Map<String, String> map = JsonUtils.fromJson(URLDecoder.decode(para, "UTF-8"), new TypeToken<Map<String, String>>() {
            }.getType());
            // The keys title, desc, pictureUrlString, urlString and note map one-to-one onto the
            // ProductDetail builder; a missing key passes whatever get() returns for it.
            ProductDetail productDetail = new ProductDetail.Builder()
                    .setTitle(map.get("title"))
                    .setDesc(map.get("desc"))
                    .setPicture(map.get("pictureUrlString"))
                    .setUrl(map.get("urlString"))
                    .setNote(map.get("note"))
                    .setAlwaysSend(true)
                    .setShow(1)
                    .build();
            MessageService.sendProductMessage(productDetail);
        } catch (Exception e) {
            // The log tag is borrowed from PaySdkLog even though this path has nothing to do with
            // payment.
            LogUtils.error(PaySdkLog.class.getSimpleName(), "customer service parameter decode failed!");
        }
    }
}
