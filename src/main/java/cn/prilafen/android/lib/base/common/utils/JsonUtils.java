package cn.prilafen.android.lib.base.common.utils;

/**
 * JSON helpers under this name: every member is
 * {@link cn.prilafen.android.lib.base.common.util.JsonUtils}'s.
 */
public class JsonUtils extends cn.prilafen.android.lib.base.common.util.JsonUtils {
}
