/*
 * Shows an announcement strip as a single vlayout cell: an icon next to a MarqueeView that cycles
 * through pages of text messages. Each bind rebuilds the marquee pages from the messages list,
 * with two messages per page. It also sets a click handler that routes drivers to the
 * announcement's redirect URL and shows a hint dialog to anyone else. The section has one item
 * when messages is non-empty and none otherwise, so a bind happens only when there are messages.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.AnnouceBean;
import cn.prilafen.android.lib.base.router.PageRouter;
import com.prilafen.hhmall.wiget.MarqueeView;
import com.prilafen.hhmall.wiget.NoDriverHintAlertDialog;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class HomeMarqueeViewAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private List<String> messages;
    private AnnouceBean announce;

    public HomeMarqueeViewAdapter(Context context) {
        // The list starts empty, so getItemCount returns zero and nothing is bound until messages
        // are present.
        messages = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMarquee((MarqueeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();

        return layoutHelper;
    }

    public MarqueeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.home_marquee_view_layout, parent, false);
        return new MarqueeViewHolder(itemView);
    }

    public void bindMarquee(MarqueeViewHolder holder, int position) {
        holder.icon.setImageURI(announce.getImage());
        List<View> views = new ArrayList<>();
        // two messages per marquee page
        for (int i = 1; i <= messages.size(); i++) {
            // The page is inflated with no parent because MarqueeView receives the finished views
            // through setViews.
            View contentView = LayoutInflater.from(context).inflate(R.layout.marqueeview_content, null, false);
            TextView tv1 = (TextView) contentView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) contentView.findViewById(R.id.tv2);
            tv1.setText("• " + messages.get(i - 1));
            // The loop index is advanced a second time here, so each pass uses two messages. With
            // three messages, page one shows messages 0 and 1, and page two shows message 2 with
            // tv2 hidden.
            if (++i <= messages.size()) {
                tv2.setText("• " + messages.get(i - 1));
            } else {
                tv2.setVisibility(View.GONE);
            }
            views.add(contentView);
        }

        // This replaces the marquee's whole page set on every bind.
        holder.marqueeView.setViews(views);
        holder.marqueeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Non-drivers see the hint dialog and return early. The exit call is repeated in
                // that branch so both paths close the instrumentation bracket.
                if (!HhMallLoginImp.isDriver()){
                    new NoDriverHintAlertDialog(context).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                PageRouter.route(context, announce.getRedirectUrl());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero cells; otherwise the marquee takes up exactly one cell.
        boolean isInValid = messages == null || messages.size() == 0;
        return isInValid ? 0 : 1;
    }

    class MarqueeViewHolder extends RecyclerView.ViewHolder {
        BFImageView icon;
        MarqueeView marqueeView;

        private MarqueeViewHolder(View itemView) {
            super(itemView);
            icon = (BFImageView) itemView.findViewById(R.id.iv_toutiao);
            marqueeView = (MarqueeView) itemView.findViewById(R.id.home_marquee_view);
        }
    }
}
