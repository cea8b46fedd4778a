package cn.prilafen.android.lib.base.location;

// SKELETON (lib): members to be written from the callers
public class LocationType {
}
