package cn.prilafen.android.lib.base.utils;

/**
 * JSON helpers under this name: every member is
 * {@link cn.prilafen.android.lib.base.common.util.JsonUtils}'s.
 */
public class JsonUtil extends cn.prilafen.android.lib.base.common.util.JsonUtils {
}
