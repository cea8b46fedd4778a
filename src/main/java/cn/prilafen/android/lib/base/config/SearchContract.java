package cn.prilafen.android.lib.base.config;

// SKELETON (lib): members to be written from the callers
public class SearchContract {
}
