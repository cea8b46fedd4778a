/*
 * Shows one flash-sale round inside a Tangram cell: a header with a countdown and an optional
 * resource image, and a nested list of product rows whose buttons, progress bars and overlays
 * depend on the round state. Round data arrives as JsonEvent posts: changeTab refills the shared
 * products list, creates or refreshes the adapter, then calls bindRound to start the countdown and
 * show the header image. EventBus registration happens in postBindView and is undone in
 * postUnBindView, so events reach this view only while it is bound. The products list and the
 * round field are shared by row binding, the click listeners and showEvent, all of which index
 * products by a row position stored in view tags. When the countdown ends, onEnd posts a
 * sec-kill-refresh event.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.common.util.ValueParser;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.pontos.PontosTraceUtils;
import cn.prilafen.android.pontos.PontosUtils;
import cn.prilafen.android.pontos.R;
import cn.prilafen.android.pontos.api.ShopUrl;
import com.prilafen.hhmall.wiget.CommenDialog;
import com.prilafen.hhmall.wiget.countdownview.CountdownView;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import cn.prilafen.android.pontos.customview.nestlistview.NestFullListView;
import cn.prilafen.android.pontos.customview.nestlistview.NestFullListViewAdapter;
import cn.prilafen.android.pontos.customview.nestlistview.NestFullViewHolder;
import cn.prilafen.android.pontos.model.JsonEvent;
import cn.prilafen.android.pontos.model.SpikeProductResp;
import cn.prilafen.android.pontos.support.PontosRoundTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Round state decides each row: states 1 and 2 show a buy or sold-out button with a sold-percent
 * bar, and states 3 and 4 show a remind or cancel-remind button. State 2 also prepends extra
 * products, runs the countdown and may show the resource image.
 */
public class PontosSecKillView extends FrameLayout implements CountdownView.OnCountdownEndListener, ITangramViewLifeCycle {

    ImageView resourceKeyImage;
    TextView spikeTipView;
    RelativeLayout spikeTopLayout;
    CountdownView countdownView;
    TextView spikeTitleView;
    /**
     * Read only by a debug log line in bindRound and by the JSON object built in the detail click
     * handler.
     */
    int index;

    /**
     * Created on the first tab event rather than in initViews, so it is null until changeTab has
     * run once.
     */
    NestFullListViewAdapter adapter;

    /**
     * Set from the event's data2 in changeTab. linkClickListener reads its link URL, and bindRound
     * reads its image URL.
     */
    SpikeProductResp.ResourceKeyListBean resourceKey;
    private NestFullListView secKillListView;
    /**
     * Null until cellInited runs. Every trace call and the view's own click listener use it.
     */
    private BaseCell cell;
    /**
     * Starts as an empty bean, so round is non-null before the first event. changeTab replaces it,
     * and every state branch in row binding and in the click listeners reads it.
     */
    SpikeProductResp.RoundListBean round = new SpikeProductResp.RoundListBean();

    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already set
     * here. A radius of 6 is used for the header resource image, and 4 for product thumbnails.
     */
    RequestOptions roundImageOptions = new RequestOptions().transforms(new Transformation[]{new PontosRoundTransform(getContext(), 6)})
            .dontAnimate().placeholder(R.drawable.pontos_img_placeholder1).error(R.drawable.pontos_img_placeholder1);
    RequestOptions smallRoundImageOptions = new RequestOptions().transforms(new Transformation[]{new PontosRoundTransform(getContext(), 4)})
            .placeholder(R.drawable.pontos_img_placeholder1).error(R.drawable.pontos_img_placeholder1);

    /**
     * The same list instance is handed to the adapter and is cleared and refilled in place. The
     * position tags on row views are indexes into it, so it must hold the rows in the order they
     * were bound.
     */
    private List<SpikeProductResp.RoundListBean.ProductListBean> products = new ArrayList<>();

    public PontosSecKillView(Context context) {
        super(context);
        initViews();
    }

    public PontosSecKillView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PontosSecKillView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this as the root attaches the layout directly, which lets the following
     * findViewById calls resolve child ids on this view.
     */
    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.pontos_sec_kill_content, this);

        secKillListView = (NestFullListView)findViewById(R.id.recycler_view);
        resourceKeyImage  = (ImageView) findViewById(R.id.resource_key);
        spikeTipView  = (TextView) findViewById(R.id.home_main_spike_tip);
        spikeTopLayout = (RelativeLayout) findViewById(R.id.spike_top_layout);
        countdownView = (CountdownView) findViewById(R.id.home_main_spike_countdownView);
        spikeTitleView = (TextView) findViewById(R.id.home_main_spike_title);

    }

    /**
     * Sticky, so the last matching event posted before registration is delivered as soon as
     * postBindView registers. data must be a RoundListBean and data2 a ResourceKeyListBean or
     * null. For example, a state-2 round with a data3 list of 2 items and 3 products of its own
     * yields 5 rows, with the data3 items first.
     */
    @Subscribe(sticky = true)
    public void changeTab(JsonEvent jsonEvent) {
        if(jsonEvent == null) {
            return;
        }

        if(!TextUtils.isEmpty(jsonEvent.key) &&
                ("sec-kill-tab-init".equals(jsonEvent.key) ||
                "sec-kill-tab-change".equals(jsonEvent.key))) {

            SpikeProductResp.RoundListBean item = (SpikeProductResp.RoundListBean)jsonEvent.data;
            // Cleared before refilling, so rows from a previous tab never remain.
            products.clear();
            // Only a state-2 round takes the extra products from data3, and only when data3 is an
            // ArrayList.
            if(item.getRoundState() == 2 && jsonEvent.data3 instanceof ArrayList) {
                products.addAll((ArrayList)jsonEvent.data3);
            }
            products.addAll(item.getProductList());
            round = item;
            // The first event builds the adapter over products. Later events pass the same
            // refilled list through setDatas.
            if (adapter == null) {
                adapter = getAdapter();
                secKillListView.setAdapter(adapter);
            } else {
                adapter.setDatas(products);
            }

            // Called on both paths, after products and round are set, so rows are rebuilt against
            // this event's data.
            secKillListView.updateUI();

            // Stored before bindRound, so linkClickListener routes to this event's link.
            this.resourceKey = (SpikeProductResp.ResourceKeyListBean) jsonEvent.data2;

            bindRound(item, resourceKey);
        }
    }

    /**
     * Not sticky, unlike changeTab. data must be an Integer row position within products, or get
     * throws.
     */
    @Subscribe
    public void showEvent(JsonEvent jsonEvent) {
        if (jsonEvent == null || !"KEY_SEC_KILL_SHOW".equals(jsonEvent.key)) return;

        int position = (int)jsonEvent.data;
        SpikeProductResp.RoundListBean.ProductListBean product = products.get(position);
        PontosTraceUtils.trackViewClickNamed(this, cell, position, product.scm);

    }

    /**
     * The anonymous adapter uses the item layout for each row and delegates onBind to bindProduct.
     * It closes over round, products and the shared listeners, so it always reads their current
     * values.
     */
    private NestFullListViewAdapter getAdapter() {

        return new NestFullListViewAdapter<SpikeProductResp.RoundListBean.ProductListBean>(R.layout.pontos_sec_kill_content_item, products) {

            @Override
            public void onBind(final int pos, SpikeProductResp.RoundListBean.ProductListBean item, final NestFullViewHolder holder) {
                bindProduct(pos, item, holder);
            }

            public void bindProduct(final int pos, SpikeProductResp.RoundListBean.ProductListBean item, final NestFullViewHolder holder) {

                TextView progressText = holder.getView(R.id.progress_txt);
                ProgressBar progress = holder.getView(R.id.progress_bar);
                TextView orderButton = holder.getView(R.id.spike_btn_alert);
                TextView buyButton = holder.getView(R.id.spike_btn);
                ImageView productImage = holder.getView(R.id.spike_product_list_image);
                TextView spikeProductListProfitMoney = holder.getView(R.id.spike_product_list_profit_money);
                TextView spikeProductListProfitMoney3 = holder.getView(R.id.spike_product_list_profit_money_put);
                TextView title = holder.getView(R.id.spike_title);
                TextView subtitle = holder.getView(R.id.spike_subtitle);
                TextView secKillPrice = holder.getView(R.id.spike_product_list_current_price);
                TextView discount = holder.getView(R.id.spike_product_list_discount);
                TextView suggestPrice = holder.getView(R.id.spike_product_list_old_price);
                // The state-1 and state-2 branches do the same thing. The button, the sold-out
                // overlay and the sold-out background all follow isEmpty, while the progress text
                // and bar stay visible in both cases.
                if (round.getRoundState() == 1) {

                    if (item.getIsEmpty()) {
                        showSoldOutButton(buyButton, orderButton);
                    } else {
                        showBuyButton(buyButton, orderButton);
                    }

                    if (!item.getIsEmpty()) {

                        holder.getView(R.id.is_over).setVisibility(View.GONE);
                        holder.getView(R.id.v_sold_out_bg).setVisibility(View.GONE);

                        // A soldPercent of 45 gives the text 已抢45% and sets the bar to 45.
                        progressText.setText("已抢" + item.getSoldPercent() + "%");
                        progressText.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.VISIBLE);
                        progress.setProgress(item.getSoldPercent());

                    } else {

                        holder.getView(R.id.is_over).setVisibility(View.VISIBLE);
                        holder.getView(R.id.v_sold_out_bg).setVisibility(View.VISIBLE);

                        progressText.setText("已抢" + item.getSoldPercent() + "%");
                        progress.setVisibility(View.VISIBLE);
                        progress.setProgress(item.getSoldPercent());
                        progressText.setVisibility(View.VISIBLE);
                    }
                } else if (round.getRoundState() == 2) {

                    if (item.getIsEmpty()) {
                        showSoldOutButton(buyButton, orderButton);
                    } else {
                        showBuyButton(buyButton, orderButton);
                    }

                    if (!item.getIsEmpty()) {

                        holder.getView(R.id.is_over).setVisibility(View.GONE);
                        holder.getView(R.id.v_sold_out_bg).setVisibility(View.GONE);

                        progressText.setText("已抢" + item.getSoldPercent() + "%");
                        progressText.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.VISIBLE);
                        progress.setProgress(item.getSoldPercent());

                    } else {

                        holder.getView(R.id.is_over).setVisibility(View.VISIBLE);
                        holder.getView(R.id.v_sold_out_bg).setVisibility(View.VISIBLE);

                        progressText.setText("已抢" + item.getSoldPercent() + "%");
                        progress.setVisibility(View.VISIBLE);
                        progress.setProgress(item.getSoldPercent());
                        progressText.setVisibility(View.VISIBLE);
                    }

                } else if (round.getRoundState() == 3 || round.getRoundState() == 4) {
                    if (!item.isSubStatus()) {
                        showRemindButton(buyButton, orderButton);
                    } else {
                        showCancelRemindButton(buyButton, orderButton);
                    }

                    holder.getView(R.id.is_over).setVisibility(View.GONE);
                    holder.getView(R.id.v_sold_out_bg).setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);

                }
                bindLabel(item, holder);

                // The tag carries the row position, because remindClickListener is one instance
                // shared by all rows and recovers the product from it.
                orderButton.setTag(pos);
                buyButton.setTag(pos);

                buyButton.setOnClickListener(remindClickListener);
                orderButton.setOnClickListener(remindClickListener);

                PontosUtils.loadImage(getContext(), productImage, item.recommendImageUrl, smallRoundImageOptions);
                title.setText(item.getProductName());
                // Only pushed items in a running state-2 round use the alternate layout: the
                // subtitle is hidden, a recommendation block is shown only when both subtitle and
                // operational text are present, and cashback moves to the second money view.
                if (round.getRoundState() == 2 && item.isPut) {
                    subtitle.setVisibility(GONE);
                    if (TextUtils.isEmpty(item.getProductSubtitle()) || TextUtils.isEmpty(item.operationalText)) {
                        holder.getView(R.id.rl_fisrt_recommed).setVisibility(GONE);
                    } else {
                        holder.getView(R.id.rl_fisrt_recommed).setVisibility(VISIBLE);
                        holder.setText(R.id.tv_operation_text, item.getProductSubtitle());
                        holder.setText(R.id.tv_tag_title, item.operationalText);
                    }
                    spikeProductListProfitMoney.setVisibility(GONE);
                    // Cashback is shown only for a positive login status and a non-empty amount.
                    // Otherwise the view is hidden, so a reused row never keeps an old amount.
                    if (LoginFacade.getLoginStatus() > 0 && !TextUtils.isEmpty(item.getCashBackAmount())) {
                        spikeProductListProfitMoney3.setVisibility(VISIBLE);
                        spikeProductListProfitMoney3.setText(PontosUtils.buildPriceSpan(getContext(), "¥ " + item.getCashBackAmount(), 10, 10));
                    } else {
                        spikeProductListProfitMoney3.setVisibility(GONE);
                    }
                } else {
                    holder.getView(R.id.rl_fisrt_recommed).setVisibility(GONE);
                    spikeProductListProfitMoney3.setVisibility(GONE);
                    subtitle.setVisibility(VISIBLE);
                    subtitle.setText(item.getProductSubtitle());
                    if (LoginFacade.getLoginStatus() > 0 && !TextUtils.isEmpty(item.getCashBackAmount())) {
                        spikeProductListProfitMoney.setVisibility(VISIBLE);
                        spikeProductListProfitMoney.setText(PontosUtils
                                .buildPriceSpan(getContext(), "¥ " + item.getCashBackAmount(), 10, 10));
                    } else {
                        spikeProductListProfitMoney.setVisibility(GONE);
                    }
                }
                // Style 0 gives white text and style 1 gives red text, each with its own
                // background. Any other value leaves the text color and background as they were.
                if (item.getDiscountStyle() == 0) {
                    discount.setTextColor(Color.parseColor("#ffffff"));
                    discount.setBackground(getContext().getResources().getDrawable(R.drawable.pontos_hhmall_icon_spike_discount2));
                } else if (item.getDiscountStyle() == 1){
                    discount.setTextColor(Color.parseColor("#ffff2d2d"));
                    discount.setBackground(getContext().getResources().getDrawable(R.drawable.pontos_hhmall_icon_spike_discount));
                }
                discount.setText(item.getDiscountStr());

                // The strike-through covers the whole formatted price. An empty value clears the
                // text instead of leaving an earlier row's price.
                if (!TextUtils.isEmpty(item.suggestPriceStr)) {
                    String priceStr = getContext().getString(R.string.pontos_money, item.suggestPriceStr);
                    SpannableString spannableString = new SpannableString(priceStr);
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    spannableString.setSpan(strikethroughSpan, 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    suggestPrice.setText(spannableString);
                } else {
                    suggestPrice.setText("");
                }
                secKillPrice.setText(PontosUtils.buildPriceSpan(getContext(), item.secKillPriceStr, 12, 12));

                // The image and the text block both open the product page through the shared
                // detailClickListener, and their tags hold the row position for it.
                holder.getView(R.id.fl_image).setTag(pos);
                holder.getView(R.id.ll_text_layout).setTag(pos);

                holder.getView(R.id.fl_image).setOnClickListener(detailClickListener);
                holder.getView(R.id.ll_text_layout).setOnClickListener(detailClickListener);

                // The row view is traced as type 4 when the item is pushed and 3 otherwise,
                // carrying its scm and the JSON built by buildItemParams.
                PontosTraceUtils.trackViewClickEvent(holder.getConvertView(), cell,
                        item.isPut ? 4 : 3, pos, item.scm, buildItemParams(item, round));

            }
        };
    }

    /**
     * A badge is shown only for pushed items with a label type. Seven known types each map to a
     * drawable, and any other value hides the badge.
     */
    private void bindLabel(SpikeProductResp.RoundListBean.ProductListBean item, NestFullViewHolder holder) {
        if (item.isPut && !TextUtils.isEmpty(item.labelType)) {
            holder.getView(R.id.iv_product_label).setVisibility(View.VISIBLE);
            ImageView label = (ImageView)holder.getView(R.id.iv_product_label);
            switch (item.labelType) {
                case "Factory_Selection":
                    label.setBackground(getResources().getDrawable(R.drawable.pontos_factory_selection));
                    break;
                case "Supermarket_Selection":
                    label.setBackground(getResources().getDrawable(R.drawable.pontos_supermarket_selection));
                    break;
                case "Cargo_Selection":
                    label.setBackground(getResources().getDrawable(R.drawable.pontos_cargo_selection));
                    break;
                case "Product_Manufacturing":
                    label.setBackground(getResources().getDrawable(R.drawable.pontos_product_manufacturing));
                    break;
                case "Today_Explosive":
                    label.setBackground(getResources().getDrawable(R.drawable.pontos_today_explosive));
                    break;
                case "Week_New":
                    label.setBackground(getResources().getDrawable(R.drawable.pontos_weex_new));
                    break;
                case "Origin_Supply":
                    label.setBackground(getResources().getDrawable(R.drawable.pontos_origin_supply));
                    break;
                default:
                    holder.getView(R.id.iv_product_label).setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.getView(R.id.iv_product_label).setVisibility(View.GONE);
        }
    }

    /**
     * Attached only to the header image, which bindRound shows only in state 2 with a non-null
     * resourceKey.
     */
    OnNoDoubleClickListener linkClickListener = new OnNoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            PageRouter.route(getContext(), resourceKey.getLinkUrl());
        }
    };
    /**
     * Handles both row buttons. In states 1 and 2 it opens the product link. In states 3 and 4 it
     * sends flag 1 to subscribe when the item is not yet subscribed, and flag 0 to cancel.
     */
    OnNoDoubleClickListener remindClickListener = new OnNoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view.getTag() == null) return;
            int pos = (int) view.getTag();

            // The tag may refer to a row bound before products was refilled, so an index outside
            // the current size is ignored.
            if (round == null || products == null || products.size() <= pos) return;

            SpikeProductResp.RoundListBean.ProductListBean product = products.get(pos);

            if (round.getRoundState() == 1 || round.getRoundState() == 2) {
                PageRouter.route(getContext(), product.linkUrl);
            } else if (round.getRoundState() == 3 || round.getRoundState() == 4) {
                requestRemind(product.getScRoundId(), product.getProductId(), !product.isSubStatus() ? 1 : 0, pos);
            }

        }
    };

    /**
     * Opens the product page from the row image or text, after sending a trace event.
     */
    OnNoDoubleClickListener detailClickListener = new OnNoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view.getTag() == null) return;
            int pos = (int) view.getTag();

            // Same stale-position guard as the remind handler.
            if (round == null || products.size() <= pos) return;
            SpikeProductResp.RoundListBean.ProductListBean item = products.get(pos);

            /* start trace */
            JSONObject event = new JSONObject();
            try {
                event.put("index", index);
                event.put("productId", item.getProductId());
            } catch (JSONException e) {
            }

            // Here a pushed item is traced as type 3 and any other item as type 4, before routing
            // to its link.
            PontosTraceUtils.trackCellClickEvent(cell, item.isPut ? 3 : 4, pos, item.scm, buildItemParams(item, round));
            /* end trace */
            PageRouter.route(getContext(), item.linkUrl);
        }
    };

    /**
     * Each button helper sets the visibility of both views, so exactly one of the buy button and
     * the order button is shown. Here the order button becomes a green-outlined cancel-remind
     * button.
     */
    private void showCancelRemindButton(TextView actionButton, TextView orderButton) {
        actionButton.setVisibility(View.GONE);
        orderButton.setVisibility(View.VISIBLE);

        orderButton.setText("取消提醒");
        orderButton.setTextColor(Color.parseColor("#54B96B"));
        orderButton.setBackground(getContext().getResources().getDrawable(R.drawable.pontos_action_button_green_stoke));
    }

    /**
     * Filled green remind button with white text.
     */
    private void showRemindButton(TextView actionButton, TextView orderButton) {
        actionButton.setVisibility(View.GONE);
        orderButton.setVisibility(View.VISIBLE);

        orderButton.setText("提醒我");
        orderButton.setTextColor(getResources().getColor(R.color.lib_white));
        orderButton.setBackground(getContext().getResources().getDrawable(R.drawable.pontos_action_button_green));
    }

    /**
     * Only the buy button is visible, with white text on the go-buy background.
     */
    private void showBuyButton(TextView actionButton, TextView orderButton) {
        actionButton.setTextColor(Color.WHITE);
        actionButton.setText("去抢购");
        actionButton.setBackground(getContext().getResources().getDrawable(R.drawable.pontos_go_buy));
        actionButton.setVisibility(View.VISIBLE);
        orderButton.setVisibility(View.GONE);
    }

    /**
     * Grey sold-out state shown on the order button, so the buy button is hidden.
     */
    private void showSoldOutButton(TextView actionButton, TextView orderButton) {
        actionButton.setVisibility(View.GONE);
        orderButton.setVisibility(View.VISIBLE);

        orderButton.setText("已抢光");
        orderButton.setTextColor(getResources().getColor(R.color.lib_gray));
        orderButton.setBackground(getContext().getResources().getDrawable(R.drawable.pontos_action_button_gray));
    }

    /**
     * Flag 0 calls the unsubscribe URL and any other flag calls subscribe. The context must be a
     * FragmentActivity for the cast to succeed, and productId is parsed to an int before sending.
     */
    private void requestRemind(int scRoundId, final String productId, final int flag, final int position) {
        Map<String, Object> params = new HashMap<>(8);
        params.put("roundId", scRoundId);
        params.put("productId", ValueParser.parseInt(productId));
        params.put("flag", flag);
        params.put("bizCode", "HAOHUO");
        final SpikeProductResp.RoundListBean.ProductListBean product = products.get(position);
        RequestHelper.startLoader((FragmentActivity) getContext(), flag == 0 ? ShopUrl.unsubscribe : ShopUrl.subscribe, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean isCache) {
                // The result dialog text follows flag, and the dialog closes itself 2000 ms after
                // its view is built.
                CommenDialog.getInstance().showDialog(getContext(), R.layout.pontos_dialog_remind_spike, true, new CommenDialog.ViewInterface() {

                    @Override
                    public void getChildView(View view) {
                        TextView titleView = (TextView)view.findViewById(R.id.status);
                        TextView subtitleView = (TextView)view.findViewById(R.id.tip);
                        if (flag == 0) {
                            titleView.setText("取消成功");
                            subtitleView.setText("提醒已取消，您可能会抢不到哦");
                        } else {
                            titleView.setText("设置成功");
                            subtitleView.setText("开抢前 2分钟，通过手机推送提醒您");
                        }

                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommenDialog.getInstance().dismissDialog();
                            }
                        }, 2000);
                    }
                });

                // Local state is updated only on success, so a failed request leaves the button as
                // it was. The product is taken when the request starts, not looked up again here.
                if (flag == 0) {
                    product.setSubStatus(false);
                    product.setSubNum(product.getSubNum() - 1);
                } else {
                    product.setSubStatus(true);
                    product.setSubNum(product.getSubNum() + 1);
                }

                // Rebuilds the rows so the toggled button state from the lines above is drawn.
                secKillListView.updateUI();
            }

            @Override
            public void onError(ApiError apiError) {
                // Shows the server's error message as a toast.
                PromptUtils.showToast(apiError.getErrorMsg());
            }
        });
    }

    /**
     * Returns the nested list typed as its LinearLayout superclass.
     */
    public LinearLayout getSecKillList() {

        return secKillListView;
    }

    /**
     * endTime is read as epoch milliseconds. For an end of 1,000,060,000 and a current time of
     * 1,000,000,000, the countdown starts at 60,000 ms. Only state 2 starts the countdown; other
     * states leave it as it was.
     */
    public void bindRound(SpikeProductResp.RoundListBean round, SpikeProductResp.ResourceKeyListBean resourceKey) {

        if (round == null) return;

        LogUtils.error("tag", "lazyLoadData setViewForPosition"+index);
        String currentTime = round.getEndTime();
        if (round.getRoundState() == 2) {
            long spikeTime = ValueParser.parseLong(currentTime) - System.currentTimeMillis();
            countdownView.start(spikeTime);
            countdownView.setOnCountdownEndListener(this);
        }

        // The header image appears only for a running round that has a resource key. Otherwise it
        // is hidden.
        if (resourceKey != null && round.getRoundState() == 2) {

            resourceKeyImage.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(resourceKey.getImgUrl()).apply(roundImageOptions).into(resourceKeyImage);
            resourceKeyImage.setOnClickListener(linkClickListener);
        } else {
            resourceKeyImage.setVisibility(View.GONE);
        }

        // Trace data is attached whenever a key exists, even when the image is hidden because the
        // round is not in state 2.
        if (resourceKey != null) {
            PontosTraceUtils.trackViewClickAt(resourceKeyImage, cell, 1, -1, resourceKey.scm);
        }
        LogUtils.debug("tag", "设置完adapter");
    }

    /**
     * Fired when the state-2 countdown reaches zero, and posts a refresh event with no data.
     */
    @Override
    public void onEnd(CountdownView countdownView) {
        JsonEvent event = new JsonEvent("sec-kill-refresh", null);
        EventBus.getDefault().post(event);
    }

    /**
     * The title goes through JSONObject.quote, so quotes inside it are escaped in the resulting
     * JSON text.
     */
    private String buildItemParams(SpikeProductResp.RoundListBean.ProductListBean item, SpikeProductResp.RoundListBean round) {
        // round.getId() must be an integral type for %d, or String.format throws. For productId
        // "12", id 5 and title "A", this gives {"productId":12,"id":5,"title":"A"}.
        return String.format("{\"productId\":%s,\"id\":%d,\"title\":%s}",
                item.getProductId(), round.getId(), JSONObject.quote(round.getRoundTitle()));
    }

    /**
     * The cell itself becomes the click listener for the whole view, while rows and the header
     * image keep their own listeners.
     */
    @Override
    public void cellInited(BaseCell cell) {
        this.cell = cell;
        setOnClickListener(cell);
    }

    /**
     * The isRegistered check matters because EventBus throws when the same subscriber registers
     * twice, and binding can happen more than once.
     */
    @Override
    public void postBindView(BaseCell baseCell) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering stops tab and show events from reaching a view that is no longer bound.
     */
    @Override
    public void postUnBindView(BaseCell baseCell) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
