package cn.prilafen.android.lib.base.rn;

// SKELETON (lib): members to be written from the callers
public class NotificationRequest {
}
