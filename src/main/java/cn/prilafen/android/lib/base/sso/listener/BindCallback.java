package cn.prilafen.android.lib.base.sso.listener;

// SKELETON (lib): members to be written from the callers
public class BindCallback {
}
