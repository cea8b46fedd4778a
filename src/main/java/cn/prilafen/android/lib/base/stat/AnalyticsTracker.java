package cn.prilafen.android.lib.base.stat;

/**
 * Event reporting under this name: every member is
 * {@link cn.prilafen.android.lib.base.statistics.AnalyticsTracker}'s.
 */
public class AnalyticsTracker extends cn.prilafen.android.lib.base.statistics.AnalyticsTracker {
}
