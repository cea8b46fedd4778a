package cn.prilafen.android.lib.base.ui.baseadapter;

// SKELETON (lib): members to be written from the callers
public class SearchContract {
}
