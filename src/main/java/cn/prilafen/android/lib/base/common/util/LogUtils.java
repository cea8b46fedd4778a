package cn.prilafen.android.lib.base.common.util;

/**
 * The app log under this name: every member is {@link LogUtils2}'s.
 */
public class LogUtils extends LogUtils2 {
}
