package cn.prilafen.android.lib.base.tracking;

// SKELETON (lib): members to be written from the callers
public class ActivityHelper {
}
