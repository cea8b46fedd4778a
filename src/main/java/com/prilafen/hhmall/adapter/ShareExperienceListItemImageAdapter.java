/*
 * Shows up to nine pictures of one experience row in a RecyclerView, using a separate single-image
 * layout when the row has exactly one picture. Tapping a picture records an analytics event chosen
 * by pageType. It then opens the preview activity with the tapped index, the whole row, pageType
 * and sucaiType as extras. ImageViewHolder gets its image view through ButterKnife binding.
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
import com.prilafen.hhmall.model.SharePrdExperienceItemBean;
import com.prilafen.hhmall.ui.ShareExperienceImagePreviewActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ShareExperienceListItemImageAdapter extends RecyclerView.Adapter {

    private Context context;
    private SharePrdExperienceItemBean.RowsBean rowsBean;
    private int pageType;
    private int sucaiType;

    public ShareExperienceListItemImageAdapter(Context context, SharePrdExperienceItemBean.RowsBean rowsBean,
                                               int pageType, int sucaiType) {
        this.context = context;
        this.rowsBean = rowsBean;
        this.pageType = pageType;
        this.sucaiType = sucaiType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    /**
     * View type 1, meaning exactly one picture, gets the _177 layout, and every other type gets
     * the regular cell. Inflating with the parent but with attachToRoot false keeps the parent's
     * layout params without adding the view.
     */
    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.hh_sucai_list_item_image_177, parent, false));
        } else {
            return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.hh_sucai_list_item_image, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder)holder, position);
    }

    public void bindImage(ImageViewHolder holder, final int position) {
        // Positions of 9 and above are skipped; getItemCount never exceeds nine, so every bound
        // position stays below this.
        if(position < 9) {
            holder.scItemImage.setImageURL(rowsBean.getPicList().get(position));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // pageType 7 logs one event, and any other value logs the default one.
                    if(pageType == 7) {
                        AnalyticsTracker.trackEvent("102010010400230000", "官方精选-图片预览-点击");
                    } else {
                        AnalyticsTracker.trackEvent("203010500200030000", "心得-点击图片-点击");
                    }

                    Intent intent = new Intent(context, ShareExperienceImagePreviewActivity.class);
                    // The preview receives the whole row plus the tapped index, rather than a
                    // single picture URL.
                    intent.putExtra("index", position);
                    intent.putExtra("data", rowsBean);
                    intent.putExtra("type", pageType);
                    intent.putExtra("sucaiType", sucaiType);
                    context.startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reached only when getItemCount is positive, which needs a non-null list. One picture
        // gives type 1, while three pictures, for example, give type 2.
        if(rowsBean.getPicList().size() == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        if(rowsBean.getPicList() != null) {
            // Caps the count at nine: twelve pictures show 9, four show 4, and a null list shows
            // none.
            if(rowsBean.getPicList().size() > 9) {
                return 9;
            } else {
                return rowsBean.getPicList().size();
            }
        } else {
            return 0;
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sc_item_image)
        BFImageView scItemImage;
        ImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
