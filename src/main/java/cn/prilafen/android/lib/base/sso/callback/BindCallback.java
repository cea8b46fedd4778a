package cn.prilafen.android.lib.base.sso.callback;

// SKELETON (lib): members to be written from the callers
public class BindCallback {
}
