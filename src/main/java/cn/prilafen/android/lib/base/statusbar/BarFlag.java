package cn.prilafen.android.lib.base.statusbar;

// SKELETON (lib): members to be written from the callers
public class BarFlag {
}
