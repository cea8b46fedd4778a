package cn.prilafen.android.lib.base.utils;

// SKELETON (lib): members to be written from the callers
public class JsonUtils {
}
