package cn.prilafen.android.lib.base.info;

// SKELETON (lib): members to be written from the callers
public class AppInfo {
}
