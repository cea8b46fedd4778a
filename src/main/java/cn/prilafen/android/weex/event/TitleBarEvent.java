package cn.prilafen.android.weex.event;

/**
 * A Weex page shows or hides its host's title bar, with a title when shown.
 */
public class TitleBarEvent {
    public boolean visible;
    public String title;
}
