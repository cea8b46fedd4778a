/*
 * Shows a selectable list of products, marking the chosen one by its position. onBindViewHolder
 * shows the commission only when HhMallLoginImp.isDriver() is true and the product is not a gift
 * pack. A click stores the row position, redraws every row and passes the product's skuId and
 * position to the listener. setData appends later pages into the first list given, so index always
 * refers to a position in the combined list.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.ugc.bean.TopicGoodsBean;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;

import java.util.List;

public class TopicSelectProductAdapter extends RecyclerView.Adapter<TopicSelectProductAdapter.TopicHolder> {

    private OnItemClickListener onItemClickListener;
    private Context context;

    private List<TopicGoodsBean> topicBeans;
    /**
     * Position of the selected row, -1 when nothing is selected.
     */
    private int index = -1;

    public TopicSelectProductAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public TopicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TopicHolder topicHolder = new TopicHolder(LayoutInflater.from(context).inflate(R.layout.adapter_topic_select_product_item, parent, false));
        return topicHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TopicHolder holder, final int position) {
        final TopicGoodsBean topicGoodsBean = topicBeans.get(position);

        if (index == position) {
            holder.ivCheck.setVisibility(View.VISIBLE);
            index = position;
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space, so the row layout stays the
            // same whether or not it is selected.
            holder.ivCheck.setVisibility(View.INVISIBLE);
        }

        //是否是司机 显示佣金
        if (HhMallLoginImp.isDriver()) {
            //非赠品才显示佣金
            if (topicGoodsBean.getIsGiftpack() == 0) {
                holder.prdEarning.setVisibility(View.VISIBLE);
                holder.prdEarning.setText("赚 ¥" + topicGoodsBean.getCommissionStr());
            } else {
                holder.prdEarning.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.prdEarning.setVisibility(View.INVISIBLE);
        }

        holder.prdName.setText(topicGoodsBean.getGoodsName());
        holder.prdPrice.setText("¥" + topicGoodsBean.getGoodsPrice());

        // Loads the small image with rounded corners of radius 4, as ImageDisplayUtils interprets
        // it.
        ImageDisplayUtils.loadRoundedImage(context, holder.prdImage, topicGoodsBean.getImgPathSmall(), 4);

        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                index = position;
                notifyDataSetChanged();
                // The skuId is passed in the parameter named title. The listener must be set
                // before a click, because it is called without a null check.
                onItemClickListener.onItemClick(topicGoodsBean.getSkuId(), index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return topicBeans == null ? 0 : topicBeans.size();
    }


    static class TopicHolder extends RecyclerView.ViewHolder {

        protected ImageView prdImage;
        protected TextView prdName;
        protected TextView prdPrice;
        protected TextView prdEarning;
        protected ImageView ivCheck;

        public TopicHolder(View itemView) {
            super(itemView);

            prdImage = (ImageView) itemView.findViewById(R.id.prd_image);
            prdName = (TextView) itemView.findViewById(R.id.prd_name);
            prdPrice = (TextView) itemView.findViewById(R.id.prd_price);
            prdEarning = (TextView) itemView.findViewById(R.id.prd_earning);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String title, int index);
    }

    /**
     * index is a position. The first list is adopted, and later lists are appended into it, so the
     * caller's first list also grows.
     */
    public void setData(List<TopicGoodsBean> topicBeans, int index) {
        if (this.topicBeans == null) {
            this.topicBeans = topicBeans;
        } else {
            this.topicBeans.addAll(topicBeans);
        }
        this.index = index;
        notifyDataSetChanged();
    }
}
