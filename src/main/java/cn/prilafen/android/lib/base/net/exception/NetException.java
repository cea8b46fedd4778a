package cn.prilafen.android.lib.base.net.exception;

// SKELETON (lib): members to be written from the callers
public class NetException {
}
