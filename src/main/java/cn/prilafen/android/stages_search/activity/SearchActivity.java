/*
 * Hosts the search screen. start packs the caller's keyword, hint, URL and flags into Intent
 * extras, and initData reads them back and hands them to a SearchFragment shown in the search
 * container. handleResult is the exit path: it either routes a URL or opens GoodsListActivity with
 * the chosen filters. Each lifecycle override wraps the base call with performance-agent hooks.
 */
package cn.prilafen.android.stages_search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.statusbar.StatusBarHelper;
import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.fragment.SearchFragment;
import cn.prilafen.android.stages_search.utils.AppContextHolder;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class SearchActivity extends CommonBaseActivity {
    /**
     * Source code passed in by the caller; getTracePageId reports no page id when it is 1.
     */
    private int fromType;
    /**
     * Read from the "from_type_finish" extra and -1 when that extra is absent, which is the case
     * for every intent built by start. When it is 2, handleResult finishes this activity before
     * routing.
     */
    private int fromTypeFinish = -1;

    private String brandsList; //品牌列表
    private String catList; //分类列表
    private String keyword; //搜索关键词
    private String hintKeyword;//默认搜索词
    private String searchUrl;  // 搜索页
    private boolean fromCategory = false;//是否来自分类入口的搜索
    private boolean jumpToList;

    /**
     * Filter lists are sent as empty strings and the category flag as false, so this entry point
     * always means a plain keyword search. The extra keys must match those read in initData.
     */
    public static void start(Context context, String keyword, String hintKeyword, String searchUrl, boolean jumpToList, int fromType) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("brands_list", "");
        intent.putExtra("cat_list", "");
        intent.putExtra("keyword", keyword);
        intent.putExtra("hint_keyword", hintKeyword);
        intent.putExtra("search_url", searchUrl);
        intent.putExtra("search_Request_From_Category", false);
        intent.putExtra("param_jump_to_list", jumpToList);
        intent.putExtra("from_type", fromType);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.stages_activity_search;
    }

    @Override
    protected void initStatusBar(StatusBarHelper statusBar) {
        statusBar.titleBar(findViewById(R.id.view_tile), true).statusBarDarkFont(true, 1.0f).init();
    }

    @Override
    protected void initData() {
        super.initData();
        // Gives AppContextHolder the application context rather than this activity, before the
        // fragment is created.
        AppContextHolder.setContext(getApplicationContext());
        Intent intent = getIntent();
        // With no intent, every field keeps its default (null strings, fromType 0, fromTypeFinish
        // -1), and the fragment is still created with those values.
        if (intent != null) {
            brandsList = intent.getStringExtra("brands_list");
            catList = intent.getStringExtra("cat_list");
            keyword = intent.getStringExtra("keyword");
            hintKeyword = intent.getStringExtra("hint_keyword");
            searchUrl = intent.getStringExtra("search_url");
            fromCategory = intent.getBooleanExtra("search_Request_From_Category", false);
            jumpToList = intent.getBooleanExtra("param_jump_to_list", false);
            fromType = intent.getIntExtra("from_type", 0);
            fromTypeFinish = intent.getIntExtra("from_type_finish", -1);
            LogUtils.debug("hh_eva_share","SearchActivity fromType ="+fromType);
            LogUtils.error("zhaxiang","SearchActivity fromTypeFinish ="+fromTypeFinish);

        }
        SearchFragment searchFragment = SearchFragment.newInstance(keyword, hintKeyword, searchUrl, jumpToList,fromType,fromTypeFinish);
        showFragment(searchFragment, "SearchFragment");
    }

    public void showFragment(Fragment fragment, String tag) {
        // replace drops any fragment already in the container, so calling this again still leaves
        // one fragment there. commit is applied asynchronously on the main thread, not before this
        // method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_container, fragment, tag).commit();
    }

    /**
     * Called with the user's choice. A non-empty url wins and is routed directly; otherwise the
     * keyword and the selected brand and category arrays open the goods list, with the page name
     * and a position label formatted with "03".
     */
    public void handleResult(String url, String[] selectedBrands,
                             String[] selectedCats, String keyword, boolean fromSearch, boolean choiceTag, int fromType) {
        LogUtils.error("zhaxiang","setResult" +
                "  url ="+url);

        // finish only schedules the close and execution continues, so the route or list launch
        // below still runs.
        if(2 == fromTypeFinish){
            LogUtils.error("zhaxiang","setResult " +
                    " GoodsConst.FROM_SEARCH_RESULT");
            finish();
        }
        if (!TextUtils.isEmpty(url)) {
            PageRouter.route(this, url);
        } else {
            Intent intent = new Intent();
            intent.putExtra("choose_id", "");
            intent.putExtra("pageIdentifier", getString(R.string.stages_flow_search_name));
            intent.putExtra("pagePosition", getString(R.string.stages_statics_search_result_product, "03"));
            intent.putExtra("brands_list", selectedBrands);
            intent.putExtra("cat_list", selectedCats);
            intent.putExtra("keyword", keyword);
            intent.putExtra("search_Request_From_Category", fromSearch);
            intent.putExtra("from_type", fromType);
            GoodsListActivity.launch(
                    this, "", "", "",
                    selectedBrands,
                    selectedCats,
                    keyword, fromSearch, false, getString(R.string.stages_flow_search_name),
                    getString(R.string.stages_statics_search_result_product, "03"),
                    fromType
            );
        }
    }

    @Override
    protected String getTracePageId() {
        // Returning null when fromType is 1 leaves this entry without a fixed trace page id; every
        // other source reports the search-page id.
        if (fromType == 1) {
            return null;
        } else {
            return "2020201002";//搜索页
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {

        // Tracing starts before super.onCreate, so work done by the base class during creation
        // falls inside the traced create phase.
        NBSTraceEngine.startTracing(getClass().getName());

        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, getClass().getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onRestart() {

        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {

        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start hook runs before super.onStart and the stop hook before super.onStop, so the
        // two mirror each other.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
