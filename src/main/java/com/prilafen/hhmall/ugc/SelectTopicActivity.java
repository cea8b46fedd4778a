/*
 * Lets the user pick a topic and hands it back with setResult, putting "selectTopicTitle" and
 * "selectTopicIndex" extras on the result before finishing. Three paths lead there: a row in the
 * paged hot-topic list, a tag among recently joined topics, or the "no topic" view, which returns
 * an empty title and -1. Hot topics come from getTopic in pages of PAGE_SIZE counted by page, and
 * each page goes to the adapter together with the incoming selectTopicIndex. Refresh and load-more
 * both route through getTopic. Recent topics start as ids kept by TopicSearchManager.
 * getTopicHistory sends them to the server for titles and draws the results as FlowLayout tags.
 */
package com.prilafen.hhmall.ugc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.adapter.TopicSelectAdapter;
import com.prilafen.hhmall.ugc.bean.TopicBean;
import com.prilafen.hhmall.ugc.manager.TopicHistory;
import com.prilafen.hhmall.ugc.manager.TopicSearchManager;
import com.prilafen.hhmall.ugc.manager.TopicWord;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.FlowLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class SelectTopicActivity extends BaseHhMallActivity {
    public static final int PAGE_SIZE = 10;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.flow_history)
    FlowLayout flowHistory;
    @BindView(R.id.topic_history)
    LinearLayout topicHistory;
    @BindView(R.id.hot_topic_list)
    RecyclerView hotTopicList;
    @BindView(R.id.hot_topic_layout)
    LinearLayout hotTopicLayout;
    @BindView(R.id.topic_nothing)
    TextView topicNothing;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * 0-based page counter for the hot list. getTopic turns it into an offset and increments it
     * only after a non-empty result.
     */
    private int page;
    private TopicSelectAdapter topicSelectAdapter;
    private String selectTopicTitle;
    /**
     * Topic id the caller already chose, or -1 when none is passed. It goes to the adapter with
     * every page.
     */
    private int selectTopicIndex;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_topic;
    }

    @Override
    protected void initView() {
        setPageTitleName("选择话题");

        refreshLayout.setRefreshHeader(new MaterialHeader(this).setShowBezierWave(false));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // getTopic may have switched load-more off after the last page, so refresh turns
                // it back on before starting again at page 0 with an empty adapter.
                refreshLayout.setEnableLoadmore(true);
                topicSelectAdapter.clear();
                page = 0;
                getTopic();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getTopic();
            }
        });

        // History loading does not touch topicSelectAdapter, so it can start before the adapter is
        // built.
        loadTopicHistory();
        topicSelectAdapter = new TopicSelectAdapter(this);
        hotTopicList.setAdapter(topicSelectAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        hotTopicList.setLayoutManager(manager);
        topicSelectAdapter.setOnItemClickListener(new TopicSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String topic, int position) {
                AnalyticsTracker.trackEvent("102010009900180000", "关联话题-选中推荐话题");
                Intent intent = new Intent();
                intent.putExtra("selectTopicTitle", topic);
                // The adapter hands over the row's topic id as "position", so the index extra
                // carries a topic id, as history picks do.
                intent.putExtra("selectTopicIndex", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // getTopic's callback uses topicSelectAdapter, so the first hot-topic request starts only
        // after the adapter is set.
        loadHotTopic();
    }

    private void loadHotTopic() {
        getTopic();
    }


    /**
     * Nothing to do here, because history and hot topics are both loaded from initView.
     */
    @Override
    protected void initContentData() {

    }

    @Override
    protected void getIntentData() {
        selectTopicTitle = getIntent().getStringExtra("selectTopicTitle");
        // -1 when the caller passes no selection, the same value the "no topic" choice returns.
        selectTopicIndex = getIntent().getIntExtra("selectTopicIndex", -1);

    }

    /**
     * Reads the locally stored topic words and asks the server for their topics. The returned
     * list, not the local words, becomes the history tags.
     */
    public void loadTopicHistory() {
        TopicSearchManager topicSearchManager = TopicSearchManager.getInstance(this);
        List<TopicWord> topicWords = topicSearchManager.getTopicHistory();
        getTopicHistory(topicWords);
    }

    /**
     * Draws history tags straight from local TopicWord entries and returns the clicked entry's
     * topic id. An empty list hides the history section.
     */
    public void showSearchHistory(final List<TopicWord> topicWords) {

        if (!topicWords.isEmpty()) {
            topicHistory.setVisibility(View.VISIBLE);
            flowHistory.setUnDistributedAndAlignmentType(0);
            // Sorts the caller's list in place by descending timestamp so tag positions match list
            // indices. Timestamps 100 and 300 put the 300 entry first.
            Collections.sort(topicWords, new Comparator<TopicWord>() {
                public int compare(TopicWord o1, TopicWord o2) {
                    if (o1.getTimestamp() == o2.getTimestamp()) {
                        return 0;
                    }
                    return o1.getTimestamp() > o2.getTimestamp() ? -1 : 1;
                }
            });
            if (topicWords != null && topicWords.size() > 0) {
                for (TopicWord word : topicWords) {
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(flowHistory.getContext()).inflate(R.layout.topic_item_history_tag, flowHistory, false);
                    TextView textView = linearLayout.findViewById(R.id.topic_title);
                    textView.setText(word.getContent());
                    flowHistory.addView(linearLayout);
                }
                // The click position indexes topicWords. That holds only while the tags are added
                // in list order to a flowHistory with no other children.
                flowHistory.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(View parent, View view, int position) {
                        TextView textView = ((LinearLayout) view).findViewById(R.id.topic_title);
                        jump2Search(position, textView.getText().toString(), topicWords.get(position).getTopicId(),false);
                    }
                });
            }
        } else {
            topicHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Returns name and id as the chosen topic and closes the screen. Of the arguments, only name
     * and id reach the result intent.
     */
    public void jump2Search(int position, String name, int id, boolean isHint) {
        AnalyticsTracker.trackEvent("102010009900140000", "关联话题-选中最近参与话题");
        List<TopicWord> topicWords = TopicSearchManager.getInstance(SelectTopicActivity.this).getTopicHistory();
        Intent intent = new Intent();
        intent.putExtra("selectTopicTitle", name);
        intent.putExtra("selectTopicIndex", id);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * "No topic" clears the choice: an empty title and id -1.
     */
    @OnClick(R.id.topic_nothing)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topic_nothing:
                AnalyticsTracker.trackEvent("102010009900150000", "关联话题-不参与任何话题");
                Intent intent = new Intent();
                intent.putExtra("selectTopicTitle", "");
                intent.putExtra("selectTopicIndex", -1);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Fetches one hot-topic page by offset, with start = page * PAGE_SIZE. For example, page 2
     * gives start 20 and limit 10.
     */
    public void getTopic() {
        Map<String, Object> params = new HashMap<>();
        params.put("start", page * PAGE_SIZE);
        params.put("limit", PAGE_SIZE);
        HhMallWorkManager.startRequest(this, MainApi.topicList, params, new ResultCallback<TopicBean>() {
            @Override
            public void onSuccess(TopicBean data, boolean fromCache) {
                // Both indicators are stopped, since either gesture may have started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (data == null){
                    return;
                }
                // A null or empty result leaves page unchanged, so the next load-more repeats the
                // same offset.
                if (data.getCount() == 0) {

                    return;
                }
                page++;
                topicSelectAdapter.setData(data, selectTopicIndex);
                // The server count is compared with the rows the adapter now holds. With a count
                // of 23, holding 20 rows keeps load-more on, and holding 23 or more switches it
                // off until the next refresh.
                if (topicSelectAdapter.getData().getRows().size() >= data.getCount()) {
                    refreshLayout.setEnableLoadmore(false);
                }
            }

            @Override
            public void onError(ApiError error) {
                // On error page stays put and load-more keeps its current state.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Joins the stored topic ids into one comma-separated parameter and asks participatedTopicList
     * for the matching topics.
     */
    public void getTopicHistory(final List<TopicWord> topicWords) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < topicWords.size(); i++) {
            str.append(topicWords.get(i).getTopicId()).append(",");
        }
        // With no stored ids no request is made, and the history section keeps whatever visibility
        // it already had.
        if (TextUtils.isEmpty(str.toString())) {
            return;
        }
        // Drops the trailing comma: ids 5 and 12 build "5,12," and "5,12" is sent.
        String s = str.toString().substring(0, str.length() - 1);
        Map<String, Object> params = new HashMap<>();
        params.put("topicIdStr", s);

        HhMallWorkManager.startRequest(this, MainApi.participatedTopicList, params, new ResultCallback<List<TopicHistory>>() {
            @Override
            public void onSuccess(final List<TopicHistory> data, boolean fromCache) {
                // A null list hides the history section. An empty list shows it with no tags.
                if (data == null){
                    topicHistory.setVisibility(View.GONE);

                }else {
                    topicHistory.setVisibility(View.VISIBLE);
                    flowHistory.setUnDistributedAndAlignmentType(0);
                    if (data != null && data.size() > 0) {
                        for (TopicHistory word : data) {
                            LinearLayout topicLayout = (LinearLayout) LayoutInflater.from(flowHistory.getContext()).inflate(R.layout.topic_item_history_tag, flowHistory, false);
                            TextView textView = topicLayout.findViewById(R.id.topic_title);
                            textView.setText(word.getHead());
                            flowHistory.addView(topicLayout);
                        }
                        // The click position indexes data, so tags must be added in the same order
                        // as the list and be the only children of flowHistory.
                        flowHistory.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                            @Override
                            public void onItemClick(View parent, View view, int position) {
                                TextView mestext = ((LinearLayout) view).findViewById(R.id.topic_title);
                                if (!TextUtils.isEmpty(data.get(position).getTopicId())) {
                                    // Ids arrive as strings and are parsed as a float and then
                                    // cast, so "12" and "12.0" both give 12. Tags with an empty id
                                    // ignore clicks.
                                    jump2Search(position, mestext.getText().toString(), (int) Float.parseFloat(data.get(position).getTopicId()), false);
                                }
                            }
                        });
                    }
                }
            }

            // Errors leave the history section as it was.
            @Override
            public void onError(ApiError error) {

            }
        });

    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opens an agent trace for this activity before the base onCreate runs and marks its end
        // afterwards.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
