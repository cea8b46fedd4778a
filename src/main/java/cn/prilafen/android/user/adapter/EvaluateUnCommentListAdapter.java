/*
 * Lists goods awaiting a review as RecyclerView rows, followed by one footer row that shows either
 * a "loading next page" or a "no more" state. setBeans swaps in the data, getItemViewType marks
 * the last position as the footer (type 88888), createItemHolder inflates the footer and remembers
 * its two layouts, and showLoadNext/showLoadEnd toggle them. Binding a goods row flattens the
 * item's spec JSON into "key: value " text and wires a click that opens EvaluateInputActivity with
 * the item's ids, price and image. Until setBeans gets a non-null list nothing is shown, not even
 * the footer.
 */
package cn.prilafen.android.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.ui.baseadapter.BaseViewHolder;
import cn.prilafen.android.user.activity.EvaluateInputActivity;
import cn.prilafen.android.user.activity.EvaluateNewOrderActivity;
import cn.prilafen.android.user.R;
import cn.prilafen.android.user.model.CommentUnListBean;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待评价商品列表
 */
@NBSInstrumented
public class EvaluateUnCommentListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Held by reference, not copied, so a caller that changes the list must call setBeans again or
     * notify, keeping counts in step.
     */
    private List<CommentUnListBean> beans;

    /**
     * These come from the most recently created footer holder and are null until a footer has been
     * inflated, which is why both show methods check them.
     */
    private LinearLayout defaultLoadLayout;
    private LinearLayout loadEndLayout;
    private View loadMoreView;

    public EvaluateUnCommentListAdapter(Context context) {
        this.context = context;
    }

    public void setBeans(List<CommentUnListBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    public void showLoadEnd() {
        // Before the footer exists this does nothing and the state is not remembered, so the
        // footer layout's own defaults apply when it appears.
        if (defaultLoadLayout != null && loadEndLayout != null) {
            defaultLoadLayout.setVisibility(View.GONE);
            loadEndLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadNext() {
        if (defaultLoadLayout != null && loadEndLayout != null) {
            defaultLoadLayout.setVisibility(View.VISIBLE);
            loadEndLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: 5 beans give 6 rows, positions 0-4 being goods and 5 the
        // footer; an empty non-null list gives 1, the footer alone.
        if (beans != null)
            return beans.size() + 1;
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        CommentUnListBean bean = getBean(position);
        // 最后一项是加载更多的底部视图
        if (position + 1 == getItemCount()) {
            return 88888;
        }
        // Type 0 occurs only for a null element inside beans; it still gets the goods layout, and
        // bindItem returns before setting anything on it.
        if (bean == null) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    public BaseViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Only the footer type gets the load-more layout; types 0 and 1 share the goods layout.
        if (viewType == 88888) {
            loadMoreView = LayoutInflater.from(context).inflate(R.layout.user_view_default_load_more, parent, false);
            holder = new BaseViewHolder(context, loadMoreView);
            // Stored in fields so showLoadEnd and showLoadNext can reach the footer without
            // looking up its holder.
            defaultLoadLayout = (LinearLayout) holder.getView(R.id.ll_default_load_next_page);
            loadEndLayout = (LinearLayout) holder.getView(R.id.ll_load_more_end);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.user_layout_un_comment_list_goods, parent, false);
            holder = new BaseViewHolder(context, view);
        }
        return holder;
    }

    public void bindItem(@NonNull BaseViewHolder holder, int position) {
        final CommentUnListBean bean = getBean(position);
        // The footer and null entries return here, so the footer gets no text or click listener
        // from this method.
        if (bean == null) return;
        ImageView goodsIcon = (ImageView) holder.getView(R.id.iv_goods_icon);
        TextView nameTv = (TextView) holder.getView(R.id.tv_goods_name);
        TextView orderNameTv = (TextView) holder.getView(R.id.tv_booking_time);
        // This view is tv_continue_eva, the evaluate-button text, despite the variable name.
        TextView dayInTv = (TextView) holder.getView(R.id.tv_continue_eva);
        Glide.with(context).load(bean.imgUrl).into(goodsIcon);
        nameTv.setText(bean.skuName);

        // 规格如果不为空的话
        if (!TextUtils.isEmpty(bean.spec)) {
            StringBuilder sb = new StringBuilder();
            try {
                // Each top-level key becomes "key: value " with a trailing space, e.g.
                // {"color":"red","size":"L"} gives "color: red size: L " in the order JSONObject
                // returns keys; if parsing fails, whatever was built so far, possibly empty, is
                // still shown.
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(bean.spec);
                if (jsonObject != null) {
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        String value = String.valueOf(jsonObject.get(key));
                        sb.append(key);
                        sb.append(": ");
                        sb.append(value);
                        sb.append(" ");
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            orderNameTv.setText(sb.toString());
        } else {
            orderNameTv.setText("");
        }

        // Inside EvaluateNewOrderActivity the host supplies the label, and an empty one leaves the
        // view's current text, which on a recycled row is whatever an earlier bind set; any other
        // host gets the fixed to-evaluation string.
        if (context instanceof EvaluateNewOrderActivity) {
            String s = ((EvaluateNewOrderActivity) context).getEvaluateButtonText();
            if (!TextUtils.isEmpty(s))
                dayInTv.setText(s);
        } else {
            dayInTv.setText(R.string.user_eva_to_evaluation);
        }

        // The whole row is clickable; the ids are sent as strings via String.valueOf, while the
        // remaining extras pass the fields as they are.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent i = new Intent(context, EvaluateInputActivity.class);
                i.putExtra("order_id", String.valueOf(bean.orderId));
                i.putExtra("category", String.valueOf(bean.spuId));
                i.putExtra("title_name", bean.skuName);
                i.putExtra("sub_category", String.valueOf(bean.skuId));
                i.putExtra("businessType", bean.businessType);
                i.putExtra("commodityPrice", bean.price);
                i.putExtra("productCategoryId", bean.productCategoryId);
                i.putExtra("imageUrl", bean.imgUrl);
                context.startActivity(i);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private CommentUnListBean getBean(int position) {
        // Goods indices run from 0 to getItemCount()-2, the last index being the footer; when
        // beans is null getItemCount is 0, so the range is empty and beans is never read.
        if (position >= 0 && position < getItemCount() - 1) {
            return beans.get(position);
        }
        return null;
    }

}
