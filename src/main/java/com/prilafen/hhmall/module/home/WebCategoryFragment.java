/*
 * Category web page fragment that keeps the base browser behavior but enables pull-to-refresh,
 * loads when it becomes visible, hides the progress indicator and uses the mall's loading dialog.
 * Unlike PontosWeviewFragment it adds no scroll or color handling.
 */
package com.prilafen.hhmall.module.home;

import android.os.Bundle;

import cn.prilafen.android.lib.base.view.LoadingDialog;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.ui.fragment.H5BrowserFragment;
import com.prilafen.hhmall.wiget.HhMallLoadingDialog;

public class WebCategoryFragment extends H5BrowserFragment{

    /**
     * The bundle is passed on unchanged as the fragment's arguments.
     */
    public static WebCategoryFragment newInstance(Bundle bundle){
        WebCategoryFragment fragment = new WebCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after the base setup, so that setup has already created refreshLayout.
        refreshLayout.setEnabled(true);
    }

    @Override
    protected boolean shouldLoadOnVisible() {
        return true;
    }

    @Override
    protected boolean isProgressEnabled() {
        return false;
    }

    @Override
    protected LoadingDialog getCustomLoadingDialog() {
        return new HhMallLoadingDialog(activity, R.style.lib_loading_dialog);
    }



}
