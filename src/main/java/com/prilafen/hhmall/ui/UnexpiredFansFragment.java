/*
 * Lists fans in pages of ten in a pull-to-refresh RecyclerView, with an optional nickname filter
 * taken from the search box. Refresh, the search action, the search button and an EventBus event
 * with code 5 each empty the list and load from page 0, while load-more requests the next page.
 * Every one of these goes through loadFans(), whose callback appends rows, advances pageIndex and
 * chooses between showing the list, an empty page or errorPage. A current, non-null response is
 * also posted on EventBus as an event with code 19 carrying the title and total profit.
 */
package com.prilafen.hhmall.ui;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.FansAdapter;
import com.prilafen.hhmall.adapter.base.BaseRecyclerAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.Admirers;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.model.UnexpiredFansBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.KeyboardUtils;
import com.prilafen.hhmall.wiget.ClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 我的粉丝 未过期列表
 */
public class UnexpiredFansFragment extends BaseHhMallFragment implements TextView.OnEditorActionListener, BaseRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.btn_fans)
    TextView btnFans;
    @BindView(R.id.recylerV)
    RecyclerView recylerViewFans;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.edit_input_search)
    ClearEditText editInputSearch;
    @BindView(R.id.tv_search)
    AppCompatTextView tvSearch;
    @BindView(R.id.close_btn)
    ImageView closeBtn;
    @BindView(R.id.topic_coupon)
    RelativeLayout topicCoupon;
    @BindView(R.id.error_page)
    LinearLayout errorPage;
    /**
     * Number of pages received so far. loadFans() requests rows from pageIndex * 10, so this
     * advances only when a page with at least one row arrives.
     */
    private int pageIndex;
    /**
     * Bumped on every reset so responses from requests started before it are ignored.
     */
    private int loadGeneration;
    /**
     * Collects rows across pages and is handed whole to the adapter after each page.
     */
    private List<Admirers> admirers;
    private FansAdapter adapter;
    /**
     * Empty means no filter. It is set only from the trimmed search text, so whitespace-only input
     * also counts as no filter.
     */
    private String nickName = "";

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_unexpiredfans;
    }

    /**
     * Nothing is loaded lazily; the first load starts in initEventAndData().
     */
    @Override
    protected void lazyLoadData() {

    }

    @Override
    protected void initEventAndData(View view) {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                resetList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadFans();
            }
        });

        editInputSearch.setOnEditorActionListener(this);
        editInputSearch.setShowType(false);

        adapter = new FansAdapter(getContext(), R.layout.item_fans);
        recylerViewFans.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener(this);
        recylerViewFans.setAdapter(adapter);
        // The list and the adapter must exist before resetList() runs. EventBus registration comes
        // last so that a code-5 event cannot reach resetList() any earlier.
        admirers = new ArrayList<>();
        resetList();
        EventBus.getDefault().register(this);
    }

    private void resetList() {
        pageIndex = 0;
        // Bumping the generation makes onSuccess drop any response to a request sent before this
        // reset. For example, a page requested under generation 3 that arrives after the bump to 4
        // is ignored.
        loadGeneration++;
        admirers.clear();
        adapter.clearData();
        loadFans();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(EventbusBean event) {
        // Only code 5 triggers a reload. Other EventbusBean codes, including the 19 this class
        // posts itself, are ignored here.
        if (event.getCode() == 5) {
            resetList();
        }
    }

    @Override
    public void onDestroyView() {
        // This pairs with the registration in initEventAndData(), so events stop once the view and
        // the widgets that resetList() touches are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void loadFans() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 0);
        // start is a row offset: pageIndex 2 gives start 20 with limit 10, which is the third
        // page.
        params.put("start", pageIndex * 10);
        params.put("limit", 10);
        params.put("nickName", nickName);
        final int generation = loadGeneration;
        HhMallWorkManager.startRequest(getActivity(), MainApi.admirer, params, new ResultCallback<UnexpiredFansBean>() {
            @Override
            public void onSuccess(UnexpiredFansBean data, boolean fromCash) {
                if (generation != loadGeneration) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (data != null) {
                    // A null total becomes ¥0元. For example, title T and total 12.5 give the
                    // message "T,¥12.5元".
                    String totalProfit = data.getTotalProfit() == null ? "¥0元" : "¥" + data.getTotalProfit() + "元";
                    String descName = data.getTitle();
                    EventbusBean eventbusBean = new EventbusBean(19);
                    eventbusBean.setMesssage(descName + "," + totalProfit);
                    EventBus.getDefault().post(eventbusBean);
                }
                if (data != null && data.getAdmirers() != null
                        && data.getAdmirers().size() > 0) {
                    admirers.addAll(data.getAdmirers());
                    adapter.setData(admirers);
                    pageIndex++;
                }
                // An empty result with no filter uses the base class's empty page. With a filter,
                // the adapter is cleared, pageIndex is reset and errorPage is shown in place of
                // the list.
                if (admirers == null || admirers.size() == 0) {
                    if (TextUtils.isEmpty(nickName)) {
                        showEmptyPageView();
                    } else {
                        adapter.clearData();
                        adapter.notifyDataSetChanged();
                        pageIndex = 0;
                        errorPage.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                } else {
                    errorPage.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ApiError error) {
                // The error code is passed to the base showErrorPage(). Both the refresh and the
                // load-more indicators are stopped so that neither keeps spinning.
                showErrorPage(error.getErrorCode());
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @OnClick({R.id.close_btn, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                topicCoupon.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                // This is the same reset as in onEditorAction() but without hiding the keyboard.
                // pageIndex 0 makes the filtered query start at the first row.
                nickName = editInputSearch.getText().toString().trim();
                pageIndex = 0;
                admirers.clear();
                adapter.clearData();
                loadFans();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled and consumed. Returning false lets every
        // other action get its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboard(editInputSearch);
            nickName = editInputSearch.getText().toString().trim();
            pageIndex = 0;
            admirers.clear();
            adapter.clearData();
            loadFans();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
    }
}
