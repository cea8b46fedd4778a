package com.prilafen.hhmall.base;

/**
 * A presenter of a screen that has none of its own.
 */
public abstract class BasePresenter extends FragmentHostDelegate {
}
