/*
 * Shows one fixed advertisement image as a single cell inside a vlayout DelegateAdapter list.
 * setData stores the image and redirect URLs and asks for a rebind. Creating a holder inflates the
 * ad layout. Binding loads the image and sets a click that routes to the redirect URL through
 * PageRouter. The section reports one item even before setData has been called.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.utils.StringUtils;
import cn.prilafen.android.lib.base.router.PageRouter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class HomeFixedAdAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private String imageUrl;
    private String redirectUrl;

    public HomeFixedAdAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both fields are read only at bind or click time, so notifyDataSetChanged is what makes an ad
     * that is already on screen show the new image.
     */
    public void setData(String imageUrl, String redirectUrl) {
        this.imageUrl = imageUrl;
        this.redirectUrl = redirectUrl;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAd((FixedAdViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A SingleLayoutHelper fits getItemCount returning 1, so the section is laid out as
        // exactly one cell.
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        return layoutHelper;
    }

    public FixedAdViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.hh_home_fixed_ad,
                parent, false);
        return new FixedAdViewHolder(itemView);
    }

    /**
     * The position is not used because there is only one item. The listener reads the redirectUrl
     * field when the click happens, so a later setData changes the target even before a rebind.
     */
    public void bindAd(FixedAdViewHolder holder, final int position) {
        holder.adImage.setImageURI(Uri.parse(StringUtils.nullToEmpty(imageUrl)));
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls wrap the routing call, so exit runs
                // after PageRouter.route returns.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                PageRouter.route(context,redirectUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    public int getItemCount() {
        // The count is fixed at one and does not depend on whether setData has supplied URLs.
        return 1;
    }

    class FixedAdViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root;
        private ImageView adImage;

        private FixedAdViewHolder(View itemView) {
            super(itemView);
            adImage = (ImageView) itemView.findViewById(R.id.imageview);
            root = (LinearLayout) itemView.findViewById(R.id.root);
        }
    }
}
