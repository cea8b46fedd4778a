/*
 * Builds click-tracking event objects from a Tangram cell's extras and hands them to EventTracker,
 * either sending one at once or binding one to a view. findEventObject picks a position number
 * with resolvePosition and tries the cell's own "props" before its parent's. buildEventObject
 * derives the final eventId. The public track methods fill in defaults for absId, position,
 * operation and label. Nothing is tracked when neither the cell nor its parent carries an eventId.
 */
package cn.prilafen.android.pontos;

import android.view.View;

import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.lib.base.common.util.LogUtil;
import cn.prilafen.android.lib.base.common.util.ValueParser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点工具类
 * 统一处理页面事件埋点的添加
 */
@NBSInstrumented
public class PontosTraceUtils {

    /**
     * 埋点：点击卡片事件
     *
     * @param cell             当前卡片
     * @param relativeId       当前卡片内相对位置，用于产生多个不同ID，如商品列表中不用商品间有不同的eventId
     * @param oper             操作类型，如点击，登陆，关注等（文档中相关内容）
     */
    public static void trackCellClick(BaseCell cell, int relativeId, String oper) {
        // absId -1 leaves out the absolute-position part, so the id is the base plus position.
        trackCellClickEvent(cell, -1, relativeId, oper, "");
    }

    /**
     * @param oper  当前操作类型，如点击等
     * @param label 扩展参数
     */
    public static void trackCellClickEvent(BaseCell cell, int absId, int relativeId, String oper, String label) {
        JSONObject eventObj = findEventObject(cell, absId, relativeId);
        // Campaign ids also become the tracker's current page before the event is sent.
        if (eventObj != null && eventObj.has("eventId")) {
            LogUtil.debug("PontosTraceUtils_click", eventObj instanceof JSONObject
                    ? NBSJSONObjectInstrumentation.toString((JSONObject) eventObj) : eventObj.toString());
            String eventId = eventObj.optString("eventId");
            if (eventObj.optBoolean("campaign")) {
                EventTracker.setCurrentPage(eventId);
            }
            EventTracker.getInstance().sendEvent(eventId, 2, eventObj.optString("eventName"), 0, label, oper);
        }
    }

    /**
     * props is a cell's extras object, and the settings live in its nested "props".
     */
    public static JSONObject buildEventObject(JSONObject props, int absId, int relativeId) {
        if (props == null || props.optJSONObject("props") == null || !props.optJSONObject("props").has("eventId")) {
            return null;
        }
        JSONObject eventObj = new JSONObject();

        try {
            String eventId = props.optJSONObject("props").optString("eventId");

            // Unless fixedId is true, the base id is offset. With absId > 0 the offset is
            // absId*1000 plus relativeId: base 5000, absId 2, relativeId 4 gives 7004. Otherwise
            // it is relativeId alone: 5000 and 3 give 5003.
            if (!props.optJSONObject("props").optBoolean("fixedId", false)) {
                if (absId > 0) {
                    eventId = String.valueOf(ValueParser.parseLong(eventId) + absId * 1000 + relativeId);
                } else {
                    eventId = String.valueOf(ValueParser.parseLong(eventId) + relativeId);
                }
            }

            // eventId is stored as a string, campaign defaults to false and eventName to "".
            eventObj.putOpt("eventId", eventId);
            eventObj.putOpt("campaign", props.optJSONObject("props").optBoolean("campaign", false));
            eventObj.putOpt("eventName", props.optJSONObject("props").optString("eventName"));
        } catch (JSONException e) {
            // no-op
        }

        return eventObj;
    }

    /**
     * Turns the caller's position into the offset added to eventId. An explicit cellRelativeId n
     * gives n+1, so 0 gives 1. A negative value gives 0 for a cell alone in its parent or without
     * one. Otherwise it gives pos+1, so the third cell (pos 2) gives 3.
     */
    private static int resolvePosition(BaseCell cell, int cellRelativeId) {
        if (cellRelativeId < 0 && (cell == null || cell.parent == null || cell.parent.getCells().size() <= 1)
                && !isBannerCell(cell)) {
            return 0;
        }

        if (cellRelativeId >= 0) {
            return cellRelativeId + 1;
        } else {
            // Reached only with a non-null cell, because a null cell returns 0 above.
            return cell.pos + 1;
        }
    }

    private static boolean isBannerCell(BaseCell cell) {
        if (cell != null && cell.parent != null) {
            // Banner cells take pos+1 even when they are the only child.
            return "banner".equals(cell.parent.stringType);
        }
        return false;
    }

    public static JSONObject findEventObject(BaseCell cell, int absId, int cellRelativeId) {
        if (cell == null) {
            return null;
        }
        int relativeId = resolvePosition(cell, cellRelativeId);

        //尝试从自身获取eventId信息
        JSONObject eventObj = buildEventObject(cell.extras, absId, relativeId);
        // The parent is tried with the same absId and relativeId, so cells without their own
        // eventId share the parent's base id and differ by position.
        if (eventObj == null || !eventObj.has("eventId")) {
            //尝试从parent上获取eventId相关信息
            if (cell.parent != null) {
                eventObj = buildEventObject(cell.parent.extras, absId, relativeId);
            }
        }
        return eventObj;
    }

    /**
     * 进行view的点击事件绑定
     *
     * @param anchorView View 需要绑定的view
     * @param cell       BaseCell
     * @param absId      int 组件绝对位置（Banner(0), 1号组件，2号组件 ... )
     */
    public static void trackViewClick(View anchorView, BaseCell cell, int absId) {
        // Position -1 falls back to the cell's own pos, and oper and label are empty.
        trackViewClickEvent(anchorView, cell, -1, absId, "", "");
    }

    /**
     * 绑定Cell上的点击事件，同时可添加可扩展的操作类型参数
     *
     * @param oper String 操作类型，用于用户属性设置
     */
    public static void trackViewClickNamed(View anchorView, BaseCell cell, int absId, String oper) {
        trackViewClickEvent(anchorView, cell, -1, absId, oper, "");
    }

    /**
     * 添加绑定指定位置的view的点击事件
     *
     * @param anchorView   View 需要绑定的view
     * @param cell         Cell 当前组件（卡片）
     * @param cellRelativeId int 当前cell内相对位置，如第一个商品(0), 第2个（1）
     * @param cellAbsId    int 当前Cell绝对位置索引
     */
    public static void trackViewClickAt(View anchorView, BaseCell cell, int cellRelativeId, int cellAbsId, String oper) {
        trackViewClickEvent(anchorView, cell, cellRelativeId, cellAbsId, oper, "");
    }

    /**
     * 为view填充相关事件id属性
     *
     * @param anchor        view
     * @param cell          view对应的Cell
     * @param cellRelativeId    当前cell内相对位置，用于生成偏移量，如0, 1, 2
     * @param absId         当前组件在卡片中绝对位置
     * @param oper          操作，如点击，关注等
     * @param eventLabel    需要时为点击的内容最小交互单元(商品则为ITEMCODE) 变量变量名称eventLabel
     */
    public static void trackViewClickEvent(View anchor, BaseCell cell, int cellRelativeId, int absId, String oper, String eventLabel) {
        JSONObject eventObj = findEventObject(cell, absId, cellRelativeId);

        if (eventObj != null && eventObj.has("eventId")) {
            //是否为广告匹配情况下的eventId
            if (eventObj.optBoolean("campaign")) {
                // Campaign ids mark the view before the event is bound to it.
                EventTracker.markCampaign(anchor);
            }
            EventTracker.bindEventFull(anchor, eventObj.optString("eventId"), eventObj.optString("eventName"), oper, eventLabel);
        }

    }
}
