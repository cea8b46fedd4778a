/*
 * Lists the pictures of one material row, one item per entry in its picture list, and opens a
 * preview screen on tap. The view type picks the layout: a row with exactly one picture gets the
 * _177 layout, and a row with more gets the regular layout. type decides which analytics event a
 * tap records. Both type and sucaiType are sent to the preview along with the tapped index and the
 * whole row.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.SuCaiListItemBean;
import com.prilafen.hhmall.ui.ImagePreviewActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SuCaiListItemImageAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * A value of 0 selects the first analytics event on tap and any other value selects the
     * second. The value is also passed to the preview.
     */
    private int type;
    private int sucaiType;
    private SuCaiListItemBean.RowsBean row;

    public SuCaiListItemImageAdapter(Context context, SuCaiListItemBean.RowsBean row, int type, int sucaiType) {
        super();
        this.context = context;
        this.row = row;
        this.type = type;
        this.sucaiType = sucaiType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageViewHolder((ImageViewHolder) holder, position);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 1 for a lone picture, while 2 falls to the default
        // branch.
        if (viewType == 1) {
            return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.hh_sucai_list_item_image_177,parent,false));
        } else {
            return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.hh_sucai_list_item_image,parent,false));
        }
    }

    public void bindImageViewHolder(ImageViewHolder holder, final int position) {
        // position indexes the picture list directly, so it stays within getItemCount.
        holder.scItemImage.setImageURL(row.getPicDtoList().get(position).getUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (type == 0) {
                    AnalyticsTracker.trackEvent("203010500500050000", "商品素材-图片-点击");
                } else {
                    AnalyticsTracker.trackEvent("203010500500120000", "营销素材-图片-点击");
                }

                Intent intent = new Intent(context, ImagePreviewActivity.class);
                // position is captured when the row is bound. The preview receives it together
                // with the full row and both type values.
                intent.putExtra("index", position);
                intent.putExtra("data", row);
                intent.putExtra("type", type);
                intent.putExtra("sucaiType",sucaiType);
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A row with one picture returns 1 for its only item, and a row with three pictures
        // returns 2 for each. The result depends only on the list size, never on position.
        if (row.getPicDtoList().size() == 1) {
            return 1;
        } else {
            return 2;
        }

    }

    @Override
    public int getItemCount() {
        // A null picture list yields no rows.
        return row.getPicDtoList() != null ? row.getPicDtoList().size() : 0;
    }

    /**
     * The class is not static, so each holder keeps a reference to its adapter.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sc_item_image)
        BFImageView scItemImage;


        ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
