package com.prilafen.hhmall.view;

import com.prilafen.hhmall.base.HostCallback;

/**
 * The goods detail screen.
 */
public interface ProductDetailView extends HostCallback {
}
