/*
 * Supplies one vlayout section that shows at most a single card above search results: a brand
 * card, a virtual-brand card or a tip text. setData stores its inputs and picks the card through
 * the viewType field, which onCreateViewHolder, onBindViewHolder and getItemViewType all read, so
 * until setData runs the section stays empty. Each bind method reports a show event, and the brand
 * and virtual cards report click events and route to their linkUrl when tapped.
 */
package cn.prilafen.android.stages_search.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.lib.base.statistics.ActivityHelper;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.customview.BFImageView;
import cn.prilafen.android.stages_search.model.BrandBean;
import cn.prilafen.android.stages_search.model.StagesVirtualBandInfo;
import cn.prilafen.android.stages_search.utils.StatisticsTracker;
import cn.prilafen.android.stages_search.utils.TextHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class SearchResultAdapter2 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>{
    private BrandBean brand;
    private List<StagesVirtualBandInfo> virtualBands;
    private String tipTitle;
    private String tipSubtitle;
    private String tipHighlight;

    /**
     * Card kind chosen by setData; read in place of the viewType argument that onCreateViewHolder
     * receives.
     */
    private int viewType;
    /**
     * Drives getItemCount: true for kinds 1 to 3, false for -1.
     */
    private boolean hasContent = false;

    public void setData(BrandBean brand, List<StagesVirtualBandInfo> virtualBands, String tipTitle, String tipSubtitle, String tipHighlight){
        this.brand = brand;
        this.virtualBands = virtualBands;
        this.tipTitle = tipTitle;
        this.tipSubtitle = tipSubtitle;
        this.tipHighlight = tipHighlight;

        // 1: brand entity, 2: virtual brand, 3: tip text, -1: nothing to show
        if (brand != null && !TextUtils.isEmpty(brand.bannerUrl)){
            viewType = 1;
            hasContent = true;
        }else if (virtualBands != null && virtualBands.size() > 0){
            viewType = 2;
            hasContent = true;
        }else if (!TextUtils.isEmpty(tipTitle) || !TextUtils.isEmpty(tipSubtitle)) {
            viewType = 3;
            hasContent = true;
        }else{
            viewType = -1;
            hasContent = false;
        }
        // Refreshes the item count and view type after the choice.
        notifyDataSetChanged();

    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reads the field, not the parameter; they agree because getItemViewType returns the
        // field. For -1 it returns null, but getItemCount is then 0, so RecyclerView asks for no
        // holder.
        if (this.viewType == 1){
            return new BrandHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stages_view_search_brand_entity,parent,false));
        }else if (this.viewType == 2){
            return new VirtualHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stages_view_search_brand_virtual,parent,false));
        }else if (this.viewType == 3){
            return new TipHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stages_view_search_null_tip,parent,false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // RecyclerView pools holders by the type from getItemViewType, so the holder here was
        // built for the current viewType and the matching cast holds.
        if (viewType == 1){
            bindBrandHolder((BrandHolder)holder);
        }else if (viewType == 2){
            bindVirtualHolder((VirtualHolder)holder);
        }else if (viewType == 3){
            bindTipHolder((TipHolder)holder);
        }

    }

    private void bindBrandHolder(final BrandHolder holder){
        // A show event is sent on every bind, carrying brandShopId as a JSON pair and the brand's
        // scm.
        ActivityHelper.getInstance(holder.itemView.getContext()).onEvent("203010401800060000",1,holder.itemView.getContext().getString(R.string.stages_statics_search_result_brand_click_show),0, TextHelper.toJsonPair("brandId",String.valueOf(brand.brandShopId)),brand.scm);
        holder.shopImage.setImageURI(brand.logoUrl);
        holder.shopNameView.setText(brand.brandShopName);
        if (!TextUtils.isEmpty(brand.labelType)){
            holder.authView.setVisibility(View.VISIBLE);
            holder.authView.setText(brand.labelType);
        }else{
            holder.authView.setVisibility(View.GONE);
        }

        String saleNum = String.valueOf(brand.productNum);
        // The product count is placed into a string resource and only that count is colored; for
        // example productNum 128 colors the substring 128 within the formatted text.
        TextHelper.highlightText(holder.saleNumView,holder.itemView.getContext().getString(R.string.stages_detail_brand_on_sale_num_,saleNum),saleNum, ContextCompat.getColor(holder.itemView.getContext(), R.color.stages_bg_2A2A2A));

        // The slogan and its divider view are shown and hidden together.
        if (!TextUtils.isEmpty(brand.slogan)){
            holder.descView.setVisibility(View.VISIBLE);
            holder.driverView.setVisibility(View.VISIBLE);
            holder.descView.setText(brand.slogan);
        }else{
            holder.descView.setVisibility(View.GONE);
            holder.driverView.setVisibility(View.GONE);
        }

        // When reached through setData the banner URL is non-empty, since a brand is chosen only
        // with one, so the bottom image is shown.
        if (!TextUtils.isEmpty(brand.bannerUrl)){
            holder.bandBottomImage.setImageURI(brand.bannerUrl);
            holder.bandBottomImage.setVisibility(View.VISIBLE);
        }else{
            holder.bandBottomImage.setVisibility(View.GONE);
        }

        // Clears any listener left from an earlier bind, so a brand without linkUrl does not keep
        // a previous card's tap handler.
        holder.itemView.setOnClickListener(null);
        if (!TextUtils.isEmpty(brand.linkUrl)){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On tap: a statistics click, then the current page id, then the click event
                    // with brandShopId, then routing to linkUrl.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    StatisticsTracker.onClick(holder.itemView.getContext(), R.string.stages_statics_brand_click,brand.brandShopName);
                    EventTracker.setCurrentPage("203010401800060000");
                    ActivityHelper.getInstance(holder.itemView.getContext()).onEvent("203010401800060000", 2, holder.itemView.getContext().getString(R.string.stages_statics_search_result_brand_click_click), 0, TextHelper.toJsonPair("brandId",String.valueOf(brand.brandShopId)),brand.scm);
                    PageRouter.route(holder.itemView.getContext(),brand.linkUrl);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    private void bindVirtualHolder(final VirtualHolder holder){
        // Only the first virtual band is shown; setData picks this type only for a non-empty list,
        // but if that first element is null the card is left unfilled and not clickable.
        final StagesVirtualBandInfo virtualBand = virtualBands.get(0);
        holder.itemView.setOnClickListener(null);
        if (virtualBand != null){
            // Two show events are sent per bind, with different ids but the same label, title
            // payload and scm.
            ActivityHelper.getInstance(holder.itemView.getContext()).onEvent("202020100100040000",1,holder.itemView.getContext().getString(R.string.stages_statics_search_result_search_enter_show),0,TextHelper.toJsonPair("virtualTitle",virtualBand.title),virtualBand.scm);
            ActivityHelper.getInstance(holder.itemView.getContext()).onEvent("203010401800040000",1,holder.itemView.getContext().getString(R.string.stages_statics_search_result_search_enter_show),0,TextHelper.toJsonPair("virtualTitle",virtualBand.title),virtualBand.scm);
            holder.shopImage.setImageURI(virtualBand.imgUrl);
            holder.titleView.setText(virtualBand.title);
            if (!TextUtils.isEmpty(virtualBand.label)){
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setText(virtualBand.label);
            }else{
                holder.labelView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(virtualBand.slogan)){
                holder.sloganView.setVisibility(View.VISIBLE);
                holder.sloganView.setText(virtualBand.slogan);
            }else{
                holder.sloganView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(virtualBand.heat)){
                holder.heatView.setVisibility(View.VISIBLE);

                holder.heatView.setText(virtualBand.heat);
            }else{
                holder.heatView.setVisibility(View.GONE);
            }

            // A tap is wired only when linkUrl is non-empty; otherwise the listener cleared above
            // stays unset.
            if (!TextUtils.isEmpty(virtualBand.linkUrl)){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        StatisticsTracker.onClick(holder.itemView.getContext(), R.string.stages_statics_virtual_click,virtualBand.title);
                        EventTracker.setCurrentPage("202020100100040000");
                        ActivityHelper.getInstance(holder.itemView.getContext()).onEvent("203010401800040000",2,holder.itemView.getContext().getString(R.string.stages_statics_search_result_search_enter_click),0,TextHelper.toJsonPair("virtualTitle",virtualBand.title),virtualBand.scm);
                        PageRouter.route(holder.itemView.getContext(),virtualBand.linkUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }



        }

    }

    private void bindTipHolder(TipHolder holder){
        // Reports the tip's show event on each bind, with no payload.
        ActivityHelper.getInstance(holder.itemView.getContext()).onShowEvent("203010401800030000",holder.itemView.getContext().getString(R.string.stages_statics_search_result_search_tip_show));
        // A non-empty title is shown as is; otherwise the subtitle, which setData guarantees is
        // non-empty for this type, is shown with tipHighlight colored inside it.
        if (!TextUtils.isEmpty(tipTitle)) {
            holder.tipView.setText(tipTitle);
        }else{
            TextHelper.highlightText(holder.tipView, tipSubtitle,tipHighlight, ContextCompat.getColor(holder.itemView.getContext(),R.color.stages_black_101010));
        }
    }

    @Override
    public int getItemCount() {
        // At most one item: the section is either a single card or empty.
        return hasContent ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The same value for any position, since there is never more than one item.
        return viewType;
    }

    /**
     * Holds the brand card's views, each found once when the holder is built.
     */
    public static class BrandHolder extends RecyclerView.ViewHolder{
        public BFImageView shopImage;
        public TextView shopNameView;
        public TextView authView;
        public TextView saleNumView;
        public View driverView;
        public TextView descView;
        public TextView enterBrandView;
        public BFImageView bandBottomImage;

        public BrandHolder(View itemView) {
            super(itemView);
            shopImage = (BFImageView) itemView.findViewById(R.id.image_shop);
            shopNameView = (TextView) itemView.findViewById(R.id.text_shop_name);
            authView = (TextView) itemView.findViewById(R.id.text_shop_authorization);
            saleNumView = (TextView) itemView.findViewById(R.id.text_sale_num);
            driverView = itemView.findViewById(R.id.view_driver);
            descView = (TextView) itemView.findViewById(R.id.text_shop_desc);
            enterBrandView = (TextView) itemView.findViewById(R.id.text_enter_brand);
            bandBottomImage = (BFImageView) itemView.findViewById(R.id.image_band_bottom);

        }
    }

    /**
     * Uses the same view ids as the brand card in its own layout: label goes into
     * text_shop_authorization, slogan into text_shop_desc and heat into text_sale_num.
     */
    public static class VirtualHolder extends RecyclerView.ViewHolder{

        public BFImageView shopImage;
        public TextView titleView;
        public TextView labelView;
        public TextView sloganView;
        public TextView heatView;

        public VirtualHolder(View itemView) {
            super(itemView);
            shopImage = (BFImageView) itemView.findViewById(R.id.image_shop);
            titleView = (TextView) itemView.findViewById(R.id.text_shop_name);
            labelView = (TextView) itemView.findViewById(R.id.text_shop_authorization);
            sloganView = (TextView) itemView.findViewById(R.id.text_shop_desc);
            heatView = (TextView) itemView.findViewById(R.id.text_sale_num);

        }
    }

    public static class TipHolder extends RecyclerView.ViewHolder{
        public TextView tipView;
        public TipHolder(View itemView) {
            super(itemView);
            tipView = (TextView) itemView.findViewById(R.id.text_brand_tip);
        }
    }
}
