/*
 * Loads a site's configuration by its code through SiteConfigLoader on a background thread,
 * logging any exception instead of propagating it. The task yields nothing and posts no event, so
 * callers cannot tell success from failure.
 */
package com.ralvetec.client.task;

import com.ralvetec.client.api.SiteConfigLoader;
import com.ralvetec.client.base.BaseAsyncTask;
import com.ralvetec.client.utils.LogUtils;

public class LoadSiteConfigTask extends BaseAsyncTask {

    private String siteCode = "";

    public LoadSiteConfigTask(String siteCode) {
        this.siteCode = siteCode;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadSiteConfig();
    }

    private Void loadSiteConfig() {
        try {
            SiteConfigLoader.loadSiteConfig(siteCode);
        } catch (Exception e) {
            LogUtils.error("LoadSiteConfigTask loadSiteConfig error", e);
        }
        return null;
    }
}
