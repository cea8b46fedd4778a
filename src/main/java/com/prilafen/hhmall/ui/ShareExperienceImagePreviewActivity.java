/*
 * Shows a swipeable preview of a shared item's pictures and saves them, either as a plain
 * screenshot of the current page or as a composed share image with a QR code. initContentView
 * reads the item, start index, type and sucaiType from the launching Intent and hands them to a
 * ViewPager adapter whose listener triggers the saves. The QR path runs in stages:
 * requestShareInfo fetches share data by content id, then composeShareImage downloads the current
 * picture, fills an offscreen product layout and captures it to a file. The result comes back
 * through ImageCallback as a file URI, or null if a stage fails. The lifecycle overrides wrap the
 * base implementations with tracing calls.
 */
package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.router.PageRouter;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.ShareExperiencePreviewImageVpAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseActivity;
import com.prilafen.hhmall.model.SharePrdExperienceItemBean;
import com.prilafen.hhmall.net.DownloadTask;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.BitmapUtils;
import com.prilafen.hhmall.utils.GalleryUtils;
import com.prilafen.hhmall.utils.QrCodeUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.utils.VideoDownloader;
import com.prilafen.hhmall.utils.ViewBitmapUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state is filled in initContentView; shareItem is shared by the save actions,
 * composeShareImage and goProductDetail.
 */
@NBSInstrumented
public class ShareExperienceImagePreviewActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.root_layout)
    LinearLayout rootLayout;

    /**
     * Also queried by the save action for the root view of the current page.
     */
    ShareExperiencePreviewImageVpAdapter previewAdapter;

    /**
     * Its picList is changed in place by composeShareImage, which replaces a URL with the composed
     * file's path.
     */
    SharePrdExperienceItemBean.RowsBean shareItem;

    /**
     * Read from the Intent with a default of 0 and only passed on to the adapter.
     */
    int type;
    int sucaiType;

    /**
     * Only read by downloadListener's cancel handler, which checks it for null.
     */
    private DownloadTask downloadTask;

    @Override
    protected void getIntentData() {
        super.getIntentData();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Binding must run before viewPager is touched below, or the field is still null.
        ButterKnife.bind(this);
        // With no "index" extra the pager opens on the first picture.
        int position = getIntent().getIntExtra("index", 0);
        shareItem = getIntent().getParcelableExtra("data");
        type = getIntent().getIntExtra("type", 0);
        sucaiType = getIntent().getIntExtra("sucaiType", 0);
        // 初始化ViewPager设置相应adapter
        previewAdapter = new ShareExperiencePreviewImageVpAdapter(this, shareItem, position, type, sucaiType);
        viewPager.setAdapter(previewAdapter);
        // Called after setAdapter, because ViewPager ignores a current item set while it has no
        // adapter.
        viewPager.setCurrentItem(position);
        previewAdapter.setListener(new ShareExperiencePreviewImageVpAdapter.PreviewActionListener() {
            @Override
            public void save() {
                // 第一页保存 ll_shortcut 区域的截图，其它页保存预览图
                if (viewPager.getCurrentItem() == 0) {
                    // The capture uses a scale of 1f, and getRootLayout is asked for the page
                    // currently showing.
                    GalleryUtils.saveImageToGallery(ShareExperienceImagePreviewActivity.this, ViewBitmapUtils.captureView(mActivity, previewAdapter.getRootLayout(viewPager.getCurrentItem()).findViewById(R.id.ll_shortcut), 1f));
                } else {
                    GalleryUtils.saveImageToGallery(ShareExperienceImagePreviewActivity.this, ViewBitmapUtils.captureView(mActivity, previewAdapter.getRootLayout(viewPager.getCurrentItem()).findViewById(R.id.preview_image), 1f));
                }
                ToastUtils.showToast(ShareExperienceImagePreviewActivity.this, "图片已保存到相册");
            }

            @Override
            public void saveWithQrCode() {
                // Declared final so the nested anonymous callbacks can capture it.
                final int currentItem = viewPager.getCurrentItem();
                // Composition starts only after a successful request whose body parses; on a
                // request error requestShareInfo shows its own toast and this callback never runs.
                requestShareInfo(shareItem.getContentId(), new ShareInfoCallback() {
                    @Override
                    public void onResult(JSONObject shareInfo) {
                        // Uses the page showing when the button was tapped.
                        composeShareImage(shareItem, shareInfo, currentItem, new ImageCallback() {
                            @Override
                            public void onResult(Uri imagePath) {
                                // A null URI comes from any failed step: download failure, missing
                                // or empty share data, a SKU mismatch or a parse error, not only a
                                // failed download.
                                if (imagePath == null) {
                                    ToastUtils.showToast(ShareExperienceImagePreviewActivity.this, "图片下载失败");
                                    return;
                                }
                                ToastUtils.showToast(ShareExperienceImagePreviewActivity.this, "图片已保存到相册");
                            }
                        });
                    }
                });
            }

        });
    }

    /**
     * 网络请求，获取图片分享相关信息
     */
    private void requestShareInfo(long id, ShareInfoCallback callback) {
        // The request sends one parameter, the item's content id under "contentId".
        Map<String, Object> params = new HashMap<>();
        params.put("contentId", id);
        HhMallWorkManager.startRequest(this, MainApi.noteShare, params, new ResultCallback() {
            @Override
            public void onSuccess(Object result, boolean cache) {
                JSONObject jsonObject = null;
                Gson gson = new Gson();
                try {
                    // The result object is serialised to JSON text with Gson and re-parsed into a
                    // JSONObject; gson is a fresh non-null Gson, so the instrumented toJson branch
                    // is the one taken.
                    jsonObject = NBSJSONObjectInstrumentation.init(!(gson instanceof Gson) ? gson.toJson(result) : NBSGsonInstrumentation.toJson((Gson) gson, result));
                    callback.onResult(jsonObject);
                } catch (JSONException e) {
                    // On a parse failure the error is only logged, so the caller's callback is
                    // never invoked and no toast appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiError apiError) {
                // The callback is not called on error, so nothing is composed.
                ToastUtils.showToast(ShareExperienceImagePreviewActivity.this, "图片请求失败，请稍后再试");
            }
        });
    }

    /**
     * 下载图片并在本地生成分享图片
     */
    public void composeShareImage(final SharePrdExperienceItemBean.RowsBean shareContent, final JSONObject shareInfo, final int indexOfShareImage, final ImageCallback callback) {
        // indexOfShareImage must lie inside picList; this lookup runs before the download and
        // outside the try below.
        String shareImageUrl = shareContent.getPicList().get(indexOfShareImage);
        // The callback is reached from downloadSuccess or downloadFail; a cancelled download never
        // calls it.
        DownloadTask getImageTask = new DownloadTask(new VideoDownloader.DownloadListener() {
            @Override
            public void downloadSuccess(File file) {
                Uri imageUri = Uri.parse("file://" + file.getPath());
                Uri resultUri = null;
                // A null shareInfo skips composition, leaving resultUri null for the final
                // callback.
                if (shareInfo != null) {
                    try {
                        // getInt and getJSONArray throw JSONException when the key is absent or
                        // has the wrong type, which sends control to the catch and yields null.
                        int shareMode = shareInfo.getInt("shareType");
                        JSONArray skuShareList = shareInfo.getJSONArray("skuShareList");
                        // 字段缺失时抛出 JSONException
                        shareInfo.getString("contentShareUrl");
                        // The early return keeps the callback from firing a second time at the end
                        // of this method.
                        if (skuShareList.length() == 0) {
                            callback.onResult(null);
                            return;
                        }
                        // Only the first SKU entry from the server is used.
                        JSONObject shareSkuInfo = skuShareList.getJSONObject(0);
                        //确保当前单品和笔记单品一致
                        if (shareContent.getRelateProductList().get(0).getSkuId().equals(shareSkuInfo.optString("skuId"))) {
                            Bitmap qrCodeBitmap = null;
                            // Mode 0 draws a 120×120 QR code locally from shareUrl; any other
                            // value decodes a server-supplied base64 image instead.
                            if (shareMode == 0) {
                                qrCodeBitmap = QrCodeUtils.createQrCode(shareSkuInfo.optString("shareUrl"), 120, 120);
                            } else {
                                try {
                                    // A missing imageBase64 is caught right here, so composition
                                    // goes on with a null QR bitmap rather than failing.
                                    qrCodeBitmap = BitmapUtils.decodeBase64Bitmap(shareSkuInfo.getString("imageBase64"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Inflated with no parent, so the layout is never attached to the
                            // window and exists only to be captured.
                            View productLayout = LayoutInflater.from(ShareExperienceImagePreviewActivity.this).inflate(R.layout.item_image_share_product, null);
                            //调用measure(0,0)，让view按自身需要的大小测量
                            productLayout.measure(0, 0);
                            //根据产品skuId获取产品信息
                            String skuId = shareSkuInfo.optString("skuId");
                            List<SharePrdExperienceItemBean.RowsBean.RelateProductListBean> relateProductList = shareContent.getRelateProductList();
                            // Every related product whose skuId matches fills the same layout, so
                            // with duplicates the last match wins; with no match the layout is
                            // captured unfilled.
                            for (int i = 0; i < relateProductList.size(); i++) {
                                if (skuId.equals(relateProductList.get(i).getSkuId())) {
                                    SharePrdExperienceItemBean.RowsBean.RelateProductListBean prdItem = relateProductList.get(i);
                                    ((TextView) productLayout.findViewById(R.id.prd_name)).setText(prdItem.getProductName());
                                    LinearLayout tags = (LinearLayout) productLayout.findViewById(R.id.tags);
                                    TextView tag1 = (TextView) productLayout.findViewById(R.id.tag1);
                                    TextView tag2 = (TextView) productLayout.findViewById(R.id.tag2);
                                    TextView tag3 = (TextView) productLayout.findViewById(R.id.tag3);
                                    // Only the first three tags are shown, in tag1 to tag3; extra
                                    // tags are skipped and fewer leave the remaining tag views as
                                    // inflated.
                                    for (int j = 0; j < prdItem.getTagList().size(); j++) {
                                        SharePrdExperienceItemBean.RowsBean.RelateProductListBean.TagListBean tagItem = prdItem.getTagList().get(j);
                                        if (j == 0) {
                                            tag1.setText(tagItem.getTagName());
                                            // Colors must be strings Color.parseColor accepts,
                                            // e.g. "#FF3300". Others throw
                                            // IllegalArgumentException (an empty one
                                            // IndexOutOfBoundsException), which the catch below
                                            // handles.
                                            tag1.setTextColor(Color.parseColor(tagItem.getFontColor()));
                                            tag1.setBackgroundColor(Color.parseColor(tagItem.getTagColor()));
                                        }

                                        if (j == 1) {
                                            tag2.setText(tagItem.getTagName());
                                            tag2.setTextColor(Color.parseColor(tagItem.getFontColor()));
                                            tag2.setBackgroundColor(Color.parseColor(tagItem.getTagColor()));
                                        }

                                        if (j == 2) {
                                            tag3.setText(tagItem.getTagName());
                                            tag3.setTextColor(Color.parseColor(tagItem.getFontColor()));
                                            tag3.setBackgroundColor(Color.parseColor(tagItem.getTagColor()));
                                        }
                                    }
                                    ((TextView) productLayout.findViewById(R.id.cur_price)).setText(prdItem.getGoodsPrice());
                                    ((TextView) productLayout.findViewById(R.id.origin_price)).setText(prdItem.getSuggestPrice());
                                    ((TextView) productLayout.findViewById(R.id.origin_price)).getPaint().setStrikeThruText(true);
                                    ((ImageView) productLayout.findViewById(R.id.qr_code)).setBackgroundResource(R.drawable.img_border);
                                    ((ImageView) productLayout.findViewById(R.id.qr_code)).setImageBitmap(qrCodeBitmap);
                                    ((ImageView) productLayout.findViewById(R.id.preview_image)).setImageURI(imageUri);
                                    // Redraw requests for the filled-in views.
                                    tags.postInvalidate();
                                    productLayout.postInvalidate();
                                }
                            }
                            // The filled layout is turned into a bitmap and written out; its path
                            // becomes the result URI.
                            File file1 = GalleryUtils.saveBitmapToFile(ShareExperienceImagePreviewActivity.this, ViewBitmapUtils.captureMeasuredView(productLayout));
                            resultUri = Uri.parse("file://" + file1.getPath());
                            List<String> picList = shareContent.getPicList();
                            // After this, reads of picList at this index return the local composed
                            // file rather than the original URL.
                            picList.set(indexOfShareImage, file1.getPath());
                        }
                    } catch (JSONException | IllegalArgumentException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                // Receives the composed file's URI, or null when the download or composition
                // failed.
                callback.onResult(resultUri);
            }

            @Override
            public void downloadFail(String s) {
                // A failed download reports null without touching shareInfo.
                callback.onResult(null);
            }

            @Override
            public void downloadCancel() {
            }
        });
        // Starts the download of the picture URL; composition happens in the listener's
        // downloadSuccess.
        getImageTask.execute(shareImageUrl);
    }

    /**
     * 分享图片生成结果回调，失败时为 null
     */
    public interface ImageCallback {
        void onResult(Uri imagePath);
    }

    /**
     * 分享信息请求结果回调
     */
    public interface ShareInfoCallback {
        void onResult(JSONObject json);
    }

    /**
     * download listener
     */
    VideoDownloader.DownloadListener downloadListener = new VideoDownloader.DownloadListener() {

        @Override
        public void downloadSuccess(File file) {
            // 通知图库更新
            Uri uri = Uri.parse("file://" + file.getPath());
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            // Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI asks the media scanner
            // to index the new file.
            sendBroadcast(intent);
        }

        @Override
        public void downloadFail(String msg) {
            Toast.makeText(ShareExperienceImagePreviewActivity.this, "下载失败，请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void downloadCancel() {
            // Both the downloader's download and the held task are cancelled; the task reference
            // may be null.
            VideoDownloader.cancelDownload();
            if (downloadTask != null) {
                downloadTask.cancel(false);
            }
        }
    };

    /**
     * go product detail
     */
    public void goProductDetail(View v) {
        // Requires a non-empty relateProductList, since it routes to the first product's URL and
        // throws otherwise.
        PageRouter.route(this, shareItem.getRelateProductList().get(0).getProductUrl());
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class setup is inside the trace, and
        // its end is marked after.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to instrumentation, then falls through to the default handling, so
        // the return value is the superclass's.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the state monitor before the base implementation runs.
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
