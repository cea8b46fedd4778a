/*
 * Runs the screen where a user writes a note and publishes it, or edits one when a contentId extra
 * is passed. A note has text, up to 50 pictures or one video, an optional topic and an optional
 * linked product. The grid state lives in two lists that are used throughout: mPictures, which is
 * what the grid shows and which ends with a "no picture" add tile while there is room, and
 * mOriginPictures, which holds the pictures already on the server when editing. Publishing first
 * sends the text to a sensitive-word check. If it passes, pictures are handed to the bound
 * UploadService and the screen moves to OwnUgcActivity. A video and its cover are uploaded here on
 * worker threads, and a Handler then calls publish() to save the note. The picker, preview, topic
 * and product screens report back through onActivityResult, which rewrites these lists and fields.
 */
package com.prilafen.hhmall.ugc;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.beans.LocalMedia;
import cn.prilafen.android.lib.base.common.PermissionHelper;
import cn.prilafen.android.lib.base.common.util.BitmapUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;

import com.bilibili.boxing_impl.view.SpacesItemDecoration;
import com.prilafen.app.photoselect_library.activity.ImagePickerActivity;
import com.prilafen.app.photoselect_library.activity.PictureVideoPlayActivity;
import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.ProductBean;
import com.prilafen.hhmall.model.ProductResp;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.adapter.OnRecyclerItemClickListener;
import com.prilafen.hhmall.ugc.adapter.RecyItemTouchHelperCallback;
import com.prilafen.hhmall.ugc.adapter.UgcTopicImageAdapter;
import com.prilafen.hhmall.ugc.bean.ConentIdBean;
import com.prilafen.hhmall.ugc.bean.ImageBean;
import com.prilafen.hhmall.ugc.bean.PublicTopicBean;
import com.prilafen.hhmall.ugc.bean.ShareNotePre;
import com.prilafen.hhmall.ugc.bean.VideoBean;
import com.prilafen.hhmall.ugc.manager.TopicSearchManager;
import com.prilafen.hhmall.ugc.manager.TopicWord;
import com.prilafen.hhmall.ugc.manager.WrapContentLinearLayoutManager;
import com.prilafen.hhmall.ugc.service.UploadService;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.BitmapUtils2;
import com.prilafen.hhmall.utils.HttpHelper;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.utils.JsonUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.wiget.CommonPopupWindow;
import com.prilafen.hhmall.wiget.HhMallDownloadingDialog;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for touches on the text box so that a long text can scroll inside its scrolling parent.
 * The lifecycle overrides at the end of the class only wrap the super calls with tracing hooks.
 */
@NBSInstrumented
public class PublishTopicActivity extends BaseHhMallActivity implements View.OnTouchListener {
    //头部
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.publish)
    TextView publish;
    //内容
    @BindView(R.id.topic_txt)
    EditText topicTxt;
    @BindView(R.id.topic_imgs)
    RecyclerView topicImgs;
    /**
     * Shows mPictures. Click callbacks report type 0 for pictures and the add tile; any other type
     * is treated as a video and played by path.
     */
    UgcTopicImageAdapter topicImageAdapter;
    //关联话题
    @BindView(R.id.select_topic)
    TextView selectTopic;
    @BindView(R.id.select_no_topic)
    TextView selectNoTopic;
    @BindView(R.id.select_topic_layout)
    RelativeLayout selectTopicLayout;
    //关联代金券
    @BindView(R.id.topic_coupon)
    RelativeLayout topicCoupon;
    @BindView(R.id.close_btn)
    ImageView closeBtn;
    @BindView(R.id.topic_tip_img)
    ImageView topicTipImg;
    @BindView(R.id.topic_tip_txt)
    TextView topicTipTxt;
    //关联商品
    @BindView(R.id.topic_prd)
    TextView topicPrd;
    @BindView(R.id.prd_image)
    ImageView prdImage;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.prd_name)
    TextView prdName;
    @BindView(R.id.prd_price)
    TextView prdPrice;
    @BindView(R.id.prd_earning)
    TextView prdEarning;
    @BindView(R.id.has_product_layout)
    RelativeLayout hasProductLayout;
    @BindView(R.id.no_product_layout)
    TextView noProductLayout;
    /**
     * Request code for the image picker started by ChoosePhoto; results arrive in the
     * PIC_FROM_PHOTO_WALL case of onActivityResult.
     */
    public static final int PIC_FROM_PHOTO_WALL = 0x5F;
    private static final int REQUEST_SELECT_TOPIC = 10;// 请求选中话题
    private static final int REQUEST_SELECT_TOPIC_PRODUCT = 11;// 请求选中话题商品
    /**
     * A value of -1 means no topic is chosen. publish() adds topicId to the request only when the
     * value differs from -1.
     */
    private int mTopicId = -1;// 话题id 初始-1
    /**
     * Passed back to SelectTopicProductActivity so it can mark the product chosen earlier; it is
     * updated from that screen's result.
     */
    private int mTopicProductIndex = -1;//选中话题商品索引
    /**
     * Sku id string sent as skuIdListString. A value that is null or empty means no product is
     * linked, and iv_delete sets it to null.
     */
    private String mTopicProductId = "";//选中话题商品id
    /**
     * An empty title shows the no-topic hint; otherwise the title is shown wrapped as "# title #".
     */
    private String mTopicTitle = "";//话题标题

    @Override
    protected void initContentView() {
        super.initContentView();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_publish_topic;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // See onTouch: while the text box can scroll, its parent is kept from taking the drag.
        topicTxt.setOnTouchListener(this);
        // Builds the loading dialog that the publish paths later dismiss; this call does not show
        // it.
        showProgress();
        contentId = getIntent().getStringExtra("contentId");
        mTopicId = getIntent().getIntExtra("selectTopicIndex", -1);
        mTopicTitle = getIntent().getStringExtra("selectTopicTitle");
        needShare = getIntent().getBooleanExtra("need_share", true);
        if (TextUtils.isEmpty(mTopicTitle)) {
            selectNoTopic.setVisibility(View.VISIBLE);
            selectTopic.setText("");
        } else {
            selectNoTopic.setVisibility(View.GONE);
            selectTopic.setText("# " + mTopicTitle + " #");
        }
        // Both lists start out holding the same single add-tile entry. Its path "no picture" is
        // the marker that every method here checks to tell the add tile apart from real media.
        mPictures = new ArrayList<>();
        mOriginPictures = new ArrayList<>();
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath("no picture");
        mOriginPictures.add(localMedia);
        mPictures.add(localMedia);
        topicImageAdapter = new UgcTopicImageAdapter(this);
        topicImageAdapter.setData(mPictures);
        topicImgs.setAdapter(topicImageAdapter);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        topicImgs.setLayoutManager(layoutManager);
        // The drag helper reorders the adapter's items on a long press. It is handed the list
        // again through setDatas each time showPhotoList runs.
        mTouchHelperCallback = new RecyItemTouchHelperCallback(topicImageAdapter);
        mTouchHelperCallback.setFirstDragUnable(false);
        itemTouchHelper = new ItemTouchHelper(mTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(topicImgs);
        topicImgs.addOnItemTouchListener(new OnRecyclerItemClickListener(topicImgs) {

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // A long press starts a drag only on a real item. The add tile returns early, so
                // it cannot be moved out of its last place.
                int position = vh.getLayoutPosition();
                if (mPictures != null && mPictures.size() != 0) {
                    if (mPictures.size() >= position) {
                        String result = mPictures.get(position).getPath();
                        if ("no picture".equals(result)) return;
                        itemTouchHelper.startDrag(vh);
                    }
                } else return;


            }
        });
        ((SimpleItemAnimator) topicImgs.getItemAnimator()).setSupportsChangeAnimations(false);
        topicImgs.addItemDecoration(new SpacesItemDecoration(10));
        topicImageAdapter.setmOnItemClickListener(new UgcTopicImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String result, int type) {
                // The add tile first asks for storage permission and then opens the picker. A real
                // picture opens the preview at its grid position, and a video opens the player
                // with its path.
                if (type == 0) {
                    if ("no picture".equals(result)) {
                        AnalyticsTracker.trackEvent("102010009900070000", "添加图片或视频");
                        onChoosePhoto();
                    } else {
                        onPreviewPhoto(position);
                    }
                } else {
                    onPreviewVideo(result);
                }

            }
        });

        // Edit mode: modifyTopic fills the text, pictures, topic and product from the saved note
        // once the request returns.
        if (!TextUtils.isEmpty(contentId)) {
            modifyTopic();
        }
        // The linked product id comes from the "productId" extra, or from "skuId" when that is
        // empty. When either is present, queryHotGoods fills the product card.
        mTopicProductId = getIntent().getStringExtra("productId");
        if (TextUtils.isEmpty(mTopicProductId)) {
            mTopicProductId = getIntent().getStringExtra("skuId");
        }
        if (!TextUtils.isEmpty(mTopicProductId)) queryHotGoods(mTopicProductId);
        // Loads the banner shown in the coupon area.
        queryNotePre();

        // The service is both started and bound. Starting it lets it keep running after onDestroy
        // unbinds, which the picture path needs because the activity finishes right after it hands
        // over the upload. uploadService stays null until onServiceConnected runs.
        Intent intent = new Intent(this, UploadService.class);
        startService(intent);
        isBindService = bindService(intent, connection, BIND_AUTO_CREATE);
        // Tip popup shown once above the text box by showPhotoList when the grid holds more than
        // two entries.
        commonPopupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.view_popup_tip)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(false)
                .create();
    }

    /**
     * The video path travels as a plain string under the same "select_image_paths" key that the
     * picker uses for lists.
     */
    private void onPreviewVideo(String result) {
        Intent intent = new Intent();
        intent.putExtra("select_image_paths", result);
        intent.setClass(mActivity, PictureVideoPlayActivity.class);
        startActivity(intent);
    }

    private CommonPopupWindow commonPopupWindow;

    @Override
    protected void initContentData() {

    }

    /**
     * mTopicProductId takes the new intent's "productId", which is null when the extra is absent.
     * The card is queried again only when the value is non-empty.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mTopicProductId = intent.getStringExtra("productId");
        if (!TextUtils.isEmpty(mTopicProductId)) queryHotGoods(mTopicProductId);
    }

    /**
     * The listener is cleared and outside touches are ignored, so the dialog can be closed only by
     * the code that dismisses it.
     */
    public void showProgress() {
        iLoadingDialog = new HhMallDownloadingDialog(this, R.style.lib_loading_dialog);
        iLoadingDialog.setDownloadListener(null);
        iLoadingDialog.setCanceledOnTouchOutside(false);
        iLoadingDialog.setMessage("请稍等.");
    }

    /**
     * 选择照片
     */
    public void onChoosePhoto() {
        // The callback runs ChoosePhoto only when the permission is granted; a denial shows a
        // toast and leaves the grid unchanged.
        PermissionHelper.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionRequest(boolean isGranted, String permission) {
                        super.onPermissionRequest(isGranted, permission);
                        if (isGranted) {
                            ChoosePhoto();
                        } else {
                            PromptUtils.showToast(PublishTopicActivity.this, getString(R.string.user_permission_denial));
                        }
                    }
                }
        );
    }

    /**
     * 跳转到照片选择页面
     */
    private void ChoosePhoto() {
        // Prepares the picker so that it sees only local picks. resetPhotoList drops the add tile,
        // removeAll takes out the server pictures (the same entries are held in both lists), and a
        // trailing tile left in mOriginPictures is removed. Example: with 3 originals and 2 local
        // picks, mPictures goes from [o1,o2,o3,l1,l2,tile] to [l1,l2], and the picker may select
        // 50 - 3 = 47.
        Intent intent;
        resetPhotoList();
        intent = new Intent(mActivity, ImagePickerActivity.class);
        Bundle bundle = new Bundle();
        mPictures.removeAll(mOriginPictures);
        if (mOriginPictures != null && mOriginPictures.size() != 0) {
            String ss = mOriginPictures.get(mOriginPictures.size() - 1).getPath();
            if (ss.equals("no picture")) mOriginPictures.remove(mOriginPictures.size() - 1);
        }
        // The limit of 50 covers originals and local picks together; after this call
        // mOriginPictures holds no add tile, so its size counts real pictures only.
        bundle.putInt("image_picker_picture_count", 50 - mOriginPictures.size());
        bundle.putInt("image_picker_picture_column", 4);
        bundle.putBoolean("use_raw_image_visible", false);
        bundle.putString("image_picker_but_name", "完成");
        bundle.putBoolean("communicate_enable", true);
        // The current local picks are sent as the preselection; the picker returns the full
        // selection under the same key.
        bundle.putSerializable("select_image_paths", mPictures);
        bundle.putSerializable("KEY_MAX_DURATION", 45);
        intent.putExtras(bundle);
        startActivityForResult(intent, PIC_FROM_PHOTO_WALL);
    }


    /**
     * 重置照片集合
     */
    private void resetPhotoList() {
        // Removes the last entry, which callers expect to be the add tile. The one exception is a
        // full list of 50 whose last entry is a real item; showPhotoList adds no tile at that
        // size, so nothing is removed. Example: [p1,p2,tile] becomes [p1,p2], while 50 real
        // pictures stay as they are.
        if (mPictures == null || mPictures.size() < 1) mPictures = new ArrayList<>();
        else {
            if (mPictures.size() == 50 && !mPictures.get(
                    mPictures.size() - 1).getPath().equals("no picture")) return;
            mPictures.remove(mPictures.size() - 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Tracked on every return from the product screen, including a cancel.
        if (requestCode == REQUEST_SELECT_TOPIC_PRODUCT)
            AnalyticsTracker.trackEvent("102010009900110000", "关联商品-返回");
        if (resultCode == RESULT_OK && intent != null) {
            switch (requestCode) {
                case PIC_FROM_PHOTO_WALL:
                    // A camera result adds the new shot to the existing local picks, while a
                    // gallery result replaces them with the picker's selection. In both cases the
                    // server originals come first. Example: originals [o1] with picks [l1] and a
                    // camera shot [c1] gives [o1,l1,c1].
                    boolean isCamera = intent.getBooleanExtra("KEY_FROM_TAKE_PHOTO", false);
                    if (isCamera) {
                        List<LocalMedia> mPicturesTemp = new ArrayList<>();
                        mPicturesTemp.addAll(mPictures);
                        mPictures.clear();
                        if (mOriginPictures != null && mOriginPictures.size() != 0) {
                            String ss = mOriginPictures.get(mOriginPictures.size() - 1).getPath();
                            if (ss.equals("no picture"))
                                mOriginPictures.remove(mOriginPictures.size() - 1);
                            mPictures.addAll(mOriginPictures);
                        }
                        mPictures.addAll(mPicturesTemp);
                        mPictures.addAll((ArrayList<LocalMedia>) intent.getSerializableExtra("select_image_paths"));
                    } else {
                        mPictures.clear();
                        if (mOriginPictures != null && mOriginPictures.size() != 0) {
                            String ss = mOriginPictures.get(mOriginPictures.size() - 1).getPath();
                            if (ss.equals("no picture"))
                                mOriginPictures.remove(mOriginPictures.size() - 1);
                            mPictures.addAll(mOriginPictures);
                        }
                        mPictures.addAll((ArrayList<LocalMedia>) intent.getSerializableExtra("select_image_paths"));
                    }
                    // showPhotoList puts the add tile back and refreshes the adapter and the drag
                    // callback.
                    showPhotoList();
                    break;
                // Return from the preview page, which may have deleted or reordered pictures. Its
                // list replaces mPictures; the chosen topic stays.
                case 100:
                    AnalyticsTracker.trackEvent("102010009900200000", "预览大图-返回");
                    // Pairs with setCurrentPage(false), which is called before the preview opens.
                    mTouchHelperCallback.setCurrentPage(true);
                    mPictures = (ArrayList<LocalMedia>) intent.getSerializableExtra("select_image_paths");
                    // Originals are rebuilt as the returned entries whose path starts with "http",
                    // so any the preview removed are dropped. This happens only when originals
                    // existed before. Example: [o1,o2,l1] back as [o2,l1] leaves mOriginPictures
                    // as [o2].
                    if (mOriginPictures != null && mOriginPictures.size() != 0) {
                        mOriginPictures.clear();
                        for (int i = 0; i < mPictures.size(); i++) {
                            if (mPictures.get(i).getPath().startsWith("http") || mPictures.get(i).getPath()
                                    .startsWith("https")) {
                                mOriginPictures.add(mPictures.get(i));
                            }
                        }
                    }
                    showPhotoList();
                    break;
                case REQUEST_SELECT_TOPIC:// 话题选择（跳转自己选择页面）
                    // The topic screen returns -1 and an empty title when the topic is cleared,
                    // which brings back the no-topic hint.
                    mTopicId = intent.getIntExtra("selectTopicIndex", -1);
                    mTopicTitle = intent.getStringExtra("selectTopicTitle");
                    if (TextUtils.isEmpty(mTopicTitle)) {
                        selectNoTopic.setVisibility(View.VISIBLE);
                        selectTopic.setText("");
                    } else {
                        selectNoTopic.setVisibility(View.GONE);
                        selectTopic.setText("# " + mTopicTitle + " #");
                    }
                    break;
                case REQUEST_SELECT_TOPIC_PRODUCT:// 话题商品选择（跳转自己选择页面）
                    AnalyticsTracker.trackEvent("102010009900130000", "关联商品-选中商品");
                    // The chosen index is kept for the next visit, and the id is sent to
                    // queryHotGoods to refill the product card.
                    mTopicProductIndex = intent.getIntExtra("selectTopicPrdIndex", -1);
                    mTopicProductId = intent.getStringExtra("selectTopicGoodId");
                    queryHotGoods(mTopicProductId);
                    break;
                default:
                    break;
            }
        } else if (requestCode == PIC_FROM_PHOTO_WALL || requestCode == 100) {
            // ChoosePhoto took the published originals out of the list; a cancelled picker puts
            // them back in front of the local picks.
            if (requestCode == PIC_FROM_PHOTO_WALL) mPictures.addAll(0, mOriginPictures);
            // A cancelled picker or preview returns here. ChoosePhoto and startImagePreviewPage
            // both removed the add tile before launching, so it is appended again. After a
            // cancelled preview the originals were never taken out, so only the tile is added.
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath("no picture");
            mPictures.add(localMedia);
        }
    }

    /**
     * Set by showPhotoList from the first entry. It picks type 0 (pictures) or type 1 (video) in
     * publish() and chooses which payload is built.
     */
    boolean isPic = true;

    /**
     * 显示选择或拍摄的的图片
     */
    public void showPhotoList() {
        // A first entry with mime type 1 marks a video note, and no add tile is added. Otherwise a
        // tile is appended while the list has fewer than 50 entries, and an empty list gets just
        // the tile. Example: 49 pictures become 50 entries, while 50 pictures get no tile.
        if (mPictures != null) {
            if (mPictures.size() > 0) {
                if (mPictures.get(0).getMimeType() == 1) {
                    isPic = false;
                } else {
                    isPic = true;
                    if (mPictures != null && mPictures.size() < 50) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath("no picture");
                        mPictures.add(localMedia);
                        mCloseNum = 0;
                    }
                }
            } else if (mPictures != null) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath("no picture");
                mPictures.add(localMedia);
                mCloseNum = 0;
            }
        }
        // Shown once per screen, because isShowTip is cleared; the popup closes after 3000 ms.
        if (mPictures.size() > 2 && isShowTip) {
            commonPopupWindow.showPopAtViewTop(topicTxt);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    commonPopupWindow.dismiss();
                }
            }, 3000);
            isShowTip = false;
        }

        if (mCloseNum > 0) {
            // The adapter and the drag callback are both given mPictures, so the grid and the drag
            // helper work on the same list.
            topicImageAdapter.setData(mPictures);
            mTouchHelperCallback.setDatas(mPictures);
        } else {
            topicImageAdapter.setData(mPictures);
            mTouchHelperCallback.setDatas(mPictures);
        }
    }

    @OnClick({R.id.cancel, R.id.select_topic_layout, R.id.topic_prd, R.id.publish, R.id.iv_delete,
            R.id.no_product_layout, R.id.close_btn, R.id.topic_tip_txt})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.cancel:
                AnalyticsTracker.trackEvent("102010009900010000", "取消");
                // Leaves without saving; any upload already handed to the service is not affected.
                finish();
                break;
            case R.id.select_topic_layout:
                AnalyticsTracker.trackEvent("102010009900020000", "关联话题");
                intent = new Intent(this, SelectTopicActivity.class);
                // The current topic id is sent so the topic screen can mark it; the result comes
                // back as REQUEST_SELECT_TOPIC.
                intent.putExtra("selectTopicIndex", mTopicId);
                startActivityForResult(intent, REQUEST_SELECT_TOPIC);
                break;
            case R.id.iv_delete:
                AnalyticsTracker.trackEvent("102010009900100000", "删除关联商品");
                noProductLayout.setVisibility(View.VISIBLE);
                hasProductLayout.setVisibility(View.GONE);
                // With the id null, publish() leaves skuIdListString out of the save request.
                mTopicProductId = null;
                break;
            case R.id.no_product_layout:
                AnalyticsTracker.trackEvent("102010009900040000", "添加一个关联商品");
                intent = new Intent(this, SelectTopicProductActivity.class);
                intent.putExtra("selectTopicProductIndex", mTopicProductIndex);
                startActivityForResult(intent, REQUEST_SELECT_TOPIC_PRODUCT);
                break;
            case R.id.topic_prd:
                AnalyticsTracker.trackEvent("102010009900030000", "关联商品-去关联");
                intent = new Intent(this, SelectTopicProductActivity.class);
                intent.putExtra("selectTopicProductIndex", mTopicProductIndex);
                startActivityForResult(intent, REQUEST_SELECT_TOPIC_PRODUCT);
                break;
            case R.id.publish:
                AnalyticsTracker.trackEvent("102010009900060000", "发布");
                // isPublishing blocks repeated taps until the chain ends. Each failure exit in
                // this chain resets it. The text must be 5 to 2000 chars long, counted as the
                // Editable's length.
                if (isPublishing) return;
                isPublishing = true;
                if (topicTxt.getText().length() < 5) {
                    Toast.makeText(mActivity, "心得字数不能低于5哦~", Toast.LENGTH_SHORT).show();
                    isPublishing = false;
                    return;
                }
                if (topicTxt.getText().length() > 2000) {
                    Toast.makeText(mActivity, "最多2000个字哦~", Toast.LENGTH_SHORT).show();
                    isPublishing = false;
                    return;
                }
                // Starts the chain: text check, then upload, then save.
                queryTxtSensitivie(topicTxt.getText().toString());
                break;
            case R.id.close_btn:
                topicCoupon.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private int mCloseNum;
    /**
     * Read from the "need_share" extra, with true as the default. When true, a successful save
     * opens OwnUgcActivity with needShare and the new content id.
     */
    boolean needShare = true;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the text box can scroll, its parent is asked not to intercept, so a vertical drag
        // scrolls the text. The request is released on ACTION_UP. Returning false lets the
        // EditText handle the touch as usual.
        if (v.getId() == R.id.topic_txt) {
            if (canVerticalScroll(topicTxt)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * The scroll range is the text layout height minus the inner height. Example: a layout of 800
     * px in a 400 px box with 20 px padding top and bottom gives 800 - 360 = 440, so scrollY 0
     * returns true because 0 < 439. A short text gives a negative range, so at scrollY 0 the
     * result is false.
     */
    private boolean canVerticalScroll(EditText editText) {
        // scrollView的子View的高度
        int scrollViewChildHeight = editText.getLayout().getHeight();
        // 减去上下padding的值，得到scrollView的高度
        int scrollViewHeight = editText.getHeight() - editText.getCompoundPaddingTop() - editText
                .getCompoundPaddingBottom();
        // 可滚动的距离
        int scrollDifference = scrollViewChildHeight - scrollViewHeight;
        // 若child高度等于scrollView的高度，则说明不可以滚动，反之可以滚动。
        if (scrollDifference == 0) {
            return false;
        }
        int scrollY = editText.getScrollY();
        return scrollY > 0 || scrollY < scrollDifference - 1;
    }

    /**
     * 商品详情
     */
    private void queryHotGoods(String skuIdsString) {
        // Requests one item (start 0, limit 1) filtered by the sku id string. Only the first item
        // fills the card, and a total of 0 leaves the card as it was.
        Map<String, Object> params = new HashMap<String, Object>(8);
        params.put("start", 0);
        params.put("limit", 1);
        params.put("skuIdsString", skuIdsString);
        HhMallWorkManager.startRequest(this, MainApi.goodsList, params, new ResultCallback<ProductResp>() {
            @Override
            public void onSuccess(ProductResp data, boolean fromCache) {
                if (data == null) return;
                if (data.getTotal() == 0) return;
                noProductLayout.setVisibility(View.GONE);
                hasProductLayout.setVisibility(View.VISIBLE);
                List<ProductBean> productBeans;
                productBeans = data.getList();
                ProductBean bean = productBeans.get(0);
                ImageDisplayUtils.loadRoundedImage(PublishTopicActivity.this, prdImage, bean.getImgPathSmall(), 4);
                prdPrice.setText("¥" + bean.getGoodsPrice());
                // The commission line is shown only when HhMallLoginImp.isDriver() is true and the
                // item is not a gift pack (getIsGiftpack() == 0); otherwise it is blank.
                if (HhMallLoginImp.isDriver()) {
                    if (bean.getIsGiftpack() == 0)
                        prdEarning.setText("赚 ¥" + bean.getCommissionStr());
                    else prdEarning.setText("");
                } else prdEarning.setText("");
                prdName.setText(bean.getGoodsName());
                // The link label changes to "更换商品" once a product is shown.
                topicPrd.setText("更换商品");
            }

            @Override
            public void onError(ApiError status) {
                ToastUtils.showToast(PublishTopicActivity.this, status.getErrorMsg());
            }
        });
    }


    /**
     * 文字敏感词校验，通过后上传图片或视频
     */
    private void queryTxtSensitivie(String editTopic) {
        Map<String, Object> params = new HashMap<String, Object>(8);
        // The text is sent Base64-encoded without line breaks, from the platform default charset,
        // which is UTF-8 on Android; publish() encodes it the same way.
        params.put("textBase64", Base64.encodeToString(editTopic.getBytes(), Base64.NO_WRAP));
        HhMallWorkManager.startRequest(this, MainApi.noteSensitiveText, params, new ResultCallback<ProductResp>() {
            @Override
            public void onSuccess(ProductResp data, boolean fromCache) {
                // Once the text passes, the chosen topic is stored with its id through
                // TopicSearchManager before the upload starts.
                if (!TextUtils.isEmpty(mTopicTitle)) {
                    TopicSearchManager.getInstance(PublishTopicActivity.this).saveTopicWord(new TopicWord
                            (mTopicTitle, mTopicId));
                }
                // When editing, a list holding only the add tile is saved with whatever
                // mOriginPictures holds. Upload is then skipped and the handler calls publish()
                // directly. A note whose published originals are kept has them in mPictures too, so
                // it goes to uploadImgs, which passes their http paths through unchanged.
                if (!TextUtils.isEmpty(contentId)) {
                    if (mPictures.size() == 1 && mPictures.get(0).getPath().equals("no picture")) {
                        if (mOriginPictures.size() == 0) {
                            Toast.makeText(mActivity, "必须要加入图片哦~", Toast.LENGTH_SHORT).show();
                            iLoadingDialog.dismiss();
                            isPublishing = false;
                            return;
                        } else {
                            // The kept originals are saved as they are, in their order.
                            resultImages = new ArrayList<>();
                            for (int i = 0; i < mOriginPictures.size(); i++) {
                                // The placeholder url "not local picture" tells publish() to take
                                // the path from mPictures by position. Example: two originals give
                                // two placeholders, mPictures becomes [o1,o2,tile], and publish
                                // reads entries 0 and 1.
                                resultImages.add(new ImageBean("not local picture", "0", "0", "0"));
                            }
                            // The originals go to the front so that publish()'s position counter
                            // lines up with the placeholders.
                            mPictures.addAll(0, mOriginPictures);
                            handler.sendEmptyMessage(0);
                        }
                    } else {
                        uploadImgs(mPictures);
                    }
                } else {
                    // A new note needs at least one picture or video; a list holding only the add
                    // tile stops here.
                    if (mPictures.size() == 1 && mPictures.get(0).getPath().equals("no picture")) {
                        Toast.makeText(mActivity, "必须要加入图片哦~", Toast.LENGTH_SHORT).show();
                        iLoadingDialog.dismiss();
                        isPublishing = false;
                        return;
                    } else {
                        uploadImgs(mPictures);
                    }
                }
            }

            @Override
            public void onError(ApiError status) {
                // Code 9910007 is the image message and 9910006 the text message. Any other code
                // only resets the flag, with no toast.
                isPublishing = false;
                if (status.getErrorCode() == 9910007) {
                    Toast.makeText(PublishTopicActivity.this, "您上传的图片涉嫌违规信息，发布失败", Toast.LENGTH_SHORT).show();
                }
                if (status.getErrorCode() == 9910006) {
                    Toast.makeText(PublishTopicActivity.this, "您上传的文字信息涉嫌违规，请修改后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Non-empty means an existing note is being edited. It is sent as contentId in the save
     * request, and uploadImgs changes null to "" before handing it to the service.
     */
    String contentId;

    /**
     * With inJustDecodeBounds only the image header is read, so no bitmap is kept. The result is
     * {width, height, file size in bytes}. BitmapFactory leaves the width and height at -1 when it
     * cannot read the file.
     */
    public long[] getImageWidthHeight(String sourcePath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // 不去真的解析图片，只是获取图片的头部信息，包含宽高等；
        options.inJustDecodeBounds = true;
        // 得到图片的宽，高
        NBSBitmapFactoryInstrumentation.decodeFile(sourcePath, options);
        File result = new File(sourcePath);
        return new long[]{options.outWidth, options.outHeight, result.length()};
    }

    /**
     * Server pictures of the note being edited. modifyTopic puts the same entries in both lists,
     * which lets removeAll in ChoosePhoto find them.
     */
    ArrayList<LocalMedia> mOriginPictures;
    ArrayList<LocalMedia> mPictures;

    public void uploadImgs(List<LocalMedia> imageFile) {
        // Only the first entry decides the mode. A video note is expected to hold just the video,
        // and its later entries are not read.
        if (imageFile.get(0).getMimeType() == 1) {
            resultVideos = new ArrayList<>();
            // The video and cover uploads run in parallel on two threads. A worker thread waits for
            // both with get(), so the screen keeps responding, and the handler then publishes on
            // the main thread.
            ExecutorService executor = Executors.newFixedThreadPool(2);

            String videoPath = imageFile.get(0).getPath();
            Callable c = new UploadVideoTask(videoPath);
            FutureTask<String> videoTask = new FutureTask<String>(c);
            executor.submit(videoTask);
            File videoCover;
            // The cover is the video thumbnail saved as "screen.jpg" in the external cache dir, so
            // each upload writes over the last one. Its width and height become the video's size
            // in the save request.
            videoCover = BitmapUtils.saveBitmap(BitmapUtils2.getVideoThumbnail(imageFile.get(0).getPath()), getExternalCacheDir().getPath(), "screen" +
                    ".jpg");
            long[] imageSize = getImageWidthHeight(videoCover.getPath());
            String coverPath = videoCover.getPath();
            c = new UploadVideoTask(coverPath);
            FutureTask<String> coverTask = new FutureTask<>(c);
            executor.submit(coverTask);
            VideoBean videoBean = new VideoBean();
            videoBean.setWidth(imageSize[0] + "");
            videoBean.setHeight(imageSize[1] + "");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each task returns either a URL, when the path already began with "http", or
                    // a JSON body whose "data" holds the URL when "success" is true.
                    String videoResult = null;
                    String coverResult;
                    try {
                        videoResult = videoTask.get();
                        if (videoResult.startsWith("http")) {
                            videoBean.setVideoUrl(videoResult);
                        } else {
                            JSONObject jsonObject = new JSONObject(videoResult);
                            LogUtils.debug("tag", videoResult);
                            if (jsonObject.optBoolean("success")) {
                                videoBean.setVideoUrl(jsonObject.optString("data"));
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        coverResult = coverTask.get();
                        if (coverResult.startsWith("http")) {
                            videoBean.setPicUrl(coverResult);
                        } else {
                            JSONObject jsonObject = new JSONObject(coverResult);
                            LogUtils.debug("tag", coverResult);
                            String cover = jsonObject.optString("data");
                            if (jsonObject.optBoolean("success")) {
                                videoBean.setPicUrl(cover);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An upload that failed or was refused leaves its URL unset; the publish then
                    // ends with a toast instead of saving a note without its video or cover.
                    if (TextUtils.isEmpty(videoBean.getVideoUrl()) || TextUtils.isEmpty(videoBean.getPicUrl())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isPublishing = false;
                                iLoadingDialog.dismiss();
                                Toast.makeText(mActivity, "视频上传失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    // The handler was created on the main thread, so publish() runs there and can
                    // touch the views.
                    resultVideos.add(videoBean);
                    handler.sendEmptyMessage(0);
                }
            }).start();
        } else {
            // Pictures are handed to the bound service with the topic id, product id, text and
            // content id. The activity then goes back to OwnUgcActivity with CLEAR_TOP and
            // finishes, so the upload and save carry on in the service.
            String topicTitle = topicTxt.getText().toString();
            if (TextUtils.isEmpty(contentId)) contentId = "";
            uploadService.addPath(imageFile, mTopicId, mTopicProductId, topicTitle, contentId);
            Intent intent = new Intent(this, OwnUgcActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
    }

    private UploadService uploadService;
    boolean isBindService = false;
    boolean isPublishing = false;
    /**
     * Any message runs publish(); both senders use what 0. It is reached after the video upload,
     * or directly when an edited note keeps only its originals.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            publish();
        }
    };


    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder hands over the service instance that uploadImgs calls addPath on.
            UploadService.MyBinder myBinder = (UploadService.MyBinder) service;
            uploadService = myBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private ArrayList<FutureTask<String>> futureTasks;

    /**
     * Filled with one VideoBean by the video upload thread; publish() reads index 0.
     */
    private List<VideoBean> resultVideos;

    /**
     * Holds one ImageBean per picture, in grid order. A url of "not local picture" means the path
     * is read from mPictures at the running position instead.
     */
    private List<ImageBean> resultImages;
    ItemTouchHelper itemTouchHelper;

    public void publish() {
        // The length is checked again because the handler can call this after the text has
        // changed.
        if (topicTxt.getText().length() < 5) {
            Toast.makeText(mActivity, "心得字数不能低于5哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        String topicTitle = topicTxt.getText().toString();
        Map<String, Object> params = new HashMap<>(8);
        if (!TextUtils.isEmpty(contentId)) {
            params.put("contentId", contentId);
        }
        if (isPic) {
            params.put("type", 0);
        } else {
            params.put("type", 1);
        }
        if (mTopicId != -1) params.put("topicId", mTopicId);
        params.put("textBase64", Base64.encodeToString(topicTitle.getBytes(), Base64.NO_WRAP));
        if (!TextUtils.isEmpty(mTopicProductId)) params.put("skuIdListString", mTopicProductId);
        // pos walks mPictures only for the placeholders, so originals must sit at the front of
        // mPictures in the same order as the placeholders.
        int pos = 0;
        if (isPic) {
            StringBuilder sb = new StringBuilder();
            JSONArray jsonArray = new JSONArray();
            if (resultImages != null) {
                try {
                    for (int i = 0; i < resultImages.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        if (resultImages.get(i).getUrl().equals("not local picture")) {
                            sb.append(mPictures.get(pos).getPath()).append(",");
                            jsonObject.put("url", mPictures.get(pos).getPath());
                            jsonObject.put("width", "0");
                            jsonObject.put("height", "0");
                            jsonObject.put("contentLength", "0");
                            pos++;
                        } else {
                            sb.append(resultImages.get(i).getUrl()).append(",");
                            jsonObject.put("url", resultImages.get(i).getUrl());
                            jsonObject.put("width", resultImages.get(i).getWidth());
                            jsonObject.put("height", resultImages.get(i).getHeight());
                            jsonObject.put("contentLength", resultImages.get(i).getLength());
                        }
                        jsonArray.put(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else return;
            // With nothing collected, no save request is sent.
            if (TextUtils.isEmpty(sb.toString())) return;
            // Drops the trailing comma. Example: "u1,u2," becomes "u1,u2".
            params.put("picListString", sb.toString().substring(0, sb.length() - 1));
            try {
                // The same list is also sent as a JSON array of url, width, height and
                // contentLength, URL-encoded as UTF-8.
                params.put("picVoListString", URLEncoder.encode(jsonArray.toString(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // A video note sends its cover as majorPicUrl and its video URL in picListString, with
            // the cover's measured size.
            VideoBean videoBean = resultVideos.get(0);
            params.put("majorPicUrl", videoBean.getPicUrl());
            params.put("width", videoBean.getWidth());
            params.put("height", videoBean.getHeight());
            params.put("picListString", videoBean.getVideoUrl());
        }
        HhMallWorkManager.startRequest(this, MainApi.noteSave, params, new ResultCallback<ConentIdBean>() {
            @Override
            public void onSuccess(ConentIdBean data, boolean fromCache) {
                isPublishing = false;
                iLoadingDialog.dismiss();
                // The screen finishes whether or not the share page is opened.
                if (needShare) {
                    Intent intent = new Intent(PublishTopicActivity.this, OwnUgcActivity.class);
                    intent.putExtra("needShare", true);
                    intent.putExtra("contentId", data.getContentId() + "");
                    startActivity(intent);
                }
                PublishTopicActivity.this.finish();
            }

            @Override
            public void onError(ApiError status) {
                isPublishing = false;
                iLoadingDialog.dismiss();
                // The flag and the dialog are reset, so the user can tap publish again.
                ToastUtils.showToast(PublishTopicActivity.this, status.getErrorMsg());
            }
        });
    }

    @NBSInstrumented
    class UploadTask implements Callable<String> {
        String url;

        public UploadTask(String url) {
            this.url = url;
        }

        @Override
        public String call() throws Exception {
            if (url.startsWith("http")) return url;
            else {
                File file = BitmapUtils.toFile(url);
                Bitmap bitmap = null;
                bitmap = BitmapUtils2.decodeBitmap(file);
                Map<String, Object> params = new HashMap<>();
                params.put("type", 2);
                params.put("imageCode", BitmapUtils2.encodeBitmap(bitmap));
                return HttpHelper.postForm(MainApi.uploadImageEx.getUrl(), JsonUtils.GSON.toJson(params));
            }
        }
    }

    /**
     * Used for both the video and its cover image. A path starting with "http" is returned
     * unchanged; otherwise the file is uploaded under its own name, and the raw response body is
     * parsed by the caller.
     */
    class UploadVideoTask implements Callable<String> {
        String url;

        public UploadVideoTask(String url) {
            this.url = url;
        }

        @Override
        public String call() throws Exception {
            if (url.startsWith("http")) return url;
            else {
                File file = new File(url);
                return HttpHelper.uploadFile(MainApi.uploadImage.getUrl(), file, file.getName());
            }
        }
    }

    /**
     * Loads the saved note. Its picture URLs become entries shared by both lists, and
     * showPhotoList then adds the add tile to mPictures only. The note's text, topic and product
     * replace what initView set from the intent.
     */
    public void modifyTopic() {
        Map<String, Object> params = new HashMap<>(8);
        if (!TextUtils.isEmpty(contentId))
            params.put("contentId", contentId);
        HhMallWorkManager.startRequest(this, MainApi.noteDetail, params, new ResultCallback<PublicTopicBean>() {
            @Override
            public void onSuccess(PublicTopicBean data, boolean fromCache) {
                if (data == null)
                    return;

                List<LocalMedia> originPictures = new ArrayList<>();
                List<String> pics = data.getPicList();
                for (int i = 0; i < pics.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(pics.get(i));
                    originPictures.add(localMedia);
                }
                mPictures.clear();
                mOriginPictures.clear();
                mOriginPictures.addAll(originPictures);
                mPictures.addAll(mOriginPictures);
                showPhotoList();
                topicTxt.setText(data.getText());

                List<PublicTopicBean.RelateProductListBean> mRelateProductListBeans = data.getRelateProductList();
                // Each linked product rewrites the same card and id, so the last product in the
                // list is the one shown and sent.
                for (int i = 0; i < mRelateProductListBeans.size(); i++) {
                    PublicTopicBean.RelateProductListBean mRelateProductListBean = mRelateProductListBeans.get(i);
                    noProductLayout.setVisibility(View.GONE);
                    hasProductLayout.setVisibility(View.VISIBLE);
                    ImageDisplayUtils.loadRoundedImage(PublishTopicActivity.this, prdImage,
                            mRelateProductListBean.getImgPathSmall(), 4);
                    prdPrice.setText("¥" + mRelateProductListBean.getSuggestPrice());
                    prdEarning.setText("赚 ¥" + mRelateProductListBean.getCommission());
                    topicPrd.setText("更换商品");
                    mTopicProductId = mRelateProductListBean.getSkuId() + "";
                }
                // The topic comes from the note; an empty name shows the no-topic hint.
                mTopicId = data.getTopicId();
                mTopicTitle = data.getTopicName();
                if (TextUtils.isEmpty(mTopicTitle)) {
                    selectNoTopic.setVisibility(View.VISIBLE);
                    selectTopic.setText("");
                } else {
                    selectNoTopic.setVisibility(View.GONE);
                    selectTopic.setText("# " + mTopicTitle + " #");
                }
            }

            @Override
            public void onError(ApiError status) {
                ToastUtils.showToast(PublishTopicActivity.this, status.getErrorMsg());
            }
        });
    }

    HhMallDownloadingDialog iLoadingDialog;

    private void queryNotePre() {

        Map<String, Object> params = new HashMap<>(8);
        // Fills the banner with text and icon and routes a tap to the link sent with it; no
        // parameters are needed.
        HhMallWorkManager.startRequest(this, MainApi.noteSavePre, params, new ResultCallback<ShareNotePre>() {
            @Override
            public void onSuccess(final ShareNotePre data, boolean fromCache) {
                if (data == null)
                    return;

                topicTipTxt.setText(data.getText());
                ImageDisplayUtils.loadImage(PublishTopicActivity.this, topicTipImg, data.getIcon());
                // The banner view is tracked when the data arrives, and the tap is tracked again
                // under the same id.
                AnalyticsTracker.trackEventWithLabel("102010009900050000", "广告位", "");
                topicCoupon.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        AnalyticsTracker.trackEvent("102010009900050000", "广告位");
                        PageRouter.route(PublishTopicActivity.this, data.getLink());
                    }
                });
            }

            @Override
            public void onError(ApiError status) {
                ToastUtils.showToast(PublishTopicActivity.this, status.getErrorMsg());
            }
        });

    }

    boolean isShowTip = true;

    @Override
    protected String getTracePageId() {
        // Page id passed to the base class for event tracking.
        return "1020100099";
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's layout and view setup are
        // timed too.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when bindService succeeded. The service was also started, so it keeps
        // running after the unbind.
        if (isBindService) {
            unbindService(connection);
        }
    }

    /**
     * onPreviewPhoto:(照片预览).
     *
     * @param position (上个页面传递过来的位置).
     */
    public void onPreviewPhoto(int position) {
        startImagePreviewPage(position);
    }

    /**
     * startImagePreviewPage:(启动Activity预览照片).
     *
     * @param position (预览的位置).
     */
    private void startImagePreviewPage(int position) {
        // The add tile is removed first, so the preview receives only real items. Because the tile
        // is last, the clicked position still points to the same item. A return through case 100,
        // or a cancel, adds the tile back.
        resetPhotoList();
        if (mPictures.size() == 0) {
            return;
        }

        // For each server picture, the Fresco disk cache is checked and any cached file path is
        // written to the debug log.
        for (int i = 0; i < mPictures.size(); i++) {
            if (mPictures.get(i).getPath().startsWith("http")) {
                String imgUri = getLocalImage(Uri.parse(mPictures.get(i).getPath()));
                if (imgUri != null) {
                    LogUtils.debug("tag", imgUri);
                }
            }
        }

        // Paired with setCurrentPage(true) when the preview returns with a result.
        mTouchHelperCallback.setCurrentPage(false);
        AnalyticsTracker.trackEvent("102010009900190000", "预览大图");
        Intent intent = new Intent(this, NewImageDeletePreviewActivity.class);
        // The same list is sent as both the full set and the selection, with its size as the
        // count; the preview returns its edited list under "select_image_paths".
        intent.putExtra("key_all_image_paths", mPictures);
        intent.putExtra("select_image_paths", mPictures);
        intent.putExtra("current_image_pos", position);
        intent.putExtra("image_picker_picture_count", mPictures.size());
        startActivityForResult(intent, 100);

    }

    /**
     * 获取本地图片
     */
    public String getLocalImage(Uri uri) {
        // Looks up the main disk cache by the URI string as the key. It returns the cached file's
        // path, or "" when nothing is cached.
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache()
                .getResource(new SimpleCacheKey(uri.toString()));
        if (resource != null) {
            return resource.getFile().getPath();
        } else
            return "";
    }

    /**
     * Created in initView; showPhotoList keeps its data in step with the grid.
     */
    private RecyItemTouchHelperCallback mTouchHelperCallback;

}
