package cn.prilafen.android.lib.base.utils;

/**
 * The same helpers under this package's name: every member is
 * {@link cn.prilafen.android.lib.base.common.util.AppUtils}'s.
 */
public class AppUtils extends cn.prilafen.android.lib.base.common.util.AppUtils {
}
