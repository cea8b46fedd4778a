package cn.prilafen.android.media.tencent.player;

// SKELETON (lib): members to be written from the callers
public class VodPlayerTencent {
}
