/*
 * Feeds a fixed list of page views to a ViewPager, wrapping each pager position in a fresh
 * FrameLayout and moving the real page view into it. When looping is on and there are more than
 * three pages, it reports 1024 positions and maps each to a page by modulo, so one page view
 * serves many positions and is moved between wrappers by bindPage. activeViews tracks the live
 * wrappers by pager position, and recycleAround rebinds the current wrapper and its neighbours so
 * each holds the page it should show. Because getItemPosition always returns POSITION_NONE, every
 * notifyDataSetChanged rebuilds all items.
 */
package cn.prilafen.android.weex.component.epslider;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.WXLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter
 */
public class GracePagerAdapter extends PagerAdapter {
    private Context context;
    private GraceViewPager viewPager;
    private boolean loopEnabled = true;
    /**
     * Looping needs both loopEnabled and canLoop; canLoop is recomputed in addPageView and removePageView.
     */
    private boolean canLoop = true;
    /**
     * Keys are pager positions (up to 1023 when looping), values the wrappers; entries are added
     * in instantiateItem and removed in destroyItem.
     */
    private SparseArray<ViewGroup> activeViews = new SparseArray<>();
    /**
     * Real pages in insertion order; a view has at most one parent, so each page sits in one
     * wrapper at a time.
     */
    private List<View> pageViews = new ArrayList<>();
    private ItemRecycler recycler;
    /**
     * True only while notifyDataSetChanged runs; read through isNotifying.
     */
    private boolean notifying;

    public GracePagerAdapter(Context context, GraceViewPager viewPager, boolean loopEnabled) {
        this.context = context;
        this.viewPager = viewPager;
        this.loopEnabled = loopEnabled;

        this.recycler = new ItemRecycler(this);
    }

    private boolean isLooping() {
        return loopEnabled && canLoop;
    }

    @Override
    public int getCount() {
        // An empty list reports zero positions even when looping is enabled.
        if (getPageCount() == 0) {
            return 0;
        }
        // With 5 pages and looping, position 7 maps to page 7 % 5 = 2 in getRealPosition.
        return isLooping() ? 1024 : getPageCount();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return (View) object == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d("instantiateItem >>>>> position:" + position);
        }
        FrameLayout view = new FrameLayout(context);
        // Binding with the transform puts pages built off-screen into their side state before the
        // pager shows them.
        this.bindPage(view, position, true);
        activeViews.put(position, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        WXLogUtils.d("destroyItem >>>>> position:" + position);
        activeViews.remove(position);
        container.removeView((View) object);
    }

    private void bindPage(@NonNull ViewGroup container, int position, boolean applyTransform) {
        // Without looping the position is used as a list index, so it must be below getPageCount.
        int rp = this.getRealPosition(position);
        View pageView = this.pageViews.get(rp);
        ViewGroup pageParent = ((ViewGroup) pageView.getParent());
        if (pageParent == null) {
            container.addView(pageView);
            WXLogUtils.d("bindItemView >>>>> addView");
        } else if (container != pageParent) {
            ((ViewGroup) pageView.getParent()).removeView(pageView);
            container.addView(pageView);
            WXLogUtils.d("bindItemView >>>>> replaceView");
        }
        if (applyTransform) {
            // Pages other than the current one get a transform offset of +1 or -1; see
            // applyPageTransform.
            viewPager.applyPageTransform(container, position);
        }
    }

    public void recycleAround(int position) {
        // Rebinds one position before and two after, so at least four pages are needed (see
        // recyclePages).
        recycler.recyclePages(position, 1, 2);
    }

    @CallSuper
    @Override
    public void notifyDataSetChanged() {
        notifying = true;
        // The flag is set only around the super call, so code run during the rebuild can tell it
        // is inside a notification.
        super.notifyDataSetChanged();
        notifying = false;
    }

    public void addPageView(View pageView) {
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d("addPageView");
        }
        // No notification is sent here, unlike removePageView, so the pager sees the new page at
        // its next notifyDataSetChanged.
        this.pageViews.add(pageView);
        // Four or more pages allow looping; with three or fewer the adapter reports the real count
        // and positions equal page indexes.
        canLoop = pageViews.size() > 3;
    }

    public void removePageView(View pageView) {
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d("removePageView");
        }
        this.pageViews.remove(pageView);
        canLoop = pageViews.size() > 3;
        this.notifyDataSetChanged();
    }


    public int getPageCount() {
        return pageViews.size();
    }

    public int getRealPosition(int position) {
        if (isLooping()) {
            // The zero check avoids a division by zero in the modulo.
            return getPageCount() == 0 ? 0 : position % getPageCount();
        }
        return position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager destroy and re-instantiate every item on each
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    /**
     * 返回该视图所在的位置，找不到时返回-1
     */
    public int getPositionForView(View view) {
        // Returns the pager position, not the real page index; e.g. when looping with 5 pages a
        // wrapper at 12 returns 12, not 2.
        for(int i=0; i< activeViews.size(); i++) {
            if (activeViews.valueAt(i) == view) {
                return activeViews.keyAt(i);
            }
        }
        return -1;
    }
    /**
     * 回收方法
     */
    private static class ItemRecycler {
        private GracePagerAdapter adapter;

        public ItemRecycler(GracePagerAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * position(中心页)，preScroll（左移数值），aftScroll（右移数值）
         */
        public void recyclePages(int position, int preScroll, int aftScroll) {
            // The neighbours plus the centre must not exceed the page count; e.g. 1 before and 2
            // after need at least 4 pages, otherwise wrappers would compete for the same page
            // view, so it logs and returns.
            if (preScroll + aftScroll >= adapter.pageViews.size()) {
                WXLogUtils.e("invalid parameters in recycleItemMethod");
                return;
            }
            // At the first or last pager position, the side that would fall outside 0 to
            // getCount() - 1 is skipped.
            if (position == 0) {
                preScroll = 0;
            } else if (position == adapter.getCount() - 1) {
                aftScroll = 0;
            }
            // Neighbours are rebound farthest first, and the current wrapper last, so if two
            // wrappers share a page view the current one ends up holding it; no transform is
            // applied.
            for (int i = preScroll; i > 0; i--) {
                int pos = position - i;
                ViewGroup item = adapter.activeViews.get(pos);
                if (item != null) {
                    WXLogUtils.d(String.format("recycle Page pos: %d, realPos: %d", pos, adapter.getRealPosition(pos)));
                    adapter.bindPage(item, pos, false);
                }else {
                    WXLogUtils.d(String.format("error recycle Page pos: %d, realPos: %d", pos, adapter.getRealPosition(pos)));
                }
            }
            for (int i = aftScroll; i > 0; i--) {
                int pos = position + i;
                ViewGroup item = adapter.activeViews.get(pos);
                if (item != null) {
                    WXLogUtils.d(String.format("recycle Page pos: %d, realPos: %d", pos, adapter.getRealPosition(pos)));
                    adapter.bindPage(item, pos, false);
                }else {
                    WXLogUtils.d(String.format("error recycle Page pos: %d, realPos: %d", pos, adapter.getRealPosition(pos)));
                }
            }
            // Rebinding the centre last pulls its page view back from any neighbour that took it
            // above.
            ViewGroup current = adapter.activeViews.get(position);
            if (current != null) {
                adapter.bindPage(current, position, false);
            }

        }

    }

    public boolean isNotifying() {
        return notifying;
    }
}
