package cn.prilafen.android.lib.base.net;

// SKELETON (lib): members to be written from the callers
public class NetClient {
}
