package cn.prilafen.android.lib.base.statistics;

// SKELETON (lib): members to be written from the callers
public class AnalyticsTracker {
}
