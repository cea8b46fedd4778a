package cn.prilafen.android.lib.base.helper;

// SKELETON (lib): members to be written from the callers
public class ActivityHelper {
}
