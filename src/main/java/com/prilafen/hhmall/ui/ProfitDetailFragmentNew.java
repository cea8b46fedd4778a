/*
 * Shows the paged list of profit entries together with a total amount, and lets the user filter it
 * by status and type through a popup grid. type and status come from the arguments, are each sent
 * to MainApi.inactionProfitList only when zero or greater, and are rewritten by the popup's
 * confirm button. reload and the confirm button both reset page and clear the adapter before
 * calling loadData, while load-more calls loadData directly and relies on page. Each response
 * updates the total, the rows, the empty view and whether load-more stays enabled. After
 * onDestroyView the unbinder nulls the bound views, and both callbacks check for that before
 * touching them.
 */
package com.prilafen.hhmall.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.ProfitDetailListItemAdapterNew;
import com.prilafen.hhmall.adapter.SelectableGridAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.ListProfitData;
import com.prilafen.hhmall.model.ProfitDetailBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.CommonPopupWindow;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfitDetailFragmentNew extends BaseHhMallFragment implements CommonPopupWindow.ViewInterface {

    @BindView(R.id.recylerV)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.profit_total)
    TextView profitTotal;
    @BindView(R.id.profit_sx)
    TextView profitSx;
    @BindView(R.id.sx_layout)
    RelativeLayout sxLayout;
    /**
     * While emptyView is shown, this layout's first child is hidden; it is shown again once rows
     * exist.
     */
    @BindView(R.id.list)
    LinearLayout listRoot;
    @BindView(R.id.empty_view)
    NestedScrollView emptyView;
    private ProfitDetailListItemAdapterNew adapter;
    /**
     * A value of -1 means no filter: the popup maps grid position 0 to -1, and loadData leaves out
     * any negative value.
     */
    private int type;
    private int status;
    /**
     * Zero-based page index; the next request starts at page * 10.
     */
    private int page;
    /**
     * A new popup is built on every filter tap, and the confirm button dismisses the latest one.
     */
    private CommonPopupWindow popupWindow;
    private RecyclerView statusRv;
    private RecyclerView typeRv;
    private TextView clearView;
    /**
     * Set in initEventAndData and released in onDestroyView.
     */
    Unbinder unbinder;

    public static ProfitDetailFragmentNew newInstance(int type, int status) {
        ProfitDetailFragmentNew profitDetailFragmentNew = new ProfitDetailFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("status", status);
        profitDetailFragmentNew.setArguments(bundle);
        return profitDetailFragmentNew;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            status = getArguments().getInt("status");
        }
    }

    @Override
    protected void initEventAndData(View rootView) {
        // Binding fills the @BindView fields and routes profit_sx taps to onViewClicked; every
        // view access in this class depends on it having run.
        unbinder=ButterKnife.bind(this, rootView);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reload();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mContentRv.setLayoutManager(mLinearLayoutManager);
        adapter = new ProfitDetailListItemAdapterNew(getContext(), type);
        mContentRv.setAdapter(adapter);
        reload();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_common_profit_sale;
    }

    @Override
    protected void lazyLoadData() {
    }

    private void reload() {
        page = 0;
        adapter.clear();
        loadData();
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        // For example, with type -1 and status 1, only status, start and limit are sent.
        if (type >= 0) {
            map.put("type", type);
        }
        if (status >= 0) {
            map.put("status", status);
        }
        // Pages of 10 items
        map.put("start", page * 10);
        map.put("limit", 10);
        HhMallWorkManager.startRequest(getActivity(), MainApi.inactionProfitList, map, new ResultCallback<ListProfitData<ProfitDetailBean>>() {
            @Override
            public void onSuccess(ListProfitData<ProfitDetailBean> result, boolean cache) {
                handleData((ListProfitData<ProfitDetailBean>) result, cache);
            }

            public void handleData(ListProfitData<ProfitDetailBean> data, boolean formCache) {
                // onDestroyView clears the bound fields, so a response that arrives after the view
                // is gone returns here instead of touching null views.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (data != null) {
                    // The total is replaced on every non-null response, including load-more pages.
                    profitTotal.setText(data.getAllmount());
                }
                if (data != null && data.getCount() > 0) {
                    adapter.addData(data);
                    adapter.notifyDataSetChanged();
                } else {
                    // A null response or a count of zero removes all rows already listed, so the
                    // empty view below is shown.
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                if (adapter.getItemCount() == 0) {
                    showEmptyView();
                } else {
                    // Undoes showEmptyView, so the list comes back after an earlier filter
                    // returned no rows.
                    listRoot.getChildAt(0).setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                // More items on the server than shown: allow loading the next page
                if (data != null && data.getCount() > adapter.getItemCount()) {
                    // For a count of 25: if the adapter holds 10 rows after the first page, page
                    // becomes 1 and load-more stays on; once it holds 25 rows, load-more is
                    // switched off.
                    page++;
                    refreshLayout.setEnableLoadmore(true);
                } else {
                    refreshLayout.setEnableLoadmore(false);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                Toast.makeText(getActivity(), error.getErrorMsg(), Toast.LENGTH_SHORT).show();
                // A failed load-more keeps the earlier rows; the empty view appears only when
                // nothing is listed.
                if (adapter.getItemCount() == 0) {
                    showEmptyView();
                }
            }
        });
    }

    /**
     * Only the first child of listRoot is hidden, so any later children stay visible.
     */
    protected void showEmptyView() {
        listRoot.getChildAt(0).setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if initEventAndData never bound the views.
        if(unbinder!=null){
            unbinder.unbind();
        }
    }

    @OnClick(R.id.profit_sx)
    public void onViewClicked() {
        AnalyticsTracker.trackEvent("203010600300030000", "销售佣金-筛选");
        // Passing this fragment as the ViewInterface lets getChildView set up the popup's grids
        // and buttons.
        popupWindow = new CommonPopupWindow.Builder(getContext())
                .setView(R.layout.view_popup_profit_sx)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(ProfitDetailFragmentNew.this)
                .setOutsideTouchable(true)
                .create();
        popupWindow.showPopAtViewDown(sxLayout);
        // Stretch the popup from below the filter bar to the bottom of the visible window
        popupWindow.getController().getmPopupView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getWindowVisibleHeight() - getViewScreenY(sxLayout)));
    }

    private int getWindowVisibleHeight() {
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The visible display frame leaves out areas covered by system windows, so its height can
        // be less than the full screen height.
        return r.height();
    }

    private int getViewScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Index 1 of getLocationOnScreen's output is the y coordinate of the view's top-left
        // corner, in screen pixels.
        return location[1];
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        statusRv = (RecyclerView) view.findViewById(R.id.profit_status);
        typeRv = (RecyclerView) view.findViewById(R.id.profit_type);
        clearView = (TextView) view.findViewById(R.id.profit_clear);
        // The order of each list sets the grid positions, and the filter value sent to the server
        // is the position minus one.
        List<String> statusList = Arrays.asList("全部", "待到账", "已到账", "已失效");
        List<String> typeList = Arrays.asList("全部", "分享收益", "自省收益");
        final SelectableGridAdapter statusAdapter = new SelectableGridAdapter(getContext(), statusList);
        statusRv.setAdapter(statusAdapter);
        final SelectableGridAdapter typeAdapter = new SelectableGridAdapter(getContext(), typeList);
        typeRv.setAdapter(typeAdapter);
        statusRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        typeRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Position 0 is "all", so the filter values are shifted by one
        statusAdapter.setSelectedPosition(status + 1);
        typeAdapter.setSelectedPosition(type + 1);
        // The clear button uses the lighter color when both grids are at position 0, because there
        // is nothing to clear, and the darker color otherwise.
        if (statusAdapter.getSelectedPosition() == 0 && typeAdapter.getSelectedPosition() == 0) {
            ((TextView) view.findViewById(R.id.profit_clear)).setTextColor(Color.parseColor("#d2d2d2"));
        } else {
            ((TextView) view.findViewById(R.id.profit_clear)).setTextColor(Color.parseColor("#ff222222"));
        }
        statusAdapter.setOnItemClickListener(new SelectableGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each tap rechecks both grids, because the clear button's color depends on the
                // pair.
                statusAdapter.setSelectedPosition(position);
                if (statusAdapter.getSelectedPosition() == 0 && typeAdapter.getSelectedPosition() == 0) {
                    clearView.setTextColor(Color.parseColor("#d2d2d2"));
                } else {
                    clearView.setTextColor(Color.parseColor("#ff222222"));
                }
            }
        });
        typeAdapter.setOnItemClickListener(new SelectableGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                typeAdapter.setSelectedPosition(position);
                if (statusAdapter.getSelectedPosition() == 0 && typeAdapter.getSelectedPosition() == 0) {
                    clearView.setTextColor(Color.parseColor("#d2d2d2"));
                } else {
                    clearView.setTextColor(Color.parseColor("#ff222222"));
                }
            }
        });
        view.findViewById(R.id.profit_commit).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                statusAdapter.getSelectedPosition();
                typeAdapter.getSelectedPosition();
                // Positions are turned back into filter values only here, so taps in the grids
                // without confirming leave the current list and filters unchanged.
                type = typeAdapter.getSelectedPosition() - 1;
                status = statusAdapter.getSelectedPosition() - 1;
                // This is the same reset that reload does, so the filtered first page replaces the
                // old rows.
                page = 0;
                adapter.clear();
                loadData();
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.profit_clear).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing only resets the grid selections; the list reloads only when the confirm
                // button is pressed.
                statusAdapter.setSelectedPosition(0);
                typeAdapter.setSelectedPosition(0);
                if (statusAdapter.getSelectedPosition() == 0 && typeAdapter.getSelectedPosition() == 0) {
                    clearView.setTextColor(Color.parseColor("#d2d2d2"));
                } else {
                    clearView.setTextColor(Color.parseColor("#ff222222"));
                }
            }
        });
    }
}
