package com.prilafen.hhmall.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.prilafen.hhmall.app.HhMallApplication;

/**
 * The messenger app's callback screen under this app's package (where the messenger looks for
 * it); it handles the replies as the shared entry screen does, and keeps the screen that asked
 * for the login as the host of the requests that follow.
 */
public class WXEntryActivity extends com.prilafen.app.ui.wxapi.WXEntryActivity {
    public static FragmentActivity hostActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Activity asker = HhMallApplication.getInstance().getCurrentActivity();
        if (asker instanceof FragmentActivity) {
            hostActivity = (FragmentActivity) asker;
        }
        super.onCreate(savedInstanceState);
    }
}
