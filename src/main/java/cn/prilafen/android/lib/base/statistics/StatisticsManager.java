package cn.prilafen.android.lib.base.statistics;

/**
 * The app's event reporting under this name: every member is
 * {@link cn.prilafen.android.lib.base.statistics.ActivityHelper}'s.
 */
public class StatisticsManager extends ActivityHelper {
}
