/*
 * Shows share posters for a product in a ViewPager and lets the user save the current poster to
 * the gallery or share it. lazyLoadData reads the sku id from the host activity's intent and
 * requests poster data from MainApi.share. On success the response and a new pager adapter are
 * kept in shareImage and adapter, and both buttons depend on them. Save renders the current page's
 * view to a bitmap and stores it. Share opens a popup whose entries render the same view and pass
 * it to ShareUtils with different share scenes, and it reports the share to MainApi.newcomerTask.
 * Both paths need write-storage permission and request it when it is missing.
 */
package com.prilafen.hhmall.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.ShareUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.adapter.ShareAdPosterVpAdapter;
import com.prilafen.hhmall.adapter.base.BaseRecyclerAdapter;
import com.prilafen.hhmall.app.StatEventHelper;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.ShareImageBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.BitmapUtils2;
import com.prilafen.hhmall.utils.GalleryUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.utils.ZoomPageTransformer;
import com.prilafen.hhmall.wiget.CommonPopupWindow;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class ShareGiftPosterFragment extends BaseHhMallFragment implements BaseRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private ShareImageBean shareImage;
    private ShareAdPosterVpAdapter adapter;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.tv_btn_save)
    TextView tvSave;
    @BindView(R.id.tv_btn_share)
    TextView tvShare;
    private CommonPopupWindow popupWindow;

    private ArrayList<File> imageFiles = new ArrayList<>();

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_share_poster;
    }

    @Override
    protected void lazyLoadData() {
        // The request starts on lazy load, not in initEventAndData; the sku id is read from the
        // host intent under IntentKeys.skuIdExtra.
        loadPoster(getActivity().getIntent().getStringExtra(IntentKeys.skuIdExtra));


    }

    @Override
    protected void initEventAndData(View view) {
        StatEventHelper.trackClickEvent("0040001");
    }

    public void loadPoster(String skuId) {

        Map map = new HashMap();
        map.put("type", 1);
        map.put("skuId", skuId);
        HhMallWorkManager.startRequest(getActivity(),
                MainApi.share, map, new ResultCallback<ShareImageBean>() {
                    @Override
                    public void onSuccess(ShareImageBean shareImage, boolean isCache) {
                        showPoster(shareImage, isCache);
                    }

                    // Each successful response, cached or not, builds a new adapter that replaces
                    // any earlier one, so the pager shows the latest ShareImageBean.
                    public void showPoster(ShareImageBean bean, boolean isCache) {
                        shareImage = bean;
                        // 8 dp between pages, converted to pixels; the offscreen limit of 5 keeps
                        // up to five pages on each side of the current one built.
                        mViewPager.setPageMargin(AppUtils.dpToPx(getActivity(), 8.0f));
                        adapter = new ShareAdPosterVpAdapter(getActivity(), shareImage);
                        mViewPager.setPageTransformer(false, new ZoomPageTransformer());
                        mViewPager.setOffscreenPageLimit(5);
                        mViewPager.setAdapter(adapter);
                    }

                    // Errors are shown as a toast. adapter stays null, so both buttons stay inert.
                    @Override
                    public void onError(ApiError error) {
                        Toast.makeText(mActivity, "海报加载失败，请稍后重试~", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick({R.id.tv_btn_share, R.id.tv_btn_save})
    public void doClick(View v) {
        // Every exit must call onClickEventExit to pair with this enter: the early return for an
        // unready bitmap calls it itself, and both breaks reach the call at the end.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_btn_save:
                AnalyticsTracker.trackEvent("102010014300050000",
                        "商品海报-保存到相册-点击-点击");
                StatEventHelper.trackClickEvent("0040001001");
                // adapter is null until the poster request succeeds, so a tap before then only
                // records the analytics events.
                if (adapter == null) {
                    break;
                }

                if (ContextCompat.checkSelfPermission(
                        getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {

                    // The current pager page's view is drawn into a bitmap; null means the page is
                    // not ready yet, and the user is asked by toast to retry.
                    Bitmap devateImage = BitmapUtils2.viewToBitmap(adapter.getShortcutView(mViewPager.getCurrentItem()));
                    if (devateImage == null) {
                        Toast.makeText(mActivity, "还没有加载完哦，稍等一下重试~", Toast.LENGTH_SHORT).show();
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    GalleryUtils.saveToGallery(mActivity, devateImage);

                    ToastUtils.showToast(getActivity(), "已保存到相册");
                } else {
                    // 请求访问SD卡权限
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            819);
                }

                break;

            case R.id.tv_btn_share:
                AnalyticsTracker.trackEvent("102010014300060000", "商品海报-立即分享-点击-点击");
                StatEventHelper.trackClickEvent("0040001002");
                if (adapter == null) {
                    break;
                }
                // showPoster assigns shareImage just before adapter, so once past the adapter
                // check shareImage is set.
                showSharePopup(shareImage.getShareInfo().getShareMsg());
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * With permission, it builds and shows the popup and reports the share task at once, when the
     * popup opens rather than when a target is tapped; without permission it only requests it.
     */
    public void showSharePopup(String imageUrl) {
        if (ContextCompat.checkSelfPermission(
                getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // The message is read once here and captured by both share entries.
            final String shareMsg = shareImage != null ? shareImage.getShareInfo().getShareMsg() : "";
            // -1 and -2 are the Android layout values MATCH_PARENT and WRAP_CONTENT, passed as
            // width and height.
            popupWindow = new CommonPopupWindow.Builder(getContext())
                    .setWidthAndHeight(-1, -2)
                    .setView(R.layout.view_popup_share_menu)
                    .setBackGroundLevel(0.5f)
                    .setOutsideTouchable(true)
                    .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            view.findViewById(R.id.cancel).setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                            view.findViewById(R.id.ll_wechat).setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    // The two share entries differ only in shareScene (1 here, 0
                                    // below) and in that this one dismisses the popup first, while
                                    // the ll_moments entry leaves it open.
                                    popupWindow.dismiss();
                                    BFShareInfo shareInfo = new BFShareInfo();
                                    shareInfo.shareTitle = shareMsg;
                                    // The bitmap is rendered at tap time from whichever pager page
                                    // is current.
                                    shareInfo.imgData = BitmapUtils2.viewToBitmap(adapter.getShortcutView(mViewPager.getCurrentItem()));
                                    shareInfo.shareType = 1;
                                    shareInfo.shareScene = 1;
                                    ShareUtils.share(getActivity(), shareInfo);

                                }
                            });
                            view.findViewById(R.id.ll_moments).setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    BFShareInfo shareInfo = new BFShareInfo();
                                    shareInfo.shareTitle = shareMsg;
                                    shareInfo.imgData = BitmapUtils2.viewToBitmap(adapter.getShortcutView(mViewPager.getCurrentItem()));
                                    shareInfo.shareType = 1;
                                    shareInfo.shareScene = 0;
                                    ShareUtils.share(getActivity(), shareInfo);
                                }
                            });
                            // The popup layout's save-file entry is hidden; saving goes through
                            // tv_btn_save instead.
                            view.findViewById(R.id.ll_save_file).setVisibility(View.GONE);
                        }
                    })
                    .create();
            popupWindow.showPopAtPatentDown(rootLayout);

            reportShareTask();
        } else {
            // 请求访问SD卡权限
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    819);
        }
    }

    /**
     * Sends type 1 to MainApi.newcomerTask; both outcomes are only logged, so the result has no
     * effect on sharing.
     */
    private void reportShareTask() {
        Map map = new HashMap<>();
        map.put("type", 1);
        HhMallWorkManager.startRequest(getActivity(), MainApi.newcomerTask, map, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o, boolean isCache) {
                LogUtils.error("SharePosterFragment", "share product task finished");
            }

            @Override
            public void onError(ApiError error) {
                LogUtils.error("SharePosterFragment", "share product task error");
            }
        });
    }

    /**
     * Required by BaseRecyclerAdapter.OnItemClickListener; item clicks do nothing and long clicks
     * return false.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

}
