/*
 * Shows the pictures of one material item in a swipeable pager and lets the user save the current
 * page to the gallery, either as a snapshot of its view or as a composed share image. Intent
 * extras choose the item, the start page and the type values handed to the adapter, and the
 * adapter's save listener calls back into this activity. The QR path runs requestShareData, then
 * downloadSharePic, then a SaveCallback, carrying the page index captured at tap time.
 * goProductDetail opens the product whose skuId matches the current picture, and the lifecycle
 * overrides bracket their super calls with NBS tracing calls.
 */
package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.PreviewImageVpAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseActivity;
import com.prilafen.hhmall.model.SuCaiListItemBean;
import com.prilafen.hhmall.net.DownloadTask;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.BitmapUtils;
import com.prilafen.hhmall.utils.BitmapUtils2;
import com.prilafen.hhmall.utils.GalleryUtils;
import com.prilafen.hhmall.utils.QrCodeUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.utils.VideoDownloader;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ImagePreviewActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    /**
     * Owns the pages; getRootLayout(position) is how the save path reaches the view of the page on
     * screen.
     */
    PreviewImageVpAdapter adapter;
    /**
     * Item passed in the "data" extra; its pic list is indexed by pager position, so page n shows
     * getPicDtoList().get(n).
     */
    SuCaiListItemBean.RowsBean sucaiItem;
    /**
     * From the "type" extra, default 0; 0 means the share image gets a generated QR code with a
     * border, any other value uses a base64 image from the share data.
     */
    int type;
    /**
     * From the "sucaiType" extra, default 0; this class only forwards it to the adapter.
     */
    int sucaiType;
    /**
     * Read only by downloadListener's cancel path, which checks it for null before cancelling.
     */
    private DownloadTask downloadTask;

    @Override
    protected void initContentView() {
        super.initContentView();
        ButterKnife.bind(this);
        // Start page, default 0; the same value goes to the adapter and to setCurrentItem so both
        // agree on the opening page.
        int index = getIntent().getIntExtra("index", 0);
        sucaiItem = getIntent().getParcelableExtra("data");
        type = getIntent().getIntExtra("type", 0);
        sucaiType = getIntent().getIntExtra("sucaiType", 0);
        adapter = new PreviewImageVpAdapter(this, sucaiItem, index, type, sucaiType);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the pager has pages to move to.
        viewPager.setCurrentItem(index);

        adapter.setListener(new PreviewImageVpAdapter.SaveActionListener() {
            @Override
            public void onSave() {
                // Pictures of type 0 are captured from their ll_shortcut view and all others from
                // preview_image, each at scale 1.0f; the view comes from the page currently on
                // screen.
                if (sucaiItem.getPicDtoList().get(viewPager.getCurrentItem()).getType() == 0) {
                    GalleryUtils.saveBitmapImage(ImagePreviewActivity.this, BitmapUtils2.captureView(mActivity, adapter.getRootLayout(viewPager.getCurrentItem()).findViewById(R.id.ll_shortcut), 1.0f));
                } else {
                    GalleryUtils.saveBitmapImage(ImagePreviewActivity.this, BitmapUtils2.captureView(mActivity, adapter.getRootLayout(viewPager.getCurrentItem()).findViewById(R.id.preview_image), 1.0f));
                }

                ToastUtils.showToast(ImagePreviewActivity.this, "图片已保存到相册");

            }

            @Override
            public void onSaveWithQr() {
                // Collects the ids of type-0 pictures only. For ids 11 and 12 the builder holds
                // "11,12," and the substring below drops the trailing comma to give "11,12".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < sucaiItem.getPicDtoList().size(); i++) {
                    SuCaiListItemBean.RowsBean.PicDtoListBean item = sucaiItem.getPicDtoList().get(i);
                    if (item.getType() == 0) {
                        builder.append(item.getPicId()).append(",");
                    }
                }
                // With no type-0 pictures nothing is requested and the user sees no message.
                if (!TextUtils.isEmpty(builder.toString())) {
                    String content = builder.toString().substring(0, builder.length() - 1);
                    final int currentIndex = viewPager.getCurrentItem();
                    requestShareData(sucaiItem.getContentId(), content, new ShareDataCallback() {
                        @Override
                        public void onShareInfo(JSONArray shareInfo) {
                            // The page is the one on screen when the button was tapped, even if
                            // the user swiped before the share data arrived.
                            downloadSharePic(sucaiItem, shareInfo, currentIndex, new SaveCallback() {
                                @Override
                                public void onImageReady(Uri uri) {
                                    // A null uri is what downloadFail passes, so it marks a failed
                                    // download.
                                    if (uri == null) {
                                        ToastUtils.showToast(ImagePreviewActivity.this, "图片下载失败");
                                    } else {
                                        ToastUtils.showToast(ImagePreviewActivity.this, "图片已保存到相册");
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }


    /**
     * Posts contentId and the comma-separated picIds to MainApi.contentShare. The callback runs
     * only when the response parses as a JSON array; a JSONException is printed and the callback
     * is skipped, so the user sees no message then. A request error shows a failure toast instead.
     */
    private void requestShareData(int contentId, String picId, ShareDataCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("contentId", contentId);
        data.put("picIds", picId);
        HhMallWorkManager.startRequest(this, MainApi.contentShare, data, new ResultCallback() {
            @Override
            public void onSuccess(Object resultBody, boolean encryptResponse) {
                Gson gson = new Gson();
                JSONArray shareArray = null;
                try {
                    // The result body is serialized to JSON text with Gson and parsed again as a
                    // JSONArray, so the body must serialize to an array; anything else throws
                    // JSONException here.
                    shareArray = NBSJSONArrayInstrumentation.init(!(gson instanceof Gson) ? gson.toJson(resultBody)
                            : NBSGsonInstrumentation.toJson((Gson) gson, resultBody));
                    callback.onShareInfo(shareArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiError error) {
                ToastUtils.showToast(ImagePreviewActivity.this, "图片请求失败，请稍后再试");
            }
        });
    }

    /**
     * Downloads the picture at index, then builds a share image for each share entry whose skuId
     * equals the picture's skuId: the code image, product name, up to three tags and prices are
     * filled into an inflated layout, which is rendered to a file whose path is written into the
     * picture's gurl. The callback gets the uri of the downloaded file, or null when the download
     * fails.
     */
    public void downloadSharePic(SuCaiListItemBean.RowsBean bean, JSONArray shareInfo, int index, SaveCallback callback) {
        // The index is resolved before the download starts, so a later page change does not alter
        // which picture is used.
        final SuCaiListItemBean.RowsBean.PicDtoListBean picBean = bean.getPicDtoList().get(index);

        DownloadTask task = new DownloadTask(new VideoDownloader.DownloadListener() {
            @Override
            public void downloadSuccess(final File file) {
                final Uri outerUri = Uri.parse("file://" + file.getPath());
                // With no share data the composition is skipped, but the callback below still
                // receives the downloaded file's uri.
                if (shareInfo != null) {
                    for (int i = 0; i < shareInfo.length(); i++) {
                        try {
                            JSONObject object = shareInfo.getJSONObject(i);
                            final String shareSkuId = object.getString("skuId");
                            if (picBean.getSkuId().equals(shareSkuId)) {
                                Bitmap bitmap = null;
                                // Both code images come from the matching share entry: a 120 x 120
                                // QR code encoding shareUrl, or a bitmap decoded from imageBase64.
                                // A missing imageBase64 is caught right here and leaves bitmap
                                // null, so the layout is still built with an empty code image.
                                if (type == 0) {
                                    bitmap = QrCodeUtils.createQrCode(object.getString("shareUrl"), 120, 120);
                                } else {
                                    try {
                                        bitmap = BitmapUtils.decodeBase64Bitmap(object.getString("imageBase64"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                final Bitmap finalBitmap2 = bitmap;
                                // Inflated without a parent and measured with UNSPECIFIED specs so
                                // the view has a size for viewToBitmap below.
                                View view = LayoutInflater.from(ImagePreviewActivity.this).inflate(R.layout.item_image_share_product, null);
                                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                String picSkuId = picBean.getSkuId();
                                List<SuCaiListItemBean.RowsBean.ProductListBean> productList = bean.getProductList();
                                // Every product with the picture's skuId fills the same views, so
                                // if several match, the last one's values remain.
                                for (int j = 0; j < productList.size(); j++) {
                                    if (picSkuId.equals(productList.get(j).getSkuId())) {
                                        SuCaiListItemBean.RowsBean.ProductListBean productListBean = productList.get(j);
                                        TextView prdName = (TextView) view.findViewById(R.id.prd_name);
                                        prdName.setText(productListBean.getProductName());

                                        LinearLayout tagsLayout = (LinearLayout) view.findViewById(R.id.tags);
                                        TextView tag1 = (TextView) view.findViewById(R.id.tag1);
                                        TextView tag2 = (TextView) view.findViewById(R.id.tag2);
                                        TextView tag3 = (TextView) view.findViewById(R.id.tag3);
                                        // Only the first three tags are shown, in tag1 to tag3;
                                        // with four tags, k = 3 matches no branch and is ignored.
                                        // Color.parseColor throws IllegalArgumentException on a
                                        // malformed colour, which the catch below handles by
                                        // skipping this share entry.
                                        for (int k = 0; k < productListBean.getTagList().size(); k++) {
                                            SuCaiListItemBean.RowsBean.ProductListBean.TagListBean tagItem =
                                                    productListBean.getTagList().get(k);
                                            if (k == 0) {
                                                tag1.setText(tagItem.getTagName());
                                                tag1.setTextColor(Color.parseColor(tagItem.getFontColor()));
                                                tag1.setBackgroundColor(Color.parseColor(tagItem.getTagColor()));
                                            } if (k == 1) {
                                                tag2.setText(tagItem.getTagName());
                                                tag2.setTextColor(Color.parseColor(tagItem.getFontColor()));
                                                tag2.setBackgroundColor(Color.parseColor(tagItem.getTagColor()));
                                            } if (k == 2) {
                                                tag3.setText(tagItem.getTagName());
                                                tag3.setTextColor(Color.parseColor(tagItem.getFontColor()));
                                                tag3.setBackgroundColor(Color.parseColor(tagItem.getTagColor()));
                                            }
                                        }

                                        TextView curPrice = (TextView) view.findViewById(R.id.cur_price);
                                        curPrice.setText(productListBean.getGoodsPrice());
                                        TextView originPrice = (TextView) view.findViewById(R.id.origin_price);
                                        originPrice.setText(productListBean.getSuggestPrice());
                                        // The strike-through flag is added to the existing
                                        // paint flags rather than replacing them.
                                        originPrice.getPaint().setFlags(originPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                        // The border resource is set only for the generated QR
                                        // code; other code images get no background.
                                        if (type == 0) {
                                            ((ImageView) view.findViewById(R.id.qr_code)).setBackgroundResource(R.drawable.img_border);
                                        } else {
                                            ((ImageView) view.findViewById(R.id.qr_code)).setBackground(null);
                                        }
                                        ((ImageView) view.findViewById(R.id.qr_code)).setImageBitmap(finalBitmap2);
                                        ((ImageView) view.findViewById(R.id.preview_image)).setImageURI(outerUri);
                                        tagsLayout.postInvalidate();
                                        view.postInvalidate();

                                    }
                                }
                                // Runs even when no product matched, saving the layout without
                                // product details. If several share entries carry the same skuId,
                                // each saves a file and the last path is the one kept in gurl.
                                File afterFile = GalleryUtils.saveBitmapToFile(ImagePreviewActivity.this, BitmapUtils2.viewToBitmap(view));
                                bean.getPicDtoList().get(index).setGurl(afterFile.getPath());
                            }
                        } catch (JSONException | IllegalArgumentException | IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached after any share entries are handled, so the user is told of success
                // whether or not the composition worked.
                callback.onImageReady(outerUri);
            }

            @Override
            public void downloadFail(String message) {
                callback.onImageReady(null);
            }

            @Override
            public void downloadCancel() {
            }
        });
        // The download starts now; the listener above runs when it finishes, fails or is
        // cancelled.
        task.execute(picBean.getUrl());
    }

    /**
     * Opens every product whose skuId equals the current picture's skuId through PageRouter; the
     * analytics event is sent only when type is 0. The view argument is not read.
     */
    public void goProductDetail(View view) {
        if (type == 0) {
            AnalyticsTracker.trackEvent("203010500500140000", "商品素材-图片二维码-查看商品详情");
        }

        String skuId = sucaiItem.getPicDtoList().get(viewPager.getCurrentItem()).getSkuId();
        List<SuCaiListItemBean.RowsBean.ProductListBean> productList = sucaiItem.getProductList();
        for (int i = 0; i < productList.size(); i++) {
            if (skuId.equals(productList.get(i).getSkuId())) {
                PageRouter.route(this, productList.get(i).getProductUrl());
            }
        }
    }

    /**
     * Receives the share array parsed in requestShareData.
     */
    public interface ShareDataCallback {
        void onShareInfo(JSONArray shareInfo);
    }

    /**
     * Receives the downloaded file's uri, or null after a failed download.
     */
    public interface SaveCallback {
        void onImageReady(Uri uri);
    }

    /**
     * On success asks the media scanner to index the file so the gallery shows it; on failure
     * shows a retry toast. A cancel stops VideoDownloader and calls downloadTask.cancel(false),
     * which does not interrupt a task already running.
     */
    VideoDownloader.DownloadListener downloadListener = new VideoDownloader.DownloadListener() {
        @Override
        public void downloadSuccess(File file) {
            Uri uri = Uri.parse("file://" + file.getPath());
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            sendBroadcast(intent);
        }

        @Override
        public void downloadFail(String message) {
            Toast.makeText(ImagePreviewActivity.this, "下载失败，请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void downloadCancel() {
            VideoDownloader.cancelDownload();
            if (downloadTask != null) {
                downloadTask.cancel(false);
            }
        }
    };

    @Override
    protected int getContentLayout() {
        return R.layout.activity_image_preview;
    }

    /**
     * Tracing starts before super.onCreate so the activity's creation, including initContentView,
     * falls inside the trace; the end marker comes after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each begin and end pair wraps the super call so the instrumentation times only the
        // framework step.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
