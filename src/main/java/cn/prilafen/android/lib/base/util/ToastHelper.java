package cn.prilafen.android.lib.base.util;

/**
 * The app's toasts under this name: every member is
 * {@link cn.prilafen.android.lib.base.toast.ToastHelper}'s.
 */
public class ToastHelper extends cn.prilafen.android.lib.base.toast.ToastHelper {
}
