/*
 * Shows a product post's pictures in a RecyclerView grid with a checkbox in each cell, all checked
 * at start. The picture at position 0 loads through ImageView.setImageURI and every other one
 * through BFImageView. Each added view carries PIC_TAG, so the next bind of a recycled holder can
 * find and remove it. Tapping a cell flips the flag for its position in checkedStates, sets the
 * checkbox to match, and passes the whole list to the GridItemClickListener.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.SharePrdExperienceItemBean;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SharePrdImgGridAdapter extends RecyclerView.Adapter<SharePrdImgGridAdapter.ViewHolder> {

    private Context context;
    private SharePrdExperienceItemBean.RowsBean rowsBean;
    GridItemClickListener listener;
    /**
     * One flag per picture, indexed by position and sized at construction. The listener gets this
     * same list object.
     */
    List<Boolean> checkedStates;
    JSONObject jsonData;
    /**
     * A sentinel tag object. findViewWithTag compares tags with equals, which for a plain Object
     * means identity, so only views tagged by this adapter match.
     */
    private static final Object PIC_TAG = new Object();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageview)
        FrameLayout imageview;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public SharePrdImgGridAdapter(Context context, SharePrdExperienceItemBean.RowsBean rowsBean, JSONObject jsonData, GridItemClickListener listener) {
        this.context = context;
        this.rowsBean = rowsBean;
        this.listener = listener;
        checkedStates = new ArrayList<>();
        this.jsonData = jsonData;
        for (int i = 0; i < rowsBean.getPicList().size(); i++) {
            checkedStates.add(true);
        }
    }

    /**
     * 创建数据缓存类对象ViewHoder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_share, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String picPath = rowsBean.getPicList().get(position);
        // Removes the picture left by an earlier bind of this recycled holder. A fresh holder has
        // none, so previous is null.
        View previous = holder.imageview.findViewWithTag(PIC_TAG);
        if (previous != null) {
            holder.imageview.removeView(previous);
        }
        ((CheckBox) holder.itemView.findViewById(R.id.checkbox)).setChecked(checkedStates.get(position));
        // Only the first picture is shown through setImageURI, with its path parsed as a Uri. An
        // empty path leaves the ImageView blank, but it is still added.
        if (position == 0) {
            ImageView imageView = new ImageView(context);
            if (!TextUtils.isEmpty(picPath)) {
                imageView.setImageURI(Uri.parse(picPath));
            }
            imageView.setTag(PIC_TAG);
            holder.imageview.addView(imageView);
        } else {
            BFImageView imageView = new BFImageView(context);
            imageView.setImageURL(rowsBean.getPicList().get(position));
            imageView.setTag(PIC_TAG);
            holder.imageview.addView(imageView);
        }

        //判断item是否被勾选
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CheckBox checkBox = v.findViewById(R.id.checkbox);
                // The toggle reads the stored flag rather than the checkbox, and sets both to the
                // new value on each tap. Example: a stored true turns both to false, and the
                // listener gets the updated list.
                if (checkedStates.get(position)) {
                    checkBox.setChecked(false);
                    checkedStates.set(position, false);
                } else {
                    checkBox.setChecked(true);
                    checkedStates.set(position, true);
                }
                listener.onGridItemClick(checkedStates);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 获取数据的数量
     */
    @Override
    public int getItemCount() {
        if (rowsBean != null) {
            return rowsBean.getPicList().size();
        } else {
            return 0;
        }
    }

    public interface GridItemClickListener {
        void onGridItemClick(List<Boolean> checkedStates);
    }
}
