/*
 * Shows the user's bank cards followed by one trailing add-card tile. setCards replaces the list
 * and refreshes. getItemViewType marks the position just past the last card as the add tile,
 * onCreateViewHolder inflates the matching layout, and binding stores each position as the row's
 * tag. One shared click listener reads that tag and opens either the card detail screen with the
 * card or the add screen.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.BankcardBean;
import com.prilafen.hhmall.ui.BankcardAddActivity;
import com.prilafen.hhmall.ui.BankcardDetailActivity;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class BankcardListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<BankcardBean> cards;

    /**
     * Never changed in this class, so the add tile is always present and the count is always the
     * number of cards plus one.
     */
    private boolean showAddButton = true;

    public BankcardListAdapter(Context context) {
        this.context = context;
    }

    public void setCards(List<BankcardBean> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 546 is the add-tile type returned by getItemViewType. Every other type is a card row.
        if(viewType == 546) {
            View view = LayoutInflater.from(context).inflate(R.layout.hh_bankcard_add, parent, false);
            holder = new AddCardViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.hh_bankcard_item, parent, false);
            holder = new ItemViewHolder(view);
        }
        // The adapter itself handles clicks for both kinds of row and tells them apart by position
        // in onClick.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add tile's position equals cards.size(), so it fails this check and only gets its
        // tag. For example, with 3 cards, position 3 is the add tile.
        if(cards != null && position < cards.size()) {
            BankcardBean bean = getCard(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bankBack.setImageURL(bean.getBackPicture());
            itemViewHolder.bankIcon.setImageURL(bean.getIcon());
            itemViewHolder.bankName.setText(bean.getName());
            // Shows only the last four characters, so "1234567890" shows "7890". The number must
            // have at least four characters, or substring throws.
            itemViewHolder.cardNum.setText(bean.getCardNumber().substring(bean.getCardNumber().length() - 4,bean.getCardNumber().length()));
            // 1 marks the default card, and any other value hides the badge.
            itemViewHolder.cardDefault.setVisibility(bean.getIsDefault() == 1 ? View.VISIBLE : View.GONE);
            if (bean.getBackPicture()!=null){
                itemViewHolder.ivBg.setImageURL(bean.getBackPicture());
            }
        }
        // Read back in onClick. Every row gets it, including the add tile.
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int position = (int) v.getTag();
        // With 3 cards the count is 4, so positions 0 to 2 open details and position 3 opens the
        // add screen.
        if(!showAddButton || position != getItemCount() - 1) {
            BankcardBean bean = getCard(position);
            Intent intent = new Intent(context, BankcardDetailActivity.class);
            // The card travels as an intent extra, so BankcardBean must be Parcelable or
            // Serializable.
            intent.putExtra("EXTRA_CARD", bean);
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(context, BankcardAddActivity.class));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public int getItemViewType(int position) {
        int cardLength = cards != null ? cards.size() : 0;
        //546:添加银行卡 273:银行卡
        return showAddButton && position == cardLength ? 546 : 273;
    }

    public BankcardBean getCard(int position) {
        // Returns null for the add tile's position, and throws if cards is null.
        return position < cards.size() ? cards.get(position) : null;
    }

    @Override
    public int getItemCount() {
        int length = cards != null ? cards.size() : 0;
        return showAddButton ? length + 1 : length;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bank_icon)
        BFImageView bankIcon;
        @BindView(R.id.bank_back)
        BFImageView bankBack;
        @BindView(R.id.bank_name)
        TextView bankName;
        @BindView(R.id.card_num)
        TextView cardNum;
        @BindView(R.id.card_default)
        TextView cardDefault;
        @BindView(R.id.iv_bg)
        BFImageView ivBg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class AddCardViewHolder extends RecyclerView.ViewHolder {
        public AddCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
