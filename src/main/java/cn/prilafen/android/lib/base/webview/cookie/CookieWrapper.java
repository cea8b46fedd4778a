package cn.prilafen.android.lib.base.webview.cookie;

// SKELETON (lib): members to be written from the callers
public class CookieWrapper {
}
