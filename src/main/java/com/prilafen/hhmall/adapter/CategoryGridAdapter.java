/*
 * Shows categories as a grid of cells, each with an image and a name, in a RecyclerView. setData
 * replaces the list and refreshes. Each bind fills the cell from the category at its position and
 * attaches a click handler. The handler reports that position to the listener given at
 * construction, and the caller maps the index back to a category.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.CategoryInfo;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class CategoryGridAdapter extends RecyclerView.Adapter<CategoryGridAdapter.ViewHolder> {
    private Context context;
    private List<CategoryInfo> categories;
    /**
     * Required, because every cell click calls it without a null check.
     */
    OnCategoryClickListener listener;

    public CategoryGridAdapter(Context context, OnCategoryClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<CategoryInfo> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public CategoryGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hh_category_grid_item, parent, false);
        return new CategoryGridAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryGridAdapter.ViewHolder holder, final int position) {
        // Assumes categories is set. getItemCount returns 0 while it is null, so no bind happens
        // before setData.
        holder.categoryName.setText(categories.get(position).getHaohuoCategoryName());
        holder.categoryImg.setImageURL(categories.get(position).getImgUrl());
        // A new handler is attached on each bind, replacing the previous one, so a recycled cell
        // reports its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Reports the position captured at bind time. After setData with a different list
                // the cells are rebound, so the index matches the new list.
                listener.onCategoryClick(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.category_img)
        BFImageView categoryImg;
        @BindView(R.id.category_name)
        TextView categoryName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Receives an index into the list passed to setData.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(int position);
    }
}
