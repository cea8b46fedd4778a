package cn.prilafen.android.lib.base.location.cache;

/**
 * The device's last known place under this package's name: every member is
 * {@link cn.prilafen.android.lib.base.location.cache.LocationCache}'s.
 */
public class LocationStore extends LocationCache {
}
