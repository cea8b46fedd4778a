/*
 * Shows one flash-sale round as a tab: a header with a tip and a countdown for the running round,
 * an optional banner, and a list of products whose buttons open product pages or switch start
 * reminders on and off. newInstance stores the tab index, and setData stores the response and
 * picks the running round. initEventAndData binds the views and calls updateView, which builds the
 * header, the banner and a new empty adapter. lazyLoadData then hands that tab's round to the
 * adapter after a short delay. The fragment and its inner adapter share productResp, position and
 * loadingView, and they post EventBus messages for the banner height, for tabs that are not
 * running and for the end of a countdown.
 */
package com.prilafen.hhmall.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.model.RefreshSpikeEvent;
import cn.prilafen.android.pontos.model.SpikeProductResp;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.utils.transformation.RoundTransform;
import com.prilafen.hhmall.wiget.CommenDialog;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.countdownview.CountdownView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fragment per round tab. position is both the tab index and the index into productResp's
 * round list, so tab order must follow the list order.
 */
public class SpikeItemFragment extends BaseHhMallFragment {
    private RecyclerView recyclerView;
    /**
     * Loading GIF over the list. It is hidden when there is no data, when the round has no
     * products, or once the last product row is bound.
     */
    private ImageView loadingView;
    /**
     * Stores the tab index under "index", where initEventAndData reads it back. The index must be
     * valid for the round list that setData later supplies.
     */
    public static SpikeItemFragment newInstance(int position) {
        SpikeItemFragment fragment = new SpikeItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置秒杀数据，并记录进行中（状态2）的场次
     */
    public void setData(SpikeProductResp productResp, boolean refreshSpike) {
        // Only stores the response. Header, banner and list show it the next time updateView runs.
        this.productResp = productResp;
        // Keeps the first round in state 2 (running). If no round is running, currentRound keeps
        // its previous value, which starts at 1. For example, states [1,3,2,2] give currentRound
        // 2.
        for (int i = 0; i < productResp.getRoundList().size(); i++) {
            if (productResp.getRoundList().get(i).getRoundState() == 2) {
                currentRound = i;
                break;
            }
        }
    }

    @Override
    protected void initEventAndData(View view) {
        // Needs the arguments bundle written by newInstance.
        position = getArguments().getInt("index");
        Log.e("tag", "setViewForPosition" + position);
        Log.e("tag", "getArguments setVp");
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        bannerImage = (ImageView) view.findViewById(R.id.resource_key);
        tipText = view.findViewById(R.id.home_main_spike_tip);
        topLayout = view.findViewById(R.id.spike_top_layout);
        countdownView = view.findViewById(R.id.home_main_spike_countdownView);
        titleText = view.findViewById(R.id.home_main_spike_title);
        loadingView = (ImageView) view.findViewById(R.id.iv_bg_loading);
        // getLoadingUrl returns a fixed asset path, so the GIF is loaded and shown until
        // updateView or the adapter hides it.
        if(TextUtils.isEmpty(getLoadingUrl())) {
            loadingView.setVisibility(View.GONE);
        }else {
            Glide.with(mActivity).load(getLoadingUrl()).into(loadingView);
            loadingView.setVisibility(View.VISIBLE);
        }
        // Rows appear only after lazyLoadData gives the adapter built here a round.
        updateView();
    }

    @Override
    protected void lazyLoadData() {
        LogUtils.debug("tag", "lazyLoadData");
        // Posts EventbusBean code 8 each time a tab other than the running round is lazily loaded.
        if (position != currentRound) {
            EventbusBean bean = new EventbusBean(8);
            EventBus.getDefault().post(bean);
        }
        // This matches updateView's early return on null data, so adapter exists whenever the
        // delayed task is scheduled.
        if (productResp != null && productResp.getRoundList() != null) {
            // The round is handed over 100 ms later, on the main thread, so updateView has already
            // set up the adapter and layout manager.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.setRound(productResp.getRoundList().get(position));
                }
            }, 100);
        }
    }

    public void updateView() {
        // With no data, no adapter is created. lazyLoadData's own null check then skips setting a
        // round.
        if (productResp == null) {
            loadingView.setVisibility(View.GONE);
            return;
        }
        Log.e("tag", "lazyLoadData setViewForPosition" + position);
        // Only the running-round tab shows the tip and countdown header. Other tabs hide it.
        if (position == currentRound) {
            topLayout.setVisibility(View.VISIBLE);
            tipText.setText(productResp.getTip());
            String endTime = productResp.getRoundList().get(position).getEndTime();
            String startTime = productResp.getRoundList().get(position).getStartTime();
            // State 1 hides the title and countdown, state 2 counts down to the end, and state 3
            // counts down to the start. State 4 leaves both views as the layout has them.
            if (productResp.getRoundList().get(position).getRoundState() == 1) {
                titleText.setVisibility(View.GONE);
                countdownView.setVisibility(View.GONE);
            } else if (productResp.getRoundList().get(position).getRoundState() == 2) {
                titleText.setText("距结束");
                // End time in epoch millis minus now gives the remaining millis. For example, an
                // end of 12:00:00 read at 11:58:30 gives 90000.
                long time = Long.parseLong(parseTimeMillis(endTime, null)) - System.currentTimeMillis();
                countdownView.start(time);
            } else if (productResp.getRoundList().get(position).getRoundState() == 3) {
                titleText.setText("距开始");
                long time = Long.parseLong(parseTimeMillis(startTime, null)) - System.currentTimeMillis();
                Log.d("tag", Long.parseLong(parseTimeMillis(startTime, null)) + "---" + System.currentTimeMillis());
                countdownView.start(time);
            }
            // When a countdown finishes, a RefreshSpikeEvent is posted so that the spike data can
            // be reloaded elsewhere.
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    //秒杀倒计时结束，广播刷新秒杀列表数据
                    RefreshSpikeEvent refreshSpikeEvent = new RefreshSpikeEvent();
                    EventBus.getDefault().post(refreshSpikeEvent);
                }
            });
        } else {
            topLayout.setVisibility(View.GONE);
        }
        // The banner depends on this tab's own round being running, separately from the
        // currentRound check above. Only the first resource key is used, and only when its active
        // flag is 1.
        if (productResp.getRoundList().get(position).getRoundState() == 2) {
            if (productResp.getResourceKeyList() != null && productResp.getResourceKeyList().size() > 0 && productResp.getResourceKeyList().get(0).getActive() == 1) {
                bannerImage.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = new RequestOptions()
                        .transforms(new Transformation[]{new RoundTransform(getContext(), 6)})
                        .dontAnimate()
                        .placeholder(R.drawable.img_placeholder1)
                        .error(R.drawable.img_placeholder1);
                // Loads into a SimpleTarget rather than straight into the view, so the drawable's
                // size is known before the banner height is set.
                Glide.with(getContext()).load(productResp.getResourceKeyList().get(0).getImgUrl())
                        .apply(requestOptions)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                LogUtils.debug("tag", resource.getIntrinsicHeight() + "===" + resource.getMinimumHeight());
                                bannerImage.setBackground(resource);
                                int Width = resource.getIntrinsicWidth();
                                int Height = resource.getIntrinsicHeight();
                                int w = UIUtil.getScreenWidth(getContext()) - UIUtil.dip2px(getContext(), 48);
                                // Keeps the image's aspect ratio at screen width minus 48dp.
                                // Multiplying before dividing keeps precision. For example, a 1080
                                // px screen at density 3 gives w = 936, and a 750x300 image gives
                                // 936*300/750 = 374.
                                bannerHeight = w * Height / Width;
                                bannerImage.getLayoutParams().height = bannerHeight;
                                EventbusBean bean = new EventbusBean(11);
                                // Code 11 carries "height,position", for example "374,0", so
                                // listeners can match the height to the tab it belongs to.
                                bean.setMesssage(bannerHeight + "," + position);
                                EventBus.getDefault().post(bean);
                            }
                        });
                // A banner click records a fixed analytics key and routes to the first resource
                // key's link.
                bannerImage.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        AnalyticsTracker.setUserId("102010000100200000");
                        AnalyticsTracker.trackEventWithValue("102010000100200000", 2, "秒杀-主推商品-点击", "{\"productId:\"}");
                        PageRouter.route(getContext(), productResp.getResourceKeyList().get(0).getLinkUrl());
                    }
                });
            }
        }
        // A new adapter is made on every call, which drops any round set earlier. lazyLoadData
        // must run afterwards to fill it again.
        adapter = new SpikeProductAdapter(getContext());
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        LogUtils.debug("tag", "设置完adapter");
    }
    /**
     * Tab index read from the arguments, also used as the round index.
     */
    int position;
    SpikeProductAdapter adapter;

    private String getLoadingUrl(){
        return "file:///android_asset/hhmall_loading.gif";
    }

    /**
     * 时间转时间戳
     */
    public String parseTimeMillis(String dateTime, String dateFormat) {
        String timeMillis = "";  //时间戳
        String timeFormat = "yyyy-MM-dd HH:mm:ss"; //时间格式
        try {
            /* 将传进来的参数自定义设置时间格式 */
            if (dateFormat != null && !dateFormat.isEmpty()) {
                timeFormat = dateFormat;
            }
            // A new SimpleDateFormat is made per call. It uses the device's default time zone and
            // locale, so the time strings are read as local time.
            SimpleDateFormat df = new SimpleDateFormat(timeFormat);
            timeMillis = String.valueOf(df.parse(dateTime).getTime());
            Log.e("tag", timeMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeMillis;
    }

    /**
     * Shared with the adapter and the callbacks, which read rounds and resource keys from it by
     * index.
     */
    SpikeProductResp productResp;
    ImageView bannerImage;
    boolean loaded = false;
    /**
     * Height from the last banner load, also sent in the code 11 event.
     */
    int bannerHeight = 0;
    TextView tipText;
    RelativeLayout topLayout;
    TextView titleText;
    CountdownView countdownView;
    /**
     * Index of the running round chosen by setData. It starts at 1 until a running round is found.
     */
    int currentRound = 1;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_spike;
    }


    /**
     * Binds the products of one round. round stays null until setRound is called, and until then
     * getItemCount reports 0.
     */
    public class SpikeProductAdapter extends RecyclerView.Adapter {
        Context context;
        SpikeProductResp.RoundListBean round;


        public SpikeProductAdapter(Context context) {
            this.context = context;
        }

        public class SpikeProductViewHolder extends RecyclerView.ViewHolder {
            protected ImageView productImage;
            protected TextView priceText;
            protected TextView discountText;
            protected TextView oldPriceText;
            protected TextView titleText;
            protected TextView subtitleText;
            protected TextView actionButton;
            protected TextView profitText;
            protected TextView progressText;
            protected ProgressBar progressBar;
            protected ImageView soldOutView;

            public SpikeProductViewHolder(View itemView) {
                super(itemView);
                productImage = (ImageView) itemView.findViewById(R.id.spike_product_list_image);
                profitText = (TextView) itemView.findViewById(R.id.spike_product_list_profit_money);
                priceText = (TextView) itemView.findViewById(R.id.spike_product_list_current_price);
                discountText = (TextView) itemView.findViewById(R.id.spike_product_list_discount);
                oldPriceText = (TextView) itemView.findViewById(R.id.spike_product_list_old_price);
                titleText = (TextView) itemView.findViewById(R.id.spike_title);
                subtitleText = (TextView) itemView.findViewById(R.id.spike_subtitle);
                actionButton = (TextView) itemView.findViewById(R.id.spike_btn);
                progressText = (TextView) itemView.findViewById(R.id.progress_txt);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
                soldOutView = itemView.findViewById(R.id.is_over);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SpikeProductViewHolder viewHolder = createItemHolder(parent, viewType);
            return viewHolder;
        }

        public SpikeProductViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_spike_item, parent, false);
            SpikeProductViewHolder viewHolder = new SpikeProductViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindProduct((SpikeProductViewHolder) holder, position);
        }

        /**
         * Holders are reused, so text colour, sold-out marker and progress bar visibility are
         * reset before the state-specific settings.
         */
        public void bindProduct(SpikeProductViewHolder holder, final int position) {
            LogUtils.debug("SpikeItemFragment", "onBindViewHolder");
            final SpikeProductResp.RoundListBean.ProductListBean product = round.getProductList().get(position);
            holder.actionButton.setTextColor(Color.WHITE);
            holder.soldOutView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // States 1 and 2 bind the same way and differ only in the button background. A
            // sold-out product (getIsEmpty) shows "去看看" and its sold count instead of the progress
            // bar.
            if (round.getRoundState() == 1) {
                // getIsEmpty() marks a sold-out product. It gets "去看看" and the sold count instead
                // of a progress bar.
                if (product.getIsEmpty()) {
                    holder.actionButton.setText("去看看");
                } else {
                    holder.actionButton.setText("去抢购");
                }
                if (!product.getIsEmpty()) {
                    holder.progressText.setText("已抢" + product.getSoldPercent() + "%");
                    holder.progressBar.setProgress(product.getSoldPercent());
                } else {
                    holder.soldOutView.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressText.setText(product.getRushSaleCount() + "件已抢完啦");
                }
                holder.actionButton.setBackground(getContext().getResources().getDrawable(R.drawable.home_top_bg_gradient));
            } else if (round.getRoundState() == 2) { //已开抢
                if (product.getIsEmpty()) {
                    holder.actionButton.setText("去看看");
                } else {
                    holder.actionButton.setText("去抢购");
                }
                if (!product.getIsEmpty()) {
                    holder.progressText.setText("已抢" + product.getSoldPercent() + "%");
                    holder.progressBar.setProgress(product.getSoldPercent());
                } else {
                    holder.soldOutView.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressText.setText(product.getRushSaleCount() + "件已抢完啦");
                }
                holder.actionButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_spike_btn));
            } else if (round.getRoundState() == 3 || round.getRoundState() == 4) { //3:未开始
                if (!product.isSubStatus()) {
                    holder.actionButton.setText("提醒我");
                    holder.actionButton.setBackground(getContext().getResources().getDrawable(R.drawable.action_button_green));
                } else {
                    holder.actionButton.setText("取消提醒");
                    holder.actionButton.setTextColor(Color.parseColor("#ff51b948"));
                    holder.actionButton.setBackground(getContext().getResources().getDrawable(R.drawable.action_button_green_stoke));
                }
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setText(product.getSubNum() + "人已设置");
            }
            // The same listener type handles both cases. In states 1 and 2 it routes to the
            // product page. In states 3 and 4 it sends flag 0 to cancel an existing reminder, or 1
            // to set one, with this row's position.
            holder.actionButton.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (round.getRoundState() == 1 || round.getRoundState() == 2) {
                        PageRouter.route(getContext(), product.getJumpUrl());
                    } else if (round.getRoundState() == 3 || round.getRoundState() == 4) {
                        requestRemind(product.getScRoundId(), product.getProductId(), product.isSubStatus() ? 0 : 1, position);
                    }
                }
            });
            ImageDisplayUtils.loadRoundedImage(getContext(), holder.productImage, product.getImgUrl(), 4);
            // The cashback label is shown only when an amount is present, prefixed with "¥ ".
            if (TextUtils.isEmpty(product.getCashBackAmount())) {
                holder.profitText.setVisibility(View.GONE);
            } else {
                holder.profitText.setVisibility(View.VISIBLE);
                holder.profitText.setText("¥ " + product.getCashBackAmount());
            }
            holder.titleText.setText(product.getProductName());
            holder.subtitleText.setText(product.getProductSubtitle());
            holder.priceText.setText(product.getSecKillPrice());
            //折扣的背景色
            if (product.getDiscountStyle() == 0) {
                holder.discountText.setTextColor(Color.parseColor("#ffffff"));
                holder.discountText.setBackground(getContext().getResources().getDrawable(R.drawable.hhmall_icon_spike_discount2));
            } else if (product.getDiscountStyle() == 1) {
                holder.discountText.setTextColor(Color.parseColor("#ffff2d2d"));
                holder.discountText.setBackground(getContext().getResources().getDrawable(R.drawable.hhmall_icon_spike_discount));
            }
            holder.discountText.setText(product.getDiscountStr());
            // The suggested price is formatted with a string resource and struck through across
            // its whole length. With no price the text is cleared, so a reused row shows nothing.
            if (!TextUtils.isEmpty(product.getSuggestPrice())) {
                String value = getContext().getString(R.string.product_price_rmb, product.getSuggestPrice());
                SpannableString msp = new SpannableString(value);
                msp.setSpan(new StrikethroughSpan(), 0, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.oldPriceText.setText(msp);
            } else {
                holder.oldPriceText.setText("");
            }
            // The analytics key is the fixed key parsed as a long plus the row position, so row 3
            // reports key+3. The JSON carries the tab index through
            // SpikeItemFragment.this.position, because the row's position parameter hides the
            // outer field.
            holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    final String key = "102010000100180001";
                    AnalyticsTracker.setUserId("" + (Long.parseLong("102010000100180001") + position));
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("index", SpikeItemFragment.this.position);
                        jsonObject.put("productId", product.getProductId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AnalyticsTracker.trackEventWithValue("" + (Long.parseLong(key) + position), 2, "秒杀商品（上报场次位置）", jsonObject.toString());
                    PageRouter.route(getContext(), product.getJumpUrl());
                }
            });
            // Binding the last row hides the loading GIF, so it stays up until the list has been
            // bound to its end.
            if (position == getItemCount() - 1) {
                loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Empty when there is no round or no product list, so bindProduct is never called with
            // a null round.
            return round == null || round.getProductList() == null ? 0 : round.getProductList().size();
        }

        /**
         * With no products no row will be bound, and so the last-row check would never hide the
         * loading GIF. This method hides it directly in that case.
         */
        public void setRound(SpikeProductResp.RoundListBean round) {
            this.round = round;
            if(this.round == null
                    || round.getProductList() == null
                    || round.getProductList().size() == 0){
                loadingView.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        }

        /**
         * Sends roundId, productId and flag (1 to set a reminder, 0 to cancel one) to the
         * seckillFocus API. On success it shows a dialog that closes itself after 2000 ms. It then
         * updates the row's subscription state and count locally, without reloading the round. On
         * error it only shows a toast with the error message, and the row stays as it was.
         */
        private void requestRemind(int roundId, String productId, final int flag, final int position) {
            Map<String, Object> params = new HashMap<>(8);
            params.put("roundId", roundId);
            params.put("productId", productId);
            params.put("flag", flag);
            HhMallWorkManager.startRequest(getActivity(), MainApi.seckillFocus, params, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object result, boolean cached) {
                    CommenDialog.getInstance().showDialog(getContext(), R.layout.dialog_remind_spike, true, new CommenDialog.ViewInterface() {
                        @Override
                        public void getChildView(View view) {
                            TextView status = view.findViewById(R.id.status);
                            TextView tip = view.findViewById(R.id.tip);
                            // The dialog text follows the flag: a cancel message for 0, and a
                            // confirmation of the push reminder for 1.
                            if (flag == 0) {
                                status.setText("取消成功");
                                tip.setText("提醒已取消，您可能会抢不到哦");
                            } else {
                                status.setText("设置成功");
                                tip.setText("开抢前 2分钟，通过手机推送提醒您");
                            }
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CommenDialog.getInstance().dismissDialog();
                                }
                            }, 2000);
                        }
                    });
                    // The local count moves by one in step with the request. For example, 12 users
                    // become 13 when a reminder is set, and 11 when one is cancelled.
                    if (flag == 0) {
                        round.getProductList().get(position).setSubStatus(false);
                        round.getProductList().get(position).setSubNum(round.getProductList().get(position).getSubNum() - 1);
                    } else {
                        round.getProductList().get(position).setSubStatus(true);
                        round.getProductList().get(position).setSubNum(round.getProductList().get(position).getSubNum() + 1);
                    }
                    // Redraws every row, so the button label, style and count follow the new
                    // subscription state.
                    notifyDataSetChanged();
                }

                @Override
                public void onError(ApiError apiError) {
                    ToastUtils.showToast(getActivity(), apiError.getErrorMessage());
                }
            });
        }

    }
}
