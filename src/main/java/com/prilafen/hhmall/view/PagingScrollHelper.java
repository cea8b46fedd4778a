package com.prilafen.hhmall.view;

/**
 * Pages a list one screen at a time and reports the page shown.
 */
public class PagingScrollHelper {

    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}
