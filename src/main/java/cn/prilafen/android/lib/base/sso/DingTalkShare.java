package cn.prilafen.android.lib.base.sso;

// SKELETON (lib): members to be written from the callers
public class DingTalkShare {
}
