package cn.prilafen.android.lib.base.activity;

// SKELETON (lib): members to be written from the callers
public class ActivityLifecycleTracker {
}
