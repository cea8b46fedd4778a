/*
 * Lets the user search by keyword for users and notes, showing saved search words as tappable tags
 * until a search runs. A search can start from the search button, the keyboard search action, a
 * history tag or pull-to-refresh. Each of these clears both result adapters, resets topicPage to 1
 * and fires getSearchUser and getSearchTopic side by side. Users fill the top adapter and notes
 * the bottom one, both inside one RecyclerView, and load-more fetches only further note pages. The
 * isLoadingUser and isLoadingTopic flags decide when the error page may show, and isZaning keeps
 * one like request in flight at a time.
 */
package com.prilafen.hhmall.ugc;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.adapter.UgcSearchBottomItemAdapter;
import com.prilafen.hhmall.ugc.adapter.UgcSearchTopAdapter;
import com.prilafen.hhmall.ugc.bean.SearchTopicBean;
import com.prilafen.hhmall.ugc.bean.SearchUserBean;
import com.prilafen.hhmall.ugc.manager.TopicSearchManager;
import com.prilafen.hhmall.ugc.manager.TopicWord;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.KeyboardUtils;
import com.prilafen.hhmall.wiget.ClearEditText;
import com.prilafen.hhmall.wiget.FlowLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户搜索页面
 */
@NBSInstrumented
public class UgcSearchActivity extends BaseHhMallActivity implements TextView.OnEditorActionListener {

    /**
     * Page size sent with every note request in getSearchTopic.
     */
    public static final int TOPIC_PAGE_SIZE = 10;
    /**
     * Page size for getSearchUser, which always asks for page 1 only.
     */
    public static final int E_PAGE_SIZE = 10;
    public NBSTraceUnit _nbs_trace;
    private VirtualLayoutManager virtualLayoutManager;
    /**
     * Child adapters in display order: the DelegateAdapter stacks them top to bottom, users first
     * and notes after.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.edit_input_search)
    ClearEditText editInputSearch;
    @BindView(R.id.tv_search)
    AppCompatTextView tvSearch;
    @BindView(R.id.search_activity_top_bar)
    ConstraintLayout searchActivityTopBar;
    @BindView(R.id.search_activity_clear_search_history_button)
    LinearLayout searchActivityClearSearchHistoryButton;
    @BindView(R.id.search_activity_search_history_area)
    ConstraintLayout searchActivitySearchHistoryArea;
    @BindView(R.id.search_activity_search_tip_area)
    LinearLayout searchActivitySearchTipArea;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.search_content_cft)
    FrameLayout searchContentCft;
    @BindView(R.id.flow_history)
    FlowLayout flowHistory;
    @BindView(R.id.search_result)
    RecyclerView searchResult;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private UgcSearchTopAdapter ugcSearchTopAdapter;
    private UgcSearchBottomItemAdapter ugcSearchBottomItemAdapter;
    /**
     * Next note page to request; reset to 1 by every new search and advanced only after a
     * non-empty note page has been appended.
     */
    private int topicPage = 1;
    private int userPage = 1;
    /**
     * True while the user request is pending; the note callbacks read it so the error page is not
     * shown before both requests have answered.
     */
    private boolean isLoadingUser = false;
    /**
     * True while a note request is pending; the user callbacks read it for the same shared
     * error-page decision.
     */
    private boolean isLoadingTopic = false;
    @BindView(R.id.error_page)
    LinearLayout errorPage;
    /**
     * Set for the whole life of a like request so further taps are dropped, not queued; every
     * callback path clears it again.
     */
    boolean isZaning=false;

    /**
     * Builds the history tags, the refresh listeners and the result list, and hides the history
     * area when no word is saved.
     */
    @Override
    protected void initView() {
        AnalyticsTracker.trackViewClick(tvSearch, "203010500700010000", "社群-用户搜索");

        editInputSearch.setOnEditorActionListener(this);
        editInputSearch.setShowType(false);
        final List<TopicWord> topicHistory = TopicSearchManager.getInstance(this).getTopicHistory();
        setHistory(topicHistory);
        //搜索记录是否显示
        if (topicHistory.size() == 0) {
            searchActivitySearchHistoryArea.setVisibility(View.GONE);
        } else {
            searchActivitySearchHistoryArea.setVisibility(View.VISIBLE);
        }
        // Both gestures stay off until a search has run, so pulling on the history screen starts
        // no request.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        // Pull-to-refresh reruns the current input text; unlike the button path it does not save
        // the word or hide the keyboard.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                searchLayout.setVisibility(View.VISIBLE);
                searchActivitySearchTipArea.setVisibility(View.GONE);
                topicPage = 1;
                ugcSearchTopAdapter.clear();
                ugcSearchBottomItemAdapter.clear();
                // Turns load-more back on, because getSearchTopic switches it off once every note
                // has been loaded.
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.setEnableAutoLoadmore(true);
                getSearchUser(editInputSearch.getText().toString());
                getSearchTopic(editInputSearch.getText().toString());
            }
        });

        // Load-more only asks for the next note page at topicPage; the user list is fetched once
        // per search.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getSearchTopic(editInputSearch.getText().toString());
            }
        });

        initSearchResult();
    }

    @Override
    protected void initContentData() {

    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_ugc_search;
    }

    @Override
    protected String getTracePageId() {
        return "2030105007";
    }

    /**
     * Builds one RecyclerView that shows both result lists through a VirtualLayoutManager and a
     * DelegateAdapter, then wires the like tap on notes and the "more" tap on users.
     */
    private void initSearchResult() {
        virtualLayoutManager = new VirtualLayoutManager(this);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        searchResult.setRecycledViewPool(viewPool);
        ugcSearchTopAdapter = new UgcSearchTopAdapter(this);
        ugcSearchBottomItemAdapter = new UgcSearchBottomItemAdapter(this);
        mAdapters.add(ugcSearchTopAdapter);
        mAdapters.add(ugcSearchBottomItemAdapter);
        // The order of mAdapters fixes the on-screen order: users above notes.
        delegateAdapter.setAdapters(mAdapters);
        searchResult.setLayoutManager(virtualLayoutManager);
        searchResult.setAdapter(delegateAdapter);

        ugcSearchBottomItemAdapter.setOnItemZanClickListener(new UgcSearchBottomItemAdapter.OnItemZanClickListener() {
            @Override
            public void onItemZanClick(int position, long noteId, int likeFlag, long operateUserCode) {
                // The flag is checked here as well as inside zan, so a tap made while a like is
                // pending does nothing.
                if(!isZaning){
                    zan(position, noteId, likeFlag, operateUserCode);
                }
            }
        });
        ugcSearchTopAdapter.setOnMoreClickListener(new UgcSearchTopAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick() {
                // Opens the full user list for whatever is currently typed, passed under
                // "key_word".
                Intent intent = new Intent(UgcSearchActivity.this, SearchMoreUserActivity.class);
                intent.putExtra("key_word", editInputSearch.getText().toString());
                startActivity(intent);
            }
        });
    }

    /**
     * 点赞或取消点赞
     */
    public void zan(final int position, long noteId, final int likeFlag, long operateUserCode) {
        if (isZaning) {
            return;
        }
        // Set before the request, so a second call returns at the check above until a callback
        // resets it.
        isZaning = true;
        Map params = new HashMap<>();
        params.put("contentId", noteId);
        if (likeFlag == 0) {
            params.put("operType", 1);
        } else {
            params.put("operType", 5);
        }
        params.put("ownerId", operateUserCode);
        HhMallWorkManager.startRequest(this, MainApi.contentNumsAdd, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result, boolean cacheHit) {
                // The list may have been cleared or shortened by a new search while the request
                // was pending. In that case nothing is changed locally, and the flag is still
                // released.
                if (ugcSearchBottomItemAdapter.getData() == null || ugcSearchBottomItemAdapter.getData().getRows() == null
                        || position >= ugcSearchBottomItemAdapter.getData().getRows().size()) {
                    isZaning = false;
                    return;
                }

                // Branches on the likeFlag captured at tap time, not on the row's current value.
                if (likeFlag == 0) {
                    ugcSearchBottomItemAdapter.getData().getRows().get(position).setLikeFlag( 1);
                    ugcSearchBottomItemAdapter.getData().getRows().get(position).setLikeNum( ugcSearchBottomItemAdapter.getData().getRows().get(position).getLikeNum() + 1);

                } else {
                    ugcSearchBottomItemAdapter.getData().getRows().get(position).setLikeFlag( 0);
                    ugcSearchBottomItemAdapter.getData().getRows().get(position).setLikeNum(ugcSearchBottomItemAdapter.getData().getRows().get(position).getLikeNum()-1);

                }
                // Redraws the whole note adapter so the new like state and count show.
                ugcSearchBottomItemAdapter.notifyDataSetChanged();
                isZaning = false;
            }

            @Override
            public void onError(ApiError error) {
                isZaning = false;
            }
        });
    }


    /**
     * Appends one tag per saved word to flowHistory in list order. A tapped tag's position is used
     * as the index into topicHistory, so the tags must match the list one to one. The click
     * listener is set only when the list is non-empty.
     */
    private void setHistory(final List<TopicWord> topicHistory) {

        flowHistory.setUnDistributedAndAlignmentType(0);
        if (topicHistory != null && topicHistory.size() > 0) {
            for (TopicWord word : topicHistory) {
                LinearLayout topicItem = (LinearLayout) LayoutInflater.from(flowHistory.getContext()).inflate(R.layout.exp_topic_item_history_tag, flowHistory, false);
                ((TextView) (topicItem.findViewById(R.id.topic_title))).setText(word.getContent());
                flowHistory.addView(topicItem);
            }
            flowHistory.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View parent, View itemView, int position) {
                    final TextView title = ((LinearLayout) itemView).findViewById(R.id.topic_title);
                    // Saved words that are empty are ignored on tap.
                    if (!TextUtils.isEmpty(topicHistory.get(position).getContent())) {
                        refreshLayout.setEnableRefresh(true);
                        refreshLayout.setEnableLoadmore(true);
                        ugcSearchTopAdapter.clear();
                        ugcSearchBottomItemAdapter.clear();
                        topicPage = 1;
                        // Puts the word into the input so that later refresh, load-more and "more
                        // users" taps use it.
                        editInputSearch.setText(topicHistory.get(position).getContent());
                        TopicSearchManager.getInstance(UgcSearchActivity.this).saveTopicWord(new TopicWord(editInputSearch.getText().toString(), 0));
                        searchLayout.setVisibility(View.VISIBLE);
                        searchActivitySearchTipArea.setVisibility(View.GONE);
                        getSearchUser(topicHistory.get(position).getContent());
                        getSearchTopic(topicHistory.get(position).getContent());
                    }
                }
            });
        }
    }

    /**
     * Handles the back, search and clear-history clicks; a search with empty input only shows a
     * toast and sends nothing.
     */
    @OnClick({R.id.iv_back, R.id.tv_search, R.id.search_activity_clear_search_history_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:

                if (!TextUtils.isEmpty(editInputSearch.getText().toString())) {
                    KeyboardUtils.hideKeyboard(editInputSearch);
                    AnalyticsTracker.trackEvent("102010018600010000", "搜索框-点击");
                    // Saves the word before searching; the tags on screen are not rebuilt here.
                    TopicSearchManager.getInstance(this).saveTopicWord(new TopicWord(editInputSearch.getText().toString(), 0));
                    topicPage = 1;
                    searchLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadmore(true);
                    searchActivitySearchTipArea.setVisibility(View.GONE);
                    // Clearing before the requests start means the getItemCount checks in the
                    // callbacks see only the new results.
                    ugcSearchTopAdapter.clear();
                    ugcSearchBottomItemAdapter.clear();
                    getSearchUser(editInputSearch.getText().toString());
                    getSearchTopic(editInputSearch.getText().toString());
                } else {
                    Toast.makeText(mActivity, "您还没有输入搜索内容哦~", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.search_activity_clear_search_history_button:
                // Deletes the stored words, then removes the tags and hides their area.
                TopicSearchManager.getInstance(this).deleteSearchHistory();
                flowHistory.removeAllViews();
                searchActivitySearchHistoryArea.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }

    /**
     * Fetches one note page for key at topicPage and appends it to the bottom adapter. Paging
     * stops when the server's count equals the adapter's getItemCount. If the adapter holds one
     * item per row, a count of 23 is reached after pages of 10, 10 and 3, and load-more is then
     * disabled.
     */
    private void getSearchTopic(String key) {
        // Set before the request, so a user callback arriving first leaves the error-page decision
        // to this one.
        isLoadingTopic = true;
        Map params = new HashMap<>();
        params.put("keyword", key);
        params.put("pageIndex", topicPage);
        params.put("pageSize", TOPIC_PAGE_SIZE);
        HhMallWorkManager.startRequest(this, MainApi.noteSearch, params, new ResultCallback<SearchTopicBean>() {
            @Override
            public void onSuccess(SearchTopicBean result, boolean cacheHit) {
                isLoadingTopic = false;
                // Ends whichever indicator, refresh or load-more, started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A total count of 0 also wipes notes still shown from earlier pages.
                if (result != null && result.getCount() == 0) {
                    ugcSearchBottomItemAdapter.clear();

                }
                // The error page is shown only when this request is empty, the user request has
                // finished, and the user and note lists are empty too. Whichever request finishes
                // last makes the decision.
                if (result == null || result.getRows() == null || result.getRows().size() == 0) {
                    if (!isLoadingUser && ugcSearchTopAdapter.getItemCount() == 0
                            && ugcSearchBottomItemAdapter.getItemCount() == 0) {

                        errorPage.setVisibility(View.VISIBLE);
                    }
                } else {
                    errorPage.setVisibility(View.GONE);
                    ugcSearchBottomItemAdapter.addData(result);
                    // Advanced only here, so an empty or failed page is asked for again on the
                    // next load-more.
                    topicPage++;
                    if (result.getCount() == ugcSearchBottomItemAdapter.getItemCount()) {
                        refreshLayout.setEnableLoadmore(false);
                    }
                }
            }

            @Override
            public void onError(ApiError error) {
                // topicPage is left unchanged, so the next load-more retries the same page.
                isLoadingTopic = false;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (!isLoadingUser && ugcSearchTopAdapter.getItemCount() == 0
                        && ugcSearchBottomItemAdapter.getItemCount() == 0) {
                    errorPage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fetches only the first page of users into the top adapter; more users are reached through
     * the "more" tap.
     */
    private void getSearchUser(final String key) {
        isLoadingUser = true;
        Map params = new HashMap<>();
        params.put("keyword", key);
        params.put("pageIndex", 1);
        params.put("pageSize", E_PAGE_SIZE);
        HhMallWorkManager.startRequest(this, MainApi.noteUserSearch, params, new ResultCallback<SearchUserBean>() {
            @Override
            public void onSuccess(SearchUserBean result, boolean cacheHit) {
                isLoadingUser = false;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (result != null && result.getCount() == 0) {
                    ugcSearchTopAdapter.clear();
                }
                if (result == null || result.getRows() == null || result.getRows().size() == 0) {
                    // This check looks only at the note adapter: the error page shows when no note
                    // request is pending and no notes are held.
                    if (!isLoadingTopic && ugcSearchBottomItemAdapter.getItemCount() == 0) {
                        errorPage.setVisibility(View.VISIBLE);
                    }
                } else {
                    errorPage.setVisibility(View.GONE);
                    ugcSearchTopAdapter.addData(result);
                }
            }

            @Override
            public void onError(ApiError error) {
                isLoadingUser = false;
                if (!isLoadingTopic && ugcSearchBottomItemAdapter.getItemCount() == 0) {
                    errorPage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The keyboard search action runs the same steps as the search button. It returns true to
     * consume that action and false for any other action, so those go on to default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(editInputSearch.getText().toString())) {
                KeyboardUtils.hideKeyboard(editInputSearch);
                AnalyticsTracker.trackEvent("102010018600010000", "搜索框-点击");
                TopicSearchManager.getInstance(this).saveTopicWord(new TopicWord(editInputSearch.getText().toString(), 0));
                topicPage = 1;
                searchLayout.setVisibility(View.VISIBLE);
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadmore(true);
                searchActivitySearchTipArea.setVisibility(View.GONE);
                ugcSearchTopAdapter.clear();
                ugcSearchBottomItemAdapter.clear();
                getSearchUser(editInputSearch.getText().toString());
                getSearchTopic(editInputSearch.getText().toString());
            } else {
                Toast.makeText(mActivity, "您还没有输入搜索内容哦~", Toast.LENGTH_SHORT).show();
            }

            return true;
        }
        return false;
    }

    /**
     * Each lifecycle override brackets its super call with NBS instrumentation calls: the
     * begin-side call before super and the end-side call after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported first; super still decides whether the event is consumed.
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
        // The stop is reported before the base class runs its own onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
