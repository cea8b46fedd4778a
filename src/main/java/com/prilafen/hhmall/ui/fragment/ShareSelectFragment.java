/*
 * Shows a product's share images as a selectable grid and lets the user save the chosen ones to
 * the album, share them with the share text, or copy that text. lazyLoadData reads the skuId from
 * the activity intent, creates the share helpers and requests the share info. A non-null response
 * with at least one image is kept in shareImageBean and drawn by showImages, whose tiles toggle
 * entries in checkedStates. doClick then walks shareImageBean's image list and checkedStates
 * together by index, so save, share and copy expect the response to have arrived. Bitmaps for
 * saving and sharing come only from Fresco's main disk cache; images not found there are skipped.
 */
package com.prilafen.hhmall.ui.fragment;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.sso.ShareDispatcher;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.base.BaseRecyclerAdapter;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.app.StatEventHelper;
import com.prilafen.hhmall.base.BaseActivity;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.ShareImageBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.GalleryUtils;
import com.prilafen.hhmall.utils.ShareManager;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.prilafen.hhmall.wiget.title.HhMallShareTintDialog;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ShareSelectFragment extends BaseHhMallFragment implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Created in lazyLoadData and used by shareImages to hand the written files to the share flow.
     */
    private ShareManager shareManager;
    /**
     * Files written for the current share; cleared and refilled on each shareImages call.
     */
    private ArrayList<File> imageFiles = new ArrayList<>();
    private ShareDispatcher ssoHelper;

    /**
     * The fragment-level checkbox, not the per-tile ones; when checked, a share click also reports
     * the sku if storeStatus is 0.
     */
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.ll_copy)
    LinearLayout llCopy;
    @BindView(R.id.gridlayout)
    GridLayout gridLayout;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_sum)
    TextView tvSum;

    /**
     * Read from the activity intent in lazyLoadData and sent with the share-info request, the
     * share tracking event and the store report.
     */
    String skuId;
    /**
     * Null until the first successful response with images; copy and share read its share info
     * directly.
     */
    private ShareImageBean shareImageBean;
    /**
     * One flag per back image, at the same index as getBackImages(); true means selected, and
     * every tile starts out selected.
     */
    List<Boolean> checkedStates = new ArrayList<>();

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_share_choose_img;
    }

    @Override
    protected void lazyLoadData() {
        // The helpers are built before the request so they exist by the time a save or share click
        // can happen.
        skuId = getActivity().getIntent().getStringExtra(IntentKeys.skuIdExtra);
        ssoHelper = new ShareDispatcher(getActivity());
        shareManager = new ShareManager(getActivity());
        loadShareInfo(skuId);
    }

    @Override
    protected void initEventAndData(View rootView) {
        StatEventHelper.trackClickEvent("0040002");
        // The copy row stays hidden until showImages has images to show.
        llCopy.setVisibility(View.GONE);
        tvCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sends type 1 and the skuId to the share endpoint; on failure it only shows a toast asking
     * the user to retry later.
     */
    public void loadShareInfo(String skuId) {
        Map param = new HashMap();
        param.put("type", 1);
        param.put("skuId", skuId);
        HhMallWorkManager.startRequest(getActivity(), MainApi.share, param, new ResultCallback<ShareImageBean>() {
            public void onSuccess(ShareImageBean bean, boolean isCache) {
                // A null bean or an empty image list is treated as no data, leaving the grid empty
                // and shareImageBean unchanged.
                if (bean == null || bean.getBackImages().size() == 0) {
                    return;
                }
                shareImageBean = bean;
                showImages(bean);
            }

            @Override
            public void onError(ApiError error) {
                Toast.makeText(getActivity(), "请求数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showImages(ShareImageBean images) {
        llCopy.setVisibility(View.VISIBLE);
        // Old tiles are removed before the new ones are added.
        gridLayout.removeAllViews();
        for (int i = 0; i < images.getBackImages().size(); i++) {
            // Each image gets a selected flag before its tile exists, so the index captured below
            // always has an entry.
            checkedStates.add(true);
            final int index = i;
            final String url = images.getBackImages().get(i);
            final RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_image_select, null);
            // Square tile side: screen width minus two 9dp gaps, split three ways; if dpToPx gives
            // 27 for 9dp, a 1080px screen yields (1080 - 54) / 3 = 342px.
            int imgWidth = (AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(getActivity(), 9.0F) * 2) / 3;
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.height = layoutParams.width = imgWidth;
            itemView.setLayoutParams(layoutParams);
            BFImageView imageView = (BFImageView) itemView.findViewById(R.id.imageview);
            // The URL goes through nullToEmpty before it is parsed.
            Uri uri = Uri.parse(StringUtils.nullToEmpty(url));
            imageView.setImageURI(uri);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // This local checkbox is the tile's own and hides the fragment field; it and
                    // checkedStates[index] are flipped together so the count shown stays right.
                    CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        checkedStates.set(index, false);
                    } else {
                        checkBox.setChecked(true);
                        checkedStates.set(index, true);
                    }
                    updateSelectedCount();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            gridLayout.addView(itemView);
        }
        // Shows the initial count, e.g. 4 images gives 4 selected.
        updateSelectedCount();
    }

    /**
     * Counts the true flags and shows the count in tvSum; for [true, false, true] it shows 2.
     */
    private void updateSelectedCount() {
        int count = 0;
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                count++;
            }
        }
        tvSum.setText(String.format("已选择%s张图片", count));
    }

    /**
     * Required by the item listener interface; nothing is done on item clicks here.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @OnClick({R.id.tv_btn_share, R.id.tv_btn_save, R.id.ll_copy})
    public void doClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_btn_save:
                AnalyticsTracker.trackEvent("102010010400250000", "商品素材-保存到相册-点击");
                StatEventHelper.trackClickEvent("0040002001");
                // Saving with nothing selected only shows a toast asking for at least one photo.
                if (isNoneSelected()) {
                    ToastUtils.showToast(getActivity(), "请至少选择一张照片");
                    break;
                }
                // Without write-storage permission this click only requests it with code 819 and
                // saves nothing.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 819);
                } else {
                    //保存到本地相册图片
                    saveImagesToAlbum();
                }
                break;
            case R.id.tv_btn_share:
                // The skuId goes into a JSON payload for the share click event; a JSONException is
                // printed and tracking still runs.
                JSONObject params = new JSONObject();
                try {
                    params.put("skuId", skuId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalyticsTracker.trackEventWithValue("102010010400260000", 2, "商品素材-立即分享-点击",
                        NBSJSONObjectInstrumentation.toString(params));
                StatEventHelper.trackClickEvent("0040002002");
                if (isNoneSelected()) {
                    ToastUtils.showToast(getActivity(), "请至少选择一张照片");
                } else {
                    // Reads the share text from shareImageBean, so the share info must already be
                    // loaded.
                    final String shareMsg = shareImageBean.getShareInfo().getShareMsg();
                    // The dialog shows the share text; only on dismissal is the text copied to the
                    // clipboard, the images shared and the share task reported, in that order.
                    HhMallShareTintDialog.showAdDialog(getActivity().getSupportFragmentManager(), shareMsg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(shareMsg);
                            shareImages(shareMsg);
                            reportShareTask();
                        }
                    });
                }
                // 上报服务器
                if (checkBox.isChecked() && shareImageBean != null && shareImageBean.getShareInfo().getStoreStatus() == 0) {
                    // Runs on every share click, even when nothing is selected, once the fragment
                    // checkbox is checked and storeStatus is 0.
                    reportSkuShared(skuId);
                }
                break;
            case R.id.ll_copy:
                StatEventHelper.trackClickEvent("0040002003");
                // Copies the share text to the clipboard and confirms with a long toast.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(shareImageBean.getShareInfo().getShareMsg());
                Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_LONG).show();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sends type 1 and the sku as skuIds to the store-update endpoint; both success and error are
     * ignored.
     */
    public void reportSkuShared(String skuId) {
        Map param = new HashMap();
        param.put("type", 1);
        param.put("skuIds", skuId);
        HhMallWorkManager.startRequest(getActivity(), MainApi.storeUpdate, param, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object bean, boolean isCache) {

            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    //分享图片到社交平台
    private void shareImages(String shareMsg) {
        // Checked again because this runs from the dialog's dismissal; without permission it only
        // requests it and shares nothing.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 819);
        } else {
            String shareMsgTemp = "";
            if (shareImageBean != null) {
                shareMsgTemp = shareImageBean.getShareInfo().getShareMsg();
            }
            // Starts each share from an empty list so files from an earlier share are not sent
            // again.
            imageFiles.clear();
            for (int i = 0; i < shareImageBean.getBackImages().size(); i++) {
                // The size check keeps the index inside checkedStates when it holds fewer entries
                // than the image list.
                if (i < checkedStates.size() && checkedStates.get(i)) {
                    Uri uri = Uri.parse(StringUtils.nullToEmpty(shareImageBean.getBackImages().get(i)));
                    Bitmap bitmap = loadBitmap(uri);
                    if (bitmap != null) {
                        // Each selected image found in the cache is decoded and written to a file;
                        // images not in the cache are left out.
                        imageFiles.add(GalleryUtils.saveBitmapToFile(getActivity(), bitmap));
                    }
                }
            }

            ArrayList<File> files = new ArrayList<>();
            // Only the first written file is handed to shareManager, and a centred long toast
            // tells the user to add the rest with the + button; if no file was written, nothing is
            // shared and no toast shows.
            if (imageFiles.size() > 0) {
                files.add(imageFiles.get(0));
                shareManager.shareImages(getActivity(), "好货分享", files, shareMsgTemp);
                Toast toast = Toast.makeText(getActivity(), "剩余图片请点+号添加", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    //保存图片到相册
    private void saveImagesToAlbum() {
        ((BaseActivity) getActivity()).showProgressDialog();
        // The progress dialog wraps the loop, and decoding and saving run on the calling thread,
        // one selected image at a time.
        for (int i = 0; i < shareImageBean.getBackImages().size(); i++) {
            if (i < checkedStates.size() && checkedStates.get(i)) {
                Uri uri = Uri.parse(StringUtils.nullToEmpty(shareImageBean.getBackImages().get(i)));
                //从本地缓存拿bitmap
                Bitmap bitmap = loadBitmap(uri);
                // Images missing from the disk cache are skipped, and the success toast below
                // still shows.
                if (bitmap != null) {
                    GalleryUtils.saveBitmapToAlbum(getActivity(), bitmap);
                }
            }
        }
        ((BaseActivity) getActivity()).dismissProgressDialog();
        ToastUtils.showToast(getActivity(), "已保存到相册");
    }

    /**
     * Looks up the URL string as a key in Fresco's main file cache and decodes the cached file,
     * returning null when there is no entry.
     */
    private Bitmap loadBitmap(Uri uri) {
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory()
                .getMainFileCache()
                .getResource(new SimpleCacheKey(uri.toString()));
        return resource != null ? NBSBitmapFactoryInstrumentation.decodeFile(resource.getFile().getPath()) : null;
    }

    //是否一张都没选中
    private boolean isNoneSelected() {
        // Counts the selected flags; an empty list, as before any images load, also counts as none
        // selected.
        int count = 0;
        boolean isNoneSelected = false;
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                count++;
            }
        }
        if (count == 0) {
            isNoneSelected = true;
        }
        return isNoneSelected;
    }

    /**
     * Sends type 1 to the newcomer-task endpoint after a share and only logs the outcome.
     */
    private void reportShareTask() {
        Map param = new HashMap();
        param.put("type", 1);
        HhMallWorkManager.startRequest(getActivity(),
                MainApi.newcomerTask, param, new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object bean, boolean isCache) {
                        LogUtils.error("ShareSelectFragment", "share product task finished");
                    }

                    @Override
                    public void onError(ApiError error) {
                        LogUtils.error("ShareSelectFragment", "share product task error");
                    }
                });
    }
}
