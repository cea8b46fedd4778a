package com.prilafen.hhmall.utils;

/**
 * AppUtils.isFastClick under the name that the router uses.
 */
public class ClickUtils extends AppUtils {
}
