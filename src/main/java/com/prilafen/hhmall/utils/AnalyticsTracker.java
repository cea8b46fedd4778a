/*
 * Routes analytics calls to three backends: the Baidu StatService, StaticsService.INSTANCE and
 * EventTracker, with an optional toast showing each Baidu event id. All state is static, and init
 * must run first because appContext is passed to every StatService call and to the toast. Page and
 * click methods push the current LocationInfo latitude and longitude before they report, and each
 * entry point returns early when its main key is empty. The trackEvent overloads all funnel into
 * trackEventFull and fill the arguments they lack with defaults.
 */
package com.prilafen.hhmall.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.alletor.apm.StaticsService;

import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.event.notice.EventJson;
import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.location.model.LocationInfo;

/**
 * describe:
 * 什么是页面浏览事件？什么是行为事件？
 *      1. 页面浏览: 用户一般无交互行为,只是正常浏览页面信息. 这样的事件为页面浏览事件.
 *      2、 行为事件: 用户在浏览页面信息过程中,涉及到主动的触发动作: 比如点击, 上滑,下滑,滑动等. 这些都会采集到行为事件信息
 */
@NBSInstrumented
public class AnalyticsTracker {

    /**
     * Defaults to true, so event ids are toasted until init passes false.
     */
    private static boolean toastEnabled = true;
    private static Context appContext;

    public static void init(boolean enableMessage, Context context) {
        toastEnabled = enableMessage;
        appContext = context;
    }

    //百度统计的事件
    public static void recordEvent(String eventID) {
        // Reports the id as a Baidu event with an empty label; both click ids and event page names
        // end up here.
        StatService.onEvent(appContext, eventID, "");
        if (toastEnabled)
            Toast.makeText(appContext, eventID, Toast.LENGTH_SHORT).show();
    }

    //1.1  页面进入信息录入
     public static void trackPageStartWithTime(String pageUrl,String pageId,int enterTime) {
        // Both keys are required; if either is empty, neither backend records the page.
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(pageId)) return;
        StaticsService.INSTANCE.updatePosition(LocationInfo.latitude,LocationInfo.longitude);
            StaticsService.INSTANCE.onPageStart(pageUrl,pageId,enterTime);
            //百度统计的浏览
            StatService.onPageStart(appContext, pageId);
    }

    //1.3 页面离开信息录入
    public static void trackPageEnd(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) return;
        StaticsService.INSTANCE.updatePosition(LocationInfo.latitude,LocationInfo.longitude);
        StaticsService.INSTANCE.onPageEnd(pageUrl);
        StatService.onPageEnd(appContext, pageUrl);
    }
    //点击事件
    public static void trackClick(String cmdId, String cmdName, int refer) {
        // Without an id nothing is recorded, not even the Baidu event.
        if (TextUtils.isEmpty(cmdId)) return;
        StaticsService.INSTANCE.updatePosition(LocationInfo.latitude,LocationInfo.longitude);
        // The fingerprint is passed on only when it is non-empty, so a blank value is never sent.
        if (!TextUtils.isEmpty(BaseConfig.getFingerprint()))
            StaticsService.INSTANCE.updateFingerPrint(BaseConfig.getFingerprint());
        // A null or empty name is sent as an empty string.
        StaticsService.INSTANCE.onClickEvent(cmdId,refer,TextUtils.isEmpty(cmdName)?"":cmdName);
        //百度统计的事件
        recordEvent(cmdId);
    }

    public static void trackEvent(String pageName, String extra) {
        // The extra argument becomes the event label here, with type 2 and an empty value and
        // extra.
        trackEventWithType(pageName, 2, extra);
    }

    public static void trackEventWithLabel(String pageName, String eventLabel, String extra) {
        // Uses type 1, offset 0 and an empty value.
        trackEventFull(pageName, 1, eventLabel, 0, "", extra);
    }

    public static void trackEventWithType(String pageName, int eventType, String extra) {
        trackEventFull(pageName, eventType, extra, 0, "", "");
    }

    public static void trackEventWithValue(String pageName, int eventType, String extra, String eventValue) {
        trackEventFull(pageName, eventType, extra, 0, eventValue, "");
    }

    public static void trackEventFull(String pageName,int eventType,String eventLabel,int eventOffset,String eventValue,String extra) {
        // An empty page name skips both the Baidu event and the EventTracker event.
        if (TextUtils.isEmpty(pageName)) return;
        recordEvent(pageName);
        EventTracker.getInstance().sendEvent(
                pageName,eventType,eventLabel,eventOffset,eventValue,extra
        );
    }

    public static void trackPageView(String pageUrl, String pageName, String extra) {
        if (TextUtils.isEmpty(pageUrl)) return;
        // Baidu is keyed by the URL here, whereas trackPageStartWithTime keys it by pageId.
        StatService.onPageStart(appContext, pageUrl);
        // setLocation takes longitude first, then latitude.
        EventTracker.setLocation(String.valueOf(LocationInfo.longitude),String.valueOf(LocationInfo.latitude));
        EventTracker.getInstance().trackEvent(pageUrl,pageName,extra);
    }

    //2.功能介绍：插入页面数据
    public static void trackPageStart(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) return;
        // Ends the Baidu page timing that trackPageView started under the same URL.
        StatService.onPageEnd(appContext, pageUrl);
        EventTracker.setLocation(String.valueOf(LocationInfo.longitude),String.valueOf(LocationInfo.latitude));
        // Its callers call it when a page is left (onPause, the page's trackPageEnd), so it reports
        // a page leave, to Baidu and to EventTracker, though it is named for page start.
        EventTracker.getInstance().trackPageLeave(pageUrl);
    }

    public static void setUserId(String userId) {
        // Passes the value unchanged to EventTracker.setCurrentPage.
        EventTracker.setCurrentPage(userId);
    }

    public static String getStatIdentity() {
        return EventJson.getEventId();
    }

    public static String getStatSession() {
        return EventJson.getScm();
    }

    public static void trackViewClick(View view, String eventLabel, String extra, String eventValue) {
        // Binds the view for EventTracker click reporting; the overload below sends an empty
        // value, and both pass an empty fifth argument.
        EventTracker.bindEventFull(view, eventLabel,extra,eventValue,"");
    }

    public static void trackViewClick(View view, String eventLabel, String extra) {
        EventTracker.bindEventFull(view, eventLabel,extra,"","");
    }

}
