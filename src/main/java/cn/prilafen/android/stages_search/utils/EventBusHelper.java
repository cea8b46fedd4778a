/*
 * Wraps the default EventBus so repeated register or unregister calls are harmless: each call
 * checks the current registration first and does nothing when already in that state.
 */
package cn.prilafen.android.stages_search.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static void register(Object o){
        if (!EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().register(o);
        }
    }
    public static void unregister(Object o){
        if (EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().unregister(o);
        }
    }
}
