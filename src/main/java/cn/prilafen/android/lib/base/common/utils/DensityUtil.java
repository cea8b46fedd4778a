package cn.prilafen.android.lib.base.common.utils;

/**
 * Density conversions under this name: every member is
 * {@link cn.prilafen.android.lib.base.common.util.DensityUtil}'s.
 */
public class DensityUtil extends cn.prilafen.android.lib.base.common.util.DensityUtil {
}
