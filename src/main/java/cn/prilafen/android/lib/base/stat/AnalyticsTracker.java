package cn.prilafen.android.lib.base.stat;

// SKELETON (lib): members to be written from the callers
public class AnalyticsTracker {
}
