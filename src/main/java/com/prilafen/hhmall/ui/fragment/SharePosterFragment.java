/*
 * Shows a pager of share posters for one SKU and lets the user save the visible poster to the
 * gallery or share it. lazyLoadData reads the SKU id from the host activity's intent and requests
 * poster data. posterAdapter exists only after that request succeeds, and until then both buttons
 * in doClick stop after their tracking calls. Sharing shows a dialog first; when it is dismissed,
 * the message is copied, the poster is written to a file and shared, and a task report is sent.
 * Saving and sharing both need storage write permission and request it when it is missing.
 */
package com.prilafen.hhmall.ui.fragment;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.sso.ShareDispatcher;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.ShareAdPosterVpAdapter;
import com.prilafen.hhmall.adapter.base.BaseRecyclerAdapter;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.app.StatEventHelper;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.ShareImageBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.BitmapUtils2;
import com.prilafen.hhmall.utils.GalleryUtils;
import com.prilafen.hhmall.utils.ShareManager;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.utils.ZoomPageTransformer;
import com.prilafen.hhmall.wiget.title.HhMallShareTintDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 海报分享页
 */

@NBSInstrumented
public class SharePosterFragment extends BaseHhMallFragment implements BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_btn_save)
    TextView tvSave;
    @BindView(R.id.tv_btn_share)
    TextView tvShare;
    @BindView(R.id.checkbox)
    CheckBox checkBox;

    /**
     * Reused for each share: cleared and refilled with the single poster file before every call to
     * shareManager.
     */
    private ArrayList<File> shareFiles = new ArrayList<>();

    /**
     * Null until poster data loads into a live pager; doClick treats null as the signal that
     * posters cannot yet be saved or shared.
     */
    private ShareAdPosterVpAdapter posterAdapter;

    /**
     * Set on every successful load, even when the view is already gone; shareImage and the share
     * button read its share info.
     */
    private ShareImageBean posterData;

    String skuId;

    private ShareDispatcher ssoHelper;
    private ShareManager shareManager;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_share_poster;
    }

    @Override
    protected void initEventAndData(View contentView) {
        StatEventHelper.trackClickEvent("0040001");
    }

    @Override
    protected void lazyLoadData() {
        // The SKU comes from the activity's intent, not from fragment arguments, so this fragment
        // depends on its host carrying that extra.
        skuId = getActivity().getIntent().getStringExtra(IntentKeys.skuIdExtra);
        ssoHelper = new ShareDispatcher(getActivity());
        shareManager = new ShareManager(getActivity());
        loadPosterData(skuId);
    }

    public void loadPosterData(String skuId) {
        // The request sends type 1 and the SKU id to the share endpoint; the result supplies both
        // the pager's content and the share info.
        Map maps = new HashMap<String, Object>();
        maps.put("type", 1);
        maps.put("skuId", skuId);
        HhMallWorkManager.startRequest((FragmentActivity) getContext(), MainApi.share, maps, new ResultCallback<ShareImageBean>() {
            @Override
            public void onSuccess(ShareImageBean shareImageBean, boolean isCache) {
                onDataLoaded(shareImageBean, isCache);
            }

            @Override
            public void onError(ApiError apiError) {
                // 加载失败
                Toast.makeText(getContext(), "请求数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            public void onDataLoaded(ShareImageBean shareImageBean, boolean isCache) {
                posterData = shareImageBean;
                // A null pager means the views were unbound before the response arrived, so the
                // data is kept but no adapter is built.
                if (mViewPager == null) {
                    return;
                }
                mViewPager.setPageMargin(AppUtils.dpToPx(getContext(), 8.0F));
                posterAdapter = new ShareAdPosterVpAdapter(getActivity(), posterData);
                mViewPager.setPageTransformer(false, new ZoomPageTransformer());
                // Keeps up to five pages on each side of the current one alive instead of
                // destroying them when they scroll away.
                mViewPager.setOffscreenPageLimit(5);
                mViewPager.setAdapter(posterAdapter);
            }
        });
    }

    /**
     * Posts the SKU under the key skuIds, with type 1, to the store-update endpoint; both outcomes
     * are ignored, so a failure goes unnoticed.
     */
    public void recordSkuShare(String skuId) {
        Map maps = new HashMap<String, Object>();
        maps.put("type", 1);
        maps.put("skuIds", skuId);
        HhMallWorkManager.startRequest(getActivity(), MainApi.storeUpdate, maps, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o, boolean isCache) {
            }

            @Override
            public void onError(ApiError apiError) {
            }
        });
    }

    @OnClick({R.id.tv_btn_save, R.id.tv_btn_share})
    public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_btn_save:
                // Tracked before the null check, so taps made before the data loads are still
                // counted.
                StatEventHelper.trackClickEvent("0040001001");
                // 保存图片
                if (posterAdapter == null) {
                    // Reached when poster data has not loaded; the tap does nothing further.
                    break;
                }
                // When permission is missing, this tap only requests it and saves nothing.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Renders the page currently shown in the pager into a bitmap; a null result
                    // is treated as the poster not having finished loading.
                    Bitmap shortcutBmp = BitmapUtils2.createViewBitmap(posterAdapter.getShortcutView(mViewPager.getCurrentItem()));
                    if (shortcutBmp == null) {
                        Toast.makeText(mActivity, "还没有加载完哦，稍等一下重试~", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    GalleryUtils.saveToGallery(mActivity, shortcutBmp);
                    ToastUtils.showToast(getActivity(), "已保存到相册");
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 819);
                }
                break;
            case R.id.tv_btn_share:
                // 立即分享点击埋点，附带 skuId
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("skuId", skuId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalyticsTracker.trackEventWithValue("102010010400050000",
                        2,
                        "商品海报-立即分享-点击",
                        NBSJSONObjectInstrumentation.toString(jsonObject));
                StatEventHelper.trackClickEvent("0040001002");
                if (posterAdapter == null) {
                    // Both tracking events fire even when posters have not loaded; only the share
                    // itself is skipped.
                    break;
                }
                // A non-null posterAdapter implies posterData is set, because the success callback
                // assigns posterData before building the adapter.
                final String shareMsg = posterData.getShareInfo().getShareMsg();
                // Nothing is shared until the dialog is dismissed; the listener then copies the
                // message to the clipboard, shares the poster image and reports the share task, in
                // that order.
                HhMallShareTintDialog.showAdDialog(getActivity().getSupportFragmentManager(), shareMsg,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                ClipboardManager clipboard = (ClipboardManager) getActivity().
                                        getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(shareMsg);
                                shareImage(shareMsg);
                                reportShareTask();
                            }
                        });
                // This runs right after the dialog is shown, not on dismiss: when the checkbox is
                // ticked and storeStatus is 0, the SKU is recorded through recordSkuShare.
                if (checkBox.isChecked() && posterData.getShareInfo().getStoreStatus() == 0) {
                    recordSkuShare(skuId);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Snapshots the current poster to a file and hands it, with the share text, to ShareManager;
     * without storage permission it only requests the permission.
     */
    public void shareImage(String shareMsg) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Falls back to an empty description when no poster data exists.
            String shareDesProduct = posterData != null ? posterData.getShareInfo().getShareMsg() : "";
            shareFiles.clear();
            View shortcutView = posterAdapter.getShortcutView(mViewPager.getCurrentItem());
            // The name uses the current thread's running time in milliseconds, for example
            // img_48213.
            String file_name = "img_" + SystemClock.currentThreadTimeMillis();
            // Writes the view's bitmap and returns the saved file's path, which becomes the only
            // entry in shareFiles.
            String saveDir = BitmapUtils2.saveViewBitmap(getActivity(), shortcutView, file_name, true, false);
            File file = new File(saveDir);
            shareFiles.add(file);
            shareManager.shareImages(getActivity(), "好货分享", shareFiles, shareDesProduct);

        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 819);
        }
    }

    /**
     * Sends type 1 to the newcomer-task endpoint after a share; the result is only logged, at
     * error level for both outcomes.
     */
    private void reportShareTask() {
        Map maps = new HashMap<>();
        maps.put("type", 1);
        HhMallWorkManager.startRequest(getActivity(), MainApi.newcomerTask, maps, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o, boolean isCache) {
                LogUtils.error("SharePosterFragment", "share product task finished");
            }

            @Override
            public void onError(ApiError apiError) {
                LogUtils.error("SharePosterFragment", "share product task error");
            }
        });
    }

    /**
     * Item clicks from a recycler adapter are accepted but ignored, and the long-click handler
     * returns false, so it never consumes the event.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
