package com.prilafen.hhmall.view;

import com.prilafen.hhmall.base.HostCallback;

/**
 * The search result list page.
 */
public interface SearchGoodsRtView extends HostCallback {
}
