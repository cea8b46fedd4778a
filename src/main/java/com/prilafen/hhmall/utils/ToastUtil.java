package com.prilafen.hhmall.utils;

/**
 * ToastUtils2 under the name that the photo browser uses.
 */
public class ToastUtil extends ToastUtils2 {
}
