/*
 * Keeps a HostCallback and hands it out as a FragmentActivity; onCreate and onSaveInstanceState
 * are empty hooks for subclasses.
 */
package com.prilafen.hhmall.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * fragment 的宿主代理，持有宿主 Activity
 */

public abstract class FragmentHostDelegate {
    private HostCallback host;

    protected void setHost(HostCallback host){
        this.host = host;
    }
    protected void clearHost(HostCallback host){
        // Clears whatever host is held; the argument is not compared.
        this.host = null;
    }

    protected FragmentActivity getHostActivity(){
        if(host!= null){
            // Assumes the host is a FragmentActivity; any other HostCallback makes this cast throw
            // ClassCastException.
            return (FragmentActivity)host;
        }
        return null;
    }
    protected void onCreate(Bundle savedInstanceState) {

    }

    protected void onSaveInstanceState(Bundle outState) {

    }
}
