package cn.prilafen.android.lib.base.h5offline.cache;

// SKELETON (lib): members to be written from the callers
public class OfflineCacheManager {
}
