/*
 * Searches for places by typed text within the city held in LocationInfo and lists the matches;
 * tapping one returns it to the caller under INTENT_ADDR_POIITEM. A search starts on every text
 * change and on each tap of the search button, each as its own asynchronous query.
 * latestSearchText records the newest text, so replies to older queries are dropped in
 * onPoiSearched. The add-state and edit-address extras are read on launch and used only to open
 * the manual address form. Both the back exit and the pick exit call overridePendingTransition(0,
 * 0).
 */
package cn.prilafen.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.user.AddressInfo;
import cn.prilafen.android.lib.base.location.data.LocationInfo;
import cn.prilafen.android.user.adapter.AvailableAddrListAdapter;
import cn.prilafen.android.user.R;
import cn.prilafen.android.user.view.EvaluateLoadingView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class MapSearchAddrActivity extends CommonBaseActivity implements AvailableAddrListAdapter.AddrSelectListener, PoiSearch.OnPoiSearchListener {

    private EditText searchInput;
    private TextView searchButton;
    private RecyclerView resultRecyclerView;
    private AvailableAddrListAdapter resultAdapter;
    private EvaluateLoadingView loadingView;

    /**
     * False unless the launching intent carries INTENT_ADDR_ADD_STATE.
     */
    private boolean isAddingAddress;
    /**
     * Possibly null; forwarded to the address form only when not in add mode.
     */
    private AddressInfo writeAddressInfo;
    /**
     * Text of the most recent query sent, null until the first non-empty search. A reply whose
     * query string differs from it is discarded.
     */
    private String latestSearchText;

    @Override
    protected int getContentLayout() {
        return R.layout.user_activity_search_address;
    }

    @Override protected void getIntentData() {
        super.getIntentData();
        if (getIntent() != null) {
            if (getIntent().hasExtra("INTENT_ADDR_ADD_STATE")) {
                isAddingAddress = getIntent().getBooleanExtra("INTENT_ADDR_ADD_STATE", true);
            }
            if (getIntent().hasExtra("INTENT_ADDR_WRITE_STATE")) {
                writeAddressInfo = (AddressInfo) getIntent().getSerializableExtra("INTENT_ADDR_WRITE_STATE");
            }
        }
    }


    @Override
    protected int getTitleResId() {
        return R.string.user_addr_add_title;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        searchInput = (EditText) findViewById(R.id.et_input);
        searchButton = (TextView) findViewById(R.id.tv_search);
        resultRecyclerView = (RecyclerView) findViewById(R.id.rv_available_addr);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setOnClickListener(searchInput, searchButton);
        loadingView = (EvaluateLoadingView) findViewById(R.id.loading_view);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Each edit sends a search with the untrimmed text. Typing "ab" sends queries for "a"
            // then "ab"; a late reply for "a" no longer matches latestSearchText and is dropped.
            @Override public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                searchAddress(s.toString());
            }
        });
    }

    @Override
    protected boolean onTitleBack() {
        // Closes with no exit animation and returns true to report the back press as handled.
        finish();
        overridePendingTransition(0, 0);
        return true;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int viewId = v.getId();
        // Taps on the input are absorbed here, so they do not reach the base onClick.
        if (viewId == R.id.et_input) {
            // do nothing
        } else if (viewId == R.id.tv_search) {
            // The button trims while the text watcher does not. Typing "ab " and then tapping
            // sends "ab " and then "ab", and only the "ab" reply is shown.
            searchAddress(searchInput.getText().toString().trim());
        } else {
            super.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Empty text returns without touching latestSearchText or the spinner, so clearing the box
     * leaves the last results on screen. Otherwise the text becomes latest, the spinner shows, and
     * a category-filtered query for up to 100 results is sent, limited to LocationInfo.getCity().
     */
    private void searchAddress(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        latestSearchText = text;
        loadingView.setVisibility(View.VISIBLE);
        PoiSearch.Query query = new PoiSearch.Query(text, "风景名胜|商务住宅|政府机构及社会团体|公司企业|地名地址信息", LocationInfo.getCity());
        query.setPageSize(100);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // A null result, or one with a null query, passes this check; only a reply carrying a
        // different query string is dropped.
        if (poiResult != null && poiResult.getQuery() != null
                && !TextUtils.equals(poiResult.getQuery().getQueryString(), latestSearchText)) {
            return;
        }
        // Hidden for any reply to the latest search whatever rCode is; rCode itself is never checked.
        loadingView.setVisibility(View.GONE);
        // The spinner is already hidden; the list keeps whatever it last showed.
        if (poiResult == null) {
            return;
        }
        if (resultAdapter == null) {
            resultAdapter = new AvailableAddrListAdapter(mActivity);
            resultAdapter.setListener(this);
        }
        // Unlike the map screen, an empty POI list is handed to the adapter and the list stays
        // visible.
        resultAdapter.setPoiItems(poiResult.getPois());
        resultRecyclerView.setVisibility(View.VISIBLE);
        resultRecyclerView.setAdapter(resultAdapter);
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poi, int type) {
        // do nothing
    }

    @Override
    public void onPoiClick(PoiItem poi) {
        Intent data = new Intent();
        data.putExtra("INTENT_ADDR_POIITEM", poi);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onNoneClick() {
        // Opens the manual form; the edited address travels only when not in add mode.
        Intent intent = new Intent(this, SetAddressActivity.class);
        intent.putExtra("INTENT_ADDR_ADD_STATE", isAddingAddress);
        if (!isAddingAddress && writeAddressInfo != null) {
            intent.putExtra("INTENT_ADDR_WRITE_STATE", writeAddressInfo);
        }
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base setup is inside the trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
