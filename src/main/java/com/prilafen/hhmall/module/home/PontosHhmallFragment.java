/*
 * A home-page tab fragment that colours the tab bar and mask from page JSON and from the scroll
 * position, and shows a floating banner button. initViews creates the background delegate and
 * attaches a scroll listener. That listener turns the tab background white once the first item
 * rises above scrollThreshold, and back to bgColor otherwise, posting "change_mask", "scroll_up"
 * and "scroll_down" events. It also tucks the floating button mostly off-screen while dragging and
 * brings it back when idle. handleJson applies bgColor only when the JSON's "base_webview_tag"
 * equals the outer index given to newInstance. The banner request reruns on a "KEY_REFRESH_HOME"
 * event.
 */
package com.prilafen.hhmall.module.home;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.event.CommonBaseEvent;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;
import cn.prilafen.android.lib.base.ui.refreshLayout.RefreshHeader;
import cn.prilafen.android.lib.base.view.LoadingDialog;
import cn.prilafen.android.pontos.PontosBaseFragment;
import cn.prilafen.android.pontos.constant.PontosKeys;
import cn.prilafen.android.pontos.component.PontosStatusBar;
import cn.prilafen.android.pontos.model.JsonEvent;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.model.HomeBgDelegate;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.bean.BannerBean;
import com.prilafen.hhmall.utils.HeadAnimProcessor;
import com.prilafen.hhmall.utils.ScreenUtils;
import com.prilafen.hhmall.wiget.DragFloatingActionButton;
import com.prilafen.hhmall.wiget.HhmallPullDownView;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.PontosHhMallLoadingDialog;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PontosHhmallFragment extends PontosBaseFragment {
    /**
     * Last non-empty "tabColor" taken from matching page JSON.
     */
    private String tabColor;
    /**
     * Page background colour from the latest matching JSON; used for the tab background near the
     * top and for mask events.
     */
    public String bgColor;
    /**
     * Created in initViews and null before it, so callers that may run earlier check for null.
     */
    public HomeBgDelegate bgDelegate;
    /**
     * Pixels the first item may rise above the top before the tab turns white; it stays 0 here, so
     * any upward offset counts.
     */
    private int scrollThreshold = 0;
    private DragFloatingActionButton dragFab;
    private OffsetListener moveListener;
    /**
     * Stays -1 until initData2 reads the arguments.
     */
    private int outerIndex = -1;
    /**
     * True while the button is tucked or the list is moving, so repeated DRAGGING callbacks do not
     * restart the tuck animation; IDLE resets it.
     */
    private boolean fabSnapped = false;
    @Override
    protected int getLayoutId() {
        return R.layout.hhmall_pontos_hhmall_fragment_page;
    }

    /**
     * The group index is read back in initData2 as outerIndex and matched against
     * "base_webview_tag" in handleJson.
     */
    public static PontosHhmallFragment newInstance(int tabIndex, int tabGroupIndex, boolean loadLocalData) {
        PontosHhmallFragment fragment = new PontosHhmallFragment();
        Bundle args = new Bundle();
        args.putInt(PontosKeys.KEY_PAGE_ID, tabIndex);
        args.putInt("home_outter_index", tabGroupIndex);
        args.putBoolean(PontosKeys.KEY_USE_CACHE, loadLocalData);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initData2() {
        super.initData2();
        if (getArguments() != null) {
            // If arguments exist but lack the key, getInt yields 0.
            outerIndex = getArguments().getInt("home_outter_index");
        }
    }
    @Override
    protected LoadingDialog getCustomLoadingDialog() {
        return new PontosHhMallLoadingDialog(getActivity(), R.style.lib_loading_dialog);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before initViews has built the delegate.
        if (bgDelegate != null) {
            bgDelegate.onResume(isVisibleToUser);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        bgDelegate = new HomeBgDelegate();
        bgDelegate.onCreate(rootView, getContext());
        // Marks the page visible so handleJson accepts JSON before any visibility hint arrives.
        bgDelegate.mIsVisibleUser = true;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (dragFab != null) {
                    final float x = dragFab.getX();
                    LogUtils.debug("tag", "x==" + x);
                    // The snap side follows the button's current x against half the screen width;
                    // on a 1080 px screen, x 300 counts as left.
                    if (x < ScreenUtils.getScreenWidth(getContext()) / 2) {
                        if (newState == recyclerView.SCROLL_STATE_IDLE) {//靠左吸附
                            fabSnapped = false;
                            // If 12dp is 36 px and the button is 150 px wide, x animates from -114
                            // to 36, bringing the button fully in with a 36 px margin.
                            animateFabX((int) (UIUtil.dip2px(getContext(), 12) - dragFab.getWidth()), (UIUtil.dip2px(getContext(), 12)));
                        } else if (newState == recyclerView.SCROLL_STATE_DRAGGING) {
                            if (fabSnapped) {
                                // Already tucked, so a repeated DRAGGING state does nothing.
                                return;
                            }
                            fabSnapped = true;
                            // Moves x from 36 to -114, leaving only 36 px of the button on screen.
                            animateFabX((UIUtil.dip2px(getContext(), 12)), (int) (UIUtil.dip2px(getContext(), 12) - dragFab.getWidth()));
                        } else {
                            // Other states, such as SETTLING during a fling, mark it snapped
                            // without animating.
                            fabSnapped = true;
                        }
                    } else {
                        if (newState == recyclerView.SCROLL_STATE_IDLE) {//靠右吸附
                            fabSnapped = false;
                            // With a 1080 px screen, 36 px margin and 150 px width, x goes from
                            // 1044 to 894.
                            animateFabX((int) (ScreenUtils.getScreenWidth(getContext()) - UIUtil.dip2px(getContext(), 12)), (int) (ScreenUtils.getScreenWidth(getContext()) - dragFab.getWidth() - UIUtil.dip2px(getContext(), 12)));
                        } else if (newState == recyclerView.SCROLL_STATE_DRAGGING) {
                            if (fabSnapped) {
                                return;
                            }
                            fabSnapped = true;
                            // Moves x from 894 to 1044, leaving 36 px showing at the right edge.
                            animateFabX(((int) (ScreenUtils.getScreenWidth(getContext()) - dragFab.getWidth() - UIUtil.dip2px(getContext(), 12))), (int) (ScreenUtils.getScreenWidth(getContext()) - UIUtil.dip2px(getContext(), 12)));
                        } else {
                            fabSnapped = true;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                VirtualLayoutManager layoutManager = engine.getLayoutManager();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Acts only while adapter position 0 is the first visible item; once it has
                // scrolled off, no colour or scroll events are posted.
                if (firstItemPosition == 0){
                    String name;
                    View firstItemView = layoutManager.findViewByPosition(firstItemPosition);
                    // getY turns negative as the item moves up; with a threshold of 0, any upward
                    // shift gives "scroll_up".
                    if (firstItemView.getY() < -scrollThreshold) {
                        //超过头图高度
                        name = "scroll_up";
                        bgDelegate.isOverScroll = true;
                        bgDelegate.updateTabBg(getContext(), "#FFFFFF");
                    } else {
                        name = "scroll_down";
                        bgDelegate.isOverScroll = false;
                        bgDelegate.updateTabBg(getContext(), bgColor);
                        View view = PontosHhmallFragment.this.recyclerView.getLayoutManager().findViewByPosition(0);
                        //首位区域海报刷新tab遮罩的色调
                        if (view instanceof PontosStatusBar && ((PontosStatusBar) view).hasImageUrl) {
                            PontosStatusBar chunk = (PontosStatusBar) view;
                            EventBus.getDefault().post(new CommonBaseEvent("change_mask", chunk.dominantColor));
                        } else {
                            if (!TextUtils.isEmpty(bgColor)) {
                                EventBus.getDefault().post(new CommonBaseEvent("change_mask", bgColor));
                            }
                        }
                    }
                    // Posted on every onScrolled call while position 0 is visible, not only when
                    // the direction changes.
                    CommonBaseEvent event = new CommonBaseEvent(name, null);
                    EventBus.getDefault().post(event);
                }
            }
        });
        // The header processor works on the refresh layout's content; its offsets drive the
        // delegate's header height and the optional moveListener.
        HeadAnimProcessor animProcessor = new HeadAnimProcessor(refreshLayout.getCp(), BaseConfig.getScreenType());
        animProcessor.setScrollListener(new HeadAnimProcessor.HeadScrollListener() {
            @Override
            public void onScroll(float moveY) {
                LogUtils.debug("tagetMove", "moveY:" + moveY);
                if (bgDelegate != null) {
                    bgDelegate.updateHeaderHeight((int) moveY);
                }
                if (moveListener != null) {
                    moveListener.onOffsetChanged(moveY);
                }
            }
        });
        refreshLayout.setAnimatorProcessor(animProcessor);
        // Looked up after the scroll listener is attached, which is why that listener checks for
        // null.
        dragFab = rootView.findViewById(R.id.fab);
        scheduleCardLoad();
    }

    private void animateFabX(int start, int end) {
        // Animates the view's "x" property linearly over 500 ms from start to end, in pixels.
        ObjectAnimator anim = ObjectAnimator.ofFloat(dragFab, "x", new float[]{start, end});
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(500);
        anim.start();
    }

    @Override
    public void handleJson(JSONObject json) {
        // JSON is ignored until the delegate exists and the page is marked visible.
        if (bgDelegate != null && bgDelegate.mIsVisibleUser && json != null) {
            // optInt yields 0 when the tag is missing, so such JSON matches only outerIndex 0.
            if (outerIndex == json.optInt("base_webview_tag")) {
                View view = recyclerView.getLayoutManager().findViewByPosition(0);
                // A poster header with an image takes priority: its dominant colour goes to the
                // mask, and the JSON colours are not stored.
                if (view instanceof PontosStatusBar) {
                    PontosStatusBar chunk = (PontosStatusBar) view;
                    if (chunk.hasImageUrl) {
                        String dominantColor = chunk.dominantColor;
                        if (!bgDelegate.isOverScroll) {
                            EventBus.getDefault().post(new CommonBaseEvent("change_mask", dominantColor));
                        }
                        return;
                    }
                }
                // optString yields "" when the key is missing, so bgColor can become empty;
                // onScrolled then skips its fallback mask event.
                bgColor = json.optString("bgColor");
                if (!TextUtils.isEmpty(json.optString("tabColor"))) {
                    tabColor = json.optString("tabColor");
                }
                // While scrolled past the header, the tab stays white; the stored bgColor is
                // applied by onScrolled once the list returns to the top.
                if (bgDelegate.isOverScroll) {
                } else {
                    EventBus.getDefault().post(new CommonBaseEvent("change_mask", bgColor));
                    bgDelegate.changeBgcolor(bgColor);
                }
            }
        }
    }
    @Override
    protected RefreshHeader getHeaderView() {
        // With no attached activity there is no context for the header view.
        if (activity == null) {
            return null;
        }
        return new HhmallPullDownView(activity);
    }

    /**
     * Receives the header's pull-down offset in pixels on each move.
     */
    public interface OffsetListener {
        void onOffsetChanged(float moveY);
    }

    public void setMoveListener(OffsetListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Requests banners with pageType 2001. The first entry fills and shows the button; a null
     * response, an empty list or a null first entry hides it. On error, visibility is left as it
     * was.
     */
    private void scheduleCardLoad() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageType", 2001);
        HhMallWorkManager.startRequest(getActivity(), MainApi.noteBanner, params, new ResultCallback<BannerBean>() {
            @Override
            public void onSuccess(BannerBean data, boolean cached) {
                BannerBean banner = (BannerBean) data;
                if (banner == null) {
                    dragFab.setVisibility(View.GONE);
                } else {
                    if (banner.getBannerList() != null && banner.getBannerList().size() != 0 &&
                            banner.getBannerList().get(0) != null) {
                        dragFab.setVisibility(View.VISIBLE);
                        final BannerBean.BannerListBean bannerListBean = banner.getBannerList().get(0);
                        ImageView fabImage = dragFab.findViewById(R.id.fab_image);
                        // Passing the fragment ties the image load to the fragment's lifecycle.
                        Glide.with(PontosHhmallFragment.this).load(bannerListBean.getImgUrl()).into(fabImage);
                        // The double-click guard keeps a quick second tap from routing twice to
                        // the banner's redirect URL.
                        dragFab.setOnClickListener(new OnNoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                LogUtils.debug("fab", "click");
                                PageRouter.route(getContext(), bannerListBean.getRedirectUrl());
                            }
                        });
                    } else {
                        dragFab.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(ApiError apiError) {

            }
        });
    }

    /**
     * Runs on the main thread, so it can touch the button views that scheduleCardLoad updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFab(JsonEvent event) {
        if ("KEY_REFRESH_HOME".equals(event.key)) {
            scheduleCardLoad();
        }
    }
}
