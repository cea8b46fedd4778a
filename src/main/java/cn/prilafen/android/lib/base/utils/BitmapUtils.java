package cn.prilafen.android.lib.base.utils;

/**
 * The bitmap helpers under this name: every member is
 * {@link cn.prilafen.android.lib.base.common.util.BitmapUtils}'s.
 */
public class BitmapUtils extends cn.prilafen.android.lib.base.common.util.BitmapUtils {
}
