package cn.prilafen.android.lib.base;

// SKELETON (lib): members to be written from the callers
public class LibConfig {
}
