/*
 * Shows one paged list of balance entries, chosen by the type argument (0 or 1 from
 * BalancePagerAdapter) and fetched from memberProfitDetail 10 rows at a time. reload resets to
 * page 0 and clears the adapter, loadPage requests the page at pageIndex, and load-more calls
 * loadPage again. A success callback is dropped when a newer reload has started since its request.
 * BalanceActivity's refresh posts an EventbusBean with code 4, which refreshList turns into
 * reload. The subscription lasts from initEventAndData to onDestroyView.
 */
package com.prilafen.hhmall.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.BalanceDetailListAdapter;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.model.BalanceBean;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BalanceDetailFragment extends BaseHhMallFragment implements OnLoadmoreListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recylerV)
    RecyclerView mContentRv;

    private BalanceDetailListAdapter adapter;

    /**
     * Sent as the request's "type" and passed to the adapter; it stays 0 when there are no
     * arguments.
     */
    private int type;

    /**
     * Counts the non-empty pages already appended; the next request starts at pageIndex * 10.
     */
    private int pageIndex;

    /**
     * Incremented by each reload, so responses to requests made before it can be recognised and
     * skipped.
     */
    private int loadGeneration;

    /**
     * Stores type in the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static BalanceDetailFragment newInstance(int type) {

        BalanceDetailFragment fragment = new BalanceDetailFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    protected void initEventAndData(View view) {
        // Pull-down is disabled here because the refresh comes from the activity through the event
        // bus.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadPage();
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mContentRv.setLayoutManager(mLayoutManager);
        adapter = new BalanceDetailListAdapter(getContext(), type);
        mContentRv.setAdapter(adapter);
        // The first page is requested before the fragment subscribes, so the first load never
        // comes from the event.
        reload();
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_common;
    }

    private void reload() {
        // Resetting the index and advancing the generation before clearing makes any pending
        // success for the old list get discarded.
        pageIndex = 0;
        loadGeneration++;
        adapter.clearBeans();
        loadPage();
    }

    private void loadPage() {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("type", type);
        // For example, pageIndex 2 gives start 20 with limit 10, asking for rows 20 to 29.
        bodyMap.put("start", pageIndex * 10);
        bodyMap.put("limit", 10);
        // Captured at request time and compared in the callback against the current
        // loadGeneration.
        final int generation = loadGeneration;
        HhMallWorkManager.startRequest(getActivity(), MainApi.memberProfitDetail, bodyMap, new ResultCallback<List<BalanceBean>>() {
            @Override
            public void onSuccess(List<BalanceBean> data, boolean fromCacheDb) {
                onPageLoaded(data, fromCacheDb);
            }

            public void onPageLoaded(List<BalanceBean> userRights, boolean fromCacheDb) {
                if (generation != loadGeneration) {
                    return;
                }
                // Both indicators are closed because this one callback serves the first load and
                // load-more alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Only a non-empty page advances pageIndex, so after an empty reply the next
                // load-more asks for the same start again.
                if (userRights != null && userRights.size() > 0) {
                    adapter.addBeans(userRights);
                    adapter.notifyDataSetChanged();
                    pageIndex++;
                }
                // The empty view is shown only when nothing has been appended at all, not when a
                // later page comes back empty.
                if (adapter.getItemCount() == 0) {
                    showEmptyPageView();
                }
            }

            @Override
            public void onError(ApiError e) {
                // Closes both indicators and shows the server's message; rows already loaded stay
                // in place.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                Toast.makeText(BalanceDetailFragment.this.getActivity(), e.getErrorMsg(), Toast.LENGTH_SHORT).show();
                if (adapter.getItemCount() == 0) {
                    showEmptyPageView();
                }
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadPage();
    }

    /**
     * Delivered on the main thread, so reload can touch the adapter and views directly; codes
     * other than 4 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(EventbusBean bean) {
        if (bean.getCode() == 4) {
            reload();
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in initEventAndData, so events stop reaching this fragment
        // once its view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
