package cn.prilafen.android.lib.base.common.screenshot;

// SKELETON (lib): members to be written from the callers
public class ScreenshotObserver {
}
