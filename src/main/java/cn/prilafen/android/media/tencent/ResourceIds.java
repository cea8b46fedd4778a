package cn.prilafen.android.media.tencent;

// SKELETON (lib): members to be written from the callers
public class ResourceIds {
}
