package cn.prilafen.android.weex.event;

/**
 * A Weex page asks its host to load it again.
 */
public class RefreshEvent {
}
