package cn.prilafen.android.lib.base.common.util;

/**
 * The bitmap helpers under this name: every member is
 * {@link cn.prilafen.android.lib.base.common.util.BitmapUtils}'s.
 */
public class ImageFileUtils extends cn.prilafen.android.lib.base.common.util.BitmapUtils {
}
