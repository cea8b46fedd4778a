package cn.prilafen.android.event;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import cn.prilafen.android.event.ResourceIds.Id;
import cn.prilafen.android.event.model.EventRecord;
import cn.prilafen.android.event.notice.CommonInfo;
import cn.prilafen.android.event.notice.EventLog;

import java.util.HashMap;
import java.util.Set;

/**
 * 曝光埋点跟踪
 */
public class ExposureTracker {

    /**
     * 当前页面的根view
     */
    private View anchorView;
    /**
     * 可视区域
     */
    private Rect visibleRect = new Rect();
    /**
     * 位置坐标
     */
    private int[] location = new int[2];
    /**
     * 曝光事件记录
     */
    private HashMap<String, EventRecord> exposureMap = new HashMap<>();
    /**
     * Ids seen visible in the current pass, keyed 0, 1, 2… by visibleCount, so append always gets
     * a rising key and the array works as a list.
     */
    private SparseArray<String> visibleKeys = new SparseArray<>();
    private int visibleCount = 0;

    /**
     * All passes run on this thread's looper, which the constructor starts once, so traversal and
     * visibility checks never run on the caller's thread.
     */
    private HandlerThread thread = new HandlerThread("event_exposure_handler");
    private Handler handler;
    private static ExposureTracker instance;

    private ExposureTracker() {
        thread.start();
        handler = new Handler(thread.getLooper(), new ExposureCallback());
    }

    public static ExposureTracker getInstance() {
        if (instance == null) {
            instance = new ExposureTracker();
        }
        return instance;
    }

    /**
     * 可以理解为 从当前activity 的 contentview 开始收集 曝光事件 并上报
     *
     * @param anchorView 当前activity view
     */
    public void startTracking(View anchorView) {
        // Each call queues another message 11, and each handled 11 queues one more. Call
        // stopTracking before tracking a new root, or two 500 ms loops run.
        this.anchorView = anchorView;
        // 500ms之后收集一次
        handler.sendEmptyMessageDelayed(11, 500);
    }

    /**
     * 可以看做 是收集器已经收集了所有的曝光事件，现在执行停止收集器操作。
     */
    public void stopTracking() {
        // Only handleMessage reschedules, so dropping the pending message ends the loop. Clearing
        // exposureMap makes every bound view report exposure again on the next page.
        anchorView = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        exposureMap.clear();
    }

    /**
     * 收集当前页面 的 曝光事件 并上报
     */
    private void reportExposure() {

        // 收集曝光事件 统计可视元素
        visibleCount = 0;
        // Reset so isKeyVisible sees only ids found in this pass; with a null anchorView the
        // traversal does nothing.
        visibleKeys.clear();
        collectExposure(anchorView);
        // 处理可视元素
        if (exposureMap.isEmpty()) {
            return;
        }
        Set<String> mapKeys;
        try {
            // A record still enabled but not seen this pass is reset so its next appearance
            // reports again. This includes a view that left the hierarchy and was never visited.
            // An exception ends the sweep; the rest wait for the next pass.
            mapKeys = exposureMap.keySet();
            for (String key : mapKeys) {
                EventRecord record = exposureMap.get(key);
                if (record == null) {
                    continue;
                }
                if (!record.enabled) {
                    continue;
                }
                if (!isKeyVisible(key)) {
                    record.setEnabled(false);
                }
            }
        } catch (Exception e) {
            // ignore
        }

        EventLog.logDebug("once track over");
    }

    /**
     * Linear scan, so the sweep costs records × visible ids per pass.
     */
    private boolean isKeyVisible(String key) {
        if (TextUtils.isEmpty(key) || visibleKeys.size() <= 0) {
            return false;
        }
        for (int i = 0; i < visibleKeys.size(); i++) {
            if (key.equals(visibleKeys.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前页面的根view 开始 收集 曝光事件 并上报
     */
    private void collectExposure(View view) {

        // 检测 view 是否 有 埋点id 值
        if (view != null && view.getTag(Id.event_item_id) != null) {
            // The tag must be a String, as bindEventTagged sets it; this cast sits outside any
            // catch.
            String eventid = (String) view.getTag(Id.event_item_id);
            if (!TextUtils.isEmpty(eventid)) {
                // Records are keyed by event id, so views sharing an id share one record. One
                // exposure is sent per appearance, by the first visible view in traversal order.
                EventRecord record = exposureMap.get(eventid);
                if (record == null) {
                    record = new EventRecord(eventid, false);
                    exposureMap.put(eventid, record);
                }

                boolean isVisible = isVisibleOnScreen(view);
                if (isVisible) {
                    // enabled means already reported and still on screen; exposure fires only on
                    // the change from hidden to visible.
                    if (record.enabled == false) {
                        EventLog.logDebug("exposure event_id:" + eventid);
                        EventTracker.getInstance().sendEvent(eventid, 1,
                                getTagValue(view, Id.event_item_name), 0,
                                getTagValue(view, Id.event_item_attributes),
                                getTagValue(view, Id.event_item_scm));
                        record.setEnabled(true);
                    }
                    // Appended even when already reported, so the sweep in reportExposure keeps
                    // the record enabled.
                    visibleKeys.append(visibleCount++, eventid);
                } else {
                    // A hidden view leaves the record to the sweep, which resets it only when no
                    // view with this id was visible in the pass.
                    if (record.enabled == true) {
                        if (isVisibleOnScreen(view)) {
                            visibleKeys.append(visibleCount++, eventid);
                        }
                    }
                }
                // 设置点击埋点代理
                view.setAccessibilityDelegate(ClickDelegate.getInstance());
            }
        }

        // Children are visited even under a hidden parent or a bound view; isVisibleOnScreen
        // counts a view as hidden when it or any parent is not visible.
        if (view instanceof ViewGroup) {
            ViewGroup viewParent = (ViewGroup) view;
            final int children = viewParent.getChildCount();
            for (int childIndex = 0; childIndex < children; childIndex++) {
                collectExposure(viewParent.getChildAt(childIndex));
            }
        }
    }

    /**
     * Null for a null view, a missing tag or a tag that is not a String.
     */
    public static String getTagValue(View v, int valueId) {
        if (v == null) {
            return null;
        }
        final Object object = v.getTag(valueId);
        if (object instanceof String) {
            return (String) v.getTag(valueId);
        }
        return null;
    }

    /**
     * Only a Boolean tag set to true counts.
     */
    public static boolean isCampaign(View v) {
        if (v == null) {
            return false;
        }
        final Object object = v.getTag(Id.event_item_campaign);
        if (object instanceof Boolean) {
            return (Boolean) v.getTag(Id.event_item_campaign);
        }
        return false;
    }


    /**
     * Vertical test only; horizontal position is ignored. Height comes from a fixed LayoutParams
     * height when present, so a view not laid out yet still counts; otherwise from the layout.
     */
    public static boolean isVisibleOnScreen(View view) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int contentViewHeight = 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            contentViewHeight = lp.height;
        } else {
            contentViewHeight = view.getHeight();
        }

        if (CommonInfo.screenHeight <= 0) {
            CommonInfo.getScreenSize();
        }
        // && binds before ||. A view is visible when its top lies in (0, screenHeight), or when
        // its top is at or above the screen top and its bottom is below it. E.g. top -100 and
        // height 300 give bottom 200, so visible.
        if (location[1] > 0 && location[1] - CommonInfo.screenHeight < 0 || contentViewHeight + location[1] > 0 && location[1] <= 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Runs a pass, then schedules the next in 500 ms; returning false lets the Handler's own
     * handleMessage run too.
     */
    private class ExposureCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            reportExposure();
            // 曝光定时器
            handler.sendEmptyMessageDelayed(11, 500);
            return false;
        }
    }

}
