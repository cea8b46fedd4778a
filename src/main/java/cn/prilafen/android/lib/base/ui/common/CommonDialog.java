package cn.prilafen.android.lib.base.ui.common;

// SKELETON (lib): members to be written from the callers
public class CommonDialog {
}
