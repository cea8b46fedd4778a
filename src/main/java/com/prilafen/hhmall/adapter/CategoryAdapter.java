/*
 * Provides one sticky row holding a category tab strip in a vlayout list, and shows nothing when
 * there are no categories. setData installs the categories and the tab click listener.
 * setCurrentPosition forwards the selected tab to the bound tab layout. When no holder is bound
 * yet, it records the position so onBindViewHolder can apply it after filling the tabs. The
 * adapter keeps the last bound holder so it can reach its tab layout later.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.CategoryInfo;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.wiget.tablayout.HhTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends DelegateAdapter.Adapter<CategoryAdapter.CategoryViewHolder> {
    private Context context;
    /**
     * The last holder bound, null until the first bind.
     */
    private CategoryViewHolder viewHolder;
    private List<CategoryInfo> categories;
    private int currentPosition;
    private HhTabLayout.OnTabClickListener tabClickListener;

    /**
     * Set when a position arrives before a holder exists, or on the first bind. Cleared once the
     * position has been applied.
     */
    private boolean pendingPositionUpdate;//true:等待currentPosition的更新

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CategoryInfo> categories, HhTabLayout.OnTabClickListener tabClickListener) {
        this.categories = categories;
        this.tabClickListener = tabClickListener;
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int currentPosition) {
        // Without a bound tab layout the selection cannot be shown yet, so it is deferred.
        if (viewHolder != null && viewHolder.tabLayout != null) {
            viewHolder.tabLayout.updateCurrentPosition(currentPosition);
        } else {
            pendingPositionUpdate = true;
        }
        this.currentPosition = currentPosition;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Keeps the tab row pinned while the list scrolls.
        return new StickyLayoutHelper();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hh_view_home_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // On the very first bind the stored position is applied too, so a selection made before
        // any view existed is not lost.
        if (viewHolder == null) {
            pendingPositionUpdate = true;
        }
        viewHolder = holder;

        // With no categories nothing is filled, and the pending flag stays set.
        if (!CollectionUtils.isEmpty(categories)) {
            List<HhTabLayout.Tab> tabs = new ArrayList<>();
            // Builds one tab per category, labelled with its name, in list order.
            for (int i = 0; i < categories.size(); i++) {
                tabs.add(new HhTabLayout.Tab(categories.get(i).getHaohuoCategoryName()));
            }
            holder.tabLayout.setData(tabs, tabClickListener);

            // Runs after the tabs are set, so the position refers to the freshly built tabs. For
            // example, setCurrentPosition(2) before binding selects the third tab here.
            if (pendingPositionUpdate) {
                //应用等待中的位置更新
                holder.tabLayout.updateCurrentPosition(currentPosition);
                // The stored position is reset to 0 once applied.
                currentPosition = 0;
                pendingPositionUpdate = false;
            }
        }
    }

    @Override
    public int getItemCount() {
        // At most one item: the whole tab strip.
        return CollectionUtils.isEmpty(categories) ? 0 : 1;
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        HhTabLayout tabLayout;

        CategoryViewHolder(View itemView) {
            super(itemView);
            tabLayout = (HhTabLayout) itemView.findViewById(R.id.hh_view_home_category_tabLayout);
        }
    }
}
