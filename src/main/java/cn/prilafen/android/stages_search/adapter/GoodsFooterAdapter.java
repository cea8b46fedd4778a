/*
 * Renders a single footer row whose look is driven by an integer state: blank, loading, or one of
 * two message texts. Callers change the state through setState, which refreshes only when the
 * value really changes. Binding then maps the stored state to the visibility of the loading layout
 * and the message layout, and sets the message text when needed.
 */
package cn.prilafen.android.stages_search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.stages_search.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class GoodsFooterAdapter extends DelegateAdapter.Adapter {

    /**
     * Starts at 0, so both layouts are invisible until setState is called. Only 0 to 3 can be
     * stored, because setState drops any other value.
     */
    private int state = 0;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFooterHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFooterHolder((FooterViewHolder) holder, position);
    }

    public FooterViewHolder createFooterHolder(ViewGroup parent, int viewType) {
        View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stages_item_goods_footer, parent, false);
        FooterViewHolder holder = new FooterViewHolder(footerView);
        return holder;
    }

    public void bindFooterHolder(FooterViewHolder holder, int position) {
        switch (state) {
            case 0:
                // State 0 uses INVISIBLE rather than GONE, so both layouts keep their space while
                // showing nothing. States 1 to 3 use GONE for the layout they hide.
                holder.loadingLayout.setVisibility(View.INVISIBLE);
                holder.loadedMsgLayout.setVisibility(View.INVISIBLE);
                break;

            case 1:
                holder.loadingLayout.setVisibility(View.VISIBLE);
                holder.loadedMsgLayout.setVisibility(View.GONE);
                break;

            case 2:
                // States 2 and 3 share the message layout and differ only in the string resource
                // put into msgText.
                holder.loadingLayout.setVisibility(View.GONE);
                holder.loadedMsgLayout.setVisibility(View.VISIBLE);
                holder.msgText.setText(R.string.stages_buy_buy);
                break;

            case 3:
                holder.loadingLayout.setVisibility(View.GONE);
                holder.loadedMsgLayout.setVisibility(View.VISIBLE);
                holder.msgText.setText(R.string.stages_msg_load_error);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the state. State 0 blanks the row's content instead of removing
        // it.
        return 1;
    }

    // 0: hidden, 1: loading, 2 and 3: message shown; other values are ignored
    public void setState(int state) {
        switch (state) {
            case 0:
            case 1:
            case 2:
            case 3: {
                // Skips the refresh when the state is unchanged. For example, calling setState(1)
                // twice triggers only one notifyDataSetChanged.
                if(this.state != state){
                    this.state = state;
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        /**
         * The views are looked up once per holder, so binding only toggles visibility and text.
         */
        final View loadingLayout;
        final View loadedMsgLayout;
        final TextView msgText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadingLayout = itemView.findViewById(R.id.ll_loading_layout);
            loadedMsgLayout = itemView.findViewById(R.id.rl_loaded_msg);
            msgText = (TextView) itemView.findViewById(R.id.tv_msg);
        }
    }
}
