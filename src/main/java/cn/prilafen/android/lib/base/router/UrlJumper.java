package cn.prilafen.android.lib.base.router;

// SKELETON (lib): members to be written from the callers
public class UrlJumper {
}
