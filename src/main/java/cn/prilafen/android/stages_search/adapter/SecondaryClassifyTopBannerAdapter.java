/*
 * Shows a single clickable banner image above a list, with margins given in dp. setBanner stores a
 * BannerBean and refreshes. getItemCount gives no row unless the banner has a non-empty image URL.
 * Clicking the row records a StatisticsTracker click and an ActivityHelper event, then routes to
 * the banner's linkUrl with a FlowBean.
 */
package cn.prilafen.android.stages_search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.tracking.ActivityHelper;
import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.customview.BFImageView;
import cn.prilafen.android.stages_search.utils.StatisticsTracker;
import cn.prilafen.android.stages_search.model.BannerBean;
import cn.prilafen.android.stages_search.model.FlowBean;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SecondaryClassifyTopBannerAdapter extends DelegateAdapter.Adapter {

    private boolean animated = true;
    /**
     * Held for the whole life of the adapter. It is used for dp conversion, inflation, string
     * lookups and routing.
     */
    private final Context context;
    private BannerBean banner;

    public SecondaryClassifyTopBannerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The banner must not be null. Binding and the click handler read its fields directly.
     */
    public void setBanner(@NonNull BannerBean banner, boolean animated) {
        this.banner = banner;
        this.notifyDataSetChanged();
        this.animated = animated;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper helper = new SingleLayoutHelper();
        // The margins are 10 dp left, 15 dp top, 10 dp right and 0 bottom, each converted to
        // pixels for this context.
        helper.setMargin(AppUtils.dp2px(context, 10.0F), AppUtils.dp2px(context, 15.0F), AppUtils.dp2px(context, 10.0F), 0);
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBanner((BannerViewHolder) holder, position);
    }

    public BannerViewHolder createBannerHolder(ViewGroup parent, int viewType) {
        // Inflates through the stored context rather than the parent's.
        return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.stages_view_classify_top_banner, parent, false));
    }

    public void bindBanner(BannerViewHolder holder, int position) {
        // Reached only when getItemCount returned 1, so banner is non-null and imgUrl is non-empty
        // here.
        holder.image.setImageURL(banner.imgUrl, true);
        holder.image.setAspectRatio(2.5f);
        // The handler reads the banner field when clicked, so after setBanner it routes to the
        // newest linkUrl even if the row has not been rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tracking runs before routing, so both events are recorded before navigation
                // starts.
                StatisticsTracker.onClick(context, R.string.stages_statics_classify_right_banner, banner.linkUrl);
                ActivityHelper.getInstance(holder.itemView.getContext()).trackEvent("101030001300020000", holder.itemView.getContext().getString(R.string.stages_statics_banner_click));
                // The second FlowBean argument is a formatted string resource filled with "03".
                FlowBean flowBean = new FlowBean(context.getString(R.string.stages_flow_classify_name), context.getString(R.string.stages_statics_classify_right_banner, "03"));
                PageRouter.route(context, banner.linkUrl, flowBean);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null banner or an empty imgUrl, so the row is neither created nor bound
        // with missing data.
        return banner == null || TextUtils.isEmpty(banner.imgUrl) ? 0 : 1;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        private BFImageView image;

        public BannerViewHolder(View itemView) {
            super(itemView);
            image = (BFImageView) itemView.findViewById(R.id.product_img);
        }
    }
}
