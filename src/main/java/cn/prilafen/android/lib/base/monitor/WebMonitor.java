package cn.prilafen.android.lib.base.monitor;

// SKELETON (lib): members to be written from the callers
public class WebMonitor {
}
