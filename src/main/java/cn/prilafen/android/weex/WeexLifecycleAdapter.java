/*
 * Declares view-size and lifecycle hooks that all do nothing here, so calling them has no effect
 * unless a subclass overrides them.
 */
package cn.prilafen.android.weex;

import android.content.Context;

public class WeexLifecycleAdapter {
    public void onViewSize(int w, int h){

    }

    public void onStart(Context mContext){

    }

    public void onResume(Context mContext){

    }

    public void onPause(Context mContext){

    }

    public void onStop(Context mContext){

    }

    public void onDestroy(Context mContext){

    }
}
