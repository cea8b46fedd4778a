/*
 * Builds a shareable poster image for one order and lets the user share or save it. The order id
 * comes from the launching intent, and the order is requested from the API. The callback inflates
 * one of two poster layouts depending on whether the order has more than one sku, fills in the
 * texts and QR code, and sizes and lays out the view offscreen. It then loads the avatar and
 * product images one after another, and only after the last one is set does it capture the view
 * into posterBitmap, which is shown in image. The moments, wechat and save buttons pass that
 * bitmap on, and they do nothing until it exists.
 */
package com.prilafen.hhmall.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.ShareUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;
import cn.prilafen.android.lib.base.view.LoadingDialog;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.ShareOrder;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.BitmapLoader;
import com.prilafen.hhmall.utils.BitmapUtils2;
import com.prilafen.hhmall.utils.GalleryUtils;
import com.prilafen.hhmall.utils.QrCodeUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 晒单分享
 */
@NBSInstrumented
public class ShareOrderPosterActivity extends BaseHhMallActivity {
    @BindView(R.id.ll_moments)
    LinearLayout llMoments;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.ll_save_file)
    LinearLayout llSaveFile;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.close_btn)
    BFImageView closeBtn;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.save_view)
    LinearLayout saveView;

    /**
     * Read from the intent's "orderId" extra in initContentData; it is the only parameter of the
     * share request.
     */
    String orderId;
    /**
     * Null until the whole image chain in requestOrder succeeds; onViewClicked uses null to ignore
     * share and save clicks.
     */
    Bitmap posterBitmap;
    LoadingDialog loadingDialog;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_share_order_poster;
    }

    @Override
    protected void initView() {
        setPageTitleName("晒单商品清单");
        // Kept in a field because the request callback dismisses the same dialog that
        // initContentData shows.
        loadingDialog = getLoadingDialog();
    }

    @Override
    protected void initContentData() {
        orderId = getIntent().getStringExtra("orderId");

        // With no id, a toast is shown and the method returns before the dialog or the request, so
        // the screen stays empty and posterBitmap stays null.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showToast(this, "获取订单失败");
            return;
        }

        loadingDialog.show();
        requestOrder();
    }

    private void requestOrder() {
        Map<String, String> params = new HashMap<>();

        params.put("orderId", orderId);

        // On success the whole poster is built inside this callback. On error only the dialog is
        // dismissed, with no message, and posterBitmap stays null.
        HhMallWorkManager.startRequest(this, MainApi.SHARE_ORDER, params, new ResultCallback<ShareOrder>() {
            @Override
            public void onSuccess(final ShareOrder order, boolean fromCache) {

                loadingDialog.dismiss();

                //宽高比
                float ratio;
                View root;

                // Orders with more than one sku use the two-product layout and a width-to-height
                // ratio of 0.5622. A single sku uses the other layout with 0.595. Only skus 0 and
                // 1 are ever drawn.
                if (order.getSku().size() > 1) {
                    root = LayoutInflater.from(ShareOrderPosterActivity.this).inflate(R.layout.activity_share_order_poster_view, null);
                    ratio = 0.5622f;
                } else {
                    root = LayoutInflater.from(ShareOrderPosterActivity.this).inflate(R.layout.activity_share_order_poster_view2, null);
                    ratio = 0.595f;
                }

                final View posterView = root;

                // A first unconstrained measure of the freshly inflated tree; the measure that
                // fixes the poster's size comes later, in calcPosterSize and measureAndLayout.
                posterView.measure(0, 0);

                LinearLayout rootLayout = posterView.findViewById(R.id.root_layout);
                final ImageView userAvatar = posterView.findViewById(R.id.userAvatar);
                TextView shareTxt = posterView.findViewById(R.id.share_txt);
                final ImageView productImg = posterView.findViewById(R.id.product_img);
                TextView prdName = posterView.findViewById(R.id.prd_name);
                TextView curPrice = posterView.findViewById(R.id.cur_price);
                final ImageView productImg2;
                TextView prdName2;
                TextView curPrice2;
                // The second product block is shown and filled from sku 1 only in the multi-sku
                // case. Otherwise productImg2 stays null, and it is only used inside the branch
                // that loads the second image.
                if (order.getSku().size() > 1) {
                    posterView.findViewById(R.id.product_layout2).setVisibility(View.VISIBLE);
                    productImg2 = posterView.findViewById(R.id.product_img2);
                    prdName2 = posterView.findViewById(R.id.prd_name2);
                    curPrice2 = posterView.findViewById(R.id.cur_price2);
                    ShareOrder.SkuBean skuBean = order.getSku().get(1);
                    prdName2.setText(skuBean.getName());
                    curPrice2.setText(skuBean.getPrice());
                } else {
                    posterView.findViewById(R.id.product_layout2).setVisibility(View.GONE);
                    productImg2 = null;
                }
                TextView totalNum = posterView.findViewById(R.id.total_num);
                TextView price = posterView.findViewById(R.id.price);
                TextView originPrice = posterView.findViewById(R.id.origin_price);
                ImageView shareQrCode = posterView.findViewById(R.id.share_qr_code);


                shareTxt.setText(order.getMotto());
                // Sku 0 is read without a size check, so the response must contain at least one
                // sku.
                final ShareOrder.SkuBean skuBean = order.getSku().get(0);
                prdName.setText(skuBean.getName());
                curPrice.setText(skuBean.getPrice());
                totalNum.setText(order.getTotalProductNum());
                price.setText("¥" + order.getToPayAmount());

                originPrice.setText("小计：¥" + order.getTotalPrice());

                // ORs the strike-through flag into the paint's existing flags, so the subtotal is
                // drawn crossed out beside the amount to pay.
                originPrice.getPaint().setFlags(originPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // A 120 by 120 QR code is generated from the share URL only when the URL is
                // non-empty; otherwise the layout's own image for share_qr_code stays.
                if (!TextUtils.isEmpty(order.getShareUrl()))
                    shareQrCode.setImageBitmap(QrCodeUtils.createQrCode(order.getShareUrl(), 120, 120));

                // Runs after every text is set, because the measured height, and therefore the
                // width, depends on that content.
                int[] size = calcPosterSize(posterView, ratio);

                // The poster view is never attached to a window, so it must be measured and laid
                // out by hand before it can be drawn into a bitmap.
                measureAndLayout(posterView, size[0], size[1]);


                // Images load in a strict chain: avatar, then product 1, then product 2 if
                // present. The capture runs only in the last success callback, so the bitmap
                // contains every image. A failure at any step shows a toast and ends the chain,
                // and a cancel does nothing; in both cases posterBitmap stays null.
                BitmapLoader.getInstance().loadBitmap(order.getIcon(), new BitmapLoader.BitmapCallback<Bitmap>() {
                    @Override
                    public void onSuccess(Uri source, Bitmap result) {
                        userAvatar.setImageBitmap(toCircle(result));

                        BitmapLoader.getInstance().loadBitmap(skuBean.getImgPath(), new BitmapLoader.BitmapCallback<Bitmap>() {
                            @Override
                            public void onSuccess(Uri source, Bitmap result) {

                                // The corner radius is 25 dp converted to pixels, because
                                // roundCorners takes its radius in pixels.
                                productImg.setImageBitmap(roundCorners(result, UIUtil.dip2px(ShareOrderPosterActivity.this, 25.0)));

                                if (order.getSku().size() > 1) {

                                    BitmapLoader.getInstance().loadBitmap(order.getSku().get(1).getImgPath(), new BitmapLoader.BitmapCallback<Bitmap>() {
                                        @Override
                                        public void onSuccess(Uri source, Bitmap result) {
                                            productImg2.setImageBitmap(roundCorners(result, UIUtil.dip2px(ShareOrderPosterActivity.this, 25.0)));
                                            // Capturing only after product 2 is set means the
                                            // bitmap includes it. Layout was fixed earlier, so
                                            // setting the image only changes pixels.
                                            posterBitmap = BitmapUtils2.captureLayout(posterView);
                                            image.setImageBitmap(posterBitmap);
                                        }

                                        @Override
                                        public void onCancel(Uri source) {

                                        }

                                        @Override
                                        public void onFailure(Uri source, Throwable e) {
                                            ToastUtils.showToast(ShareOrderPosterActivity.this, "图片加载失败");
                                        }
                                    });
                                } else {
                                    // In the single-sku path the capture follows product 1, which
                                    // is the last image in that chain.
                                    posterBitmap = BitmapUtils2.captureLayout(posterView);
                                    image.setImageBitmap(posterBitmap);
                                }
                            }

                            @Override
                            public void onCancel(Uri source) {

                            }

                            @Override
                            public void onFailure(Uri source, Throwable e) {
                                ToastUtils.showToast(ShareOrderPosterActivity.this, "图片加载失败");
                            }
                        });

                    }

                    @Override
                    public void onCancel(Uri source) {

                    }

                    @Override
                    public void onFailure(Uri source, Throwable e) {
                        ToastUtils.showToast(ShareOrderPosterActivity.this, "图片加载失败");
                    }
                });

            }

            @Override
            public void onError(ApiError error) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Measures with unspecified specs to get the content's natural height. The width is that
     * height times ratio, and the height gets 40 px added. Example: a measured height of 1000 with
     * ratio 0.5622 gives width 562 (the cast truncates 562.2) and height 1040. The measured width
     * is not used.
     */
    public int[] calcPosterSize(View view, float ratio) {
        int[] size = new int[2];
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        size[0] = (int) (view.getMeasuredHeight() * ratio);
        size[1] = view.getMeasuredHeight() + 40;
        return size;
    }


    /**
     * Creates a transparent ARGB_8888 bitmap the size of the input, draws an opaque rounded
     * rectangle of radius r pixels over it, then draws the source with SRC_IN so only source
     * pixels inside the rectangle survive. The grey fill serves only as a mask; its colour never
     * reaches the output.
     */
    public Bitmap roundCorners(Bitmap bitmap, int r) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = r;

        paint.setAntiAlias(true);
        // Clearing to fully transparent keeps everything outside the mask transparent in the
        // result.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination, the mask just drawn, has alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Same masking as roundCorners, but the mask is an oval filling the bitmap's bounds, so a
     * square input gives a circle and a non-square one gives an ellipse. It is static because it
     * uses no activity state.
     */
    public static Bitmap toCircle(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }


    /**
     * Forces the view to exactly width by height. It sets bounds, measures with EXACTLY specs,
     * then lays out again from the measured size, so every child has a position before
     * captureLayout draws it.
     */
    public void measureAndLayout(View view, int width, int height) {
        view.layout(0, 0, width, height);
        view.measure(View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @OnClick({R.id.ll_moments, R.id.ll_wechat, R.id.ll_save_file, R.id.close_btn})
    public void onViewClicked(View view) {
        // Clicks other than close are ignored until the poster bitmap exists.
        if (posterBitmap == null && view.getId() != R.id.close_btn) return;
        // A close click always finishes the activity; the other cases run only once posterBitmap
        // exists.
        switch (view.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.ll_moments:
                BFShareInfo shareInfo = new BFShareInfo();
                // The two share branches differ only in shareScene, 0 here and 1 for wechat; both
                // send posterBitmap as imgData with shareType 1.
                shareInfo.shareScene = 0;
                shareInfo.imgData = posterBitmap;
                shareInfo.shareType = 1;
                ShareUtils.share(this, shareInfo);
                break;
            case R.id.ll_wechat:
                BFShareInfo shareInfo2 = new BFShareInfo();
                shareInfo2.shareScene = 1;
                shareInfo2.imgData = posterBitmap;
                shareInfo2.shareType = 1;
                ShareUtils.share(this, shareInfo2);
                break;
            case R.id.ll_save_file:
                // Saves the current poster and then shows the saved toast.
                GalleryUtils.saveToGallery(this, posterBitmap);
                ToastUtils.showToast(this, "图片已保存到相册");
                break;
        }
    }

    @Override
    protected HostCallback getUi() {
        // This screen supplies no host callback and no presenter; both hooks return null.
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to NBS instrumentation before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Each lifecycle override below wraps its super call with the matching NBS instrumentation
     * start and end calls; onStop only reports the stop, before super.
     */
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
}
