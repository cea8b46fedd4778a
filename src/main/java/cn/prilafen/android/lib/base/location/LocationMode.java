package cn.prilafen.android.lib.base.location;

/**
 * 定位方式
 *
 * @ClassName LocationMode
 */
public enum LocationMode {
    /**
     * Passed to LocationService.startLocation to select how location is obtained.
     */
    GPS_ONLY, NETWORK_ONLY, MULTY;
}
