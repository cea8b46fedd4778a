package cn.prilafen.android.lib.base.geo.location;

// SKELETON (lib): members to be written from the callers
public class LocationUtils {
}
