package cn.prilafen.android.lib.base.utils;

/**
 * The common parameters under this name: every member is {@link BaseParamsUtils}'s.
 */
public class BaseInfoUtils extends BaseParamsUtils {
}
