package cn.prilafen.android.lib.base.event;

/**
 * Posted when a web page's document has loaded.
 */
public class WebviewDomloaded {
}
