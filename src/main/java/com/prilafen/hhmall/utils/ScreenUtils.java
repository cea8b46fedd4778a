package com.prilafen.hhmall.utils;

/**
 * The screen measures of AppUtils (getScreenWidth, getScreenHeight) under the name that the lists
 * use.
 */
public class ScreenUtils extends AppUtils {
}
