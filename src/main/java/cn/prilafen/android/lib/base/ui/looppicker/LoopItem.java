package cn.prilafen.android.lib.base.ui.looppicker;

// SKELETON (lib): members to be written from the callers
public class LoopItem {
}
