package cn.prilafen.android.lib.base.geo.location;

/**
 * The device's last known place under this package's name: every member is
 * {@link cn.prilafen.android.lib.base.location.cache.LocationCache}'s.
 */
public class LocationUtils extends cn.prilafen.android.lib.base.location.cache.LocationCache {
}
