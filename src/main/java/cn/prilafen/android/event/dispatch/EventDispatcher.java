/*
 * Queues tracking events and page records onto one background handler thread, which turns them
 * into JSON and stores them, and runs a self-rescheduling upload loop for stored events. postEvent
 * and postPage tag a message with a what code and send it at once, or after the tracker's timeout
 * if the tracker is not yet initialized; MessageCallback switches on that code. flushCache
 * schedules a batch upload that calls flushCache again whatever its outcome, so one call starts a
 * cycle repeating every timeout period. Store inserts and deletes here all run on the handler
 * thread.
 */
package cn.prilafen.android.event.dispatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.event.database.EventStore;
import cn.prilafen.android.event.model.EventInfo;
import cn.prilafen.android.event.model.PageInfo;
import cn.prilafen.android.event.notice.EventJson;
import cn.prilafen.android.event.notice.EventLog;
import cn.prilafen.android.event.notice.NoticeClient;

import java.util.List;

import org.json.JSONObject;

/**
 * Desc: 后台发送每条事件
 */

public class EventDispatcher {

  /**
   * Started in the constructor; the handler bound to its looper is the single queue for this
   * class's work.
   */
  private HandlerThread thread = new HandlerThread("event_bk_handler");
  private Handler handler;
  private static volatile EventDispatcher instance;

  private EventDispatcher() {
    thread.start();
    handler = new Handler(thread.getLooper(), new MessageCallback());
  }

  /**
   * Double-checked locking; volatile on instance keeps another thread from seeing a partly built
   * dispatcher.
   */
  public static EventDispatcher getInstance() {
    if (instance == null) {
      synchronized (EventDispatcher.class) {
        if (instance == null) {
          instance = new EventDispatcher();
        }
      }
    }
    return instance;
  }

  public void postEvent(EventInfo eventInfo) {
    Message msg = handler.obtainMessage();
    msg.obj = eventInfo;
    msg.what = 1234;
    sendMessage(msg);
  }

  public void postPage(PageInfo pageInfo) {
    Message msg = handler.obtainMessage();
    msg.obj = pageInfo;
    msg.what = 1235;
    sendMessage(msg);
  }

  /**
   * A message posted before initialization waits one timeout period; if the tracker is still
   * uninitialized when it is handled, handleMessage drops it.
   */
  private void sendMessage(Message msg) {
    if (EventTracker.isInitialized()) {
      handler.sendMessage(msg);
    } else {
      handler.sendMessageDelayed(msg, EventTracker.getInstance().getTimeoutMillis());
    }
  }

  public void flushCache() {
    Message msg = handler.obtainMessage();
    msg.what = 123456;
    handler.sendMessageDelayed(msg, EventTracker.getInstance().getTimeoutMillis());
  }

  class MessageCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message msg) {

      // Returning true marks the message handled, so messages that arrive before initialization
      // are discarded, not retried.
      if (msg == null || !EventTracker.isInitialized()) {
        return true;
      }

      if (1234 == msg.what) {
        // 事件存入缓存
        JSONObject json = EventJson.buildEventJson((EventInfo) msg.obj);
        EventStore.getInstance().insert(json);
      } else if (1235 == msg.what) {
        // 页面埋点存入缓存
        JSONObject json = EventJson.buildPageJson((PageInfo) msg.obj);
        EventStore.getInstance().insert(json);
      } else if (12345 == msg.what) {
        JSONObject single = EventJson.wrapSingle(EventJson.buildEventJson((EventInfo) msg.obj));
        NoticeClient.send(single, new NoticeClient.Callback2() {
          @Override
          public void onSuccess(JSONObject res) {
            EventLog.logDebug("single event upload ok");
          }

          @Override
          public void onFailure(int status, String msg) {
            EventLog.logError("single event upload error");
          }
        });

      } else if (123456 == msg.what) {
        // 定时上报
        final List<JSONObject> events = EventStore.getInstance().queryEvents();
        // With nothing cached the cycle still reschedules itself, so later events are uploaded
        // too.
        if (events == null || events.isEmpty()) {
          EventLog.logDebug("no cache events");
          EventDispatcher.getInstance().flushCache();
          return true;
        }

        JSONObject body = EventJson.wrapBatch(events);
        NoticeClient.send(body, new NoticeClient.Callback2() {
          @Override
          public void onSuccess(JSONObject res) {
            EventLog.logDebug("multiple events upload ok");
            // The thread the callback runs on is not set by this code, so handler.post keeps the
            // delete on the same thread as the inserts; only the events just sent are removed, so
            // ones stored meanwhile remain.
            handler.post(new Runnable() {
              @Override
              public void run() {
                EventStore.getInstance().delete(events);
              }
            });
            EventDispatcher.getInstance().flushCache();

          }

          @Override
          public void onFailure(int status, String msg) {
            // On failure the events stay in the store and go out again in the next cycle.
            EventLog.logError("multiple events upload error");
            EventDispatcher.getInstance().flushCache();
          }
        });
      }

      return true;
    }
  }
}
