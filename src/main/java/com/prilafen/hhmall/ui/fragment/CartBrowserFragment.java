/*
 * Shows the shopping cart as a web page inside an H5BrowserFragment. newInstance picks the cart
 * URL from AppPrefs.getNetType and stores it in the arguments under "h5_url". When the fragment
 * becomes visible, it nudges the web view by scrolling it by one pixel and back. notifyAppear
 * calls the page's onAppear functions on two bridge objects.
 */
package com.prilafen.hhmall.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import com.prilafen.hhmall.utils.AppPrefs;

public class CartBrowserFragment extends H5BrowserFragment{

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host as the inherited activity field. A host that is not a FragmentActivity
        // throws ClassCastException here.
        activity = (FragmentActivity) context;
    }

    public static CartBrowserFragment newInstance() {
        CartBrowserFragment fragment = new CartBrowserFragment();
        Bundle args = new Bundle();

        // Pick the cart page for the configured environment
        String url = "";
        // The URL is chosen once, when the fragment is created, so a later change to the net type
        // does not affect this instance.
        switch (AppPrefs.getNetType()) {
            case 1:
                url = "https://shop.example/mod/cart?hideNavigation=1&bf_ai=APP_ID&hideBackButton=1";
                break;
            case 2:
                url = "https://testin.backend.example/mod/cart?hideNavigation=1&bf_ai=APP_ID&hideBackButton=1";
                break;
            case 3:
                url = "https://staging.backend.example/mod/cart?hideNavigation=1&bf_ai=APP_ID&hideBackButton=1";
                break;
            // Cases 3 and 4 give the same URL. Any other value falls to default and none of the
            // listed URLs is assigned.
            case 4:
                url = "https://staging.backend.example/mod/cart?hideNavigation=1&bf_ai=APP_ID&hideBackButton=1";
                break;
            default:
                break;
        }
        args.putString("h5_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("tag","cart onresume");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // webView is null until the page view exists, so a visibility change before that skips
            // the nudge.
            if(webView!=null){
                // Nudge the web view so it redraws when shown
                webView.scrollBy(0,1);
                // The second scroll undoes the first, so the page offset ends where it started.
                webView.scrollBy(0,-1);
            }
        }
    }

    @Override
    protected void initData2() {
        super.initData2();
    }

    @Override
    protected void onResumeHook() {
        super.onResumeHook();
        LogUtils.debug("tag","cart onFragmentResume");
    }

    @Override
    protected boolean shouldLoadOnVisible() {
        return true;
    }

    public void notifyAppear() {
        if(webView!=null){
            // Both bridge functions are called, in this order. Nothing is sent while webView is
            // null.
            webView.callJs("HHMBridge.onAppear");
            webView.callJs("BFBridge.onAppear");
        }
    }
}
