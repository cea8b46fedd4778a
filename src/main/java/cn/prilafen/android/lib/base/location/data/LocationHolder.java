package cn.prilafen.android.lib.base.location.data;

/**
 * The device's last known place under this package's name: every member is
 * {@link cn.prilafen.android.lib.base.location.cache.LocationCache}'s.
 */
public class LocationHolder extends cn.prilafen.android.lib.base.location.cache.LocationCache {
}
