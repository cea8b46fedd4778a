/*
 * Displays one product, identified by the "skuId" intent extra. initContentData requests its
 * details, and each successful response is stored in goodsDetail. showGoodsDetail then renders it
 * into the image banner, the price, commission and sales labels, the embedded description page and
 * the spec-choice dialog. Choosing a spec in that dialog repeats the same request with the chosen
 * value, so the whole screen is redrawn for the new item. The buy button opens the stored buy URL
 * in H5BrowserActivity. A floating button closes the sliding details panel and is visible only
 * while that panel is not closed. The lifecycle methods wrap their super calls in NBS tracing
 * calls.
 */
package com.prilafen.hhmall.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.text.Html;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.ui.baseadapter.LoopViewPager;
import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.ViewPagerHelper;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.circlenavigator.CircleNavigator;
import cn.prilafen.android.lib.base.view.TitleBarView;
import cn.prilafen.android.nereus.offline.PackageStore;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.BasePagerAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.presenter.SimplePresenter;
import com.prilafen.hhmall.model.ShareGoodsDetail;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.view.ProductDetailView;
import com.prilafen.hhmall.wiget.ItemWebView;
import com.prilafen.hhmall.wiget.ProductTypeChooseDialog;
import com.prilafen.hhmall.wiget.SlideDetailsLayout;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.prilafen.hhmall.wiget.title.ProductDetailTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class GoodsDetailActivity extends BaseHhMallActivity implements ProductDetailView {

    @BindView(R.id.hh_prd_detail_banner)
    LoopViewPager mBanner;
    @BindView(R.id.hh_prd_detail_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.sv_switch)
    SlideDetailsLayout sv_switch;
    @BindView(R.id.wv_detail)
    ItemWebView wv_detail;
    @BindView(R.id.rl_choose_product)
    RelativeLayout mRlChooseProduct;
    @BindView(R.id.tv_sale_count)
    TextView mTvSaleCount;
    @BindView(R.id.tv_product_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_product_cur_price)
    TextView mTvCurPrice;
    @BindView(R.id.tv_product_origin_price)
    TextView mTvOriginPrice;
    @BindView(R.id.tv_product_commision)
    TextView mTvCommision;
    @BindView(R.id.product_detail_buy_btn)
    TextView mTvBuy;
    @BindView(R.id.product_detail_share_btn)
    TextView mTvShare;
    @BindView(R.id.fab_up_slide)
    FloatingActionButton mFloatingActionButton;

    @BindView(R.id.rl_global_buy_bg)
    RelativeLayout rlGlobalBuyBg;
    @BindView(R.id.rl_global_buy_item)
    RelativeLayout rlGlobalBuyItem;
    @BindView(R.id.tv_global_buy_label)
    TextView tvGlobalBuyLabel;

    /**
     * Created in initView and given new data on every successful load, so it reflects the last
     * rendered response.
     */
    private ProductTypeChooseDialog chooseDialog;
    private List<ShareGoodsDetail.ImgListBean> imgList = new ArrayList<>();
    /**
     * Null until the first successful load; the buy click checks it before reading the buy URL.
     */
    private ShareGoodsDetail goodsDetail;
    /**
     * Kept so the page client can re-enable network images once the page has finished.
     */
    private WebSettings webSettings;
    private ArrayList<File> cachedFiles = new ArrayList<>();

    @Override
    public FragmentHostDelegate createPresenter() {
        return newPresenter();
    }

    @Override
    public HostCallback getUi() {
        return getDetailView();
    }

    @Override
    protected void initView() {
        chooseDialog = new ProductTypeChooseDialog(this);
        chooseDialog.setOnSelectListener(new ProductTypeChooseDialog.onSelectListenr() {
            @Override
            public void onItemSelect(String chosenSpec) {
                // The chosen spec is sent as the new skuId, so a selection reloads the whole
                // detail.
                loadGoodsDetail(chosenSpec);
            }
        });
        // The floating button starts hidden. From then on it follows the panel: hidden when the
        // status is CLOSE, shown for any other status.
        mFloatingActionButton.hide();
        sv_switch.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatucChanged(SlideDetailsLayout.Status status) {
                if (status == SlideDetailsLayout.Status.CLOSE) {
                    mFloatingActionButton.hide();
                } else {
                    mFloatingActionButton.show();
                }
            }
        });
    }

    @Override
    protected void initContentData() {
        // If the extra is missing, getStringExtra yields null, and that null is sent as the skuId.
        loadGoodsDetail(getIntent().getStringExtra("skuId"));
    }

    private void loadGoodsDetail(String sku) {
        // The progress dialog shown here is dismissed on both the error path and the success path
        // of the callback.
        showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("skuId", sku);
        HhMallWorkManager.startRequest(this, MainApi.shareGoodsDetail, params, new ResultCallback<ShareGoodsDetail>() {
            @Override
            public void onSuccess(ShareGoodsDetail data, boolean hasNext) {
                onDetailLoaded(data, hasNext);
            }

            @Override
            public void onError(ApiError error) {
                dismissProgressDialog();
                ToastUtils.showToast(GoodsDetailActivity.this, error.getErrorMessage());
            }

            public void onDetailLoaded(ShareGoodsDetail detailShare, boolean hasNext) {
                dismissProgressDialog();
                // The response is stored before rendering, so the buy button can use it as soon as
                // the screen updates.
                goodsDetail = detailShare;
                showGoodsDetail(detailShare);
            }
        });
    }

    @OnClick({R.id.fab_up_slide, R.id.rl_choose_product, R.id.product_detail_buy_btn})
    public void handleClick(View view) {
        // One handler serves three views, chosen by view id.
        switch (view.getId()) {
            case R.id.fab_up_slide:
                // Closing the panel also hides this floating button, through the slide listener
                // set in initView.
                sv_switch.smoothClose(false);
                break;
            case R.id.rl_choose_product:
                chooseDialog.show();
                break;
            case R.id.product_detail_buy_btn:
                // Taps made before the first successful load are ignored.
                if (goodsDetail == null) return;
                Intent intent = new Intent(this, H5BrowserActivity.class);
                intent.putExtra("h5_url", goodsDetail.getBaseInfo().getBuyDetailUrl());
                startActivity(intent);
                break;
        }
    }

    public void showGoodsDetail(ShareGoodsDetail goodsDetail) {
        setupBanner(goodsDetail.getImgList());
        // Example: an overseasType of 1 hides the label, background and item views, while 0, 2 or
        // any other value shows all three.
        boolean isGlobalBuy = goodsDetail.getBaseInfo().getOverseasType() != 1;
        tvGlobalBuyLabel.setVisibility(isGlobalBuy ? View.VISIBLE : View.GONE);
        rlGlobalBuyBg.setVisibility(isGlobalBuy ? View.VISIBLE : View.GONE);
        rlGlobalBuyItem.setVisibility(isGlobalBuy ? View.VISIBLE : View.GONE);

        // Concatenating with an empty string turns the value into text, so a null price string is
        // shown as "null".
        mTvCurPrice.setText("" + goodsDetail.getBaseInfo().getSalesPriceStr());
        mTvOriginPrice.setText("" + goodsDetail.getBaseInfo().getSuggestPriceStr());
        // The strike-through marks the suggested price as the original one next to the current
        // price.
        mTvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        setPageTitleName(goodsDetail.getBaseInfo().getName());
        mTvDesc.setText(goodsDetail.getBaseInfo().getName());
        // The currency sign comes from an HTML entity parsed by Html.fromHtml and is joined by a
        // space to the commission string.
        mTvCommision.setText("佣金：" + Html.fromHtml("&yen") + " " + goodsDetail.getBaseInfo().getCommissionStr());
        mTvSaleCount.setText("已售" + goodsDetail.getBaseInfo().getSalesCount() + "件");

        // The description page is reloaded on every render, including after a spec change.
        setupWebView(goodsDetail.getBaseInfo().getIntroductionUrl());
        // The dialog receives the product id, small image, price, commission, spec string,
        // attributes and sku list so it can offer the other specs. Its selection comes back
        // through the listener set in initView.
        chooseDialog.setData(goodsDetail.getBaseInfo().getProductId(),
                goodsDetail.getBaseInfo().getImgPathSmall(),
                goodsDetail.getBaseInfo().getSalesPrice(),
                goodsDetail.getBaseInfo().getCommission(),
                goodsDetail.getBaseInfo().getSpecString(),
                goodsDetail.getAttribute(),
                goodsDetail.getSkuDetailList());
        // Both action labels show the same commission string, one prefixed for buying it yourself
        // and one for sharing.
        mTvBuy.setText("自买省 " + goodsDetail.getBaseInfo().getCommissionStr());
        mTvShare.setText("分享赚 " + goodsDetail.getBaseInfo().getCommissionStr());
    }

    /**
     * 初始化轮播图片
     */
    private void setupBanner(List<ShareGoodsDetail.ImgListBean> imgSrcs) {
        // Each load replaces the image list and builds a new adapter and a new navigator.
        this.imgList = imgSrcs;
        mBanner.setAdapter(new ImagePagerAdapter(this, imgList));
        // Autoplay runs every 3000 ms only when there is more than one image. For example, three
        // images give three circles and rotation, while one image gives one circle and no
        // rotation.
        mBanner.setAutoPlay(imgList.size() > 1, 3000);
        CircleNavigator circleNavigator = new CircleNavigator(this);
        // Circle sizes are given as 6 dp and converted to pixels, so they look the same across
        // screen densities.
        circleNavigator.setSelectedCircle(R.drawable.icon_indicator_red_selected, AppUtils.dpToPx(this, 6.0F));
        circleNavigator.setNormalCircle(R.mipmap.icon_indicator_white, AppUtils.dpToPx(this, 6.0F));
        circleNavigator.setCircleCount(imgList.size());
        mIndicator.setNavigator(circleNavigator);
        // Binding the indicator to the pager makes the selected circle follow the current page.
        ViewPagerHelper.bind(mIndicator, mBanner);
    }

    /**
     * 初始化商品详情
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public void setupWebView(String url) {
        wv_detail.setFocusable(false);
        /* 设置加载网页 */
        wv_detail.loadUrl(url);
        webSettings = wv_detail.getSettings();
        //设置wevView支持缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images stay blocked until onPageFinished in DetailWebViewClient lifts the block,
        // so the page's text can render first.
        webSettings.setBlockNetworkImage(true);
        //设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, and goes to the
        // network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        int mDensity = getResources().getDisplayMetrics().densityDpi;
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        // This client serves resource requests from the offline package store where it can.
        wv_detail.setWebViewClient(new DetailWebViewClient());
    }

    /**
     * Routes GET resource requests through PackageStore, lifts the image block when a page
     * finishes, and keeps the WebView from following links.
     */
    @NBSInstrumented
    private class DetailWebViewClient extends NBSWebViewClient {
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            webSettings.setBlockNetworkImage(false);
        }

        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Non-GET requests go straight to default handling. GET requests are passed to the
            // URL-based overload below.
            if (!request.getMethod().toLowerCase().equals("get")) {
                return super.shouldInterceptRequest(view, request);
            }
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // A non-null response from PackageStore is served in place of a network load; null
            // falls back to the default WebView handling.
            WebResourceResponse response = PackageStore.getInstance().interceptRequest(url);
            if (response == null) {
                return super.shouldInterceptRequest(view, url);
            } else {
                return response;
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView not to load the URL itself, so tapped links in the
            // description do not navigate away.
            return true;
        }
    }

    public SimplePresenter newPresenter() {
        return new SimplePresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected TitleBarView getTitleView() {
        return new ProductDetailTitleView(mActivity);
    }

    public ProductDetailView getDetailView() {
        return this;
    }

    /**
     * imagePagerAdapter
     */
    private class ImagePagerAdapter extends BasePagerAdapter {

        /**
         * Keyed by position, so each page's image view is inflated and given its URL once, then
         * reused when the pager asks for that position again.
         */
        private SparseArray<BFImageView> viewCache;

        private List<ShareGoodsDetail.ImgListBean> images;

        private Context context;

        ImagePagerAdapter(Context context, List<ShareGoodsDetail.ImgListBean> images) {
            super(images.size());
            viewCache = new SparseArray<>();
            this.images = new ArrayList<>();
            this.images = images;
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            BFImageView imageView;
            if (viewCache.get(position) == null) {
                imageView = (BFImageView) LayoutInflater.from(context).inflate(R.layout.bf_image_view, container, false);
                imageView.setImageURL(images.get(position).getPath());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // When no item listener has been set, a tap does nothing beyond the
                        // instrumentation calls.
                        if (mVPItemOnClickListener != null) {
                            mVPItemOnClickListener.onItemClick(v, position);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                viewCache.put(position, imageView);
            } else {
                imageView = viewCache.get(position);
            }
            // The view is added to the container on every call, whether it was just inflated or
            // taken from the cache.
            container.addView(imageView);

            return imageView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override keeps the same order: an NBS begin or tracing call, then the
        // super call, then an end call where there is one.
        NBSTraceEngine.startTracing(this.getClass().getName());super.onCreate(savedInstanceState);NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int arg0, KeyEvent arg1) {
        NBSActionInstrumentation.onKeyDownAction(arg0, this.getClass().getName());return super.onKeyDown(arg0, arg1);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());super.onRestart();NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());super.onResume();NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());super.onStart();NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // onStop reports the stop before calling super and has no matching end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());super.onStop();
    }
}
