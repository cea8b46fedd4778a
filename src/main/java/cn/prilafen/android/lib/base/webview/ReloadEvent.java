package cn.prilafen.android.lib.base.webview;

/**
 * Posted (sticky) to have the open web screen reload its page; it carries nothing.
 */
public class ReloadEvent {
}
