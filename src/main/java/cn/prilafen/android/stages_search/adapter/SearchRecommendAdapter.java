/*
 * Drives a RecyclerView in which each row is either a single hot-search grid or a card for one
 * ProductBaseModel. Pages of products arrive through appendProducts, which stores the hot words
 * once and recomputes itemCount. getItemViewType, bindRecommend and updateLikeState share one
 * mapping: the hot-search row sits at adapter position 1, and every later product is shifted down
 * by one. A card is either a note card with a like counter or a product card with a sized image, a
 * composed title, labels, sales, price and cashback. Clicks leave through three listeners: keyword
 * from the grid, product from the like counter, and recommend from the whole card.
 */
package cn.prilafen.android.stages_search.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.customview.BFDynamicDrawableSpan;
import cn.prilafen.android.stages_search.customview.BFImageReplacementSpan;
import cn.prilafen.android.stages_search.customview.BFImageView;
import cn.prilafen.android.stages_search.customview.BFOffsetImageSpan;
import cn.prilafen.android.stages_search.customview.CustomGridView;
import cn.prilafen.android.stages_search.customview.ImageSpanUtil;
import cn.prilafen.android.stages_search.utils.BitmapCache;
import cn.prilafen.android.stages_search.utils.DimenUtil;
import cn.prilafen.android.stages_search.utils.ImageSpanFactory;
import cn.prilafen.android.stages_search.utils.SpannableBuilder;
import cn.prilafen.android.stages_search.utils.TextHelper;
import cn.prilafen.android.stages_search.model.Hotword;
import cn.prilafen.android.stages_search.model.ProductBaseModel;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.statistics.ActivityHelper;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchRecommendAdapter extends RecyclerView.Adapter {

    private int spareCount = 0;
    private int spareIndex = 0;



    /**
     * Set only by an appendProducts call that finds it null; once any list is stored, even an
     * empty one, later lists are ignored.
     */
    private List<Hotword> hotWords;
    private List<ProductBaseModel> products = new LinkedList<>();
    /**
     * Total rows, that is the product count plus one when hot words exist. getItemCount returns
     * it, and appendProducts uses its old value as the start of the inserted range.
     */
    private int itemCount = 0;

    private HotKeywordAdapter.OnKeywordClickListener keywordClickListener;
    private OnProductClickListener productClickListener;
    private OnRecommendClickListener recommendClickListener;

    /**
     * products must not be null, since it is passed to addAll. Example with five hot words: a
     * first page of 10 gives current 0 and itemCount 11, so rows 0 to 10 are inserted; a second
     * page of 10 gives current 11 and itemCount 21, so 10 rows are inserted from row 11.
     */
    public void appendProducts(List<ProductBaseModel> products, List<Hotword> hotwords) {
        if (this.hotWords == null) this.hotWords = hotwords;

        // Item count before this page is added, used as the insertion start.
        int current = this.itemCount;

        this.products.addAll(products);
        // The count is rebuilt from the stored lists rather than incremented, so it matches them
        // after every append.
        itemCount = this.itemCount = 0;

        if (hasHotSearch()) itemCount++;
        if (this.products != null && !this.products.isEmpty())
            itemCount += this.products.size();
        notifyItemRangeInserted(current, itemCount - current);
    }

    /**
     * Only the first product whose contentId equals id is updated, then the method returns; id
     * must not be null because equals is called on it. canClickLike true lowers the like count by
     * one and false raises it, which matches the icon choice in bindRecommend.
     */
    public void updateLikeState(String id, boolean canClickLike) {
        for (int i = 0; i < products.size(); i++) {
            ProductBaseModel model = products.get(i);
            if (id.equals(model.contentId)) {
                LogUtils.error("zhaxiang", "refreshHeat id=" + id);
                LogUtils.error("zhaxiang", "refreshHeat i=" + i);
                LogUtils.error("zhaxiang", "refreshHeat isHeatLike=" + canClickLike);
                model.canClickLike = canClickLike;

                if (canClickLike) {
                    //喜欢-1
                    model.likeNums--;
                } else {
                    //喜欢+1
                    model.likeNums++;
                }
                //有热搜时位置1为热搜，之后的商品位置需加一
                int index = i;
                // Product 0 stays at row 0, while product 1 and later move down one row past the
                // hot-search row; for example, product 3 is redrawn at row 4.
                if (hasHotSearch() && i > 0) {
                    index++;
                }
                notifyItemChanged(index);
                return;
            }
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 comes from getItemViewType for the hot-search row; every other value builds a
        // product card.
        if (viewType == 1) {
            return new HotSearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stages_item_gridview_view, parent, false));

        } else {
            return new RecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stages_item_search_recommend_view, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {//类型1为热搜
            LogUtils.error("zhaxiang", "TYPE_HOT_SEARCH position =" + position);
            bindHotSearch((HotSearchViewHolder) holder);
        } else {
            bindRecommend((RecommendViewHolder) holder, position);
        }
    }

    /**
     * A new HotKeywordAdapter is built on each bind from the current hot words and keyword
     * listener, so a listener set later reaches the grid only after the row is bound again.
     */
    private void bindHotSearch(HotSearchViewHolder hotSearchViewHolder) {
        HotKeywordAdapter adapter = new HotKeywordAdapter(hotWords);
        adapter.setOnKeywordClickListener(keywordClickListener);
        hotSearchViewHolder.hotSearchGrid.setAdapter(adapter);

    }

    private void bindRecommend(final RecommendViewHolder holder, final int position) {
        int pos = position;
        LogUtils.error("zhaxiang", "showRecommend position =" + position);
        //有热搜时位置1为热搜，之后的位置需减一才对应商品下标
        if (hasHotSearch() && position > 1) {
            LogUtils.error("zhaxiang", "showRecommend hasHotSearch position =" + position);
            pos -= 1;
            LogUtils.error("zhaxiang", "showRecommend hasHotSearch pos =" + pos);

        }
        final ProductBaseModel model = products.get(pos);
        LogUtils.error("zhaxiang", "showRecommend model.recType =" + model.recType);
        if (model != null) {
            // The show event id uses the adapter position, not the product index, and the event
            // carries the product id as a JSON pair plus the model's scm value.
            ActivityHelper.getInstance(holder.itemView.getContext())
                    .trackShow("20301040170001" + TextHelper.formatIndex(position), 1, holder.itemView.getContext().getString(R.string.stages_statics_search_recommend_show), 0, TextHelper.toJsonPair("productId", model.productId), model.scm);

            // Note cards show the sponsor and like counter and remove the product block with GONE;
            // product cards instead hide the note block with INVISIBLE, which keeps its space.
            if ("note".equals(model.recType)) {
                holder.heatLayout.setVisibility(View.VISIBLE);
                holder.recommendLayout.setVisibility(View.GONE);
                holder.heatImage.setImageURI(model.imgUrl);
                holder.heatName.setText(model.productName);
                holder.personHead.setImageURI(model.sponsorLogo);
                holder.personName.setText(model.sponsorNickName);
                holder.personCollectNum.setText(String.valueOf(model.likeNums));
                Drawable drawable;

                // canClickLike true shows the normal star and false the selected one, consistent
                // with the count change in updateLikeState.
                if (model.canClickLike) {
                    drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.stages_love_star_normal_icon);
                } else {
                    drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.stages_love_star_select_icon);
                }

                // setCompoundDrawables draws with the drawable's own bounds, so they are set to an
                // 18dp square first.
                drawable.setBounds(0, 0, DimenUtil.dp2px(holder.itemView.getContext(), 18), DimenUtil.dp2px(holder.itemView.getContext(), 18));
                holder.personCollectNum.setCompoundDrawables(drawable, null, null, null);
                // Tapping the like counter only forwards the model to the product listener; the
                // count and icon here change through updateLikeState.
                holder.personCollectNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (productClickListener != null) {
                            LogUtils.error("zhaxiang", "model.contentId " + model.contentId);
                            productClickListener.onClick(model);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            } else {
                holder.recommendLayout.setVisibility(View.VISIBLE);
                holder.heatLayout.setVisibility(View.INVISIBLE);
                holder.productImage.setImageURI(model.imgUrl);

                // Width is half of the screen width minus 32dp; height keeps the model's aspect
                // ratio when both sizes are positive and is square otherwise. Example: a 1080px
                // screen where 32dp is 96px gives (1080 - 96) / 2 = 492, and a model 400 wide and
                // 600 high gets a height of 492 * 600 / 400 = 738.
                int width = (DimenUtil.getScreenWidth(holder.itemView.getContext()) - DimenUtil.dp2px(holder.itemView.getContext(), 32)) / 2;
                int height = width;

                //按图片宽高比计算高度
                if (model.height > 0 && model.width > 0)
                    height = (int) (width * model.height / model.width);

                ViewGroup.LayoutParams layoutParams = holder.productImage.getLayoutParams();
                // A view without layout params gets new ones; otherwise the existing object is
                // edited in place, so its other settings are kept.
                if (null == layoutParams)
                    layoutParams = new ViewGroup.LayoutParams(width, height);
                else {
                    layoutParams.width = width;
                    layoutParams.height = height;
                }
                holder.productImage.setLayoutParams(layoutParams);

                //商品图右上角角标
                if (null != model.listUpperImageTwo
                        && !TextUtils.isEmpty(model.listUpperImageTwo.imageUrl)) {
                    // The corner badge is shown only when listUpperImageTwo has a non-empty URL
                    // and is hidden otherwise, so a reused card drops an old badge.
                    holder.productTagImage.setImageURL(model.listUpperImageTwo.imageUrl);
                    holder.productTagImage.setVisibility(View.VISIBLE);
                } else {
                    holder.productTagImage.setVisibility(View.GONE);
                }

                //商品标题（带商品标签和备注标签）
                holder.productName.setText(buildProductTitle(holder, holder.productName, model.productName, model.productBaseLabel, null == model.listBeforeTitleTwo ? null : model.listBeforeTitleTwo.imageUrl));

                // Up to two display labels fill the two fixed slots and unused slots are hidden; a
                // model with three labels still shows only the first two.
                int hotSize = model.isLabelEmpty() ? 0 : model.displayLable.size();

                for (int i = 0; i < 2; ++i) {
                    if (i < hotSize) {
                        holder.hotTitles.get(i).setVisibility(View.VISIBLE);
                        holder.hotTitles.get(i).setText(model.displayLable.get(i));
                    } else {
                        holder.hotTitles.get(i).setVisibility(View.GONE);
                    }
                }

                //月销
                if (!TextUtils.isEmpty(model.displaySalesCount)) {
                    // The else branch uses INVISIBLE rather than GONE, so the sales line keeps its
                    // space when there is no count.
                    holder.monthSale.setText(model.displaySalesCount);
                    holder.monthSale.setVisibility(View.VISIBLE);
                } else holder.monthSale.setVisibility(View.INVISIBLE);


                //价格
                holder.priceText.setText(TextHelper.formatPrice(model.price, DimenUtil.sp2px(holder.itemView.getContext(), 12), DimenUtil.sp2px(holder.itemView.getContext(), 14)));

                //返现提示
                holder.cashbackTip.setVisibility(View.GONE);
                // The tip is hidden just before this check, so a reused card never keeps an old
                // tip; it reappears only for a non-empty cashback, formatted through the
                // stages_rmb_cash_ string at 10sp.
                if (!TextUtils.isEmpty(model.cashback)) {
                    holder.cashbackTip.setVisibility(View.VISIBLE);

                    holder.cashbackTip.setText(TextHelper.formatPrice(holder.itemView.getContext().getString(R.string.stages_rmb_cash_, model.cashback), DimenUtil.sp2px(holder.itemView.getContext(), 10), DimenUtil.sp2px(holder.itemView.getContext(), 10)));
                }


            }

            // The whole card is clickable, but only items with a non-empty link are tracked and
            // forwarded to the recommend listener; taps on other items do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (!TextUtils.isEmpty(model.linkUrl)) {
                        ActivityHelper.getInstance(holder.itemView.getContext())
                                .trackClick("20301040170001" + TextHelper.formatIndex(position), holder.itemView.getContext().getString(R.string.stages_statics_search_recommend_click), 0, TextHelper.toJsonPair("productId", model.productId), model.scm);

                        if (recommendClickListener != null) {
                            recommendClickListener.onClick(model.linkUrl);
                        }

                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }


    /**
     * Builds the title as a formatted string whose leading characters carry image spans. The first
     * entry of productBaseLabel picks one of three label icons when it equals the matching string
     * resource. specialTagUrl adds a 35 by 13 dp tag, drawn from a live cached bitmap when there
     * is one and through BFImageReplacementSpan with the URL otherwise. The four branches choose
     * the format resource by how many tags apply.
     */
    private SpannableStringBuilder buildProductTitle(final RecommendViewHolder holder, TextView tv,
                                                     String name, List<String> productBaseLabel,
                                                     String specialTagUrl) {
        BFOffsetImageSpan baopinSpan = null;
        String lable = "";
        if (null != productBaseLabel && productBaseLabel.size() > 0) {
            lable = productBaseLabel.get(0);
        }
        boolean isBaopin = holder.itemView.getContext().getString(R.string.stages_bao_pin).equals(lable);

        boolean isShangXin = holder.itemView.getContext().getString(R.string.stages_shang_xin).equals(lable);
        boolean isOversea = holder.itemView.getContext().getString(R.string.stages_whole_buy).equals(lable);

        if (isBaopin) {
            baopinSpan = new BFOffsetImageSpan(holder.itemView.getContext(), R.drawable.ic_stages_home_product_label_hot, 2, AppUtils.dp2px(holder.itemView.getContext(), 2));
        } else if (isShangXin) {
            baopinSpan = new BFOffsetImageSpan(holder.itemView.getContext(), R.drawable.ic_stages_home_product_label_new, 2, AppUtils.dp2px(holder.itemView.getContext(), 2));
        } else if (isOversea) {
            baopinSpan = new BFOffsetImageSpan(holder.itemView.getContext(), R.drawable.ic_stages_home_product_label_oversea, 2, AppUtils.dp2px(holder.itemView.getContext(), 2));
        }

        BFDynamicDrawableSpan customTagSpan = null;
        if (!TextUtils.isEmpty(specialTagUrl)) {
            Bitmap bmp = BitmapCache.getBitmap(specialTagUrl);
            if (null == bmp || bmp.isRecycled()) {
                customTagSpan = new BFImageReplacementSpan(holder.itemView.getContext(), AppUtils.dp2px(holder.itemView.getContext(), 35), AppUtils.dp2px(holder.itemView.getContext(), 13), 3, tv, specialTagUrl, 2);
            } else {
                customTagSpan = ImageSpanUtil.createImageSpan(BitmapCache.getBitmap(specialTagUrl), AppUtils.dp2px(holder.itemView.getContext(), 35), AppUtils.dp2px(holder.itemView.getContext(), 13), 3, AppUtils.dp2px(holder.itemView.getContext(), 2));
            }
        }

        // The spans sit on fixed character ranges, so the one-tag format needs at least two
        // characters before the name and the two-tag format at least four; with no tag, the name
        // is returned without spans.
        if (TextUtils.isEmpty(specialTagUrl) && null == baopinSpan) {

            return SpannableBuilder.from(holder.itemView.getContext().getString(R.string.stages_product_name_zero, name)).build();

        } else if (TextUtils.isEmpty(specialTagUrl)) {

            SpannableStringBuilder ssb = SpannableBuilder.from(holder.itemView.getContext().getString(R.string.stages_product_name_one, name)).build();
            ssb.setSpan(baopinSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(ImageSpanFactory.createSpan(holder.itemView.getContext(), 6), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return ssb;

        } else if (null == baopinSpan) {
            SpannableStringBuilder ssb = SpannableBuilder.from(holder.itemView.getContext().getString(R.string.stages_product_name_one, name)).build();
            ssb.setSpan(customTagSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(ImageSpanFactory.createSpan(holder.itemView.getContext(), 6), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return ssb;

        } else {
            SpannableStringBuilder ssb = SpannableBuilder.from(holder.itemView.getContext().getString(R.string.stages_product_name_two, name)).build();

            // With both tags, the custom tag comes first at index 0 and the label icon second at
            // index 2, each followed by a span from ImageSpanFactory.
            ssb.setSpan(customTagSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(ImageSpanFactory.createSpan(holder.itemView.getContext(), 4), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(baopinSpan, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(ImageSpanFactory.createSpan(holder.itemView.getContext(), 6), 3, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return ssb;
        }
    }

    /**
     * Holds the grid that shows the hot words; bindHotSearch gives it a new adapter on every bind.
     */
    public static class HotSearchViewHolder extends RecyclerView.ViewHolder {

        public CustomGridView hotSearchGrid;

        public HotSearchViewHolder(View itemView) {
            super(itemView);
            hotSearchGrid = itemView.findViewById(R.id.gv_hot_search);
        }
    }


    /**
     * One layout holds both the note block and the product block, and bindRecommend switches
     * between them by visibility, so every field of both blocks is looked up once here.
     */
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        //热销
        public LinearLayout heatLayout;
        public BFImageView heatImage;
        public TextView heatName;
        public BFImageView personHead;
        public TextView personName;
        public TextView personCollectNum;
        //推荐
        public RelativeLayout recommendLayout;
        public BFImageView productImage;
        public BFImageView productTagImage;
        public TextView productName;
        /**
         * Two label slots in fixed order; bindRecommend fills them at indexes 0 and 1.
         */
        public List<TextView> hotTitles = new ArrayList<>();
        public TextView monthSale;
        public TextView priceText;
        public TextView cashbackTip;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            heatLayout = itemView.findViewById(R.id.linear_heat);
            heatImage = heatLayout.findViewById(R.id.iv_heat_product);
            heatName = heatLayout.findViewById(R.id.tv_heat_name);
            personHead = heatLayout.findViewById(R.id.iv_person_head);
            personName = heatLayout.findViewById(R.id.tv_person_name);
            personCollectNum = heatLayout.findViewById(R.id.tv_person_collect_num);

            recommendLayout = itemView.findViewById(R.id.relative_recommend);
            productImage =  recommendLayout.findViewById(R.id.iv_product);
            productTagImage =  recommendLayout.findViewById(R.id.iv_product_tag_img);
            productName =  recommendLayout.findViewById(R.id.tv_name);
            hotTitles.add( recommendLayout.findViewById(R.id.text_hot_title_1));
            hotTitles.add( recommendLayout.findViewById(R.id.text_hot_title_2));
            monthSale =  recommendLayout.findViewById(R.id.tv_month_sale);
            priceText =  recommendLayout.findViewById(R.id.tv_price);
            cashbackTip =  recommendLayout.findViewById(R.id.text_return_cash_tip);
        }
    }


    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 1 can be the hot-search row, and only while hot words exist; row 0 is always a
        // card.
        if (position == 1 && hasHotSearch()) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * This result decides whether itemCount includes the extra row and whether indexes are shifted
     * in the binding and update code.
     */
    public boolean hasHotSearch() {
        return this.hotWords != null && !this.hotWords.isEmpty();
    }


    public void setKeywordClickListener(HotKeywordAdapter.OnKeywordClickListener listener) {
        this.keywordClickListener = listener;
    }

    public void setProductClickListener(OnProductClickListener listener) {
        this.productClickListener = listener;
    }

    public void setRecommendClickListener(OnRecommendClickListener listener) {
        this.recommendClickListener = listener;
    }


    /**
     * Receives the link URL when a card with a non-empty link is tapped.
     */
    public interface OnRecommendClickListener {
        void onClick(String link);
    }

    /**
     * Receives the card's model when the like counter on a note card is tapped.
     */
    public interface OnProductClickListener {
        void onClick(ProductBaseModel model);
    }
}
