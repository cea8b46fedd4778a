/*
 * Supplies one fixed block of the goods detail page to a vlayout list. onCreateViewHolder inflates
 * the goods-context layout into a common holder. Binding writes nothing, so the block shows
 * whatever the layout itself contains.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DetailGoodsContextAdapter extends DelegateAdapter.Adapter<com.prilafen.hhmall.adapter.base.CommonViewHolder> implements View.OnClickListener {
    private Context context;


    private int displayMode = 1;
    private boolean selected = false;

    public DetailGoodsContextAdapter(Context context) {
        this.context = context;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-item layout, matching the constant count of 1.
        return new SingleLayoutHelper();
    }

    @Override
    public com.prilafen.hhmall.adapter.base.CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hh_mall_detail_goods_context, parent, false);
        return new com.prilafen.hhmall.adapter.base.CommonViewHolder(context,view);

    }



    @Override
    public void onBindViewHolder(com.prilafen.hhmall.adapter.base.CommonViewHolder holder, int position) {

    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public int getItemCount() {
        // Always exactly one item, whatever the data.
        return 1;
    }

}
