/*
 * Backs a vlayout list of search or brand results in which each row is either a product card or a
 * note ("heat") entry, plus at most one brand-grid row placed at brandPosition. Callers feed data
 * through replaceProducts, appendProducts and clearProducts. Those methods keep the products list,
 * brandItems, brandPosition and the hasBrandBlock flag consistent and pick a RecyclerView
 * notification. getItemViewType, getItemCount, isHeatItem, onBindViewHolder and refreshHeatLike
 * all apply one mapping between adapter positions and product indices: positions after
 * brandPosition are shifted by one while the block is shown. Binding fires ActivityHelper show
 * events, and row clicks fire click events and forward to the listeners set on the adapter.
 */
package cn.prilafen.android.stages_search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.statistics.ActivityHelper;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.customview.BFDynamicDrawableSpan;
import cn.prilafen.android.stages_search.customview.BFImageReplacementSpan;
import cn.prilafen.android.stages_search.customview.BFImageView;
import cn.prilafen.android.stages_search.customview.BFOffsetImageSpan;
import cn.prilafen.android.stages_search.customview.FlowLayout;
import cn.prilafen.android.stages_search.customview.ImageSpanUtil;
import cn.prilafen.android.stages_search.customview.Price2View;
import cn.prilafen.android.stages_search.utils.BitmapCache;
import cn.prilafen.android.stages_search.utils.DimenUtil;
import cn.prilafen.android.stages_search.utils.ImageSpanFactory;
import cn.prilafen.android.stages_search.utils.SpannableBuilder;
import cn.prilafen.android.stages_search.utils.TextHelper;
import cn.prilafen.android.stages_search.utils.CallbackContracts.ProductSelectListener;
import cn.prilafen.android.stages_search.model.BrandItem;
import cn.prilafen.android.stages_search.model.ProductBaseModel;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * One view holder type serves both product cards and heat notes, so every bind first sets which of
 * the two sections is visible.
 */
public class SearchResultAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    private final boolean isFromSearch;
    private final boolean hasBrandHeader;

    private boolean hasBrandBlock; // 是否显示品牌区块
    /**
     * Adapter position of the brand row; -1 means none. It only matters while hasBrandBlock is
     * true.
     */
    private int brandPosition;
    /**
     * Brands for the grid row; onBindViewHolder shows at most the first 8.
     */
    private List<BrandItem> brandItems;
    /**
     * 0 means the card shows buttonText and sends click analytics; any other value hides the
     * button and skips those events, while the product listener is still called.
     */
    private int buttonMode;

    /**
     * Starts with no brand block; brand data arrives only through appendProducts or
     * replaceProducts.
     */
    public SearchResultAdapter(String listType, Context context, boolean isFromSearch, boolean hasBrandHeader, int buttonMode) {
        this.context = context;
        this.listType = listType;
        this.isFromSearch = isFromSearch;
        this.hasBrandHeader = hasBrandHeader;
        this.hasBrandBlock = false;
        brandPosition = -1;
        this.buttonMode = buttonMode;
    }

    public void setProductClickListener(ProductSelectListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    /**
     * Called from product card clicks only; heat rows route themselves or go through
     * heatLikeListener.
     */
    private ProductSelectListener productClickListener;

    /**
     * Receives the tapped brand and its index within the visible list of up to 8 brands.
     */
    public interface BrandClickListener {
        void onClick(BrandItem brandItem, int index);
    }

    private BrandClickListener brandClickListener;
    private HeatLikeListener heatLikeListener;

    /**
     * Holds products only; the brand row is never stored here, so adapter positions and indices
     * differ by one past brandPosition.
     */
    private List<ProductBaseModel> products = new LinkedList<>();
    /**
     * Chooses the analytics event id on search pages: "result_goods" or "result_recommend"; other
     * values send no show or click events there.
     */
    private String listType = "result_goods";

    /**
     * Adds a page of products and takes the new brand settings, choosing between a range insert
     * and a full refresh. Example: 10 products with a brand row give a count of 11, so appending 5
     * with unchanged brand state inserts positions 11 to 15.
     */
    public void appendProducts(List<ProductBaseModel> products, boolean hasBrandBlock, int brandPosition, List<BrandItem> brandItems) {
        boolean oldHasBrandBlock = this.hasBrandBlock;
        int oldBrandPosition = this.brandPosition;
        this.brandItems = brandItems;
        this.brandPosition = brandPosition;
        // With no new products the block flag is not recomputed, and a full refresh happens only
        // if the block was shown and its position moved.
        if (products == null || products.isEmpty()) {
            if (oldHasBrandBlock && oldBrandPosition != this.brandPosition) {
                notifyDataSetChanged();
            }
            return;
        }
        // The start is the count before adding, brand row included, so inserted positions follow
        // the current last row.
        int positionStart = getItemCount();
        this.products.addAll(products);

        // The block needs the flag, at least 6 brands and a position from 1 to the product count.
        // Example: 20 products, brandPosition 5 and 7 brands give true; 5 brands or brandPosition
        // 0 give false.
        this.hasBrandBlock = this.brandItems != null ? (hasBrandBlock && this.brandItems.size() >= 6 && this.brandPosition > 0 && this.brandPosition <= this.products.size() ? true : false) : false;
        // A change in whether the block shows, or in where it sits, shifts existing rows, so a
        // range insert would leave them wrong and a full refresh is used.
        if (oldHasBrandBlock != this.hasBrandBlock || (this.hasBrandBlock && oldBrandPosition != this.brandPosition)) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(positionStart, products.size());
        }
    }

    /**
     * Drops all products and loads the new ones with the same brand rules as appendProducts,
     * always ending in notifyDataSetChanged.
     */
    public void replaceProducts(List<ProductBaseModel> products, boolean hasBrandBlock, int brandPosition, List<BrandItem> brandItems) {
        this.brandItems = brandItems;
        this.brandPosition = brandPosition;
        this.products.clear();
        // An empty or null list also hides the brand block, so the adapter then reports zero rows.
        if (products == null || products.isEmpty()) {
            this.hasBrandBlock = false;
            notifyDataSetChanged();
            return;
        }
        this.products.addAll(products);

        // Checked against the new list size, so brandPosition may equal the product count and put
        // the brand row last.
        this.hasBrandBlock = this.brandItems != null ? (hasBrandBlock && this.brandItems.size() >= 6 && this.brandPosition > 0 && this.brandPosition <= this.products.size() ? true : false) : false;
        notifyDataSetChanged();
    }

    public void clearProducts() {
        // The count is taken before the brand state is reset, so the removal covers the brand
        // row as well as the products.
        int count = getItemCount();
        this.brandPosition = -1;
        this.hasBrandBlock = false;
        // With no products nothing is notified, even when the brand state was just reset.
        if (!this.products.isEmpty()) {
            this.products.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    public void setBrandClickListener(BrandClickListener listener) {
        brandClickListener = listener;
    }

    /**
     * Receives the note model when its like count is tapped; the adapter does not change the count
     * itself.
     */
    public interface HeatLikeListener {
        void onClick(ProductBaseModel model);
    }

    public void setHeatLikeListener(HeatLikeListener listener) {
        heatLikeListener = listener;
    }

    /**
     * Updates the like state of the first heat note whose contentId equals id and redraws that
     * row; id must not be null, since equals is called on it.
     */
    public void refreshHeatLike(String id, final boolean canClickLike) {
        for (int i = 0; i < this.products.size(); i++) {
            final ProductBaseModel model = this.products.get(i);

            // Only heat notes (layoutType 1) that carry noteHeatInfo can match.
            if (model.layoutType == 1 && model.noteHeatInfo != null) {
                if (id.equals(model.noteHeatInfo.contentId)) {
                    LogUtils.error("lihua", "refreshHeat id=" + id);
                    LogUtils.error("lihua", "refreshHeat i=" + i);
                    LogUtils.error("lihua", "refreshHeat isHeatLike = " + canClickLike);
                    model.noteHeatInfo.canClickLike = canClickLike;
                    // canClickLike true means the note is no longer liked, so the count drops by
                    // one; false means it was just liked, so it rises by one.
                    if (canClickLike) {
                        model.noteHeatInfo.likeNums--;
                    } else {
                        model.noteHeatInfo.likeNums++;
                    }
                    // Turns the product index into an adapter position. Example: brand block at 3,
                    // a match at index 3 refreshes position 4, while index 2 stays at position 2.
                    int index = (i >= brandPosition) && hasBrandBlock && i >= 0 ? i + 1 : i;
                    notifyItemChanged(index);
                    break;
                }
            }
        }
    }

    /**
     * Any view type other than 10 inflates the brand grid row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 10: 商品条目，其余为品牌区块
        if (viewType == 10) {
            return new ProductViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.stages_item_list_product_one, parent, false));
        } else {
            LogUtils.error("lihua", "onCreateViewHolder ITEM_TYPE_BRAND");
            return new BrandViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.stages_search_result_center_brand_view, parent, false));
        }

    }

    /**
     * Looks up the model through the brand-row offset and hands it to the product or heat binder;
     * the brand row instead gets a fresh grid adapter.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 10 && holder instanceof ProductViewHolder) {
            final ProductViewHolder halfHolder = (ProductViewHolder) holder;

            final ProductBaseModel model;
            // Past the brand row the product index is one lower. Example: brandPosition 3 makes
            // position 4 show products.get(3).
            if (position > brandPosition && hasBrandBlock) {
                model = products.get(position - 1);
            } else {
                model = products.get(position);
            }


            // layoutType 0 is a product card; any other value is drawn as a heat note and needs
            // noteHeatInfo.
            if (model.layoutType == 0) {
                bindProductItem(halfHolder, model, position);
            } else {
                bindHeatItem(halfHolder, model, position);
            }

        } else {
            LogUtils.error("lihua", "ITEM_TYPE_BRAND position = " + position);

            BrandViewHolder viewHolder = (BrandViewHolder) holder;
            // The cap of 8 uses subList, and the same list is captured by the click listener so a
            // grid index picks the brand that is on screen.
            final List<BrandItem> visibleBrands = brandItems.size() > 8 ? brandItems.subList(0, 8) : brandItems;
            viewHolder.gridView.setAdapter(new BrandListAdapter(viewHolder.itemView.getContext(), visibleBrands));
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The NetworkBench enter and exit calls wrap the handler body, as in every
                    // click listener in this adapter.
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    LogUtils.error("lihua", "viewHolder.gridView onItemClick position ="+position);
                    if (brandClickListener != null) {
                        brandClickListener.onClick(visibleBrands.get(position), position);
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }

    }


    /**
     * Fills the card half of a recycled holder; every optional view is set to shown or hidden on
     * each bind so state from a previous row never leaks through.
     */
    private void bindProductItem(final ProductViewHolder holder, final ProductBaseModel model, final int position) {
        holder.heatLayout.setVisibility(View.GONE);
        holder.cardLayout.setVisibility(View.VISIBLE);

        // The show event id is a fixed prefix plus TextHelper.formatIndex(position); action 1
        // marks a show and 2 a click, with the same ids used in the click handler below.
        if (TextHelper.isSearchResult()) {
            if (listType.equals("result_goods")) {
                LogUtils.error("lihua", "productBean.attributes.toString() =" + model.attributes);
                ActivityHelper.getInstance(holder.itemView.getContext())
                        .onEvent("20301040180016" + TextHelper.formatIndex(position), 1, holder.itemView.getContext().getString(R.string.stages_statics_search_result_product_list_show), 0, model.attributes == null ? "" : model.attributes.toString(), model.scm);
            } else if (listType.equals("result_recommend")) {
                ActivityHelper.getInstance(holder.itemView.getContext())
                        .onEvent("20301040180005" + TextHelper.formatIndex(position), 1, holder.itemView.getContext().getString(R.string.stages_statics_all_see_show), 0, TextHelper.toJsonPair("productId", model.productId), model.scm);
            }
        } else {
            ActivityHelper.getInstance(holder.itemView.getContext())
                    .onEvent("20301040240001" + TextHelper.formatIndex(position), 1, context.getString(R.string.stages_statics_product_brand_show), 0,
                            TextHelper.toJsonPair("productId", model.productId), model.scm);
        }

        // The tag image is hidden when listUpperImageOne or its URL is missing.
        holder.productImage.setImageURL(model.imgUrl, true);
        if (model.listUpperImageOne == null || TextUtils.isEmpty(model.listUpperImageOne.imageUrl)) {
            holder.productTagImage.setVisibility(View.GONE);
        } else {
            holder.productTagImage.setImageURL(model.listUpperImageOne.imageUrl);
            holder.productTagImage.setVisibility(View.VISIBLE);
        }
        // The video icon only tells whether a video URL exists; the video is not played here.
        holder.videoIcon.setVisibility(TextUtils.isEmpty(model.videoUrl) ? View.GONE : View.VISIBLE);
        // The image placed before the title comes from listBeforeTitleOne; null means no brand
        // image in the name.
        String url = model.listBeforeTitleOne == null ? null : model.listBeforeTitleOne.imageUrl;
        holder.nameText.setText(buildProductName(holder, holder.nameText, model.productName, model.productBaseLabel, url));

        // Label views from the previous row are removed before new ones are inflated, or recycled
        // rows would pile them up.
        holder.labelLayout.removeAllViews();
        if (!model.isLabelEmpty()) {
            for (String s : model.displayLable) {
                TextView labelView = (TextView) LayoutInflater.from(context).inflate(R.layout.stages_item_label, holder.labelLayout, false);
                labelView.setText(s);
                holder.labelLayout.addView(labelView);
            }
        }
        // INVISIBLE rather than GONE keeps the label row's space, so cards with and without labels
        // stay aligned.
        holder.labelLayout.setVisibility(model.isLabelEmpty() ? View.INVISIBLE : View.VISIBLE);

        // The price is formatted by TextHelper with a 14sp size turned into pixels.
        holder.priceView.setText(TextHelper.formatDecimal(model.price, DimenUtil.sp2px(context, 14.0F)));

        // Hidden first so a recycled row never keeps an old cashback line when this model has
        // none.
        holder.cashbackText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(model.cashback)) {
            holder.cashbackText.setVisibility(View.VISIBLE);
            TextHelper.highlightBold(holder.cashbackText,
                    context.getString(R.string.stages_rmb_cash_, model.cashback),
                    model.cashback,
                    DimenUtil.sp2px(context, 11.0F), model.cashback
            );

        }

        if (!TextUtils.isEmpty(model.displaySalesCount)) {
            holder.salesText.setText(model.displaySalesCount);
            holder.salesText.setVisibility(View.VISIBLE);
        } else {
            holder.salesText.setVisibility(View.INVISIBLE);
        }

        // The bottom-right text needs both non-empty buttonText and buttonMode 0.
        if (!TextUtils.isEmpty(model.buttonText) && buttonMode == 0) {
            holder.rightBottomText.setVisibility(View.VISIBLE);
            holder.rightBottomText.setText(model.buttonText);
        } else {
            holder.rightBottomText.setVisibility(View.GONE);
        }


        // 设置点击事件
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Click analytics follow the same event-id choice as the show event above, but
                // only in buttonMode 0.
                if (buttonMode == 0) {
                    if (TextHelper.isSearchResult()) {
                        if (listType.equals("result_goods")) {
                            ActivityHelper.getInstance(holder.itemView.getContext())
                                    .onEvent("20301040180016" + TextHelper.formatIndex(position), 2,
                                            holder.itemView.getContext().getString(R.string.stages_statics_search_result_product_list_click), 0,
                                            model.attributes == null ? "" : model.attributes.toString(), model.scm);
                        } else if (listType.equals("result_recommend")) {
                            ActivityHelper.getInstance(holder.itemView.getContext())
                                    .onEvent("20301040180005" + TextHelper.formatIndex(position), 2,
                                            holder.itemView.getContext().getString(R.string.stages_statics_all_see_click), 0,
                                            TextHelper.toJsonPair("productId", model.productId), model.scm);
                        }
                    } else {
                        ActivityHelper.getInstance(holder.itemView.getContext())
                                .onEvent("20301040240001" + TextHelper.formatIndex(position), 2,
                                        context.getString(R.string.stages_statics_product_brand_click), 0,
                                        TextHelper.toJsonPair("productId", model.productId), model.scm);
                    }
                }

                // The listener gets the model captured at bind time, not one looked up again by
                // position.
                if (productClickListener != null) {
                    productClickListener.onProductSelected(model);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 隐藏批发区域
        holder.wholesaleLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the heat half of the holder; noteHeatInfo is dereferenced throughout, so heat models
     * must carry it.
     */
    private void bindHeatItem(final ProductViewHolder holder, final ProductBaseModel model, int position) {
        // The heat show event reuses the product-list event id and text with an empty attribute
        // value and the note's scm.
        ActivityHelper.getInstance(holder.itemView.getContext())
                .onEvent("20301040180016" + TextHelper.formatIndex(position), 1,
                        holder.itemView.getContext().getString(R.string.stages_statics_search_result_product_list_show), 0,
                        "", model.noteHeatInfo.scm);

        // The card is set INVISIBLE, not GONE, so it still takes part in layout under the heat
        // section.
        holder.heatLayout.setVisibility(View.VISIBLE);
        holder.cardLayout.setVisibility(View.INVISIBLE);

        holder.heatTitle.getPaint().setFakeBoldText(true);
        holder.personHead.setImageURI(model.noteHeatInfo.sponsorLogo);
        holder.heatTitle.setText(model.noteHeatInfo.textTitle);

        // Text over 38 characters is cut in the model itself, so the shorter text stays on later
        // binds as well.
        if (!TextUtils.isEmpty(model.noteHeatInfo.text) && model.noteHeatInfo.text.length() > 38) {
            model.noteHeatInfo.text = model.noteHeatInfo.text.substring(0, 38);
        }
        // The text goes into a string resource and is then styled by TextHelper.highlightTail with
        // 4 and a grey color.
        String content = holder.itemView.getContext().getString(R.string.stages_result_all_text_, model.noteHeatInfo.text);
        TextHelper.highlightTail(holder.heatDesc,
                content,
                4,
                ContextCompat.getColor(holder.itemView.getContext(), R.color.stages_color_999999));
        // A topic name shows the topic chip and fires a separate heat show event; without one the
        // chip is GONE.
        if(!TextUtils.isEmpty(model.noteHeatInfo.topicName)){

            ActivityHelper.getInstance(holder.itemView.getContext())
                    .onEvent("20301040180001" + TextHelper.formatIndex(position), 1,
                            holder.itemView.getContext().getString(R.string.stages_statics_search_result_product_heat_show), 0,
                            "", model.noteHeatInfo.scm);
            holder.talkingText.setVisibility(View.VISIBLE);
            holder.talkingText.setText(model.noteHeatInfo.topicName);

        }else{
            holder.talkingText.setVisibility(View.GONE);

        }

        // A negative like count hides the counter and its star icon.
        if(model.noteHeatInfo.likeNums>=0){
            holder.collectNumText.setVisibility(View.VISIBLE);
            holder.collectNumText.setText(String.valueOf(model.noteHeatInfo.likeNums));
            Drawable drawable;
            // canClickLike true gets the normal star and false the selected one, matching the
            // counting in refreshHeatLike.
            if (model.noteHeatInfo.canClickLike) {
                drawable =  ContextCompat.getDrawable(holder.itemView.getContext(),R.drawable.stages_love_star_normal_icon);
            }else{
                drawable=  ContextCompat.getDrawable(holder.itemView.getContext(),R.drawable.stages_love_star_select_icon);
            }
            // setCompoundDrawables draws a drawable only by its bounds, so the star gets an
            // explicit 18dp square here.
            drawable.setBounds(0, 0, DimenUtil.dp2px(holder.itemView.getContext(), 18.0F),
                    DimenUtil.dp2px(holder.itemView.getContext(), 18.0F));

            holder.collectNumText.setCompoundDrawables(drawable,null,null,null);

        }else{
            holder.collectNumText.setVisibility(View.GONE);
        }
        // A tap only forwards the model; the count and icon change once the host calls
        // refreshHeatLike with the note's contentId.
        holder.collectNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(heatLikeListener!=null){
                    heatLikeListener.onClick(model);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });





        // There are three image slots: slot i shows pics[i], slots without a picture go INVISIBLE,
        // and pictures past the third are ignored.
        for (int i = 0; i < holder.heatImages.size(); i++) {
            if (model.noteHeatInfo.pics == null || i >= model.noteHeatInfo.pics.size()) {
                holder.heatImages.get(i).setVisibility(View.INVISIBLE);
            } else {
                holder.heatImages.get(i).setVisibility(View.VISIBLE);
                holder.heatImages.get(i).setImageURI(model.noteHeatInfo.pics.get(i));
            }
        }

        // The topic chip tap sends a click event and routes only when topicUrl is not empty;
        // otherwise the tap does nothing.
        holder.talkingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!TextUtils.isEmpty(model.noteHeatInfo.topicUrl)) {
                    ActivityHelper.getInstance(holder.itemView.getContext())
                            .onEvent("20301040180001" + TextHelper.formatIndex(position), 2,
                                    holder.itemView.getContext().getString(R.string.stages_statics_search_result_product_heat_click), 0,
                                    "", model.noteHeatInfo.scm);
                    PageRouter.route( holder.itemView.getContext(), model.noteHeatInfo.topicUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Tapping the heat section opens noteUrl through PageRouter and reports a product-list
        // click; an empty noteUrl ignores the tap.
        holder.heatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!TextUtils.isEmpty(model.noteHeatInfo.noteUrl)) {
                    ActivityHelper.getInstance(holder.itemView.getContext())
                            .onEvent("20301040180016" + TextHelper.formatIndex(position), 2,
                                    holder.itemView.getContext().getString(R.string.stages_statics_search_result_product_list_click), 0,
                                    "", model.noteHeatInfo.scm);
                    PageRouter.route( holder.itemView.getContext(), model.noteHeatInfo.noteUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The brand row adds one to the product count only while hasBrandBlock is true.
     */
    @Override
    public int getItemCount() {
        if (hasBrandBlock) {
            return products.size() + 1;
        }
        return products.size();
    }

    /**
     * Maps position to a product index as onBindViewHolder does and reports layoutType 1; the
     * brand row and positions out of range give false.
     */
    public boolean isHeatItem(int position) {
        if (getItemViewType(position) == 10) {
            // Example: brand at 3, position 5 checks products.get(4).
            if (position > brandPosition && hasBrandBlock) {
                position = position - 1;
            }
            // The size check makes a position past the list end return false instead of throwing.
            if (products != null && products.size() > position) {
                return products.get(position).layoutType == 1;
            }
        }
        return false;
    }

    /**
     * The brand type 20 appears at exactly one position, and only while the block is shown.
     */
    @Override
    public int getItemViewType(int position) {
        // 20: 品牌区块，10: 商品条目
        if (hasBrandBlock && brandPosition == position) {
            return 20;
        }
        return 10;
    }

    /**
     * A single-column linear layout, so each row spans the full width.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }


    /**
     * Finds the views for both halves of the stages_item_list_product_one layout once; the binders
     * then only toggle and fill them.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout cardLayout;
        private BFImageView productImage;
        private BFImageView productTagImage;
        private TextView nameText;
        private FlowLayout labelLayout;
        private Price2View priceView;
        private TextView cashbackText;
        private TextView salesText;
        private ImageView videoIcon;
        private TextView rightBottomText;
        private BFImageView personHead;
        private TextView heatTitle;
        private TextView heatDesc;
        /**
         * Filled in slot order 0, 1, 2, which bindHeatItem matches to pics indices.
         */
        private List<BFImageView> heatImages = new ArrayList<>();

        private LinearLayout heatLayout;
        private TextView talkingText;
        private TextView collectNumText;


        // 批发区域
        private ConstraintLayout wholesaleLayout;
        private TextView wholesaleDesc;
        private TextView wholesaleWord;
        private TextView priceValue;

        /**
         * The heat views are found inside heatLayout, so that layout must contain these ids.
         */
        private ProductViewHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.cl_root);
            productImage = itemView.findViewById(R.id.iv_product_img);
            productTagImage = itemView.findViewById(R.id.iv_product_tag_img);
            nameText = itemView.findViewById(R.id.tv_name);
            priceView = itemView.findViewById(R.id.tv_price);

            cashbackText = itemView.findViewById(R.id.text_return_cash_tip);
            salesText = itemView.findViewById(R.id.tv_month_sale);
            videoIcon = itemView.findViewById(R.id.iv_video_icon);
            labelLayout = itemView.findViewById(R.id.fl_label);
            rightBottomText = itemView.findViewById(R.id.tv_right_bottom);

            wholesaleLayout = itemView.findViewById(R.id.cl_wholesale_div);
            wholesaleDesc = itemView.findViewById(R.id.tv_wholesale_desc);
            wholesaleWord = itemView.findViewById(R.id.tv_wholesale_word);
            priceValue = itemView.findViewById(R.id.tv_price_value);


            heatLayout = itemView.findViewById(R.id.linear_heat);
            personHead = heatLayout.findViewById(R.id.iv_person_head);
            heatTitle = heatLayout.findViewById(R.id.text_heat_title);
            heatDesc = heatLayout.findViewById(R.id.text_heat_desc);
            heatImages.add((BFImageView) heatLayout.findViewById(R.id.image_heat_0));
            heatImages.add((BFImageView) heatLayout.findViewById(R.id.image_heat_1));
            heatImages.add((BFImageView) heatLayout.findViewById(R.id.image_heat_2));

            talkingText = heatLayout.findViewById(R.id.tv_talking);
            collectNumText = heatLayout.findViewById(R.id.tv_person_collect_num);
        }
    }

    /**
     * Holds the brand grid and title from stages_search_result_center_brand_view.
     */
    public static class BrandViewHolder extends RecyclerView.ViewHolder {


        public TextView titleView;
        public GridView gridView;

        public BrandViewHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.grid_view);
            titleView = itemView.findViewById(R.id.tv_title);

        }
    }

    /**
     * Builds the title as up to two leading image spans (brand image, then a label badge) each
     * followed by a spacer span, then the name; the string format picked depends on how many
     * images there are.
     */
    private SpannableStringBuilder buildProductName(ProductViewHolder holder, TextView host, String name, List<String> labels, String url) {
        String label = "";
        // Only the first label is used; null or empty labels mean no badge.
        if (labels == null || labels.size() <= 0) {
        } else {
            label = labels.get(0);
        }

        BFOffsetImageSpan labelSpan = null;
        // The label must equal one of three localized strings to get a badge; any other label
        // leaves labelSpan null.
        if (holder.itemView.getContext().getString(R.string.stages_bao_pin).equals(label)) {
            labelSpan = new BFOffsetImageSpan(context, R.drawable.ic_stages_home_product_label_hot, 2, AppUtils.dp2px(context, 2.0F));
        } else if (holder.itemView.getContext().getString(R.string.stages_shang_xin).equals(label)) {
            labelSpan = new BFOffsetImageSpan(context, R.drawable.ic_stages_home_product_label_new, 2, AppUtils.dp2px(context, 2.0F));
        } else if (holder.itemView.getContext().getString(R.string.stages_whole_buy).equals(label)) {
            labelSpan = new BFOffsetImageSpan(context, R.drawable.ic_stages_home_product_label_oversea, 2, AppUtils.dp2px(context, 2.0F));
        }

        // A cached and not recycled bitmap is drawn at once; otherwise BFImageReplacementSpan is
        // given host and url, and both use a 35 by 13dp size.
        BFDynamicDrawableSpan brandSpan = null;
        if (!TextUtils.isEmpty(url)) {
            // getBitmap is called again inside the branch below; the check here only decides which
            // span kind to build.
            Bitmap bitmap = BitmapCache.getBitmap(url);
            if (bitmap != null && !bitmap.isRecycled()) {
                brandSpan = ImageSpanUtil.createImageSpan(BitmapCache.getBitmap(url), AppUtils.dp2px(context, 35.0F), AppUtils.dp2px(context, 13.0F), 3, AppUtils.dp2px(context, 2.0F));
            } else {
                brandSpan = new BFImageReplacementSpan(context, AppUtils.dp2px(context, 35.0F), AppUtils.dp2px(context, 13.0F), 3, host, url, 2);
            }

        }

        // Neither image: the name goes into the zero-image format with no spans set.
        if (TextUtils.isEmpty(url) && labelSpan == null) {//0个都没有
            SpannableStringBuilder finish = SpannableBuilder.from(context.getString(R.string.stages_product_name_zero, name)).build();
            return finish;
        }

        // Label only: characters 0 and 1 of the one-image format become the badge and a spacer
        // built with 6, so that format must put at least two characters before the name.
        if (TextUtils.isEmpty(url)) {//只有1个
            SpannableStringBuilder finish = SpannableBuilder.from(context.getString(R.string.stages_product_name_one, name)).build();
            finish.setSpan(labelSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            finish.setSpan(ImageSpanFactory.createSpan(context, 6), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return finish;
        }

        // Brand image only: same layout as the label-only case, with the brand span at character
        // 0.
        if (labelSpan == null) {//只有1个
            SpannableStringBuilder finish = SpannableBuilder.from(context.getString(R.string.stages_product_name_one, name)).build();
            finish.setSpan(brandSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            finish.setSpan(ImageSpanFactory.createSpan(context, 6), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return finish;
        }

        //2个都有
        SpannableStringBuilder finish = SpannableBuilder.from(context.getString(R.string.stages_product_name_two, name)).build();
        // Both images use characters 0 to 3 of the two-image format: brand, spacer built with 4,
        // badge, spacer built with 6.
        finish.setSpan(brandSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        finish.setSpan(ImageSpanFactory.createSpan(context, 4), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        finish.setSpan(labelSpan, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        finish.setSpan(ImageSpanFactory.createSpan(context, 6), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return finish;
    }


}
