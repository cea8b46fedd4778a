package cn.prilafen.android.lib.base.location;

/**
 * Why a location request failed, as a location callback is told.
 */
public class LocationError {
    public int code;
    public String message;
}
