package cn.prilafen.android.lib.base.common.utils;

// SKELETON (lib): members to be written from the callers
public class PwdUtils {
}
