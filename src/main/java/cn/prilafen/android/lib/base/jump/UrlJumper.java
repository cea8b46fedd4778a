package cn.prilafen.android.lib.base.jump;

// SKELETON (lib): members to be written from the callers
public class UrlJumper {
}
