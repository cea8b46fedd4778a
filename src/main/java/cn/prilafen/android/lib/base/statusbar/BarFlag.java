package cn.prilafen.android.lib.base.statusbar;

/**
 * How the system bars show.
 */
public enum BarFlag {
    FLAG_SHOW_BAR
}
