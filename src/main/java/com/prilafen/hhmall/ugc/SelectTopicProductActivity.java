/*
 * Lists goods fetched from MainApi.noteOrderedGoods and hands the tapped one back to the launching
 * screen. initView creates the adapter, attaches it with a vertical LinearLayoutManager, installs
 * the item-click listener, and then starts the request whose success callback fills the adapter. A
 * tapped row puts its id and index into a result Intent with RESULT_OK and finishes. The back icon
 * finishes without setting a result here, and the search field opens a hybrid search page for
 * result. The lifecycle overrides wrap each super call in NBS tracing calls.
 */
package com.prilafen.hhmall.ugc;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.adapter.TopicSelectProductAdapter;
import com.prilafen.hhmall.ugc.bean.TopicGoodsBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SelectTopicProductActivity extends BaseHhMallActivity {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.edit_input_search)
    TextView editInputSearch;
    @BindView(R.id.search_activity_top_bar)
    ConstraintLayout searchActivityTopBar;
    @BindView(R.id.topic_product_list)
    RecyclerView topicProductList;
    public final static int PAGE_SIZE = 10;

    private int page;

    private TopicSelectProductAdapter topicSelectProductAdapter;
    /**
     * Private and assigned only here, so every setData call below passes -1 as the selected
     * position.
     */
    private int selectTopicPrdIndex=-1;
    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_topic_product;
    }

    /**
     * Returning null from getUi and createPresenter gives the base activity no UI callback and no
     * presenter; this screen drives its own request and adapter.
     */
    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initContentData() {
    }

    @Override
    protected void initView() {
        // The adapter must exist before getTopicGoods runs, because the success callback writes
        // straight into it.
        topicSelectProductAdapter = new TopicSelectProductAdapter(this);
        topicProductList.setAdapter(topicSelectProductAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        topicProductList.setLayoutManager(manager);

        // The row's id and index go back under the extra keys selectTopicGoodId and
        // selectTopicPrdIndex; calling finish() right after setResult delivers them to the caller.
        topicSelectProductAdapter.setOnItemClickListener(new TopicSelectProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id, int index) {
                Intent data = new Intent();
                data.putExtra("selectTopicGoodId", id);
                data.putExtra("selectTopicPrdIndex", index);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        getTopicGoods();
        // Exposure event; it shares its event id with the search-tap event in onViewClicked, so
        // only the label tells the two apart.
        AnalyticsTracker.trackEventWithLabel("102010009900120000", "关联商品-搜索-曝光","");
    }


    /**
     * Both ids are routed here by the generated binding; any other view id falls through the
     * switch and does nothing.
     */
    @OnClick({R.id.iv_back, R.id.edit_input_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.edit_input_search:
                AnalyticsTracker.trackEvent("102010009900120000","关联商品-搜索");
                // The parameters object is serialized to JSON text and appended as the query
                // value, and request code 1 marks this launch when the search page returns a
                // result.
                JSONObject data = new JSONObject();
                try {
                    data.put("hint_keyword", "");
                    data.put("search_url", "");
                    // 打开搜索页，请求码为 1
                    PageRouter.route(this, "prilafen://hybrid/page/bfsearch/start?parameters=" + NBSJSONObjectInstrumentation.toString(data),1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    public void getTopicGoods() {

        // The request sends no parameters.
        Map<String, Object> params = new HashMap<>();

        HhMallWorkManager.startRequest(this, MainApi.noteOrderedGoods, params, new ResultCallback<List<TopicGoodsBean>>() {
            @Override
            public void onSuccess(List<TopicGoodsBean> data, boolean isCache) {
                // A null list leaves the adapter as it was; an empty list is still passed to
                // setData.
                if (data == null) {
                    return;
                }
                topicSelectProductAdapter.setData(data,selectTopicPrdIndex);
            }

            @Override
            public void onError(ApiError apiError) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end marker follows it, so the base class's
        // create work falls between the two markers.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below report the event to the NBS agent and always run
        // or return the super implementation.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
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
