/*
 * Process-wide entry point for sending events to one MainEventActivity. init creates a single
 * instance whose EventHandler wraps the activity, and post or postFlag turn an EventType plus
 * payload into a Message on that handler. getInstance returns null before init and after clear,
 * and a repeated init is ignored until clear.
 */
package com.ralvetec.client.event;

import android.os.Handler;
import android.os.Message;

import com.ralvetec.client.MainEventActivity;

/**
 * 消息处理中心。
 */
public class EventBus {

    private static EventBus instance;

    private Handler handler = null;

    private EventBus(MainEventActivity activity) {
        handler = new EventHandler(activity);
    }

    public static void init(MainEventActivity activity) {
        synchronized (EventBus.class) {
            if (instance == null) {
                instance = new EventBus(activity);
            }
        }
    }

    public static void clear() {
        instance = null;
    }

    public static EventBus getInstance() {
        return instance;
    }

    /**
     * 事件事务投递，适用于不需要携带额外数据事件。
     *
     * @param type 事件类型
     */
    public final void post(EventType type) {
        post(type, null);
    }

    public final void post(EventType eventType, Object data) {
        Message msg = Message.obtain();
        msg.what = eventType.code;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * The boolean travels in arg1 as 1 or 0, which EventHandler reads back with isFlagSet.
     */
    public final void postFlag(EventType eventType, boolean data) {
        Message msg = Message.obtain();
        msg.what = eventType.code;
        msg.arg1 = (data ? 1 : 0);
        handler.sendMessage(msg);
    }
}
