/*
 * Shows one image taken from Fresco's disk cache, either as it is or composed with a QR code and a
 * text into a larger layout, and lets the user save what is shown. Intent extras give the image
 * URL, the action, the QR content and the item whose text is drawn. A tap closes the screen; a
 * long press opens a popup whose buttons are wired in getChildView, where save writes the bitmap
 * field to the gallery. The lifecycle overrides bracket their super calls with NBS tracing.
 */
package com.prilafen.hhmall.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.BaseActivity;
import com.prilafen.hhmall.model.SuCaiListItemBean;
import com.prilafen.hhmall.utils.BitmapUtils2;
import com.prilafen.hhmall.utils.GalleryUtils;
import com.prilafen.hhmall.utils.QrCodeUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.wiget.CommonPopupWindow;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.ZoomableDraweeView;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class ImagePreviewGiftActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {

    @BindView(R.id.preview_image)
    ZoomableDraweeView previewImage;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    /**
     * Supplies the text shown in the poem view when action is 1.
     */
    SuCaiListItemBean.RowsBean.SoulBean soul;
    /**
     * From the "action" extra, default 0: 1 composes the image with a QR code and text, 0 shows
     * the cached image alone, and any other value shows nothing.
     */
    int action;
    /**
     * Built once in initContentView and reused on every long press.
     */
    private CommonPopupWindow popupWindow;
    String imageUrl;
    String qrContent;
    /**
     * First the cached image, then, when action is 1, the composed image; save writes whichever is
     * current, so the saved file matches the preview.
     */
    Bitmap bitmap;

    @Override
    protected void initContentView() {
        super.initContentView();
        ButterKnife.bind(this);
        getIntent().getIntExtra("index", 0);
        action = getIntent().getIntExtra("action", 0);
        soul = getIntent().getParcelableExtra("data");
        imageUrl = getIntent().getStringExtra("imageurl");
        qrContent = getIntent().getStringExtra("qr");
        // Only the disk cache is consulted; if nothing is stored under this exact URL string,
        // bitmap stays null.
        bitmap = loadCachedBitmap(Uri.parse(imageUrl));

        if (action == 1) {
            // Inflated without a parent and measured with UNSPECIFIED specs so viewToBitmap can
            // render it at its natural size.
            View view = LayoutInflater.from(this).inflate(R.layout.hh_sucai_list_item_image_jitang_big, null);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            ((ImageView) view.findViewById(R.id.qr_code)).setImageBitmap(QrCodeUtils.createQrCode(qrContent, 120, 120));
            ((TextView) view.findViewById(R.id.poem)).setText(soul.getSoulLanguage());
            ((ImageView) view.findViewById(R.id.sc_item_image)).setImageBitmap(bitmap);

            // The composed rendering replaces the cached bitmap in the field.
            bitmap = BitmapUtils2.viewToBitmap(view);
            previewImage.setImageBitmap(bitmap);

        } else if (action == 0) {
            previewImage.setImageBitmap(bitmap);
        }

        // The activity is the popup's ViewInterface, so getChildView runs for the popup's layout
        // and wires its buttons.
        popupWindow = new CommonPopupWindow.Builder(ImagePreviewGiftActivity.this)
                .setView(R.layout.view_popup_saveimage)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popwin_liebiao_style)
                .setViewOnclickListener(this)
                .setOutsideTouchable(true)
                .create();

        previewImage.setOnClickListener(new ZoomableDraweeView.OnClickListener() {
            @Override
            public void onClick() {
                ImagePreviewGiftActivity.this.finish();
            }
        });

        previewImage.setOnLongClickListener(new ZoomableDraweeView.OnLongClickListener() {
            @Override
            public void onLongClick() {
                // The save-with-QR button is hidden before each showing, leaving only save and
                // cancel.
                popupWindow.getController().getmPopupView().findViewById(R.id.save_with_qr).setVisibility(View.GONE);
                popupWindow.showPopAtPatentDownNoBg(findViewById(R.id.root_layout));
            }
        });

    }

    /**
     * Looks up Fresco's main file cache by a SimpleCacheKey of the URI string, so the key must
     * match how the image was cached. The resource is cast to FileBinaryResource and its file
     * decoded at full size; a cache miss returns null.
     */
    private Bitmap loadCachedBitmap(Uri imageUri) {
        ImagePipelineFactory imagePipelineFactory = Fresco.getImagePipelineFactory();
        BinaryResource resource = imagePipelineFactory.getMainFileCache().getResource(new SimpleCacheKey(imageUri.toString()));
        if (resource == null) {
            return null;
        }
        String path = ((FileBinaryResource) resource).getFile().getPath();
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Tapping this button only dismisses the popup; it is hidden before each long-press
        // showing.
        view.findViewById(R.id.save_with_qr).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.save).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With no bitmap, tapping save does nothing: the popup stays open and no toast
                // appears.
                if (bitmap != null) {
                    GalleryUtils.saveBitmap(ImagePreviewGiftActivity.this, bitmap);
                    popupWindow.dismiss();
                    ToastUtils.showToast(ImagePreviewGiftActivity.this, "图片已保存到相册");
                }

            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_image_preview_gift;
    }

    /**
     * Tracing starts before super.onCreate so initContentView runs inside the trace.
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
        // Begin and end calls bracket the super call so only the framework step is timed.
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
