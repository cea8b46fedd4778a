package cn.prilafen.android.lib.base.common.util;

// SKELETON (lib): members to be written from the callers
public class SignUtil {
}
