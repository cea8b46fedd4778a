package cn.prilafen.android.lib.base.global;

// SKELETON (lib): members to be written from the callers
public class GlobalCallback {
}
