/*
 * Shows a scrollable strip of flash-sale round tabs for a Tangram cell and tells other components
 * through EventBus which round is chosen. postBindView registers with EventBus and reads the
 * cell's "data" and "load" params, and bindData turns the data into one tab per round. Selecting a
 * tab restyles it and posts a "sec-kill-tab-change" event. A sticky "sec-kill-refresh" event makes
 * loadSpikeData request fresh data with the load param and run bindData again. The parsed
 * response, selected index and resource key are shared by binding, the listener callbacks and
 * reloads, and postUnBindView clears them.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.ValueParser;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.pontos.R;
import cn.prilafen.android.pontos.PontosTraceUtils;
import cn.prilafen.android.pontos.api.TnpUrl;
import cn.prilafen.android.pontos.model.JsonEvent;
import cn.prilafen.android.pontos.model.PontosPageInput;
import cn.prilafen.android.pontos.model.SpikeProductResp;
import cn.prilafen.android.pontos.model.SpikeProductResp.RoundListBean;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秒杀头部时间区域视图
 */
@NBSInstrumented
public class PontosSecKillHeader extends FrameLayout implements TabLayout.OnTabSelectedListener, ITangramViewLifeCycle {
    private BaseCell cell;
    private TabLayout tabLayout;
    /**
     * Index into the round list of the chosen round, or -1 when none is chosen; each bind and
     * unbind resets it.
     */
    private int selectedIndex = -1;
    /**
     * Replaced only when a response has a non-empty key list, so a later response without keys
     * keeps the earlier key.
     */
    private SpikeProductResp.ResourceKeyListBean resourceKey = null;
    private SpikeProductResp spikeProductResp;
    /**
     * Inflated tab views keyed by round id, kept across rebinds so a round with the same id reuses
     * its view.
     */
    private SparseArray<View> tabViewCache;
    /**
     * The "load" string is parsed as the int page id for the request and is also the key read from
     * the response map.
     */
    private String loadParam = "";

    public PontosSecKillHeader(Context context) {
        super(context);
        initView();
    }

    public PontosSecKillHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosSecKillHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pontos_sec_kill_header_layout, this);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void cellInited(BaseCell cell) {
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        // EventBus throws if a subscriber registers twice, and a cell can be bound many times.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        JSONObject data = cell.optJsonObjectParam("data");
        // Without "data" the tabs are hidden and the previous round state is left as it was.
        if ( data == null) {
            tabLayout.setVisibility(GONE);
            return;
        }
        tabLayout.setVisibility(VISIBLE);
        loadParam = cell.optStringParam("load");
        bindData(data);
    }

    private void bindData(JSONObject data) {
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
        }
        //清空所有的TAB和监听器
        tabLayout.removeOnTabSelectedListener(this);
        selectedIndex = -1;
        // The JSON object is turned into a string and parsed into the model; a null result is
        // handled by the check below.
        spikeProductResp = JsonUtils.fromJson(NBSJSONObjectInstrumentation.toString(data), SpikeProductResp.class);
        if (spikeProductResp == null || spikeProductResp.getRoundList() == null || spikeProductResp.getRoundList().isEmpty()) {
            //时间组件数据为空，隐藏
            tabLayout.setVisibility(GONE);
            return;
        } else {
            //时间组件有数据，显示
            tabLayout.setVisibility(VISIBLE);

        }
        final int size = spikeProductResp.getRoundList().size();
        if (spikeProductResp.getResourceKeyList() != null && spikeProductResp.getResourceKeyList().size() > 0) {
            //TODO:如果后端配置了多个RESOURCEKEY,暂时忽略
            resourceKey = spikeProductResp.getResourceKeyList().get(0);
        }
        // Null entries are skipped; every other placed product gets the isPut flag before it is
        // sent out in the round events.
        if (spikeProductResp.putResourceList != null && !spikeProductResp.putResourceList.isEmpty()) {
            for (SpikeProductResp.RoundListBean.ProductListBean mProduct : spikeProductResp.putResourceList) {
                if (mProduct == null) {
                    continue;
                }
                mProduct.isPut = true;
            }
        }
        for (int i = 0; i < size; i++) {
            SpikeProductResp.RoundListBean roundListBean = spikeProductResp.getRoundList().get(i);
            if (roundListBean == null) {
                continue;
            }
            TabLayout.Tab tab = tabLayout.newTab();
            // The tag keeps the round list index because skipped null rounds shift tab positions;
            // for rounds [A, null, B], tab B has position 1 but tag 2.
            tab.setTag(i);
            View tabView = obtainTabView(roundListBean);
            TextView timeView = (TextView) tabView.findViewById(R.id.tab_time);
            TextView stateView = (TextView) tabView.findViewById(R.id.tab_status);
            timeView.setText(roundListBean.getRoundTitle());
            tab.setCustomView(tabView);
            // State 4 hides the subtitle and gets its own unselected colours in styleTab; state 2
            // marks the round to select.
            final int state = roundListBean.getRoundState();
            if (state == 4) {
                stateView.setVisibility(GONE);
            } else {
                stateView.setText(roundListBean.getRoundSubtitle());
                stateView.setVisibility(VISIBLE);
            }

            if (state == 2) {
                styleTab(tab.getCustomView(), true, state);
                //记录当前选中
                if (selectedIndex <= -1) {
                    selectedIndex = i;
                    EventBus.getDefault().postSticky(new JsonEvent("sec-kill-tab-init", roundListBean, resourceKey, spikeProductResp.putResourceList));
                }
            } else {
                styleTab(tab.getCustomView(), false, state);
            }
            // Click tracking uses the cell's own "scm" param and the list index.
            PontosTraceUtils.trackViewClickNamed(tabView, cell, i, cell.optStringParam("scm"));
            tabLayout.addTab(tab);
            // The listener was removed earlier, so this select does not call onTabSelected;
            // styling and the init event were already done above.
            if (selectedIndex == i) {
                tab.select();
            }
        }
        //滚动使选中的场次可见
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (size > 5 && selectedIndex > 3) {
                    // The width is divided by 5 before multiplying; width 1000 and selectedIndex 6
                    // give 200 * 4 = 800.
                    int scrollX = tabLayout.getWidth() / 5 * (selectedIndex - 2);
                    tabLayout.smoothScrollTo(scrollX, 0);
                }
            }
        });
        // Added last so building and preselecting tabs fire no selection events.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
        }
        //清空所有的TAB和监听器
        tabLayout.removeOnTabSelectedListener(this);
        // The parsed response and the tab view cache stay, so isValidTab still checks against the
        // last data.
        selectedIndex = -1;
    }

    /**
     * Sticky events are kept per event class, so registering delivers the latest sticky JsonEvent,
     * which may be this view's own init event; only the refresh key reloads.
     */
    @Subscribe(sticky = true)
    public void refreshTab(JsonEvent event) {
        if (null == event) {
            return;
        }
        if ("sec-kill-refresh".equals(event.key)) {
            loadSpikeData(loadParam);
        }
    }

    /**
     * A selected tab gets red time text and white status on a red background; unselected tabs use
     * green and red for state 4 and grey tones otherwise.
     */
    private void styleTab(View tabView, boolean seleted, int solidus) {
        if (tabView == null) {
            return;
        }
        TextView tv_time = (TextView) tabView.findViewById(R.id.tab_time);
        TextView tv_state = (TextView) tabView.findViewById(R.id.tab_status);
        if (seleted) {
            tv_time.setTextColor(Color.parseColor("#FFFF293E"));
            tv_state.setTextColor(Color.parseColor("#FFFFFF"));
            tv_state.setBackground(getResources().getDrawable(R.drawable.pontos_red_bg));
        } else {
            if (solidus == 4) {
                tv_time.setTextColor(Color.parseColor("#54B96B"));
                tv_state.setTextColor(Color.parseColor("#FFFF293E"));
                tv_state.setBackground(null);
            } else {
                tv_time.setTextColor(Color.parseColor("#FF222222"));
                tv_state.setTextColor(Color.parseColor("#FF989898"));
                tv_state.setBackground(null);
            }
        }
    }

    private View obtainTabView(RoundListBean roundListBean) {
        // A cached view for the same round id is returned as is, with its texts and colours reset
        // by bindData.
        if (tabViewCache != null && tabViewCache.get(roundListBean.getId()) != null) {
            return tabViewCache.get(roundListBean.getId());
        }
        // Inflated with no parent because the tab attaches it as its custom view.
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.pontos_sec_header_tab_layout, null);
        if (tabViewCache == null) {
            tabViewCache = new SparseArray<>();
        }
        tabViewCache.append(roundListBean.getId(), tabView);
        return tabView;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (!isValidTab(tab)) {
            return;
        }
        // Stored as a list index, not a tab position, so it matches the index used when binding.
        selectedIndex = roundIndex(tab);
        RoundListBean roundListBean = spikeProductResp.getRoundList().get(roundIndex(tab));
        styleTab(tab.getCustomView(), true, roundListBean.getRoundState());
//      埋点
        PontosTraceUtils.trackCellClick(cell, selectedIndex, roundListBean.scm);
        // Not sticky, unlike the init event, so only current subscribers get the change.
        EventBus.getDefault().post(new JsonEvent("sec-kill-tab-change", roundListBean, resourceKey, spikeProductResp.putResourceList));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (!isValidTab(tab)) {
            return;
        }
        RoundListBean roundListBean = spikeProductResp.getRoundList().get(roundIndex(tab));
        styleTab(tab.getCustomView(), false, roundListBean.getRoundState());
    }

    private int roundIndex(TabLayout.Tab tab) {
        Object tag = tab.getTag();
        // Falls back to the tab position when the tag is missing or not an Integer.
        return tag instanceof Integer ? (Integer) tag : tab.getPosition();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Returns true only when the tab's round index points to a non-null round in the current response.
     */
    private boolean isValidTab(TabLayout.Tab tab) {
        if (tab == null) {
            return false;
        }
        // Rejects tabs whose index is beyond the current round list, such as callbacks that arrive
        // after a rebind with fewer rounds.
        if (spikeProductResp == null || spikeProductResp.getRoundList() == null || spikeProductResp.getRoundList().size() <= roundIndex(tab)) {
            return false;
        }
        if (spikeProductResp.getRoundList().get(roundIndex(tab)) == null) {
            return false;
        }
        return true;
    }

    private void loadSpikeData(final String param) {
        // With no load param the refresh event is ignored.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        // The view's context must be a FragmentActivity for this cast to succeed.
        RequestHelper.startLoader((FragmentActivity) getContext(),
                TnpUrl.queryDatasByIds,
                PontosPageInput.getPageInput(ValueParser.parseInt(param)),
                new ResultCallback<HashMap<String, Object>>() {
                    @Override
                    public void onSuccess(HashMap<String, Object> response, boolean interceptor) {
                        bindResult(response, interceptor);
                    }

                    public void bindResult(HashMap<String, Object> result, boolean interceptor) {
                        if (null == result) {
                            return;
                        }
                        try {
                            // The entry under the load key is written to JSON and parsed again; a
                            // parse failure leaves the current tabs unchanged.
                            JSONObject data = NBSJSONObjectInstrumentation.init(JsonUtils.toJson(result.get(param)));
                            if (data != null) {
                                bindData(data);
                            }
                        } catch (JSONException e) {
                            //Ignore
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        // Errors are only logged, so the tabs keep their last bound data.
                        LogUtils.debug("load", error.getErrorMsg());
                    }
                });
    }
}
