/*
 * Shows the spike section as a single vlayout item that holds a TabLayout and a ViewPager with one
 * fragment page per round. setData stores the response, a per-page height list and the selected
 * page, then builds or refreshes the nested SpikeProductAdapter. Binding attaches that adapter to
 * the holder's pager, sizes the pager from heights and installs custom tab views. Listeners added
 * on first attach recolour the tabs, remember the selected page and forward it to the
 * RoundSelectListener and over EventBus. updateHeight and adjustHeight resize the pager afterwards
 * and need setData and a rebinding bind to have run first.
 */
package com.prilafen.hhmall.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.router.PageRouter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.EventbusBean;
import cn.prilafen.android.pontos.model.SpikeProductResp;
import com.prilafen.hhmall.ui.fragment.SpikeItemFragment;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpikeProductItemAdapter extends DelegateAdapter.Adapter {
    SpikeProductAdapter pagerAdapter;
    private Context context;
    SpikeProductResp spikeProduct;
    /**
     * Pager height in pixels for each page index. selectedIndex and the position arguments of
     * updateHeight and adjustHeight index into it, and adjustHeight writes adjusted values back.
     */
    List<Integer> heights;
    protected boolean needsRefresh = true;

    RoundSelectListener selectListener;
    /**
     * Null until the first rebind in bindSpikeHolder; updateHeight and adjustHeight use it without
     * a check.
     */
    ViewPager viewPager;

    /**
     * Page shown after each rebind. It starts at 1 until setData supplies a value.
     */
    private int selectedIndex = 1;
    /**
     * The tab that bindSpikeHolder colours as selected. It is set on each rebind and on each page
     * selection.
     */
    private int lastSelected = selectedIndex;

    FragmentManager fragmentManager;

    /**
     * Starts true so the first bind installs the pager adapter. setData sets it again, and a
     * rebind clears it.
     */
    private boolean dataChanged = true;
    private boolean userSelected = false;

    public void setSelectListener(RoundSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public SpikeProductItemAdapter(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        LogUtils.debug("tag", "SpikeProductItemAdapter constructor");
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Must run before binding, because a rebind reads heights.get(selectedIndex). The pager
     * adapter is created once and later only updated, so the same instance stays attached across
     * calls.
     */
    public void setData(SpikeProductResp spikeProduct, List<Integer> heights, int selectedIndex) {
        LogUtils.debug("tag", "SpikeProductItemAdapter setSpikeProduct");
        this.spikeProduct = spikeProduct;
        this.heights = heights;
        this.selectedIndex = selectedIndex;
        dataChanged = true;
        if (pagerAdapter == null) {
            LogUtils.debug("tag", "new SpikeProductAdapter");
            pagerAdapter = new SpikeProductAdapter(context, fragmentManager, this.spikeProduct);
            notifyDataSetChanged();
        } else {
            pagerAdapter.updateData(this.spikeProduct);
            LogUtils.debug("tag", " setUpdateData");
            notifyDataSetChanged();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public SpikeProductHolder createSpikeHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hh_home_spike_product_item_layout, parent, false);
        return new SpikeProductHolder(view);
    }

    @Override
    public int getItemCount() {
        // Always one row: the whole section, tabs and pager together, is a single RecyclerView
        // item.
        return 1;
    }

    public void bindSpikeHolder(final SpikeProductHolder holder, int position) {
        LogUtils.debug("tag", "SpikeProductItemAdapter onBindViewHolder");

        // Until setData supplies a response nothing is bound, and the holder keeps whatever it
        // showed before.
        if (spikeProduct == null) {
            return;
        }
        Log.e("tag", "setVp");

        holder.topBgMore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsTracker.setUserId("102010000100190000");
                AnalyticsTracker.trackEvent("102010000100190000", "秒杀-更多-点击");
                PageRouter.route(context, spikeProduct.getMoreUrl());
            }
        });

        holder.moreText.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsTracker.setUserId("102010000100190000");
                AnalyticsTracker.trackEvent("102010000100190000", "秒杀-更多-点击");
                PageRouter.route(context, spikeProduct.getMoreUrl());
            }
        });

        // Keeps up to five pages on each side of the current one alive, so nearby rounds are not
        // recreated when switching.
        holder.viewPager.setOffscreenPageLimit(5);

        // The pager is rebuilt only for a holder without an adapter or after setData. Otherwise a
        // bind leaves the pager, tabs and current page untouched, so the user's selection survives
        // rebinding.
        if (holder.viewPager.getAdapter() == null || dataChanged) {
            setViewPager(holder.viewPager);
            holder.viewPager.setAdapter(pagerAdapter);
            LogUtils.debug("tag", " null adapter");

            ViewGroup.LayoutParams layoutParams = holder.viewPager.getLayoutParams();
            layoutParams.height = heights.get(selectedIndex);
            holder.viewPager.setLayoutParams(layoutParams);
            holder.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // setupWithViewPager recreates the tabs from the pager adapter's pages, so the custom
            // views below must be installed again after every rebuild.
            holder.tabLayout.setupWithViewPager(holder.viewPager);
            //为每个场次的tab设置自定义view
            for (int i = 0; spikeProduct.getRoundList() != null && i < spikeProduct.getRoundList().size(); i++) {
                if (holder.tabLayout.getTabCount() == 0){
                    continue;
                }
                TabLayout.Tab tab = holder.tabLayout.getTabAt(i);
                if (tab == null) {
                    continue;
                }
                tab.setCustomView(pagerAdapter.createTabView(i));
                // A round whose state equals 4 keeps its time label but has its status label
                // hidden.
                if (spikeProduct.getRoundList().get(i).getRoundState() == 4
                    && tab.getCustomView() !=null
                    && tab.getCustomView().findViewById(R.id.tab_status) != null){
                    tab.getCustomView().findViewById(R.id.tab_status).setVisibility(View.GONE);
                }
            }
            // When this differs from the current page and the listeners are already attached, the
            // page listener fires too and notifies selectListener.
            holder.viewPager.setCurrentItem(selectedIndex);
            lastSelected = selectedIndex;
            dataChanged = false;
        } else {
            LogUtils.debug("tag", "not null adapter");
        }

        if (holder.tabLayout == null || holder.tabLayout.getTabAt(lastSelected) == null) {
            return;
        }
        // Freshly installed custom views are not recoloured by the tab listener until the
        // selection changes, so the remembered tab is coloured as selected here on every bind.
        updateTabColors(holder.tabLayout.getTabAt(lastSelected), true);

    }

    /**
     * Expects a custom view containing tab_time and tab_status, and tabs without a custom view are
     * left alone. A selected tab uses the same red for both labels, while an unselected tab gets a
     * dark title over a grey status.
     */
    private void updateTabColors(TabLayout.Tab tab, boolean isSelected) {
        if (tab.getCustomView() == null) {
            return;
        }
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_time);
        TextView tabStatus = (TextView) tab.getCustomView().findViewById(R.id.tab_status);
        if (isSelected) {
            textView.setTextColor(Color.parseColor("#FFFF293E"));
            tabStatus.setTextColor(Color.parseColor("#FFFF293E"));
        } else {
            textView.setTextColor(Color.parseColor("#FF222222"));
            tabStatus.setTextColor(Color.parseColor("#FF989898"));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindSpikeHolder((SpikeProductHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSpikeHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Delegates to attachTabListeners, whose per-holder flag keeps listeners from stacking
        // when the holder is attached again.
        attachTabListeners((SpikeProductHolder) holder);
    }

    /**
     * The first attach of each holder adds a tab listener and a page listener. Nothing here
     * removes them.
     */
    public void attachTabListeners(@NonNull final SpikeProductHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.listenersAttached) {
            return;
        }
        holder.listenersAttached = true;
        holder.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabColors(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabColors(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The event id is the fixed base number plus the selected page index.
                AnalyticsTracker.setUserId(Long.parseLong("102010000100170001") + position + "");
                AnalyticsTracker.trackEvent(Long.parseLong("102010000100170001") + position + "", "秒杀场次-点击");
                lastSelected = position;
                userSelected = true;
                // Called without a null check, so setSelectListener must run before any page can
                // be selected.
                selectListener.onRoundSelected(position);
                // Broadcasts the selection as an EventbusBean of type 9 with the message
                // "0,<page>", for example "0,2" for the third page.
                EventbusBean bean = new EventbusBean(9);
                bean.setMesssage("0," + position);
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    //改变窗口高度
    public void updateHeight(int height, int position) {
        // The height argument is not used here: the pager takes heights.get(position). Nothing is
        // resized when heights has no more than selectedIndex entries.
        LogUtils.debug("spike", "height=>" + String.valueOf(heights.get(position)));

        if (heights.size() > selectedIndex) {
            ViewGroup.LayoutParams layoutParams = getViewPager().getLayoutParams();
            layoutParams.height = heights.get(position);
            getViewPager().setLayoutParams(layoutParams);
        }
    }

    //切换窗口高度
    public void adjustHeight(int height, int position) {
        if (heights.size() > selectedIndex) {
            if (position == selectedIndex) {
                // Only the selected page's stored height changes: it loses 150 dp and gains
                // height. With 1000 px stored, 150 dp at 300 px and height 500, it becomes 1200.
                // Each call starts from the already adjusted value, so repeated calls accumulate.
                int openHeight = heights.get(selectedIndex) - AppUtils.dpToPx(context, 150.0F) + height;
                heights.set(position, openHeight);
            }
            // On every call, for any position, the pager is resized to that position's stored
            // height.
            ViewGroup.LayoutParams layoutParams = getViewPager().getLayoutParams();
            layoutParams.height = heights.get(position);
            getViewPager().setLayoutParams(layoutParams);
        }
    }

    static class SpikeProductHolder extends RecyclerView.ViewHolder {
        TabLayout tabLayout;
        ViewPager viewPager;
        ImageView topBgMore;
        TextView moreText;
        /**
         * Set by attachTabListeners so that a holder attached to the window again gets no second
         * set of listeners.
         */
        boolean listenersAttached;

        SpikeProductHolder(View itemView) {
            super(itemView);
            tabLayout = (TabLayout) itemView.findViewById(R.id.tablayout);
            viewPager = (ViewPager) itemView.findViewById(R.id.vp);
            topBgMore = (ImageView) itemView.findViewById(R.id.top_bg_more);
            moreText = (TextView) itemView.findViewById(R.id.top_more);

        }
    }

    /**
     * Receives the page index each time the pager's selected page changes.
     */
    public interface RoundSelectListener {
        void onRoundSelected(int position);
    }

    public static class SpikeProductAdapter extends FragmentPagerAdapter {

        private SpikeProductResp spikeResp;
        private Context context;

        public SpikeProductAdapter(Context context, FragmentManager fm, SpikeProductResp spikeResp) {
            super(fm);
            this.context = context;
            this.spikeResp = spikeResp;
        }

        //更新列表的数据，刷新所有的fragment
        public void updateData(SpikeProductResp spikeResp) {
            this.spikeResp = spikeResp;

            // Every page is reinstantiated by notifyDataSetChanged, and instantiateItem hands the
            // new data to each fragment, including the ones already shown.
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter hands back a fragment already stored under this item id instead
            // of calling getItem. Reused fragments get the current data here with true, and new
            // ones get it in getItem with false.
            Object item = super.instantiateItem(container, position);
            if (item instanceof SpikeItemFragment) {
                ((SpikeItemFragment) item).setData(spikeResp, true);
            }
            return item;
        }

        @Override
        public int getCount() {
            // Zero pages for a null response or a null or empty round list, so getItemId and
            // createTabView are only asked for indexes below the round count.
            if (spikeResp == null || CollectionUtils.isEmpty(spikeResp.getRoundList())) {
                return 0;
            }
            return spikeResp.getRoundList().size();
        }

        @Override
        public long getItemId(int position) {
            // The round's hashCode names its fragment in the FragmentManager. A round with the
            // same hash after an update reuses its fragment, and a different hash gets a new one
            // from getItem.
            return spikeResp.getRoundList().get(position).hashCode();
        }

        @Override
        public Fragment getItem(int position) {
            SpikeItemFragment fragment = SpikeItemFragment.newInstance(position);
            fragment.setData(spikeResp, false);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as changed, so each notifyDataSetChanged detaches and
            // re-instantiates all current pages.
            return POSITION_NONE;
        }

        //创建tab里面的View对象
        public View createTabView(int position) {
            // Inflated without a parent, so the layout root's layout parameters are not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.hh_home_spike_tab_layout, null);
            TextView time = (TextView) view.findViewById(R.id.tab_time);
            TextView tabStatus = (TextView) view.findViewById(R.id.tab_status);
            time.setText(spikeResp.getRoundList().get(position).getRoundTitle());
            tabStatus.setText(spikeResp.getRoundList().get(position).getRoundSubtitle());
            return view;
        }
    }

}
