package com.prilafen.hhmall.base;

/**
 * The host of a screen that has no presenter of its own.
 */
public interface BaseUi extends HostCallback {
}
