/*
 * Backs a two-page ViewPager: page 0 is the uncommitted-evaluation view and page 1 the committed
 * one, both built once in the constructor and reused. instantiateItem adds a held view to the
 * container and destroyItem removes it, so the same two objects move in and out rather than being
 * recreated. refreshUnCommitView lets the host reload page 0 directly.
 */
package cn.prilafen.android.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.prilafen.android.user.view.EvaluateCommitView;
import cn.prilafen.android.user.view.EvaluateUnCommitView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表页 标签+ViewPager
 */

public class EvaluateTabPagerAdapter extends PagerAdapter {

    private List<View> views;

    private EvaluateUnCommitView unCommitView;
    private EvaluateCommitView commitView;

    private Context context;

    public EvaluateTabPagerAdapter(Context context) {

        this.context = context;
        initViews();
    }

    private void initViews() {
        views = new ArrayList<>();
        unCommitView = new EvaluateUnCommitView(context);
        commitView = new EvaluateCommitView(context);

        views.add(unCommitView);
        views.add(commitView);

    }

    @Override
    public int getCount() {
        // Fixed at 2 to match the two views added in initViews; adding a page means changing both.
        return 2;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // A held view reports its current index, so notifyDataSetChanged keeps pages in place; any
        // other object is reported as POSITION_NONE and dropped.
        if (views.contains((View) object)) {
            return views.indexOf(object);
        } else {
            return POSITION_NONE;
        }
    }


    public void refreshUnCommitView() {
        unCommitView.refreshView();
    }
}
