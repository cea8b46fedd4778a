/*
 * Tangram cell view that shows a tab strip above a ViewPager of fragments, with one tab per entry
 * in the cell's items array. The constructors build the pager and its fragment adapter once.
 * cellInited, guarded by initialized, then loads the items into the tab navigator and the adapter
 * and registers the view with ListenerRegistry. postBindView subscribes to EventBus and reads the
 * strip's two background colors, and postUnBindView unsubscribes. currentPosition, updated by
 * swipes and tab clicks, is the page that onDispatch resumes and onRefreshFragment pauses.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.ViewPagerHelper;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.CommonNavigator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.prilafen.android.pontos.R;
import cn.prilafen.android.pontos.PontosTraceUtils;
import cn.prilafen.android.pontos.adapter.TabPageFragmentAdapter;
import cn.prilafen.android.pontos.customview.PontosPagerTitleView;
import cn.prilafen.android.pontos.model.JsonEvent;
import cn.prilafen.android.pontos.support.cache.Callback2;
import cn.prilafen.android.pontos.support.cache.ListenerRegistry;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class PontosTabPagerCell extends FrameLayout implements Callback2, ITangramViewLifeCycle {
    private JSONArray items;
    private BaseCell cell;
    public ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;
    private TabPageFragmentAdapter pagerAdapter;
    /**
     * Strip background while stuck: opaque white until a props stickyColor parses.
     */
    private int selectedColor = 0xffffffff;
    /**
     * Strip background when not stuck: light grey until the cell style's bgColor replaces it.
     */
    private int normalColor = 0xfff5f5f5;
    private int currentPosition = 0;        //当前item下标
    /**
     * Set by the first cellInited. Later calls return at once, so this view keeps the first cell's
     * items and registration key.
     */
    private boolean initialized = false;

    public PontosTabPagerCell(@NonNull Context context) {
        super(context);
        initView();
    }

    public PontosTabPagerCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosTabPagerCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pontos_tab_pager_container_layout, this);
        setupPager();
    }

    /**
     * The null check creates the pager, its adapter and the page listener only once. The indicator
     * is looked up and bound to the pager on every call.
     */
    private void setupPager() {
        if (viewPager == null) {
            viewPager = (ViewPager) findViewById(R.id.view_pager);
            // The pager's fragments belong to the activity's support FragmentManager. If the
            // Context is not a FragmentActivity, this cast throws ClassCastException.
            FragmentActivity context = (FragmentActivity) getContext();
            pagerAdapter = new TabPageFragmentAdapter(context.getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    //记录当前选中
                    currentPosition = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @NonNull
    private void setupNavigator() {
        // When the navigator already exists, notifying the adapter makes getCount and getTitleView
        // read the current items again. Only the first call creates the navigator and attaches it
        // to magicIndicator.
        if (this.commonNavigator != null) {
            navigatorAdapter.notifyDataSetChanged();
        } else {
            commonNavigator = new CommonNavigator(getContext());
            navigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Returns 0 while items is null, so the strip stays empty until cellInited
                    // supplies data.
                    return items == null ? 0 : items.length();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int position) {
                    final PontosPagerTitleView titleView = new PontosPagerTitleView(context);
                    final JSONObject item = items.optJSONObject(position);
                    if (item == null) {
                        return titleView;
                    }
                    // An item with an imgUrl becomes an image tab and passes true to
                    // updateRedPoint. Any other item shows its title text and passes false. Both
                    // kinds pass desc.
                    if (!TextUtils.isEmpty(item.optString("imgUrl"))) {
                        titleView.updateRedPoint(true, item.optString("desc"));
                        titleView.setImageUrl(item.optString("imgUrl"));
                    } else {
                        titleView.updateRedPoint(false, item.optString("desc"));
                        titleView.setTitleTv(item.optString("title"));
                    }
                    titleView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 点击埋点
                            PontosTraceUtils.trackCellClick(cell, position, item.optString("scm"));
                            // Switches pages without the scroll animation. currentPosition is also
                            // set here, just as onPageSelected sets it for swipes.
                            viewPager.setCurrentItem(position, false);
                            titleView.dismissRed();
                            currentPosition = position;
                        }
                    });
                    //tab曝光
                    PontosTraceUtils.trackViewClickNamed(titleView, cell, position, item.optString("scm"));
                    return titleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator i = new LinePagerIndicator(context);
                    i.setMode(2);
                    // Indicator geometry: 12dp y offset, 32dp line width and corner radius 3. It
                    // is drawn with the two default app colors passed to setColors.
                    i.setYOffset(AppUtils.dp2px(PontosTabPagerCell.this.getContext(), 12.0F));
                    i.setLineWidth(AppUtils.dp2px(PontosTabPagerCell.this.getContext(), 32.0F));
                    i.setRoundRadius(3);
                    i.setColors(getResources().getColor(R.color.pontos_app_default_start_color), getResources().getColor(R.color.pontos_app_default_end_color));
                    return i;
                }
            };
            commonNavigator.setAdapter(navigatorAdapter);
            magicIndicator.setNavigator(commonNavigator);
        }
    }


    @Override
    public void cellInited(BaseCell cell) {
        if (initialized) {
            return;
        }
        this.initialized = true;
        this.cell = cell;
        //数据
        items = cell.optJsonArrayParam("items");
        if (items == null) {
            items = new JSONArray();
        }
        // 复用初始化
        setupNavigator();
        // Example: 4 tabs give a limit of 3, so every page stays alive once it is created. For 0
        // or 1 tabs the value is below 1, and ViewPager falls back to its default of 1.
        viewPager.setOffscreenPageLimit(items.length() - 1);
        // The adapter receives the tabs before setCurrentItem, so the stored position (0 on first
        // use) points at a page the adapter knows.
        pagerAdapter.updateTabs(items);
        viewPager.setCurrentItem(currentPosition, false);
        // The key includes the cell's typeKey; for example, typeKey "tab" gives
        // "PontosTabPagerCell_tab".
        ListenerRegistry.getInstance().register("PontosTabPagerCell_" + cell.typeKey, this);
    }


    /**
     * Sticky subscription: on register, EventBus also delivers the last sticky JsonEvent already
     * posted, so a height sent before this view bound still applies. Every JsonEvent arrives here,
     * and any other key is ignored.
     */
    @Subscribe(sticky = true)
    public void onEvent(JsonEvent event) {
        if (!"KEY_UPDATE_TAB_HEIGHT".equals(event.key)) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // event.data is cast to int, so it must hold an Integer. For example, 1200 with
        // BaseConfig.getScreenType() at 60 gives a height of 1140.
        layoutParams.height = (int) event.data - BaseConfig.getScreenType();
        this.setLayoutParams(layoutParams);
    }

    /**
     * 回到顶部
     */
    @Subscribe
    public void onRefreshFragment(JsonEvent event) {
        // This handler also receives every JsonEvent. Only the scroll-to-top key pauses the
        // fragment at currentPosition.
        if ("KEY_SCROLL_TOP_FRAGMENT".equals(event.key)) {
            if (pagerAdapter == null) {
                return;
            }
            pagerAdapter.pauseFragment(currentPosition);
        }
    }

    @Override
    public void postBindView(BaseCell cell) {
        // The isRegistered check keeps a repeated bind from registering twice, which EventBus
        // rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //控制属性
        if (cell.optJsonObjectParam("props") != null && !TextUtils.isEmpty(cell.optJsonObjectParam
                ("props").optString("stickyColor"))) {
            // If stickyColor does not parse, selectedColor keeps its previous value.
            try {
                selectedColor = Color.parseColor(cell.optJsonObjectParam("props").optString("stickyColor"));
            } catch (Exception e) {
            }
        }
        // normalColor changes only when the cell has a style; otherwise the earlier value stays.
        if (cell.style != null) {
            //非吸顶状态下的背景颜色
            normalColor = cell.style.bgColor;
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        // Unsubscribing stops height and scroll-to-top events while the view is unbound.
        // postBindView subscribes again on the next bind.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 刷新背景色
     *
     * @param isStill 是否吸顶
     */
    public void updateIndicatorColor(boolean isStill) {
        // Uses the colors read in postBindView, so a call before any bind shows the defaults.
        magicIndicator.setBackgroundColor(isStill ? selectedColor : normalColor);
    }

    @Override
    public void onDispatch() {
        if (pagerAdapter == null) {
            return;
        }
        // currentPosition is read when the runnable runs one second later, so a page chosen during
        // that delay is the one resumed.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pagerAdapter == null) {
                    return;
                }
                pagerAdapter.resumeFragment(currentPosition);
            }
        }, 1000);
    }
}
