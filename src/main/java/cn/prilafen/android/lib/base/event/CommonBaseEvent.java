package cn.prilafen.android.lib.base.event;

/**
 * A named event with a value, passed between screens on the EventBus.
 */
public class CommonBaseEvent extends LibBaseEvent {

    public String key;

    public Object value;

    public CommonBaseEvent(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
