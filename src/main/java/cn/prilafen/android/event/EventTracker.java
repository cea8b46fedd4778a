/*
 * Public entry point for tracking. init stores the config, copies app id and channel into
 * CommonInfo, chooses a notice URL, flushes cached events and records the screen size. sendEvent
 * builds an EventInfo through EventJson and posts it to EventDispatcher. Page calls build PageInfo
 * objects, keep a stack used to infer referrers, and keep a map keyed by page id hash so
 * trackPageLeave can compute the time spent. The static bind methods store event data as View tags
 * that ClickDelegate and ExposureTracker read later.
 */
package cn.prilafen.android.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;

import cn.prilafen.android.event.ResourceIds.Id;
import cn.prilafen.android.event.dispatch.EventDispatcher;
import cn.prilafen.android.event.model.EventInfo;
import cn.prilafen.android.event.model.PageInfo;
import cn.prilafen.android.event.notice.CommonInfo;
import cn.prilafen.android.event.notice.EventJson;
import cn.prilafen.android.event.notice.EventLog;
import cn.prilafen.android.event.notice.NoticeClient;

import java.util.Stack;

/**
 * 业务代码调用的 触发公开接口
 */
public class EventTracker {

    /**
     * Defaults until init runs with a context. updateScreenSize then stores the shorter side as
     * width.
     */
    public static int screenWidth = 720;
    public static int screenHeight = 1280;

    private static volatile EventTracker instance;
    /**
     * Set true only by an init call with a non-null config.
     */
    private static boolean initialized;

    private EventConfig config;

    /**
     * Keyed by pageId.hashCode(), so opening a page again, or any id with the same hash, replaces
     * the earlier entry.
     */
    private SparseArray<PageInfo> pageInfos = new SparseArray<>();
    /**
     * Page order used to infer a referrer. updatePageStack pops back to a page that is already
     * present instead of pushing it again.
     */
    private Stack<PageInfo> pageStack = new Stack<>();
    /**
     * Static and set by ClickDelegate when a campaign view is clicked.
     */
    private static String currentPage;

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化埋点配置
     *
     * @param config 数据收集配置
     */
    public void init(EventConfig config) {
        // A null config leaves any earlier config and the initialized flag unchanged.
        if (config == null) {
            EventLog.logError("config must not be null");
            return;
        }
        this.config = config;

        CommonInfo.setAppName(getAppId());
        CommonInfo.setChannel(getChannel());

        // Publishes the configured interval to the shared default, so code that reads Defaults
        // sees the same value.
        Defaults.defaultIntervalSeconds = getIntervalSeconds();

        initialized = true;

        // Precedence: notice id first, then an explicit notice URL, then the test server when
        // debug is on; otherwise NoticeClient keeps its own setting.
        if (this.config.getNoticeId() != null) {
            if (isDebug()) {
                // In debug mode the notice id is inserted into the first host's path through the
                // %1$s placeholder.
                NoticeClient.setNoticeUrl(String.format("http://203.0.113.10:10335/usb-web/point/notice/v2/%1$s/1", this.config.getNoticeId()));
            } else {
                NoticeClient.setNoticeUrl(String.format("https://api.example/usb-web/point/notice/v2/%1$s/1", this.config.getNoticeId()));
            }

        } else if (!TextUtils.isEmpty(this.config.getNoticeUrl())) {
            NoticeClient.setNoticeUrl(this.config.getNoticeUrl());
        } else if (isDebug()) {
            // 使用测试环境
            NoticeClient.useTestServer(true);
        }

        // 埋点数据上传
        EventDispatcher.getInstance().flushCache();

        // 屏幕尺寸
        updateScreenSize(config.getContext());
    }

    /**
     * 发送 事件记录
     *
     * @param eventId    此次事件id
     * @param actiontype in 1(曝光事件) 2(点击事件)
     * @param eventType  自定义事件名
     * @param attributes 附加参数
     * @param scm        点位 id
     */
    public void sendEvent(final String eventId, int actiontype, String eventType, int percent, String attributes, String scm) {

        // The event context is set before the EventInfo is built from the same id and scm.
        EventJson.setEventContext(eventId, scm);
        EventInfo event = EventJson.createEventInfo(eventId, actiontype, eventType, percent, attributes, scm);
        EventDispatcher.getInstance().postEvent(event);
    }

    /**
     * @param eventId   此次事件id
     * @param eventType 自定义事件名
     */
    public void trackEvent(String eventId, String eventType, String attribute) {
        // Records the event as a page: eventId becomes the page id and eventType the page name.
        // Because the referrer is empty, it is taken from the page stack.
        trackPage(eventId, eventType, "", "", attribute);
    }

    // -------------- 页面埋点 --------------
    public void trackPage(String pageId, String pageName, String refpageId, String from_page_id, String attribute) {
        trackPageDetail(pageId, "", pageName, refpageId, from_page_id, attribute);
    }

    public void trackPageDetail(String pageId, String pageUrl, String pageName, String refpageId, String from_page_id, String attribute) {
        // refpageId is passed twice, as referrer and as from_page_id, and the caller's
        // from_page_id moves into the from_page_id2 slot.
        trackPageFull(pageId, pageUrl, pageName, refpageId, refpageId, from_page_id, attribute);
    }

    public void trackPageFull(String pageId, String pageUrl, String pageName, String refpageId, String from_page_id, String from_page_id2, String attribute) {
        PageInfo pageInfo;
        // Ids that EventJson rejects are dropped without any report.
        if (!EventJson.isValidPageId(pageId)) {
            return;
        }
        // With no referrer given, the page on top of the stack supplies it: its field a, or b when
        // a is empty.
        if (TextUtils.isEmpty(refpageId) && !pageStack.empty()) {
            pageInfo = pageStack.peek();
            if (pageInfo != null) {
                refpageId = TextUtils.isEmpty(pageInfo.a) ? pageInfo.b : pageInfo.a;
            }
        }
        // e (duration) holds the open timestamp until trackPageLeave turns it into a duration.
        pageInfo = EventJson.createPageInfo(pageId, pageName, pageUrl, refpageId, from_page_id, from_page_id2, attribute, System.currentTimeMillis());

        // The stack is updated before the map, so a page reopened later pops every page pushed
        // above it.
        updatePageStack(pageInfo);
        // Only one open record per id is kept; a reopen before leaving loses the first open time.
        pageInfos.put(pageId.hashCode(), pageInfo);
    }

    public void trackPageLeave(String pageId) {
        if (!EventJson.isValidPageId(pageId)) {
            return;
        }
        // Only pages opened through trackPageFull are found here, since trackPageDuration never
        // stores into pageInfos.
        PageInfo pageInfo = pageInfos.get(pageId.hashCode());
        if (pageInfo == null) {
            return;
        }

        // Converts the start time into elapsed ms, clamped to 0 if the clock moved back. E.g.
        // opened at 1000 and left at 4500 gives 3500. Afterwards e is a duration, so call this
        // once per trackPageFull.
        long opentime = pageInfo.e;
        long duration = System.currentTimeMillis() - opentime;
        pageInfo.e = duration >= 0 ? duration : 0;
        EventDispatcher.getInstance().postPage(pageInfo);
    }

    public void trackPageDuration(String pageId, String pageUrl, String pageName, String refpageId, String from_page_id, String attribute, long duration) {
        // This overload takes no from_page_id2 and skips the page id check. The open time of 0 is
        // replaced by the caller's duration, and the page is posted at once without being stored
        // in pageInfos.
        PageInfo pageInfo = EventJson.createPageInfo(pageId, pageName, pageUrl, refpageId, from_page_id, attribute, 0);
        pageInfo.e = duration;
        updatePageStack(pageInfo);

        EventDispatcher.getInstance().postPage(pageInfo);
    }

    /**
     * Synchronized because the stack is shared across callers. Example: with stack [A, B, C],
     * tracking B again pops C and leaves [A, B], while tracking a new D gives [A, B, C, D].
     */
    private synchronized void updatePageStack(PageInfo pageInfo) {
        if (pageInfo == null) {
            return;
        }
        PageInfo top;
        // contains uses PageInfo.equals. When a match exists, the loop pops until the top equals
        // it; the loop stops because the match is in the stack. The stored object stays and the
        // new one is not pushed.
        if (pageStack.contains(pageInfo)) {
            top = pageStack.peek();
            while (!pageInfo.equals(top)) {
                pageStack.pop();
                top = pageStack.peek();
            }
        } else {
            pageStack.push(pageInfo);
        }
    }

    public Context getContext() {
        if (config != null) {
            return config.getContext();
        }
        return null;
    }

    public boolean isDebug() {
        if (config != null) {
            return config.isDebug();
        }
        return false;
    }

    public String getAppId() {
        if (config != null) {
            return config.getAppId();
        }
        return "";
    }

    /**
     * Before init the default is 10000 ms. Otherwise seconds are multiplied in int arithmetic,
     * e.g. 10 gives 10000.
     */
    public long getTimeoutMillis() {
        if (config == null) {
            return 10000;
        }
        return config.getTimeoutSeconds() * 1000;
    }

    public String getChannel() {
        if (config == null) {
            return "";
        }
        return config.getChannel();
    }

    public String getExtraInfo() {
        if (config == null) {
            return "";
        }
        return config.getExtraInfo();
    }

    /**
     * Falls back to the shared default until init stores a config.
     */
    public int getIntervalSeconds() {
        if (config == null) {
            return Defaults.defaultIntervalSeconds;
        }
        return config.getIntervalSeconds();
    }


    public static void setLocation(String longitude, String latitude) {
        CommonInfo.setLocation(longitude, latitude);
    }

    public static void setCityCode(String pageId) {
        CommonInfo.setTraceId(pageId);
    }

    public static void setUserParams(final String user_id, final String user_account, final String apptoken) {
        CommonInfo.setUserId(user_id);
        CommonInfo.setUserAccount(user_account);
        CommonInfo.setUserToken(apptoken);
    }

    /**
     * Stores the value as the CommonInfo fingerprint, separate from the user id set by
     * setUserParams.
     */
    public static void setUserId(final String fingerPrint) {
        CommonInfo.setFingerprint(fingerPrint);
    }


    public static boolean isInitialized() {
        return initialized;
    }

    public static void setCurrentPage(String pageId) {
        currentPage = pageId;
    }

    public static String getCurrentPage() {
        return currentPage;
    }

    /**
     * An empty URL is ignored; otherwise NoticeClient.replaceHost receives it as given.
     */
    public static void requestNotice(String noticeUrl) {
        if (TextUtils.isEmpty(noticeUrl)) {
            return;
        }
        NoticeClient.replaceHost(noticeUrl);
    }

    /**
     * Sets the same campaign tag that bindEventTagged sets, which ClickDelegate checks through
     * ExposureTracker.isCampaign.
     */
    public static void markCampaign(View view) {
        if (view == null) {
            return;
        }
        view.setTag(Id.event_item_campaign, true);
    }

    public static void bindEvent(View view, String eventId) {
        bindEventWithName(view, eventId, "");
    }

    public static void bindEventWithName(View view, String eventId, String eventname) {
        bindEventWithScm(view, eventId, eventname, "");
    }

    public static void bindEventWithScm(View view, String eventId, String eventname, String scm) {
        bindEventFull(view, eventId, eventname, scm, "");
    }

    public static void bindEventFull(View view, String eventId, String eventname, String scm, String params) {
        bindEventTagged(view, eventId, eventname, scm, params, false);
    }

    /**
     * The event id is always written, even when empty, and ClickDelegate then skips the view.
     * Name, scm and params are written only when non-empty, so rebinding with an empty value keeps
     * the earlier tag. A false campaign flag never clears a campaign tag set before.
     */
    public static void bindEventTagged(View view, String eventId, String eventname, String scm, String params, boolean is_campaign) {
        if (view == null) {
            return;
        }
        if (is_campaign) {
            view.setTag(Id.event_item_campaign, true);
        }
        view.setTag(Id.event_item_id, eventId);
        if (!TextUtils.isEmpty(eventname)) {
            view.setTag(Id.event_item_name, eventname);
        }
        if (!TextUtils.isEmpty(scm)) {
            view.setTag(Id.event_item_scm, scm);
        }
        if (!TextUtils.isEmpty(params)) {
            view.setTag(Id.event_item_attributes, params);
        }
    }


    /**
     * Stores the shorter side as width so the result does not depend on rotation. For example, a
     * landscape 1920x1080 display gives width 1080 and height 1920.
     */
    private void updateScreenSize(Context context) {
        if (context == null) {
            return;
        }
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (displayMetrics.widthPixels <= displayMetrics.heightPixels) {
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        } else {
            screenWidth = displayMetrics.heightPixels;
            screenHeight = displayMetrics.widthPixels;
        }
    }
}
