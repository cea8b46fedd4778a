/*
 * Builds the JSON records and request bodies that the dispatcher stores and uploads, and creates
 * EventInfo and PageInfo from raw strings. Creation derives extra fields from 18-digit event codes
 * and 10-digit page codes: a two-digit segment, a four-part split of the code, the dotted scm list
 * and parsed attributes. The build methods put these under the CommonInfo header with type 1 for
 * events and 2 for pages, and the wrap methods place one or many records in a body with the trace
 * ID. A separate static context remembers the last event ID and scm for 1000 ms and can be saved
 * with toJson and reloaded with restoreContext.
 */
package cn.prilafen.android.event.notice;

import android.text.TextUtils;

import cn.prilafen.android.event.model.EventInfo;
import cn.prilafen.android.event.model.PageInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: create json for event
 */
@NBSInstrumented
public class EventJson {
  /**
   * 根据事件信息生成json
   *
   * @param info
   * @return
   */
  public static JSONObject buildEventJson(EventInfo info) {

    // If the tracker is not initialized the header is empty, yet the event block is still added to
    // it.
    JSONObject header = CommonInfo.buildBaseInfo(1);

    JSONObject event = new JSONObject();
    try {
      event.put("eventId", info.a);
      event.put("eventType", info.b);
      event.put("eventName", info.c);
      event.put("duration", info.d);
      event.put("bizLine", info.e);
      event.put("spm", info.g);
      event.put("scm", info.h);
      event.put("attributes", info.f);
      header.put("eventInfo", event);
    } catch (JSONException e) {
      EventLog.logError("get event info error");
    }
    return header;
  }

  /**
   * 构造事件信息
   *
   * @param eventId    必须
   * @param eventType  必须
   * @param eventName  必须
   * @param duration   必须
   * @param attributes 自定义属性
   * @param scm        用于保存点击位置和模块内位置
   * @return 事件信息
   */
  public static EventInfo createEventInfo(String eventId, int eventType, String eventName, int duration, String attributes, String scm) {
    // eventId, eventType, eventName and duration are stored as given and the rest is derived; an
    // eventId that is not exactly 18 digits gives an empty segment and a null code split.
    EventInfo event = new EventInfo();
    event.a = eventId;
    event.b = eventType;
    event.c = eventName;
    event.d = duration;
    event.e = getEventSegment(eventId);
    event.g = splitEventCode(eventId);
    event.h = splitDotted(scm);
    event.f = parseJson(attributes);
    return event;
  }

  /**
   * 获取页面埋点信息
   *
   * @param info
   * @return
   */
  public static JSONObject buildPageJson(PageInfo info) {

    // Unlike buildEventJson, a null page yields null instead of a header.
    if (info == null) {
      return null;
    }

    JSONObject header = CommonInfo.buildBaseInfo(2);

    JSONObject page = new JSONObject();
    try {
      page.put("pageId", info.a);
      page.put("pageName", info.b);
      page.put("url", info.c);
      page.put("referer", info.d);
      page.put("duration", info.e);
      page.put("bizLine", info.f);
      page.put("refSpm", info.g);
      page.put("refScm", info.h);
      page.put("attributes", info.i);
      header.put("pageInfo", page);
    } catch (JSONException e) {
      EventLog.logError("get page info error");
    }

    return header;
  }

  /**
   * 包装一个事件到请求对象中
   *
   * @param single
   * @return
   */
  public static JSONObject wrapSingle(JSONObject single) {

    JSONObject JsonArr = new JSONObject();

    JSONArray datas = new JSONArray();
    datas.put(single);
    try {
      JsonArr.put("traceId", CommonInfo.getTraceId());
      JsonArr.put("datas", datas);
    } catch (JSONException e) {
      EventLog.logError("get request info error");
    }
    return JsonArr;
  }

  /**
   * 包装多个事件到请求对象中
   *
   * @param events
   * @return
   */
  public static JSONObject wrapBatch(List<JSONObject> events) {

    JSONObject JsonArr = new JSONObject();

    JSONArray datas = new JSONArray();
    // Records keep the list's order in the datas array.
    for (JSONObject obj : events) {
      datas.put(obj);
    }

    try {
      JsonArr.put("traceId", CommonInfo.getTraceId());
      JsonArr.put("datas", datas);
    } catch (JSONException e) {
      EventLog.logError("get request info error");
    }
    return JsonArr;
  }

  /**
   * 构造一个pageInfo
   *
   * @param pageId
   * @param pageName
   * @param url
   * @param referer
   * @param refScm
   * @param attributes
   * @param duration
   * @return
   */
  public static PageInfo createPageInfo(String pageId, String pageName, String url, String referer, String refScm, String attributes, long duration) {
    // In this overload the referer also serves as refSpm.
    return createPageInfo(pageId, pageName, url, referer, referer, refScm, attributes, duration);
  }

  /**
   * 构造一个pageInfo
   *
   * @param pageId
   * @param pageName
   * @param url
   * @param referer
   * @param refSpm
   * @param refScm
   * @param attributes
   * @param duration
   * @return
   */
  public static PageInfo createPageInfo(String pageId, String pageName, String url, String referer, String refSpm, String refScm, String attributes, long duration) {
    EventLog.logDebug("页面来源：" + referer);
    PageInfo page = new PageInfo();
    page.a = pageId;
    page.b = pageName;
    page.c = url;
    // An 18-digit referer is cut to its first 10 digits: "123456789012345678" becomes
    // "1234567890"; anything else passes through unchanged.
    page.d = getPagePrefix(referer);
    page.e = duration;
    page.f = getPageSegment(pageId);
    page.g = splitEventCode(refSpm);
    page.h = splitDotted(refScm);
    page.i = parseJson(attributes);
    return page;
  }

  /**
   * 将18位事件编码拆分为四段（跳过首位）
   *
   * @param value
   * @return
   */
  public static JSONArray splitEventCode(String value) {

    // "123456789012345678" gives ["2345","67890","1234","5678"], dropping the first digit;
    // anything not exactly 18 digits gives null.
    if (!isValidEventId(value)) {
      return null;
    }

    JSONArray arr = new JSONArray();
    arr.put(value.substring(1, 5));
    arr.put(value.substring(5, 10));
    arr.put(value.substring(10, 14));
    arr.put(value.substring(14, 18));
    return arr;
  }

  public static JSONArray splitDotted(String value) {
    if (TextUtils.isEmpty(value)) {
      return null;
    }

    // "a.b.c" gives ["a","b","c"]; a string made only of dots splits into nothing and returns
    // null.
    String[] segments = value.split("\\.");
    if (segments != null && segments.length > 0) {
      JSONArray arr = new JSONArray();
      for (String s : segments) {
        arr.put(s);
      }
      return arr;
    }

    return null;
  }

  /**
   * 根据18码事件id计算业务线端
   *
   * @param eventId
   * @return
   */
  public static String getEventSegment(String eventId) {
    if (!isValidEventId(eventId)) {
      return "";
    }
    // The digits at index 3 and 4: "123456789012345678" gives "45".
    return eventId.substring(3, 5);
  }

  /**
   * 根据10码页面id计算业务线端
   *
   * @param pageId
   * @return
   */
  public static String getPageSegment(String pageId) {
    if (!isValidPageId(pageId)) {
      return "";
    }
    // Same positions for a 10-digit page ID: "1234567890" gives "45".
    return pageId.substring(3, 5);
  }

  /**
   * 根据传入的referer获取10位页面编码（如果是18位的前缀）
   *
   * @param referer
   * @return
   */
  public static String getPagePrefix(String referer) {
    if (isValidEventId(referer)) {
      return referer.substring(0, 10);
    }
    return referer;
  }

  public static boolean isValidEventId(String value) {
    return matchesDigits(value, 18);
  }

  public static boolean isValidPageId(String value) {
    return matchesDigits(value, 10);
  }

  private static boolean matchesDigits(String value, int digits) {
    if (TextUtils.isEmpty(value)) {
      return false;
    }

    // matches() needs the whole string to be exactly that many digits, so 19 digits or a trailing
    // letter fail; the pattern is compiled on every call.
    Pattern p = Pattern.compile("[0-9]{" + digits + "}");
    Matcher m = p.matcher(value);
    if (m.matches()) {
      return true;
    }

    return false;
  }

  // -------------------------------------------------------

  private static long timestamp = 1;
  /**
   * Shared last-event context read by getEventId and getScm; timestamp starts at 1, so nothing is
   * returned until setEventContext runs.
   */
  private static String eventId;
  private static String scm;

  /**
   * 获取事件id，内部确保有效性和时间戳有效（1000毫秒内）
   *
   * @return
   */
  public static String getEventId() {

    if (TextUtils.isEmpty(eventId)) {
      return "";
    }

    // A value below -1 marks the context as expired outright.
    if (timestamp < -1) { // 已无效
      return "";
    }

    // Set at time t, a read at t+800 returns the ID and one at t+1200 returns "".
    long delta = System.currentTimeMillis() - timestamp;

    if (delta > 1000) {
      return "";
    }

    return eventId;
  }

  public static String getScm() {
    if (TextUtils.isEmpty(scm)) {
      return "";
    }

    if (timestamp < -1) {// 已无效
      return "";
    }

    long delta = System.currentTimeMillis() - timestamp;

    if (delta > 1000) {
      return "";
    }

    return scm;
  }

  /**
   * Stamps the current time, opening the 1000 ms window.
   */
  public static void setEventContext(String eventId, String scm) {
    timestamp = System.currentTimeMillis();
    EventJson.eventId = eventId;
    EventJson.scm = scm;
  }

  public static void setEventContext(long timestamp, String eventId, String scm) {
    EventJson.timestamp = timestamp;
    EventJson.eventId = eventId;
    EventJson.scm = scm;
  }

  public static JSONObject toJson() {
    JSONObject context = new JSONObject();
    try {
      // putOpt skips null values, so an unset eventId or scm is left out.
      context.putOpt("timestamp", timestamp);
      context.putOpt("eventId", eventId);
      context.putOpt("scm", scm);
    } catch (JSONException e) {
      // Do nothing
    }
    return context;
  }

  public static void restoreContext(String account) {
    if (TextUtils.isEmpty(account)) {
      return;
    }

    try {
      // Expects the object written by toJson; a missing timestamp reads as 0, old enough that both
      // getters return "".
      JSONObject json = NBSJSONObjectInstrumentation.init(account);
      if (json != null) {
        setEventContext(json.optLong("timestamp"),
            json.optString("eventId"), json.optString("scm"));
      }
    } catch (JSONException e) {
      // Do nothing
    }
  }

  public static JSONObject parseJson(String jsonStr) {
    if (TextUtils.isEmpty(jsonStr)) {
      return null;
    }

    try {
      // Empty input and invalid JSON both give null.
      return NBSJSONObjectInstrumentation.init(jsonStr);
    } catch (JSONException e) {
      return null;
    }
  }

}
