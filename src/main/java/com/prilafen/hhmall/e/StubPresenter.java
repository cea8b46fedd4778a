package com.prilafen.hhmall.e;

import com.prilafen.hhmall.base.FragmentHostDelegate;

/**
 * Presenter
 */
public class StubPresenter extends FragmentHostDelegate {
}
