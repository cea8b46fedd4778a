package cn.prilafen.android.lib.base.common.util;

/**
 * The bitmap helpers under this name: every member is
 * {@link cn.prilafen.android.lib.base.common.util.BitmapUtils}'s.
 */
public class BitmapUtil extends cn.prilafen.android.lib.base.common.util.BitmapUtils {
}
