/*
 * Returns the inherited mUrl passed through DomainRuleManager.rewriteUrl, unless a subclass clears
 * transformEnabled.
 */
package cn.prilafen.android.lib.base.domain;

import tnnetframework.http.UrlFactory;

/**
 * 支持Url动态转换的UrlFactory
 *
 */
public abstract class TransformableUrlFactory extends UrlFactory {
    protected boolean transformEnabled = true;

    @Override
    public String getUrl() {
        String url = mUrl;
        if (transformEnabled) {
            url = DomainRuleManager.getInstance().rewriteUrl(url);
        }
        return url;
    }
}
