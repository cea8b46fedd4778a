/*
 * Adds a fragment to a container view in a new transaction and commits it straight away.
 */
package com.prilafen.hhmall.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentHelper {
    public static void addFragment(FragmentManager fm, Fragment fragment, int containerViewId) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(containerViewId, fragment);
        // commit() schedules the transaction instead of running it at once, and it throws if the
        // host has already saved its state.
        fragmentTransaction.commit();
    }

}
