/*
 * Adds no methods to HostCallback, serving only as a separate type.
 */
package com.prilafen.hhmall.view;

import com.prilafen.hhmall.base.HostCallback;

public interface HomeView extends HostCallback {

}
