package cn.prilafen.android.lib.base.webview.annotaion;

// SKELETON (lib): members to be written from the callers
public @interface BFJsMethod {
}
