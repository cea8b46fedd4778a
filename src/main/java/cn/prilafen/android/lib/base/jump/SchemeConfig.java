package cn.prilafen.android.lib.base.jump;

import cn.prilafen.android.lib.base.router.PageRouter;

/**
 * The scheme of the app's own URLs, as the router has it.
 */
public class SchemeConfig {

    public String getScheme() {
        return PageRouter.scheme;
    }
}
