package cn.prilafen.android.media.base.control;

// SKELETON (lib): members to be written from the callers
public class PlayerCallback {
}
