/*
 * Shows the pictures of one material row in a RecyclerView grid, with a checkbox in each cell and
 * all cells checked at start. Pictures of type 0 load through ImageView.setImageURI from gurl;
 * other types load through BFImageView from url. Either way the view is added into the cell's
 * FrameLayout at bind time. Tapping a cell flips its checkbox and the matching entry of
 * checkedStates, then hands the whole list to the SelectionChangeListener.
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
import com.prilafen.hhmall.model.SuCaiListItemBean;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ShareImgGridAdapter extends RecyclerView.Adapter<ShareImgGridAdapter.ViewHolder> {

    private Context context;
    private SuCaiListItemBean.RowsBean rowsBean;
    SelectionChangeListener listener;
    /**
     * One flag per picture, indexed by adapter position. The listener receives this same list
     * object, not a copy.
     */
    List<Boolean> checkedStates;
    JSONArray jsonData;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageview)
        FrameLayout imageview;
        /**
         * The picture view added by the last bind, kept so that a recycled holder can remove it
         * before adding the next one. Without this, pictures would pile up in the FrameLayout.
         */
        View addedImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public ShareImgGridAdapter(Context context, SuCaiListItemBean.RowsBean rowsBean, JSONArray jsonData, SelectionChangeListener listener) {
        this.context = context;
        this.rowsBean = rowsBean;
        this.listener = listener;
        checkedStates = new ArrayList<>();
        this.jsonData = jsonData;
        // Sized once to the picture count, so position indexes stay in range only while the
        // picture list is unchanged.
        for (int i = 0; i < rowsBean.getPicDtoList().size(); i++) {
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

        SuCaiListItemBean.RowsBean.PicDtoListBean picDtoListBean = rowsBean.getPicDtoList().get(position);
        if (holder.addedImage != null) {
            holder.imageview.removeView(holder.addedImage);
            holder.addedImage = null;
        }
        if (picDtoListBean.getType() == 0) {
            ImageView imageView = new ImageView(context);
            // An empty gurl leaves the ImageView blank, but it is still added to the cell.
            if (!TextUtils.isEmpty(picDtoListBean.getGurl())) {
                imageView.setImageURI(Uri.parse(picDtoListBean.getGurl()));
            }
            holder.imageview.addView(imageView);
            holder.addedImage = imageView;
        } else {
            BFImageView imageView = new BFImageView(context);
            imageView.setImageURL(rowsBean.getPicDtoList().get(position).getUrl());
            holder.imageview.addView(imageView);
            holder.addedImage = imageView;
        }
        CheckBox boundCheckBox = holder.itemView.findViewById(R.id.checkbox);
        // The checkbox is reset from checkedStates on every bind, because a recycled holder keeps
        // the previous item's checked state.
        boundCheckBox.setChecked(checkedStates.get(position));

        //判断item是否被勾选
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CheckBox checkBox = v.findViewById(R.id.checkbox);
                // The toggle follows the checkbox's current state and writes the result back to
                // the flag at the position captured when the cell was bound.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    checkedStates.set(position, false);
                } else {
                    checkBox.setChecked(true);
                    checkedStates.set(position, true);
                }
                // Called after every toggle with the full list. For example, unchecking the second
                // of three pictures passes [true, false, true].
                listener.onSelectionChanged(checkedStates);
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
            return rowsBean.getPicDtoList().size();
        } else {
            return 0;
        }
    }

    public interface SelectionChangeListener {
        void onSelectionChanged(List<Boolean> checkedStates);
    }
}
