package cn.prilafen.android.lib.base.analytics;

// SKELETON (lib): members to be written from the callers
public class AnalyticsTracker {
}
