/*
 * Shows a paged list of shopkeepers from the team endpoint, loading more on scroll, and fills in
 * each row's achievement figures on request. initEventAndData builds the adapter, whose row
 * callbacks dial a phone number, show a QR code dialog or fetch achievement detail, then loads the
 * first page and registers with EventBus. An event with code 5 resets paging and reloads from the
 * start, and loadGeneration tags each page request so replies from before a reset are dropped.
 * Achievement replies are written into a row only if the same holder is still at the position it
 * had when the request started.
 */
package com.prilafen.hhmall.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.ShopKeeperAdapter;
import com.prilafen.hhmall.adapter.base.BaseRecyclerAdapter;
import com.prilafen.hhmall.adapter.base.CommonViewHolder;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.dialog.WechatQrCodeDialog;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.model.MyShopkeepersBean;
import com.prilafen.hhmall.model.MyVipAchievementBean;
import com.prilafen.hhmall.model.ShopKeepers;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopkeeperFragment extends BaseHhMallFragment implements BaseRecyclerAdapter.OnItemClickListener {
    private static final String TAG = "ShopkeeperFragment";

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recylerV)
    RecyclerView recyclerViewFans;
    @BindView(R.id.tv_shopkeepers)
    TextView tvShopKeepers;

    /**
     * Number of non-empty pages loaded; each request starts at pageIndex * 10, e.g. 20 after two
     * pages.
     */
    private int pageIndex;

    /**
     * Bumped on every reset so responses from requests started before it are ignored.
     */
    private int loadGeneration;

    /**
     * Rows collected across all pages; the whole list is passed to the adapter each time.
     */
    private List<ShopKeepers> shopkeepers;
    private ShopKeeperAdapter adapter;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_shopkeeper;
    }

    @Override
    protected void initEventAndData(View rootView) {
        // Pull-to-refresh is off; only load-more triggers further pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                loadShopkeepers();
            }
        });
        adapter = new ShopKeeperAdapter(getContext(), R.layout.item_shopkeeper_v2, new ShopKeeperAdapter.ShopKeeperActionListener() {
            @Override
            public void onPhoneClick(View view, String mobile) {
                dialPhone(mobile);
            }

            @Override
            public void onWechatClick(View view, String imgUrl) {
                WechatQrCodeDialog.newInstance(imgUrl).show(getChildFragmentManager(), "ShopkeeperFragment");
            }

            @Override
            public void onHisAchievementClick(long memberId, WeakReference<CommonViewHolder> holder) {
                loadAchievementDetail(memberId, holder);
            }
        });
        recyclerViewFans.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener(this);
        recyclerViewFans.setAdapter(adapter);
        shopkeepers = new ArrayList<>();
        // Sets up the first page; the EventBus registration after it pairs with the unregister in
        // onDestroyView.
        resetAndReload();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void lazyLoadData() {
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * The generation is bumped before the lists are cleared, so a reply still in flight cannot add
     * old rows to the emptied list.
     */
    private void resetAndReload() {
        pageIndex = 0;
        loadGeneration++;
        shopkeepers.clear();
        adapter.clear();
        loadShopkeepers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(EventbusBean bean) {
        // Only code 5 triggers a reload; other events are ignored.
        if (bean.getCode() == 5) {
            resetAndReload();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void loadShopkeepers() {
        Map param = new HashMap(8);
        param.put("type", 2);
        param.put("start", pageIndex * 10);
        param.put("limit", 10);
        // Snapshot of the generation this request belongs to.
        final int generation = loadGeneration;
        HhMallWorkManager.startRequest(getActivity(), MainApi.team, param,
                new ResultCallback<MyShopkeepersBean>() {
                    @Override
                    public void onSuccess(MyShopkeepersBean bean, boolean isCache) {
                        // A reply from before a reset returns at once; the newer request finishes
                        // the indicators itself.
                        if (generation != loadGeneration) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // An empty or null page leaves pageIndex unchanged, so the next load-more
                        // asks for the same offset again.
                        if (bean != null && !CollectionUtils.isEmpty(bean.getList())) {
                            shopkeepers.addAll(bean.getList());
                            adapter.setData(shopkeepers);
                            pageIndex++;
                        }
                        // The empty view shows only when no rows have been collected at all.
                        if (CollectionUtils.isEmpty(shopkeepers)) {
                            showEmptyPageView();
                        }
                        // The title comes from any non-null reply, even one with no rows.
                        if (bean != null) {
                            String shopKeepersTitle = bean.getTitle();
                            tvShopKeepers.setText(shopKeepersTitle);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        // Shows the error page for the error code and stops both loading
                        // indicators.
                        showErrorPage(error.getErrorCode());
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    /**
     * Takes a weak reference to the clicked row's holder, so the request does not keep a recycled
     * or removed row alive.
     */
    private void loadAchievementDetail(long memberId, final WeakReference<CommonViewHolder> holder) {
        Map param = new HashMap(4);
        param.put("memberId", memberId);
        CommonViewHolder clicked = holder.get();
        // The position at request time is recorded; a holder that is already gone gives
        // NO_POSITION.
        final int position = clicked != null ? clicked.getAdapterPosition() : RecyclerView.NO_POSITION;
        HhMallWorkManager.startRequest(getActivity(), MainApi.teamDetail, param,
                new ResultCallback<MyVipAchievementBean>() {
                    @Override
                    public void onSuccess(MyVipAchievementBean bean, boolean isCache) {
                        LogUtils.error(TAG, "loadHisAchievementDetail success");
                        CommonViewHolder holder1 = holder.get();
                        // Holders are reused for other rows, so a changed position means the
                        // holder now shows a different shopkeeper and the figures are not written.
                        if (holder1 != null && holder1.getAdapterPosition() == position) {
                            TextView inviteMemberCount = (TextView) holder1.getView(R.id.invite_user_number);
                            TextView teamMemberCount = (TextView) holder1.getView(R.id.shopkeeper_item_team_total_count);
                            TextView expectSaleAmount = (TextView) holder1.getView(R.id.shopkeeper_item_expected_sales_profit);
                            TextView achievementDetail = (TextView) holder1.getView(R.id.shopkeeper_item_his_achievement_detail_desc);
                            inviteMemberCount.setText(String.valueOf(bean.getDirectCount()));
                            teamMemberCount.setText(String.valueOf(bean.getTeamCount()));
                            expectSaleAmount.setText(String.valueOf(bean.getSaleAmount()));
                            // The detail line is formatted from the achievement_detail string with
                            // the finish count and the settled amount.
                            achievementDetail.setText(
                                    getString(R.string.achievement_detail, bean.getFinishCount(),
                                            bean.getSettleAmount()));
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        LogUtils.error(TAG, "loadHisAchievementDetail error " + error.getErrorMsg());
                    }
                });
    }

    public void dialPhone(String mobile) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + mobile);
        intent.setData(data);
        startActivity(intent);
    }
}
