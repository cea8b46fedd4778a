/*
 * Builds the user's personal page as one RecyclerView, where a VirtualLayoutManager stacks six
 * delegate adapters in list order: header, orders, banner, option grid, product title and
 * recommended products. loadData fires three header requests. A user-info success also runs
 * bindUserInfo, which hands the same bean to the header, order, banner and menu adapters.
 * loadProducts pages recommended goods into productList, and a page-1 response clears that list
 * first. Resume and pull-down refresh reload everything, while onVisible2 reloads only the header
 * data. Choosing the team option while the QR flag is 1 opens an image picker; onActivityResult
 * then uploads the picked image, saves the returned URL to the member profile and fires a
 * follow-up task request.
 */
package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.prilafen.android.lib.base.common.util.FileUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;
import cn.prilafen.android.lib.base.router.PageRouter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.AppWebApi;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.app.StatEventHelper;
import com.prilafen.hhmall.base.BaseFragment;
import com.prilafen.hhmall.dialog.SuggestUploadWechatQrCodeDialog;
import com.prilafen.hhmall.model.MineInfoBarItem;
import com.prilafen.hhmall.model.MineProductBean;
import com.prilafen.hhmall.model.MineProgressBean;
import com.prilafen.hhmall.model.UserInfoBean;
import com.prilafen.hhmall.module.mine.adapter.MineBannerItemAdapter;
import com.prilafen.hhmall.module.mine.adapter.MineHeaderItemAdapter;
import com.prilafen.hhmall.module.mine.adapter.MineHotProductItemAdapter;
import com.prilafen.hhmall.module.mine.adapter.MineOptionGridAdapter;
import com.prilafen.hhmall.module.mine.adapter.MineOrderGroupAdapter;
import com.prilafen.hhmall.module.mine.adapter.MineProductTitleAdapter;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.utils.ToastUtils2;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MineFragment extends BaseFragment {
    VirtualLayoutManager layoutManager;
    RecyclerView contentRecyclerView;
    private MineHeaderItemAdapter headerAdapter;
    private MineOrderGroupAdapter orderGroupAdapter;
    private MineBannerItemAdapter bannerAdapter;
    private MineOptionGridAdapter menuAdapter;
    private MineHotProductItemAdapter hotProductAdapter;
    private SmartRefreshLayout refreshLayout;
    private FloatingActionButton scrollTopButton;
    private RelativeLayout miniHeader;
    /**
     * Next page to ask the recommend API for. It is reset to 1 on resume and on pull-down refresh,
     * and incremented only when a response returns a non-empty list, so load-more always asks for
     * the page after the last one that had items.
     */
    private int currentPage = 1;
    /**
     * Products gathered across pages. A page-1 response clears it, and the whole list is handed to
     * hotProductAdapter after every success.
     */
    private List<MineProductBean.ListBean> productList = new ArrayList<>();
    /**
     * Bean from the last successful loadUserInfo; null until one arrives, and option-grid clicks
     * do nothing while it is null. A cached bean bound on error is not stored here.
     */
    private UserInfoBean userInfo;
    private ImageView miniAvatar;
    private ImageView miniSettingIcon;
    private ImageView miniPushIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        StatEventHelper.trackClickEvent("0030001");
        refreshLayout = (SmartRefreshLayout)rootView.findViewById(R.id.srl_refresh_layout);
        refreshLayout.setEnableRefresh(true);
        // Load-more starts on; loadProducts later switches it off when a page comes back empty and
        // on again when one has items.
        refreshLayout.setEnableLoadmore(true);
        scrollTopButton = (FloatingActionButton) rootView.findViewById(R.id.fab_up_slide);
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                contentRecyclerView.scrollToPosition(0);
                scrollTopButton.hide();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        scrollTopButton.hide();

        // loadData does not read currentPage, but currentPage must be back at 1 before
        // loadProducts runs so that the response clears the old list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
                currentPage = 1;
                loadProducts(currentPage);
            }
        });
        // currentPage already points past the last non-empty page, because loadProducts increments
        // it on success.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadProducts(currentPage);
            }
        });
        // header
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        headerAdapter = new MineHeaderItemAdapter(getActivity());
        adapters.add(headerAdapter);

        // 订单Adapter
        orderGroupAdapter = new MineOrderGroupAdapter(getActivity());
        adapters.add(orderGroupAdapter);

        // banner
        bannerAdapter = new MineBannerItemAdapter(getActivity());
        adapters.add(bannerAdapter);

        // 菜单Adapter
        menuAdapter = new MineOptionGridAdapter(getActivity(),1,
                new MineOptionGridAdapter.OnOptionItemClickListener() {
            @Override
            public void onItemClick(View view, int position, UserInfoBean.ItemListBean item) {
                if (userInfo != null) {
                    if ("hhmall://hybrid/page/myteam".equals(item.getRedirectUrl())) {
                        if (1 == userInfo.getQrCodeFlag()) {
                            final SuggestUploadWechatQrCodeDialog dialog =
                                    SuggestUploadWechatQrCodeDialog.newInstance(new SuggestUploadWechatQrCodeDialog.SuggestUploadWechatQrCodeListener() {
                                        @Override
                                        public void onUpload(View v) {
                                            //拿到文件夹路径
                                            String path = com.bilibili.boxing.utils.BoxingFileHelper.getCacheDir(getActivity());
                                            // An empty cache path means there is nowhere to write
                                            // the crop, so the picker is not started.
                                            if (TextUtils.isEmpty(path)) {
                                                ToastUtils2
                                                        .showToast(R.string.boxing_storage_deny, 2);
                                                return;
                                            }
                                            // Crop target is a file URI in the cache directory
                                            // named by the current millisecond time, e.g.
                                            // cacheDir/123456789.png, so each pick gets its own
                                            // file.
                                            Uri destUri = new Uri.Builder()
                                                    .scheme("file")
                                                    .appendPath(path)
                                                    .appendPath(
                                                            String.format(Locale.US, "%s.png",
                                                                    System.currentTimeMillis())
                                                    ).build();
                                            // Single-image mode with a camera entry, cropping into
                                            // destUri, and the default avatar as placeholder.
                                            BoxingConfig singleConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                                                    .needCamera(R.drawable.icon_boxing_camera_white)
                                                    .withCropOption(new BoxingCropOption(destUri))
                                                    .withMediaPlaceHolderRes(R.mipmap.icon_default_avatar);
                                            // Request code 2 comes back in onActivityResult and is
                                            // reused there as the type of the member-modify
                                            // request.
                                            Boxing.of(singleConfig).withIntent(getActivity(), BoxingActivity.class)
                                                    .start(MineFragment.this, 2);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                            dialog.show(getChildFragmentManager(), "MineFragment");

                            reportUploadDialogShown();
                            userInfo.setQrCodeFlag(0);
                        } else {
                            // 直接跳入合伙团队分成部分
                            PageRouter.route(getActivity(), item.getRedirectUrl());
                        }
                    } else {
                        PageRouter.route(getActivity(), item.getRedirectUrl());
                    }
                    // The event id is the base number plus the clicked position, turned into a
                    // string; e.g. position 2 gives 102010000500030002.
                    AnalyticsTracker.trackEvent(102010000500030000L + position + "", "好货客服icon-点击");

                    // Extra click stats are sent only for these three destinations; any other URL
                    // matches no case and sends none.
                    switch (item.getRedirectUrl()) {
                        case "hhmall://hybrid/page/myteam":
                            StatEventHelper.trackClickEvent("0030001001");
                            break;
                        case "https://staging.shop.example/smm/app/help":
                            StatEventHelper.trackClickEvent("0030001002");
                            break;
                        case "hhmall://hybrid/page/contactservice":
                            StatEventHelper.trackClickEvent("0030001003");
                            break;
                    }
                }
            }
        });
        adapters.add(menuAdapter);

        // product title
        adapters.add(new MineProductTitleAdapter(getActivity(),""));

        // hot product item
        hotProductAdapter = new MineHotProductItemAdapter(getContext());
        adapters.add(hotProductAdapter);


        // The mini header is an overlay whose alpha follows the scroll of the full header at
        // position 0.
        miniHeader = (RelativeLayout) rootView.findViewById(R.id.mini_header);
        miniAvatar = (ImageView) rootView.findViewById(R.id.avatar_mini);
        miniSettingIcon = (ImageView) rootView.findViewById(R.id.mine_header_item_setting_icon_mini);
        miniPushIcon = (ImageView) rootView.findViewById(R.id.mine_header_item_setting_push_mini);



        contentRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_content_list);
        // With item animations off, adapter updates redraw in place and show no change animation.
        contentRecyclerView.setItemAnimator(null);
        layoutManager = new VirtualLayoutManager(getContext());
        contentRecyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        delegateAdapter.setAdapters(adapters);
        contentRecyclerView.setAdapter(delegateAdapter);
        // 设置未到底部的时候，滑动一定距离出现或者隐藏FloatingActionButton
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when scrolling stops. A first visible position above 3 shows the
                // top button; e.g. position 4 shows it and position 3 hides it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtils.debug("tag", "recyclerview SCROLL_STATE_IDLE");
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstPosition > 3) {
                        scrollTopButton.show();
                    } else {
                        scrollTopButton.hide();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 标题栏渐渐显现，显现的距离应该是现实的小屏头部往下移动50dp
                if (layoutManager.findViewByPosition(0) == null) return;

                // Past 50dp up, the mini header is fully opaque. Otherwise alpha is Y divided by
                // minus 50dp: Y=0 gives 0, and Y of minus 25dp gives 0.5.
                if(layoutManager.findViewByPosition(0).getY() < 0-AppUtils.dpToPx(getContext(), 50.0F)){
                    miniHeader.setVisibility(View.VISIBLE);
                    miniHeader.setAlpha(1.0F);
                }else{
                    float alpha = (layoutManager.findViewByPosition(0).getY()/(0-AppUtils.dpToPx(getContext(),50.0F)));
                    miniHeader.setAlpha(alpha);
                    miniHeader.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        loadData();
        // Starts again at page 1, which replaces the list, as a pull-down refresh does.
        currentPage = 1;
        loadProducts(currentPage);
        AnalyticsTracker.trackPageView("1020100005","","");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.trackPageStart("1020100005");
    }

    @Override
    public void onVisible2() {
        super.onVisible2();
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first picked item is used, and only if it is an image; a null or empty result
        // list does nothing.
        ArrayList<BaseMedia> medias = Boxing.getResult(data);
        if (medias != null && !medias.isEmpty()) {
            BaseMedia media = medias.get(0);
            if (!(media instanceof ImageMedia)) {
                return;
            }
            uploadImage(((ImageMedia) media).getPath(), requestCode);
        }
    }

    private void uploadImage(String imagePath, final int requestCode) {
        // The loading indicator stays up across both requests. It is hidden on upload error, on a
        // blank upload result, or when the member-modify request ends.
        showLoading();
        final Map<String, Object> bodyMaps = new HashMap<>(4);
        // Sends the picked file as a Base64 string with type 2.
        bodyMaps.put("type", 2);
        bodyMaps.put("imageCode", FileUtils.readFileAsBase64(imagePath, true));
        HhMallWorkManager.startRequest(getActivity(), MainApi.uploadImageEx, bodyMaps,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result, boolean cache) {
                        // A non-blank result is taken as the uploaded image URL and passed on; a
                        // blank one ends with only a log and the loading indicator hidden.
                        if (!StringUtils.isBlank(result)) {
                            LogUtils.error("MineFragment", "uploadImg success");
                            modifyUserInfo(requestCode, result);
                        } else {
                            LogUtils.error("MineFragment", "uploadImg empty");
                            hideLoading();
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        LogUtils.error("MineFragment", "uploadImg error " + error.getMessage());
                        hideLoading();
                        PromptUtils.showApiError(getActivity(), error);
                    }
                });
    }

    /**
     * 更新微信微信二维码
     */
    private void modifyUserInfo(int requestCode, String url) {
        // type is the picker request code (2 for the QR upload) and value is the URL that
        // uploadImage returned.
        final Map<String, Object> bodyMaps = new HashMap<>(4);
        bodyMaps.put("type", requestCode);
        bodyMaps.put("value", url);

        HhMallWorkManager.startRequest(getActivity(), MainApi.memberModify, bodyMaps,
                new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result, boolean cache) {
                        LogUtils.error("MineFragment", "modifyUserInfo success");
                        hideLoading();

                        // The task request is fire-and-forget: its outcome is only logged, and the
                        // success toast shows whatever it returns.
                        triggerUploadQrCodeTask();

                        ToastUtils2.showToast(getString(R.string.upload_qrcode_success),
                                Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onError(ApiError error) {
                        LogUtils.error("MineFragment", "modifyUserInfo error " + error.getMessage());
                        hideLoading();
                        PromptUtils.showApiError(getActivity(), error);
                    }
                });
    }

    /**
     * Three independent requests with no order between their callbacks; each updates its own part
     * of the header.
     */
    private void loadData() {
        loadUserInfo();
        loadProgress();
        loadInfoBarItems();
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        HhMallWorkManager.startRequest(getActivity(), MainApi.userInfoV2, new BaseApiParamsInput(),
                new ResultCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean result, boolean cache) {
                        // On success the bean is kept for menu clicks, the pull-down refresh is
                        // ended, the bean is bound to the adapters and saved so onError can fall
                        // back to it.
                        userInfo = result;
                        refreshLayout.finishRefresh();
                        bindUserInfo(result);
                        //本地存储用户信息
                        AppPrefs.setUserInfo(result);
                    }

                    @Override
                    public void onError(ApiError error) {
                        ToastUtils.showToast(getActivity(), error.getMessage());
                        // 当网络请求失败时，试图读取本地存储
                        UserInfoBean cachedUserInfo = AppPrefs.getUserInfo();
                        if (cachedUserInfo != null) {
                            bindUserInfo(cachedUserInfo);
                        }
                    }
                });
    }

    private void loadInfoBarItems() {
        HhMallWorkManager.startRequest(getActivity(), AppWebApi.infoBar,
                new BaseApiParamsInput(),
                new ResultCallback<List<MineInfoBarItem>>() {
                    @Override
                    public void onSuccess(List<MineInfoBarItem> result, boolean cache) {
                        headerAdapter.setInfoBarItems(result);
                    }

                    @Override
                    public void onError(ApiError error) {
                        ToastUtils.showToast(getActivity(), error.getMessage());
                    }
                });
    }


    private void loadProgress() {
        HhMallWorkManager.startRequest(getActivity(), AppWebApi.highCommissionProgress,
                new BaseApiParamsInput(),
                new ResultCallback<MineProgressBean>() {
                    @Override
                    public void onSuccess(MineProgressBean result, boolean cache) {
                        headerAdapter.setProgress(result);
                    }

                    @Override
                    public void onError(ApiError error) {
                        ToastUtils.showToast(getActivity(), error.getMessage());
                    }
                });
    }

    private void reportUploadDialogShown() {
        // Reports that the upload dialog was shown; the result is only logged either way.
        HhMallWorkManager.startRequest(getActivity(), MainApi.newcomerTask,
                new BaseApiParamsInput(),
                new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result, boolean cache) {
                        LogUtils.error("MineFragment", "uploadDialogShowTime success");
                    }

                    @Override
                    public void onError(ApiError error) {
                        LogUtils.error("MineFragment", "uploadDialogShowTime error " + error.getMessage());
                    }
                });
    }

    /**
     * 触发微信二维码上传的后台任务
     */
    private void triggerUploadQrCodeTask() {
        final Map<String, Object> bodyMaps = new HashMap<>(4);
        // Type 2 is the same value uploadImage sends for the QR image.
        bodyMaps.put("type", 2);

        HhMallWorkManager.startRequest(getActivity(), MainApi.qrcodeUpdateTime, bodyMaps,
                new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result, boolean cache) {
                        LogUtils.error("MineFragment", "upload wechat qr code task finished");
                    }

                    @Override
                    public void onError(ApiError error) {
                        LogUtils.error("MineFragment", "upload wechat qr code task error");
                    }
                });
    }


    /**
     * Called on every user-info success or cached fallback, so the three mini-header click
     * listeners are replaced each time. All four adapters receive the same bean.
     */
    private void bindUserInfo(UserInfoBean userInfo) {
        // 1. loadHeader
        ImageDisplayUtils.loadCroppedImage(getContext(),miniAvatar, userInfo.getIcon()); //头像
        miniSettingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsTracker.trackEvent("102010000500040000", "个人设置icon-点击");
                getContext().startActivity(new Intent(getContext(), MeActivity.class));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        miniAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsTracker.trackEvent("102010000500050000","头像-点击");
                getContext().startActivity(new Intent(getContext(), MeActivity.class));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        miniPushIcon.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                AnalyticsTracker.setUserId("102010000500170000");
                AnalyticsTracker.trackEvent("102010000500170000","消息-点击");
                // Network type 3 opens one message page URL; every other value opens the other.
                if (AppPrefs.getNetType() == 3) {
                    H5BrowserActivity.start(getContext(),"https://staging.shop.example/smm/app/message");
                } else {
                    H5BrowserActivity.start(getContext(),"https://shop.example/smm/app/message");
                }
            }
        });
        headerAdapter.setUserInfo(userInfo);

        // 2. order status
        orderGroupAdapter.bindData(userInfo);

        // 3. banner
        bannerAdapter.setUserInfo(userInfo);

        // 4. menu data
        menuAdapter.bindData(userInfo);
    }

    private void loadProducts(final int page) {
        // Fixed page size of 20 for the mine scene.
        final Map<String, Object> bodyMaps = new HashMap<>(8);
        bodyMaps.put("page", page);
        bodyMaps.put("pageSize", 20);
        bodyMaps.put("scene", "mine");
        // getContext() is cast to FragmentActivity, so the fragment must be attached to one when
        // this runs.
        HhMallWorkManager.startRequest((FragmentActivity) getContext(), MainApi.goodsRecommend, bodyMaps,
                new ResultCallback<MineProductBean>() {
                    @Override
                    public void onSuccess(MineProductBean result, boolean cache) {
                        // Each indicator is ended only if active, because this callback serves
                        // resume, pull-down refresh and load-more alike.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadmore();
                        }
                        // Page 1 replaces the list and later pages append. E.g. resume loads page
                        // 1 with 20 items, currentPage becomes 2, and load-more then appends page
                        // 2.
                        if(page == 1) {
                            productList.clear();
                        }
                        if(!CollectionUtils.isEmpty(result.getList())){
                            productList.addAll(result.getList());
                        }
                        hotProductAdapter.setProducts(productList);

                        // A non-empty page advances currentPage and keeps load-more on. An empty
                        // or null list turns load-more off until a later response has items.
                        if(result.getList() != null && result.getList().size() != 0) {
                            currentPage ++;
                            refreshLayout.setEnableLoadmore(true);
                        } else {
                            refreshLayout.setEnableLoadmore(false);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        // On error currentPage is unchanged, so the next load-more asks for the
                        // same page again.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadmore();
                        }
                        ToastUtils.showToast(getActivity(), error.getMessage());
                    }
                });
    }
}
