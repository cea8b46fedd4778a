package cn.prilafen.android.lib.base.common.util;

/**
 * Toasts under this name: every member is
 * {@link cn.prilafen.android.lib.base.common.utils.ToastUtils}'s.
 */
public class ToastUtil extends cn.prilafen.android.lib.base.common.utils.ToastUtils {
}
