/*
 * Uses touch movement to decide whether the hosting PontosFragmentActivity should be immersive,
 * which it sets through setImmersive. Listeners built by createTouchListener are attached in one
 * of two ways: through a Weex gesture registered on a WXRecyclerView, or directly on a ViewGroup.
 * Every listener from one instance shares the lastX, lastY and screenLocation fields. readExtras
 * shifts the top threshold that the move logic compares against. disableRefresh turns off refresh,
 * load-more and overscroll on a TwinklingRefreshLayout.
 */
package cn.prilafen.android.pontos.support;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.ui.refreshLayout.TwinklingRefreshLayout;
import cn.prilafen.android.pontos.PontosFragmentActivity;
import cn.prilafen.android.pontos.constant.PontosKeys;

import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.listview.WXRecyclerView;

public class PontosScrollHandler {
    private int extraOffset;
    int lastY = 0;
    int lastX = 0;
    int[] screenLocation = new int[2];
    /**
     * A pixel threshold compared with the watched view's top position on screen.
     */
    int topThreshold = AppUtils.dp2px(BaseConfig.getAppContext(), 0.0f);

    public void readExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the key is absent, which leaves the threshold unchanged.
        this.extraOffset = extras.getInt(PontosKeys.EXTRA_TOP_OFFSET);
        // Each call adds the offset again, so two calls with an offset of 100 raise the threshold
        // by 200.
        this.topThreshold += this.extraOffset;
    }

    public void bindRecyclerScroll(WXComponent component, WXRecyclerView recyclerView, PontosFragmentActivity pActivity) {
        // The gesture wraps the Weex component, and the touch listener is added to it before it is
        // registered on the recycler view.
        WXGesture recyclerListener = new WXGesture(component, pActivity);
        recyclerListener.addOnTouchListener(createTouchListener(recyclerView, pActivity));
        recyclerView.registerGestureListener(recyclerListener);
    }

    /**
     * Uses setOnTouchListener, which replaces any touch listener already set on the view.
     */
    public void attachTouchListener(ViewGroup view, PontosFragmentActivity mValues) {
        setTouchListener(view, mValues);
    }

    private void setTouchListener(ViewGroup recyclerView, PontosFragmentActivity pActivity) {
        recyclerView.setOnTouchListener(createTouchListener(recyclerView, pActivity));
    }

    public void disableRefresh(TwinklingRefreshLayout mRefreshLayout) {
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOverScrollRefreshShow(false);
        mRefreshLayout.setOverScrollTopShow(false);
    }

    // Decides on each move whether the parent activity should take over the touch events
    private View.OnTouchListener createTouchListener(final ViewGroup recyclerView, final PontosFragmentActivity mParent) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int currY;

                // 0 is ACTION_DOWN and 2 is ACTION_MOVE. Every other action falls through and
                // returns false.
                switch (event.getAction()) {
                    case 0:
                        // A new touch records its start position and turns immersive mode off.
                        PontosScrollHandler.this.lastY = (int) event.getRawY();
                        PontosScrollHandler.this.lastX = (int) event.getRawX();
                        mParent.setImmersive(false);
                        break;
                    case 2:
                        currY = (int) event.getRawY();
                        event.getRawX();
                        // Fills screenLocation with the view's on-screen x and y. Index 1 is its
                        // top.
                        recyclerView.getLocationOnScreen(PontosScrollHandler.this.screenLocation);
                        LogUtils.debug("pontos_webview", " last Y: " + PontosScrollHandler.this.lastY + " , curr Y :" + currY);
                        // While the view's top is below the threshold, moves are consumed and
                        // immersive is turned on. For example, with a threshold of 100, a top at
                        // 150 gives true.
                        if (PontosScrollHandler.this.screenLocation[1] > PontosScrollHandler.this.topThreshold) {
                            mParent.setImmersive(true);
                            return true;
                        } else if (currY > PontosScrollHandler.this.lastY) {
                            LogUtils.debug("pontos_webview", "MOVE DOWN");
                            // canScrollVertically(-1) is true while the content can still scroll
                            // toward its top. Immersive turns on only once the content is at the
                            // top.
                            if (recyclerView.canScrollVertically(-1)) {
                                LogUtils.debug("pontos_webview", "不拦截 DOWN");
                                mParent.setImmersive(false);
                                break;
                            } else {
                                mParent.setImmersive(true);
                                LogUtils.debug("pontos_webview", "拦截 DOWN");
                                break;
                            }
                        } else if (currY < PontosScrollHandler.this.lastY) {
                            LogUtils.debug("pontos_webview", "MOVE UP");
                            // Moving up turns immersive off whether or not the content can still
                            // scroll down.
                            if (recyclerView.canScrollVertically(1)) {
                                LogUtils.debug("pontos_webview", "不拦截 UP");
                                mParent.setImmersive(false);
                                break;
                            } else {
                                LogUtils.debug("pontos_webview", "也不拦截 UP");
                                mParent.setImmersive(false);
                                break;
                            }
                        }
                        break;
                }
                // Apart from the threshold case above, the listener returns false, so the view
                // still handles the event itself.
                return false;
            }
        };
    }
}
