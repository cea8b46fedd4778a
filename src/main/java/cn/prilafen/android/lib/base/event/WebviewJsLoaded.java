package cn.prilafen.android.lib.base.event;

/**
 * Posted when a web page has loaded the bridge script.
 */
public class WebviewJsLoaded {
}
