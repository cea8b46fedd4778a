/*
 * Holds a tagged on/off flag with the wall-clock millis at which it was last turned on, reset to 0
 * when turned off.
 */
package cn.prilafen.android.event.model;

public class EventRecord {

    public String tag;
    public boolean enabled;
    public long enabledAt;

    public EventRecord(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
        this.enabledAt = enabled ? System.currentTimeMillis() : 0L;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.enabledAt = enabled ? System.currentTimeMillis() : 0L;
    }

}
