package cn.prilafen.android.lib.base.net.error;

// SKELETON (lib): members to be written from the callers
public class NetError {
}
