/*
 * Sets up the search feature as a module. init registers the stage page router at slot 0 of
 * PageRouter. configure points both API URL holders at the environment given, and the four
 * lifecycle hooks have empty bodies.
 */
package cn.prilafen.android.stages_search;

import android.content.Context;

import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.stages_search.api.MessageApiUrls;
import cn.prilafen.android.stages_search.api.SearchApiUrls;
import cn.prilafen.android.stages_search.router.StagesPageRouter;

public class SearchModule {

    public void init(Context application) {
        //注册路由
        PageRouter.registerAt(0, new StagesPageRouter());
    }


    /**
     * The same env goes to SearchApiUrls and MessageApiUrls, so search and message requests always
     * target one environment.
     */
    public void configure(int env, int channel) {

        SearchApiUrls.setEnvironment(env);
        MessageApiUrls.setEnvironment(env);
    }


    public void onStart(Context activity) {
    }

    public void onResume(Context activity) {
    }

    public void onPause(Context activity) {
    }

    public void onDestroy(Context activity) {
    }
}
