/*
 * Shows a single image card for the soul entry of one row bean, or nothing when that entry is
 * null. The bean's action value picks the card style. Action 1 shows the poem text plus a QR code
 * built from the share URL, over the image. Action 0 hides the poem block and shows only the
 * image. Both styles open ImagePreviewGiftActivity with the same extras on tap. The bean is kept
 * by reference and read again both at bind time and at click time.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.SuCaiListItemBean;
import com.prilafen.hhmall.ui.ImagePreviewGiftActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.QrCodeUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class JiTangListItemImageAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Read on every bind and every click, so changes made to this bean show up on the next bind.
     */
    private SuCaiListItemBean.RowsBean rowsBean;
    private int itemWidth;

    private int itemHeight;

    public JiTangListItemImageAdapter(Context context, SuCaiListItemBean.RowsBean data, int width, int height) {
        this.context = context;
        rowsBean = data;
        itemWidth = width;
        itemHeight = height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.hh_sucai_list_item_image_jitang, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ImageViewHolder holder = (ImageViewHolder) viewHolder;
        // Only actions 1 and 0 are handled. For any other value nothing in the holder is set: no
        // image, no visibility and no listener.
        if (rowsBean.getAction() == 1){
            holder.poemLayout.setVisibility(View.VISIBLE);
            // The QR bitmap is rebuilt from the share URL on each bind, at 120 by 120 pixels.
            Bitmap qr = QrCodeUtils.createQrCode(rowsBean.getShareUrl(), 120, 120);
            holder.qrCode.setImageBitmap(qr);
            holder.poem.setText(rowsBean.getSoul().getSoulLanguage());
            holder.scItemImage.setImageURL(rowsBean.getSoul().getUrl());
            // A plain click listener wrapped in the instrumentation enter and exit calls, so every
            // tap starts the preview activity.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    AnalyticsTracker.trackEvent("203010500500070000", "每日心语-图片-点击");
                    Intent intent = new Intent(context, ImagePreviewGiftActivity.class);
                    // getItemCount never exceeds 1, so the only position bound here is 0.
                    intent.putExtra("index", position);
                    intent.putExtra("data", rowsBean.getSoul());
                    intent.putExtra("qr",rowsBean.getShareUrl());
                    intent.putExtra("imageurl",rowsBean.getSoul().getUrl());
                    intent.putExtra("action",rowsBean.getAction());
                    context.startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else if (rowsBean.getAction() == 0){
            holder.poemLayout.setVisibility(View.GONE);
            holder.scItemImage.setImageURL(rowsBean.getSoul().getUrl());
            // Unlike the action 1 branch, this one uses OnNoDoubleClickListener's callback and
            // makes no instrumentation enter or exit calls.
            holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    AnalyticsTracker.trackEvent("203010500500070000", "每日心语-图片-点击");
                    Intent intent = new Intent(context, ImagePreviewGiftActivity.class);
                    intent.putExtra("index", position);
                    intent.putExtra("data", rowsBean.getSoul());
                    intent.putExtra("qr",rowsBean.getShareUrl());
                    intent.putExtra("imageurl",rowsBean.getSoul().getUrl());
                    intent.putExtra("action",rowsBean.getAction());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The adapter holds at most one item. A bean whose soul is null yields an empty list, so
        // onBindViewHolder never reads getSoul() from it.
        if (rowsBean.getSoul() != null){
            return 1;
        }else {
            return 0;
        }

    }

    /**
     * The fields are package-visible so the generated binding class can assign them during
     * ButterKnife.bind.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sc_item_image)
        BFImageView scItemImage;
        @BindView(R.id.poem)
        TextView poem;
        @BindView(R.id.qr_code)
        ImageView qrCode;
        @BindView(R.id.poem_layout)
        LinearLayout poemLayout;
        ImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
