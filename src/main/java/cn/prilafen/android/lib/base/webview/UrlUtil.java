package cn.prilafen.android.lib.base.webview;

// SKELETON (lib): members to be written from the callers
public class UrlUtil {
}
