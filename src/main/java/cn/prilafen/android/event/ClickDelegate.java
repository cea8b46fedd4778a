/*
 * Reports clicks on views that carry tracking tags by hooking the accessibility event path. One
 * shared delegate is installed on tagged views by the exposure collector. On each
 * TYPE_VIEW_CLICKED event it reads the tags written by EventTracker's bind methods and forwards
 * them to EventTracker.sendEvent as a click.
 */
package cn.prilafen.android.event;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import cn.prilafen.android.event.ResourceIds.Id;
import cn.prilafen.android.event.notice.EventLog;

/**
 * Android 按钮点击埋点跟踪
 */

public class ClickDelegate extends View.AccessibilityDelegate {


    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ClickDelegate instance;

    public static ClickDelegate getInstance() {
        if (instance == null) {
            synchronized (ClickDelegate.class) {
                if (instance == null) {
                    instance = new ClickDelegate();
                }
            }
        }
        return instance;
    }

    private ClickDelegate() {
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        // Calls the default dispatch first, so tracking adds to the normal accessibility behaviour
        // instead of replacing it.
        super.sendAccessibilityEvent(host, eventType);
        // 点击关键字
        if (AccessibilityEvent.TYPE_VIEW_CLICKED == eventType) {
            // 获取绑定的event ID
            String eventId = ExposureTracker.getTagValue(host, Id.event_item_id);

            // A view with no event id tag, or an empty one, produces no report.
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            // A campaign-marked view also makes its event id the current page, which
            // EventTracker.getCurrentPage returns later.
            if (ExposureTracker.isCampaign(host)) {
                EventLog.logDebug("auto campaign");
                EventTracker.setCurrentPage(eventId);
            }
            String scm = ExposureTracker.getTagValue(host, Id.event_item_scm);

            EventLog.logDebug("auto click eventId：" + eventId);
            // Action type 2 marks a click and percent is 0. The name, attributes and scm become
            // null when the tag is absent or is not a String.
            EventTracker.getInstance().sendEvent(
                    eventId, 2,
                    ExposureTracker.getTagValue(host, Id.event_item_name),
                    0, ExposureTracker.getTagValue(host, Id.event_item_attributes),
                    scm);
        }
    }
}
