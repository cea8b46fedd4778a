/*
 * Empty callback type that location services accept through register.
 */
package cn.prilafen.android.lib.base.location;

public interface LocationCallback {
}
