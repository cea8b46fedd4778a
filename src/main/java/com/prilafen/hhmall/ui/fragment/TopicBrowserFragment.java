/*
 * Web-page fragment, built on H5BrowserFragment, that opens a page whose URL depends on the stored
 * network type. newInstance picks the URL and passes it in the argument bundle. notifyAppeared
 * calls appear hooks in the page's scripts once the web view exists. The lifecycle overrides
 * record the host activity and add debug logging.
 */
package com.prilafen.hhmall.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.prilafen.android.lib.base.common.util.LogUtils;

import com.prilafen.hhmall.utils.AppPrefs;

public class TopicBrowserFragment extends H5BrowserFragment {
    public static TopicBrowserFragment newInstance() {
        TopicBrowserFragment fragment = new TopicBrowserFragment();
        Bundle bundle = new Bundle();
        String url = "";
        int netType = AppPrefs.getNetType();
        // Page URL depends on the configured server environment
        switch (netType) {
            // Types 3 and 4 give the same URL; any other value leaves url as it was set before the
            // switch.
            case 1:
                url = "https://mall.example/smm/association/all";
                break;
            case 2:
                url = "https://test.mall.example/smm/association/all";
                break;
            case 3:
                url = "https://staging.mall.example/smm/association/all";
                break;
            case 4:
                url = "https://staging.mall.example/smm/association/all";
                break;
            default:
                break;
        }
        // The chosen URL goes into the arguments under the key "h5_url".
        bundle.putString("h5_url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sets the inherited activity field; the cast throws ClassCastException if the host is not
        // a FragmentActivity.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("tag", "cart onresume");
    }

    @Override
    protected void onResumeHook() {
        super.onResumeHook();
        LogUtils.debug("tag", "cart onFragmentResume");
    }

    @Override
    protected void initData2() {
        super.initData2();
    }

    public void notifyAppeared() {
        // Does nothing until the web view has been created; once it has, both bridge hooks are
        // called in turn.
        if (webView != null) {
            webView.callJs("HHMBridge.onAppear");
            webView.callJs("BFBridge.onAppear");
        }
    }

    @Override
    protected boolean shouldLoadOnVisible() {
        return true;
    }
}
