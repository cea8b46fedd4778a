package cn.prilafen.android.lib.base.track;

// SKELETON (lib): members to be written from the callers
public class ActivityHelper {
}
