package cn.prilafen.android.media.base.util;

// SKELETON (lib): members to be written from the callers
public class ViewUtils {
}
