package com.prilafen.hhmall.presenter;

import com.prilafen.hhmall.base.FragmentHostDelegate;

/**
 * Presenter
 */
public class StubPresenter extends FragmentHostDelegate {
}
