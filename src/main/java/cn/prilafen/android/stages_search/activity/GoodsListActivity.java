/*
 * Hosts a SearchItemsFragment that lists goods for a keyword, a category list or a brand list.
 * launch packs every argument into intent extras, and initData reads them back and hands them
 * unchanged to the fragment. When keyword, categories and brands are all missing, initData
 * finishes with a toast instead. Before starting, launch posts a "result_close" StringHolder, and
 * each registered GoodsListActivity finishes on that event, so lists already open are closed. The
 * trace page id depends on fromType and TextHelper.isSearchResult().
 */
package cn.prilafen.android.stages_search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.statusbar.StatusBarHelper;
import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.holder.StringHolder;
import cn.prilafen.android.stages_search.fragment.SearchItemsFragment;
import cn.prilafen.android.stages_search.utils.ActivityUtils;
import cn.prilafen.android.stages_search.utils.TextHelper;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class GoodsListActivity extends CommonBaseActivity {
    /**
     * These fields are filled only from the launch intent in initData and are passed as-is to the
     * fragment.
     */
    private String supplierId;
    private String chooseId;
    private String merchantId;
    private String[] brandsList;
    private String[] catList;
    //表示当前请求是分类请求
    private boolean requestFromCategory = false;
    //表示当前请求时商户请求
    private boolean requestFromMerchant = false;
    private String keyword;
    private String pageIdentifier;
    private String pagePosition;
    /**
     * Read from the "from_type" extra, defaulting to 0. A value of 1 turns off the trace page id.
     */
    private int fromType;

    /**
     * Same as the full launch, with pageIdentifier and pagePosition passed as "".
     */
    public static void launch(Context context, String supplierId, String chooseId, String merchantId,
                              String[] brandsList, String[] catList, String keyword, boolean isRequestFromCategory, boolean isRequestFromMerchant, int fromType) {
        launch(context, supplierId, chooseId, merchantId, brandsList, catList, keyword, isRequestFromCategory, isRequestFromMerchant, "", "", fromType);
    }

    public static void launch(Context context, String supplierId, String chooseId, String merchantId,
                              String[] brandsList, String[] catList, String keyword, boolean isRequestFromCategory, boolean isRequestFromMerchant,
                              String pageIdentifier, String pagePosition, int fromType) {
        // Posted before the new activity exists. The new instance registers only in its own
        // onCreate, so it never sees this close event, and only earlier instances finish.
        StringHolder ev = new StringHolder();
        ev.value = "result_close";
        EventBus.getDefault().post(ev);

        LogUtils.error("zhaxiang", "startGoodsActivity");
        Intent intent = new Intent(context, GoodsListActivity.class);
        // Each key must match the one read in initData. Note the mixed-case
        // "search_Request_From_Category" and "search_Request_From_Merchant".
        intent.putExtra("supplier_id", supplierId);
        intent.putExtra("choose_id", chooseId);
        intent.putExtra("merchant_id", merchantId);
        intent.putExtra("brands_list", brandsList);
        intent.putExtra("cat_list", catList);
        intent.putExtra("keyword", keyword);
        intent.putExtra("search_Request_From_Category", isRequestFromCategory);
        intent.putExtra("search_Request_From_Merchant", isRequestFromMerchant);
        intent.putExtra("pageIdentifier", pageIdentifier);
        intent.putExtra("pagePosition", pagePosition);
        intent.putExtra("from_type", fromType);
        LogUtils.debug("hh_eva_share", "SearchItemsFragment startGoodsActivity =" + fromType);
        ActivityUtils.prepareIntent(context, intent);
        LogUtils.error("zhaxiang", "startGoodsActivity");
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        LogUtils.error("zhaxiang", "getContentLayout");
        return R.layout.stages_activity_goods_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so the close event can
        // reach this instance for its whole lifetime.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initStatusBar(StatusBarHelper statusBarUtils) {
        LogUtils.error("zhaxiang", "initStatusBar");
        statusBarUtils.titleBar(findViewById(R.id.view_tile), true).statusBarDarkFont(true, 1.0f).init();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();

        LogUtils.error("zhaxiang", "initData");
        // Without an intent every field keeps its default (null strings and arrays, false flags,
        // fromType 0). The check below then fails and the activity finishes.
        if (null != intent) {
            supplierId = intent.getStringExtra("supplier_id");
            chooseId = intent.getStringExtra("choose_id");
            merchantId = intent.getStringExtra("merchant_id");
            brandsList = intent.getStringArrayExtra("brands_list");
            catList = intent.getStringArrayExtra("cat_list");
            keyword = intent.getStringExtra("keyword");
            pageIdentifier = intent.getStringExtra("pageIdentifier");
            pagePosition = intent.getStringExtra("pagePosition");
            requestFromCategory = intent.getBooleanExtra("search_Request_From_Category", false);
            requestFromMerchant = intent.getBooleanExtra("search_Request_From_Merchant", false);
            fromType = intent.getIntExtra("from_type", 0);
            LogUtils.error("zhaxiang", "initData mKeyword =" + keyword);
        }
        // Only a null array counts as missing. For example, keyword "", catList null and an empty
        // brandsList array still passes, so the fragment is created.
        if (TextUtils.isEmpty(keyword) && null == catList && null == brandsList) {
            PromptUtils.showToast(getApplicationContext(), R.string.stages_hint_input_keyword);
            finish();
            return;
        }

        SearchItemsFragment itemsFragment = SearchItemsFragment.newInstance(supplierId, chooseId, merchantId, brandsList, catList, keyword, requestFromCategory, requestFromMerchant, pageIdentifier, pagePosition, fromType);
        // The fragment is added under the tag "SearchItemsFragment", and replace swaps out
        // anything already in the container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_goods_list_container, itemsFragment, "SearchItemsFragment")
                .commit();
    }

    @Override
    protected String getTracePageId() {
        // fromType 1 gives a null page id. Otherwise a search-result state picks one id and any
        // other state picks the second.
        if (fromType == 1) {
            return null;
        }
        if (TextHelper.isSearchResult()) {
            LogUtils.error("zhaxiang", "getTracePageId isIsSearchIn");
            return "2030104018";
        }
        return "2030104024";
    }

    @Subscribe
    public void closeGoodListActivity(StringHolder ev) {
        // Matches the literal that launch posts. StringHolder events with any other value are
        // ignored.
        if (null != ev && TextUtils.equals("result_close", ev.value)) {
            LogUtils.error("zhaxiang", "closeGoodListActivity");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.error("zhaxiang", "GoodListActivity onDestroy");
        // Unregisters after super.onDestroy so a late close event is not delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Instrumentation records the key press before normal handling. The base class's result is
        // returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told of the start before super.onStart, and the end marker follows
        // it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
