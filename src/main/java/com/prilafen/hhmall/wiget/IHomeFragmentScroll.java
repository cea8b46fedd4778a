package com.prilafen.hhmall.wiget;

/**
 * Told of each scroll of a home tab page: its offsets and the page's index.
 */
public interface IHomeFragmentScroll {
    void onScroll(int dx, int dy, int index);
}
