package cn.prilafen.android.lib.base.cache;

// SKELETON (lib): members to be written from the callers
public class DiskCacheManager {
}
