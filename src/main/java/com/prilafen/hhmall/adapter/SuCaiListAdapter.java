/*
 * Displays the rows of a SuCaiListItemBean in a RecyclerView, using each row's contentType as its
 * view type: 0 binds an image post, 1 a video post and 2 an article, each with a nested list,
 * texts and a share menu. Rows enter through appendRows and leave through resetState, and the
 * caller notifies the RecyclerView. Image sharing runs in stages: the ids of type-0 pictures go to
 * requestShareImages, then downloadProductImage downloads every picture of the row. For type-0
 * pictures it renders and saves a product card and stores its path in gurl, and the shared
 * downloadedCount lets the last finished download open a selection popup. The popups,
 * selectedFlags, downloadTask and the downloading dialog are fields shared by all rows, so each
 * new share flow replaces what the previous one stored there.
 */
package com.prilafen.hhmall.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.ShareUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.sso.SsoCallbacks;
import cn.prilafen.android.lib.base.sso.WeChatSso;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.model.SuCaiListItemBean;
import com.prilafen.hhmall.net.DownloadTask;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.BitmapUtils;
import com.prilafen.hhmall.utils.BitmapUtils2;
import com.prilafen.hhmall.utils.GalleryUtils;
import com.prilafen.hhmall.utils.QrCodeUtils;
import com.prilafen.hhmall.utils.ShareManager;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.utils.VideoDownloader;
import com.prilafen.hhmall.wiget.CommonPopupWindow;
import com.prilafen.hhmall.wiget.HhMallDownloadingDialog;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The raw RecyclerView.Adapter type is used, so onBindViewHolder casts each holder to the nested
 * ViewHolder before binding.
 */
public class SuCaiListAdapter extends RecyclerView.Adapter {

    /**
     * Counts finished downloads, successful or failed, in the current picture batch.
     * downloadProductImage fires its callback when this equals the row's picture count.
     * showShareImagesToWechat and showShareImagesToSystem reset it to 0 before starting a batch.
     */
    public int downloadedCount = 0;

    /**
     * Called once per batch with the file uri of the download that finished last, or with null
     * when that last one failed.
     */
    public interface UriCallback {
        void onImageReady(Uri uri);
    }

    /**
     * Receives the array parsed from the share-image response. requestShareImages calls it only
     * when the response body serialises to a JSON array.
     */
    public interface PicInfoCallback {
        void onReceive(JSONArray jsonArray);
    }

    /**
     * The whole data set. It is null before the first appendRows and after resetState, which makes
     * getItemCount return 0. Its shareType also decides between a QR code and a base64 image on
     * rendered cards.
     */
    private SuCaiListItemBean listBean;
    private Context context;
    private HhMallDownloadingDialog downloadingDialog;
    /**
     * One flag per picture of the row shown in the selection popup. It is filled with true when
     * the popup opens and replaced with ShareImgGridAdapter's list on every change. countSelected
     * and both share buttons read it.
     */
    List<Boolean> selectedFlags;
    private RecyclerView shareImageList;
    private int position;
    private TextView shareButton;
    /**
     * The share menu built by the latest share tap. The menu's listeners dismiss through this
     * field, so they always close the most recently built menu.
     */
    CommonPopupWindow sharePopup;
    /**
     * The picture selection popup. Its share button and WeChat callbacks dismiss it through this
     * field.
     */
    private CommonPopupWindow imageSharePopup;
    /**
     * Passed in by the owner. Value 1 selects one set of tracking ids in bindItem and 0 another,
     * and several menu events are logged only when it is 0.
     */
    private int pageType;
    /**
     * The tip popup from showWechatLauncher; its button dismisses it after launching WeChat.
     */
    private CommonPopupWindow tipPopup;

    /**
     * Field initialisers, including downloadListener, run before this body, so initDownloadDialog
     * hands the dialog a listener that is already set.
     */
    public SuCaiListAdapter(Context context, int pageType) {
        this.context = context;
        initDownloadDialog();
        selectedFlags = new ArrayList<>();
        this.pageType = pageType;
    }

    /**
     * Clears the data so the next appendRows adopts its bean instead of appending to it. The
     * RecyclerView is not notified here.
     */
    public void resetState() {
        position = 0;
        listBean = null;
    }

    /**
     * The first call adopts the given bean object itself. Later calls append its rows and take its
     * shareType, overwriting the old one.
     */
    public void appendRows(SuCaiListItemBean bean) {
        if (listBean != null) {
            listBean.setShareType(bean.getShareType());
            // The count is computed before addAll, so it is old size plus new size; for example,
            // 10 held rows plus 5 new rows gives a count of 15.
            listBean.setCount(listBean.getRows().size() + bean.getRows().size());
            listBean.getRows().addAll(bean.getRows());
        } else {
            listBean = bean;
        }
    }

    /**
     * Holds the views of one item for all three view types. Which of them are used differs per
     * type in bindItem.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sc_icon)
        BFImageView scIcon;
        @BindView(R.id.sc_name)
        TextView scName;
        @BindView(R.id.sc_times)
        TextView scTimes;
        @BindView(R.id.prompt)
        TextView prompt;
        @BindView(R.id.sc_rich_text)
        TextView scRichText;
        @BindView(R.id.sc_images)
        RecyclerView scImages;
        @BindView(R.id.sc_public_time)
        TextView scPublicTime;
        @BindView(R.id.sc_wechat)
        BFImageView scWechat;
        @BindView(R.id.sc_wechat_circle)
        BFImageView scWechatCircle;
        @BindView(R.id.bottomLayout)
        LinearLayout bottomLayout;
        @BindView(R.id.download_btn)
        LinearLayout downloadBtn;
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;
        @BindView(R.id.share_layout)
        LinearLayout shareLayout;
        @BindView(R.id.copy_text)
        TextView copyText;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated binding class, which throws if the
            // inflated layout lacks any of the ids.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * viewType 0 (image posts) uses hh_sucai_list_item_2. Types 1, 2 and any other value use
     * hh_sucai_list_item, so both layouts must hold every bound id.
     */
    public ViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.hh_sucai_list_item_2, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.hh_sucai_list_item, parent, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.hh_sucai_list_item, parent, false);
                break;
        }
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Returns text meant for Html.fromHtml: paragraph ends become <br> and every other tag is
     * dropped. For example, "<p>Hi <b>A</b></p><p>B</p>" becomes "Hi A\nB\n", then "Hi
     * A<br>B<br>", and finally "Hi A<br>B". Null or empty input gives "".
     */
    public String htmlToPlainText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        String text = html.replace("<p>", "").replace("</p>", "\n");
        // Removes any tag, including <br> tags already in the input, so only paragraph ends and
        // literal newlines survive as line breaks.
        Pattern p = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(text);
        text = m.replaceAll("");
        // Newlines are turned into <br> after stripping so the regex cannot remove them, and so
        // Html.fromHtml keeps them as line breaks.
        text = text.replace("\n", "<br>");
        // Drops one trailing <br>. A result of exactly "<br>", as from "<p></p>", is four
        // characters long and is kept because the test needs more than four.
        if (text.length() > 4 && text.lastIndexOf("<br>") == (text.length() - 4)) {
            text = text.substring(0, text.length() - 4);
        }
        return text;
    }

    /**
     * Holders are recycled, so every bind builds a new nested adapter and sets fresh listeners
     * that capture this row. No branch handles view types other than 0, 1 and 2, so such rows get
     * only the tracking tag.
     */
    public void bindItem(final ViewHolder holder, int position) {
        if (pageType == 1) {
            // Tags the item view with a tracking id that depends on pageType.
            AnalyticsTracker.trackViewClick(holder.itemView, "203010500500100000", "营销素材列表");
        } else {
            AnalyticsTracker.trackViewClick(holder.itemView, "203010500500020000", "商品素材列表");
        }
        // This is the row's contentType, as returned by getItemViewType for the same position.
        switch (holder.getItemViewType()) {
            case 0:
                // Final so the listeners below share the row from this bind, not the row the
                // holder shows later.
                final SuCaiListItemBean.RowsBean bean = listBean.getRows().get(position);
                SuCaiListItemImageAdapter adapter = new SuCaiListItemImageAdapter(context, listBean.getRows().get(position), listBean.getShareType(), pageType);

                // The column count follows the picture count: 1 picture gives 1 column, 4 give a
                // 2x2 grid, and any other number gives 3 columns.
                GridLayoutManager manager = null;
                if (bean.getPicDtoList().size() == 1) {
                    manager = new GridLayoutManager(context, 1);
                } else if (bean.getPicDtoList().size() == 4) {
                    manager = new GridLayoutManager(context, 2);
                } else {
                    manager = new GridLayoutManager(context, 3);
                }
                holder.scImages.setLayoutManager(manager);
                holder.scImages.setAdapter(adapter);
                holder.scIcon.setImageURL(bean.getHeadUrl());
                holder.scName.setText(bean.getNickName());
                // Concatenation yields a String, so the CharSequence overload of setText is used
                // rather than the resource-id overload an int would select.
                holder.scTimes.setText(bean.getShareNum() + "");
                // The comment area is hidden when the row has no prompt text.
                if (!TextUtils.isEmpty(bean.getPrompt())) {
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                    // Appending "" turns the Spanned into a plain String, so any styling from the
                    // HTML is dropped and copyText later copies plain text.
                    holder.prompt.setText(Html.fromHtml(htmlToPlainText(bean.getPrompt())) + "");
                } else {
                    holder.bottomLayout.setVisibility(View.GONE);
                }

                // getAddTime must not be null here, or trim throws.
                holder.scPublicTime.setText(bean.getAddTime().trim());
                holder.scRichText.setText(Html.fromHtml(htmlToPlainText(bean.getShareContent())));
                // A long press copies the text as displayed, already converted from HTML, and
                // returns true so no click follows.
                holder.scRichText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                        // 将ClipData内容放到系统剪贴板里。
                        if (cm != null) {
                            cm.setPrimaryClip(mClipData);
                        }
                        Toast.makeText(context, "分享文案已复制到粘贴板", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });

                // Each tap records a share and rebuilds the menu, so the menu's listeners always
                // see this row.
                holder.shareLayout.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(final View v) {
                        // The share count is sent when the menu opens, before any option is chosen
                        // or cancelled.
                        sendShareRecord(bean.getContentId());
                        sharePopup = new CommonPopupWindow.Builder(context)
                                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setView(R.layout.view_popup_share_menu)
                                // 设置背景颜色
                                .setBackGroundLevel(0.5f)
                                .setOutsideTouchable(true)
                                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                                    @Override
                                    public void getChildView(View view, int layoutResId) {
                                        // The popup's view is handed to this callback, so
                                        // listeners are attached to the freshly inflated menu.
                                        if (pageType == 0) {
                                            AnalyticsTracker.trackEvent("203010500500030000", "商品素材-分享-点击");
                                        } else {
                                            AnalyticsTracker.trackEvent("203010500500110000", "营销素材-分享-点击");
                                        }
                                        view.findViewById(R.id.cancel).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                sharePopup.dismiss();
                                            }
                                        });
                                        view.findViewById(R.id.ll_wechat).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View menuItem) {
                                                if (pageType == 0) {
                                                    AnalyticsTracker.trackEvent("102010000400050000", "商品推荐-分享-微信好友-点击");
                                                }
                                                sharePopup.dismiss();
                                                downloadingDialog.show();
                                                // Builds a comma list of picIds for type-0 pictures
                                                // only. For example, pictures of types 0, 1, 0 with
                                                // picIds 11, 12, 13 give "11,13," here.
                                                StringBuilder toList = new StringBuilder();
                                                for (int i = 0; i < bean.getPicDtoList().size(); i++) {
                                                    SuCaiListItemBean.RowsBean.PicDtoListBean picDto = bean.getPicDtoList().get(i);
                                                    if (picDto.getType() == 0) {
                                                        toList.append(picDto.getPicId());
                                                        toList.append(",");
                                                    }
                                                }
                                                // Without type-0 pictures there is nothing to
                                                // request, so null is passed and
                                                // downloadProductImage renders no cards.
                                                if (TextUtils.isEmpty(toList.toString())) {
                                                    // v is the share layout from the outer listener,
                                                    // since this listener's own parameter is named
                                                    // menuItem. Its root view anchors the popup.
                                                    showShareImagesToSystem(v.getRootView(), bean, null);
                                                } else {
                                                    // Cuts the trailing comma, turning "11,13," into
                                                    // "11,13".
                                                    String picListToRequest = toList.toString().substring(0, toList.length() - 1);
                                                    // The pictures are shown only after the server
                                                    // replies. The clipboard copy below runs at once,
                                                    // before any download finishes.
                                                    requestShareImages(bean.getContentId(), picListToRequest, new PicInfoCallback() {
                                                        @Override
                                                        public void onReceive(JSONArray shareImages) {
                                                            showShareImagesToSystem(v.getRootView(), bean, shareImages);
                                                        }
                                                    });
                                                }
                                                //保存文案到粘贴板
                                                ClipboardManager clipboard =
                                                        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                SpannableStringBuilder builder = new SpannableStringBuilder();
                                                builder.append(Html.fromHtml(htmlToPlainText(bean.getShareContent())));
                                                // Copies the displayed share text, not the builder
                                                // filled just above.
                                                ClipData clip = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                                                if (clipboard != null) {
                                                    clipboard.setPrimaryClip(clip);
                                                }
                                            }
                                        });
                                        // Same flow as the WeChat option, but it ends in
                                        // showShareImagesToWechat, whose popup shares one image
                                        // directly or saves several and offers to open WeChat.
                                        view.findViewById(R.id.ll_moments).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View menuItem) {
                                                if (pageType == 0) {
                                                    AnalyticsTracker.trackEvent("102010000400060000", "商品推荐-分享-朋友圈-点击");
                                                }
                                                sharePopup.dismiss();
                                                downloadingDialog.show();
                                                StringBuilder toList = new StringBuilder();
                                                for (int i = 0; i < bean.getPicDtoList().size(); i++) {
                                                    SuCaiListItemBean.RowsBean.PicDtoListBean picDto = bean.getPicDtoList().get(i);
                                                    if (picDto.getType() == 0) {
                                                        toList.append(picDto.getPicId());
                                                        toList.append(",");
                                                    }
                                                }
                                                if (TextUtils.isEmpty(toList.toString())) {
                                                    showShareImagesToWechat(v.getRootView(), bean, null);
                                                } else {
                                                    String picListToRequest = toList.toString().substring(0, toList.length() - 1);
                                                    requestShareImages(bean.getContentId(), picListToRequest, new PicInfoCallback() {
                                                        @Override
                                                        public void onReceive(JSONArray shareImages) {
                                                            showShareImagesToWechat(v.getRootView(), bean, shareImages);
                                                        }
                                                    });
                                                }
                                                //保存文案到粘贴板
                                                ClipboardManager clipboard =
                                                        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                ClipData clip = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                                                if (clipboard != null) {
                                                    clipboard.setPrimaryClip(clip);
                                                }
                                            }
                                        });
                                        // Copies the text first. copyTextAndSaveImages then saves
                                        // the pictures and shows its own toast about both.
                                        view.findViewById(R.id.ll_save_file).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                if (pageType == 0) {
                                                    AnalyticsTracker.trackEvent("102010000400070000", "商品推荐-图片分享-保存到相册-点击");
                                                }
                                                sharePopup.dismiss();
                                                downloadingDialog.show();
                                                //保存文案到粘贴板
                                                ClipboardManager clipboard =
                                                        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                ClipData clip = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                                                if (clipboard != null) {
                                                    clipboard.setPrimaryClip(clip);
                                                }
                                                copyTextAndSaveImages(bean);
                                            }
                                        });

                                    }
                                })
                                .create();
                        // The menu is anchored to the item's root layout.
                        sharePopup.showPopAtPatentDown(holder.rootLayout);

                    }
                });

                //复制评论
                holder.copyText.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (pageType == 1) {
                            AnalyticsTracker.trackEvent("203010500500150000", "营销素材-复制评论");
                        } else {
                            AnalyticsTracker.trackEvent("203010500500040000", "商品素材-复制评论-点击");
                        }
                        ClipboardManager clipboard =
                                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", holder.prompt.getText().toString());
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                        }
                        Toast.makeText(context, "评论已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            case 1:
                // Video rows keep the video URL in their first picture entry, which the save and
                // share options below download.
                final SuCaiListItemBean.RowsBean beanVideo = listBean.getRows().get(position);
                SuCaiListItemVideoAdapter videoAdapter = new SuCaiListItemVideoAdapter(context, beanVideo, pageType);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                holder.scImages.setLayoutManager(linearLayoutManager);
                holder.scImages.setAdapter(videoAdapter);
                //不分享到朋友圈
                holder.scWechatCircle.setVisibility(View.GONE);

                holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                holder.scIcon.setImageURL(beanVideo.getHeadUrl());
                holder.scName.setText(beanVideo.getNickName());
                holder.scTimes.setText(beanVideo.getShareNum() + "");
                if (!TextUtils.isEmpty(beanVideo.getPrompt())) {
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                    holder.prompt.setText(Html.fromHtml(htmlToPlainText(beanVideo.getPrompt())) + "");
                } else {
                    holder.bottomLayout.setVisibility(View.GONE);
                }

                holder.scPublicTime.setText(beanVideo.getAddTime().trim());
                holder.scRichText.setText(Html.fromHtml(htmlToPlainText(beanVideo.getShareContent())));
                holder.scRichText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The clip is the text, a newline and the first product's URL. With no
                        // products, productUrl stays "" and the clip ends in a newline.
                        String productUrl = "";
                        if (beanVideo.getProductList() != null && beanVideo.getProductList().size() != 0) {
                            productUrl = beanVideo.getProductList().get(0).getProductUrl();
                        }
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("text", holder.scRichText.getText().toString() + "\n"
                                + productUrl);
                        // 将ClipData内容放到系统剪贴板里。
                        if (cm != null) {
                            cm.setPrimaryClip(mClipData);
                        }
                        Toast.makeText(context, "分享文案已复制到粘贴板", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });

                holder.shareLayout.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The share count is sent when the menu opens.
                        sendShareRecord(beanVideo.getContentId());
                        sharePopup = new CommonPopupWindow.Builder(context)
                                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setView(R.layout.view_popup_share_menu)
                                // 设置背景颜色
                                .setBackGroundLevel(0.5f)
                                .setOutsideTouchable(true)
                                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                                    @Override
                                    public void getChildView(View view, int layoutResId) {
                                        if (pageType == 0) {
                                            AnalyticsTracker.trackEvent("102010000400100000", "商品推荐-视频素材分享-点击");
                                        }
                                        view.findViewById(R.id.cancel).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                sharePopup.dismiss();
                                            }
                                        });
                                        view.findViewById(R.id.ll_wechat).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                if (pageType == 0) {
                                                    AnalyticsTracker.trackEvent("102010000400110000", "商品推荐-视频素材分享-微信好友-点击");
                                                }
                                                sharePopup.dismiss();
                                                // Downloads the video and hands it to
                                                // ShareManager.shareVideo through
                                                // shareDownloadListener.
                                                shareSingleImage(beanVideo);
                                                //保存文案到粘贴板
                                                ClipboardManager clipboard =
                                                        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                // The share URL is appended with no separator; for
                                                // example, text "abc" and URL "u" give the clip
                                                // "abcu". A null or empty URL adds nothing.
                                                String urlTps = TextUtils.isEmpty(beanVideo.getShareUrl()) ? "" : beanVideo.getShareUrl();
                                                ClipData clip = ClipData.newPlainText("text", holder.scRichText.getText().toString() + urlTps);
                                                if (clipboard != null) {
                                                    clipboard.setPrimaryClip(clip);
                                                }
                                            }
                                        });
                                        // Video rows offer no moments option.
                                        view.findViewById(R.id.ll_moments).setVisibility(View.GONE);
                                        view.findViewById(R.id.ll_save_file).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                if (pageType == 0) {
                                                    AnalyticsTracker.trackEvent("102010000400120000", "商品推荐-视频素材分享-保存相册-点击");
                                                }
                                                sharePopup.dismiss();
                                                downloadingDialog.show();
                                                //保存文案到粘贴板
                                                ClipboardManager clipboard =
                                                        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                String urlTps = TextUtils.isEmpty(beanVideo.getShareUrl()) ? "" : beanVideo.getShareUrl();
                                                ClipData clip = ClipData.newPlainText("text", holder.scRichText.getText().toString() + urlTps);
                                                if (clipboard != null) {
                                                    clipboard.setPrimaryClip(clip);
                                                }
                                                // Replacing downloadTask lets the dialog's cancel
                                                // reach this download, since downloadListener
                                                // cancels whatever the field holds.
                                                downloadTask = new DownloadTask(downloadListener);
                                                // Requires at least one picture entry; an empty list
                                                // throws here.
                                                downloadTask.execute(beanVideo.getPicDtoList().get(0).getUrl());
                                            }
                                        });
                                    }
                                })
                                .create();
                        sharePopup.showPopAtPatentDown(holder.rootLayout);
                    }
                });

                //复制评论
                holder.copyText.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (pageType == 1) {
                            AnalyticsTracker.trackEvent("203010500500150000", "营销素材-复制评论-点击");
                        }
                        ClipboardManager clipboard =
                                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", holder.prompt.getText().toString());
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                        }
                        Toast.makeText(context, "评论已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            case 2:
                final SuCaiListItemBean.RowsBean full = listBean.getRows().get(position);
                // The article adapter gets only the article object, shown in a vertical list.
                SuCaiListItemArticleAdapter articleAdapter = new SuCaiListItemArticleAdapter(context, full.getArticle());
                LinearLayoutManager manager1 = new LinearLayoutManager(context);
                holder.scImages.setLayoutManager(manager1);
                holder.scImages.setAdapter(articleAdapter);
                holder.scIcon.setImageURL(full.getHeadUrl());
                holder.scName.setText(full.getNickName());
                holder.scTimes.setText(full.getShareNum() + "");
                if (!TextUtils.isEmpty(full.getPrompt())) {
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                    holder.prompt.setText(Html.fromHtml(htmlToPlainText(full.getPrompt())) + "");
                } else {
                    holder.bottomLayout.setVisibility(View.GONE);
                }


                holder.scPublicTime.setText(full.getAddTime().trim());
                // The Spanned is flattened to a String and rewrapped, so the shown text carries no
                // HTML styling.
                SpannableString string = new SpannableString(String.valueOf(Html.fromHtml(htmlToPlainText(full.getShareContent()))));

                holder.scRichText.setText(string);
                holder.scRichText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                        // 将ClipData内容放到系统剪贴板里。
                        if (cm != null) {
                            cm.setPrimaryClip(mClipData);
                        }
                        Toast.makeText(context, "分享文案已复制到粘贴板", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });

                holder.shareLayout.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        sharePopup = new CommonPopupWindow.Builder(context)
                                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setView(R.layout.view_popup_share_menu)
                                // 设置背景颜色
                                .setBackGroundLevel(0.5f)
                                .setOutsideTouchable(true)
                                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                                    @Override
                                    public void getChildView(View view, int layoutResId) {
                                        if (pageType == 0) {
                                            AnalyticsTracker.trackEvent("102010000400140000", "商品推荐-文章分享-点击");
                                        }
                                        sendShareRecord(full.getContentId());
                                        // Articles swap the save-to-album option for copy-link.
                                        view.findViewById(R.id.ll_save_file).setVisibility(View.GONE);
                                        view.findViewById(R.id.ll_save_link).setVisibility(View.VISIBLE);
                                        view.findViewById(R.id.cancel).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                sharePopup.dismiss();
                                            }
                                        });
                                        view.findViewById(R.id.ll_wechat).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                if (pageType == 0) {
                                                    AnalyticsTracker.trackEvent("102010000400150000", "商品推荐-文章分享-微信好友-点击");
                                                }
                                                sharePopup.dismiss();
                                                // Shares a web page card built from the article's
                                                // title, image, detail URL and subtitle, with
                                                // shareType 4.
                                                BFShareInfo info = new BFShareInfo();
                                                info.shareTitle = full.getArticle().getArticleHead();
                                                info.shareImageUrl = full.getArticle().getArticleImageUrl();
                                                info.shareWebUrl = full.getArticle().getArticleDetailUrl();
                                                info.shareDescription = full.getArticle().getArticleSubHead();
                                                info.shareType = 4;
                                                //微信分享
                                                int shareScene = 1;
                                                info.shareScene = shareScene;
                                                // The cast requires the adapter's context to be a
                                                // FragmentActivity.
                                                ShareUtils.share((FragmentActivity) context, info);
                                            }
                                        });
                                        view.findViewById(R.id.ll_moments).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                if (pageType == 0) {
                                                    AnalyticsTracker.trackEvent("102010000400160000", "商品推荐-文章分享-朋友圈-点击");
                                                }
                                                sharePopup.dismiss();
                                                BFShareInfo info = new BFShareInfo();
                                                info.shareTitle = full.getArticle().getArticleHead();
                                                info.shareImageUrl = full.getArticle().getArticleImageUrl();
                                                info.shareWebUrl = full.getArticle().getArticleDetailUrl();
                                                info.shareDescription = full.getArticle().getArticleSubHead();
                                                info.shareType = 4;
                                                int shareScene = 2;
                                                info.shareScene = shareScene;
                                                ShareUtils.share((FragmentActivity) context, info);
                                            }
                                        });
                                        // Copies only the article's detail URL.
                                        view.findViewById(R.id.ll_save_link).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                if (pageType == 0) {
                                                    AnalyticsTracker.trackEvent("102010000400170000", "商品推荐-文章分享-复制链接-点击");
                                                }
                                                sharePopup.dismiss();
                                                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                ClipData mClipData = ClipData.newPlainText("text", full.getArticle().getArticleDetailUrl());
                                                // 将ClipData内容放到系统剪贴板里。
                                                if (cm != null) {
                                                    cm.setPrimaryClip(mClipData);
                                                }
                                                Toast.makeText(context, "分享链接已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                })
                                .create();
                        sharePopup.showPopAtPatentDown(holder.rootLayout);
                    }
                });

                //复制评论
                holder.copyText.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (pageType == 1) {
                            AnalyticsTracker.trackEvent("203010500500150000", "营销素材-复制评论-点击");
                        }
                        ClipboardManager clipboard =
                                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", holder.prompt.getText().toString());
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                        }
                        Toast.makeText(context, "评论已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    }
                });


        }

    }

    /**
     * Sends the share count, shows the dialog and downloads the first picture URL.
     * shareDownloadListener then scans the file and passes it to ShareManager.shareVideo.
     */
    private void shareSingleImage(final SuCaiListItemBean.RowsBean fullImage) {
        sendShareRecord(fullImage.getContentId());
        downloadingDialog.show();
        // Stored in downloadTask so a cancel through the dialog's listener reaches it.
        downloadTask = new DownloadTask(shareDownloadListener);
        downloadTask.execute(fullImage.getPicDtoList().get(0).getUrl());
    }

    /**
     * Starts one download per picture. Each call passes its own callback, but only the download
     * that finishes last triggers one. Unlike showShareImagesToSystem, this popup opens even when
     * that last download failed and uri is null.
     */
    private void showShareImagesToWechat(final View anchor, final SuCaiListItemBean.RowsBean row, final JSONArray picInfoArray) {
        downloadingDialog.show();
        downloadedCount = 0;
        for (int i = 0; i < row.getPicDtoList().size(); i++) {
            downloadProductImage(row, picInfoArray, i, new UriCallback() {
                @Override
                public void onImageReady(final Uri uri) {
                    downloadingDialog.dismiss();
                    // Every picture starts selected; for example, three pictures give [true, true,
                    // true].
                    selectedFlags.clear();
                    if (row.getPicDtoList() == null) {
                        return;
                    }
                    for (int i = 0; i < row.getPicDtoList().size(); i++) {
                        selectedFlags.add(true);
                    }
                    imageSharePopup = new CommonPopupWindow.Builder(context)
                            .setView(R.layout.view_popup_share)
                            .setOutsideTouchable(true)
                            .setWidthAndHeight(((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getWidth() - UIUtil.dip2px(context, 60), ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setBackGroundLevel(0.4f)
                            .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                                @Override
                                public void getChildView(View view, int layoutResId) {
                                    shareImageList = (RecyclerView) view.findViewById(R.id.rv_list);
                                    // The listener's parameter hides the field, so
                                    // SuCaiListAdapter.this is needed. The field's contents are
                                    // replaced, not the list object itself.
                                    ShareImgGridAdapter adapter = new ShareImgGridAdapter(context, row, picInfoArray, new ShareImgGridAdapter.SelectionChangeListener() {
                                        @Override
                                        public void onSelectionChanged(List<Boolean> selectedFlags) {
                                            if (SuCaiListAdapter.this.selectedFlags == null) {
                                                SuCaiListAdapter.this.selectedFlags = new ArrayList<>();
                                            } else {
                                                SuCaiListAdapter.this.selectedFlags.clear();
                                            }
                                            SuCaiListAdapter.this.selectedFlags.addAll(selectedFlags);
                                        }
                                    });

                                    shareImageList.setAdapter(adapter);
                                    GridLayoutManager manager = new GridLayoutManager(context, 3);
                                    shareImageList.setLayoutManager(manager);

                                    shareButton = (TextView) view.findViewById(R.id.sharebtn);
                                    shareButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Nothing is shared while no picture is selected.
                                            if (countSelected() == 0) {
                                                ToastUtils.showToast(context, "请至少选择一张照片");
                                                return;
                                            }
                                            // The share count is sent before the permission check,
                                            // so a tap that only asks for permission still counts.
                                            sendShareRecord(row.getContentId());
                                            // Without storage permission the tap only requests it,
                                            // with request code 0x333; sharing happens only on a
                                            // later tap.
                                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                                // Exactly one selection shares a bitmap directly
                                                // through WeChatSso. Two or more selections are
                                                // saved to the gallery and the user is offered to
                                                // open WeChat.
                                                if (countSelected() == 1) {
                                                    WeChatSso wechat = new WeChatSso((Activity) context, 1);
                                                    for (int position = 0; position < row.getPicDtoList().size(); position++) {
                                                        if (!selectedFlags.get(position).equals(true)) {
                                                            continue;
                                                        }
                                                        Bitmap bitmap;
                                                        // Non-type-0 pictures come from Fresco's disk cache
                                                        // by URL. Type-0 pictures decode the card file
                                                        // stored in gurl. Either way a null bitmap, from a
                                                        // cache miss or a missing file, shares nothing.
                                                        if (row.getPicDtoList().get(position).getType() != 0) {
                                                            String url = StringUtils.nullToEmpty(row.getPicDtoList().get(position).getUrl());
                                                            Uri imageUri = Uri.parse(url);
                                                            bitmap = loadCachedBitmap(imageUri);
                                                        } else {
                                                            bitmap = BitmapFactory.decodeFile(StringUtils.nullToEmpty(row.getPicDtoList().get(position).getGurl()));
                                                        }
                                                        if (bitmap != null) {
                                                            // The popup closes on success, error and cancel
                                                            // alike.
                                                            wechat.shareBitmap("图片分享", bitmap, new SsoCallbacks.ShareActionCallback() {
                                                                @Override
                                                                public void onSuccess() {
                                                                    imageSharePopup.dismiss();
                                                                }

                                                                @Override
                                                                public void onError() {
                                                                    imageSharePopup.dismiss();
                                                                }

                                                                @Override
                                                                public void onCancel() {
                                                                    imageSharePopup.dismiss();
                                                                }
                                                            });
                                                        }
                                                    }
                                                } else {
                                                    // Saves run off the main thread. Each selected
                                                    // picture is saved from its URL, so type-0 pictures
                                                    // are saved as the plain image, not the rendered
                                                    // card.
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            for (int index = 0; index < row.getPicDtoList().size(); index++) {
                                                                if (!selectedFlags.get(index).equals(true)) {
                                                                    continue;
                                                                }
                                                                String imgUrl = StringUtils.nullToEmpty(row.getPicDtoList().get(index).getUrl());
                                                                if (imgUrl != null) {
                                                                    GalleryUtils.saveToGallery(context, imgUrl);
                                                                }


                                                            }
                                                            downloadingDialog.dismiss();
                                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    imageSharePopup.dismiss();
                                                                    showWechatLauncher(anchor);
                                                                }
                                                            });

                                                        }
                                                    }).start();
                                                }
                                            } else {
                                                ActivityCompat.requestPermissions((Activity) context,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x333);
                                            }
                                        }
                                    });

                                }
                            })
                            .create();
                    imageSharePopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
                }
            });
        }
    }

    /**
     * Shows a tip popup whose button opens WeChat's launcher screen. The popup is shown only when
     * the context is an Activity that is not finishing.
     */
    public void showWechatLauncher(View anchor) {
        tipPopup = new CommonPopupWindow.Builder(context)
                .setView(R.layout.view_popup_sharetip)
                .setWidthAndHeight(((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getWidth() - UIUtil.dip2px(context, 60), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.4f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        view.findViewById(R.id.sharebtn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the library's AppUtils, not the app's own class of that
                                // name. It checks the WeChat package name.
                                if (!cn.prilafen.android.lib.base.common.util.AppUtils.isAppInstalled(context, "com.tencent.mm")) {
                                    Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                                } else {
                                    // An explicit component with the MAIN action and LAUNCHER
                                    // category opens WeChat's start screen; FLAG_ACTIVITY_NEW_TASK
                                    // starts it in its own task.
                                    Intent intent = new Intent();
                                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setComponent(cmp);
                                    context.startActivity(intent);
                                    // The tip stays open when WeChat is missing; it is dismissed
                                    // only after a launch.
                                    tipPopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
        if (context != null && (context instanceof Activity) && !((Activity) context).isFinishing()) {
            tipPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }

    }

    /**
     * The most recent task started by the video save or by shareSingleImage. Tasks from
     * downloadProductImage are not stored here, so a cancel does not stop them.
     */
    DownloadTask downloadTask;

    /**
     * Handles the video save-to-album download and is also the dialog's listener (see
     * initDownloadDialog), so a cancel from the dialog lands in downloadCancel here.
     */
    VideoDownloader.DownloadListener downloadListener = new VideoDownloader.DownloadListener() {
        @Override
        public void downloadSuccess(File file) {
            downloadingDialog.dismiss();
            // The media scanner broadcast makes the downloaded file visible in the gallery.
            Uri uri = Uri.parse("file://" + file.getPath());
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setData(uri);
            context.sendBroadcast(scannerIntent);
            ToastUtils.showToast(context, "文案已复制，视频已保存至相册");
        }

        @Override
        public void downloadFail(final String msg) {
            downloadingDialog.dismiss();
            Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void downloadCancel() {
            // Cancels the shared downloader first, then the stored task. The null check covers a
            // cancel before any task was started.
            VideoDownloader.cancelDownload();
            if (downloadTask != null) {
                downloadTask.cancel(false);
            }
        }
    };

    /**
     * Used by shareSingleImage: after the scan it passes the file's uri to ShareManager.shareVideo
     * instead of only showing a toast.
     */
    VideoDownloader.DownloadListener shareDownloadListener = new VideoDownloader.DownloadListener() {
        @Override
        public void downloadSuccess(File file) {
            downloadingDialog.dismiss();
            Uri uri = Uri.parse("file://" + file.getPath());
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setData(uri);
            context.sendBroadcast(scannerIntent);
            ShareManager shareManager = new ShareManager(context);
            shareManager.shareVideo(context, "图片", uri, "hh");
        }

        @Override
        public void downloadFail(final String msg) {
            downloadingDialog.dismiss();
            Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void downloadCancel() {
            VideoDownloader.cancelDownload();
            if (downloadTask != null) {
                downloadTask.cancel(false);
            }
        }
    };
    /**
     * Same steps as shareDownloadListener, with a success toast before sharing.
     */
    VideoDownloader.DownloadListener wechatDownloadListener = new VideoDownloader.DownloadListener() {
        @Override
        public void downloadSuccess(File file) {
            downloadingDialog.dismiss();
            Uri uri = Uri.parse("file://" + file.getPath());
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setData(uri);
            context.sendBroadcast(scannerIntent);
            Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
            ShareManager shareManager = new ShareManager(context);
            shareManager.shareVideo(context, "图片", uri, "hh");
        }

        @Override
        public void downloadFail(final String msg) {
            downloadingDialog.dismiss();
            Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void downloadCancel() {
            VideoDownloader.cancelDownload();
            downloadTask.cancel(false);
        }
    };

    /**
     * The row's contentType is the view type directly: 0 image, 1 video, 2 article, matching the
     * cases in bindItem and inflateItemView.
     */
    @Override
    public int getItemViewType(int position) {
        int contentType = listBean.getRows().get(position).getContentType();
        return contentType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = inflateItemView(parent, viewType);
        return holder;
    }

    /**
     * Returns 0 while no bean is held, before the first appendRows or after resetState.
     */
    @Override
    public int getItemCount() {
        if (listBean != null) {
            return listBean.getRows().size();
        }
        return 0;
    }

    /**
     * Downloads one picture of the row. For a type-0 picture with server data, each response entry
     * whose skuId matches gets a product card built from it: a QR code or base64 image, the
     * product's name, up to three tags, its prices and the downloaded picture. That card is saved
     * to the album and its path is stored in gurl. Every finished download bumps downloadedCount,
     * and the one that makes it equal the picture count calls the callback; for example, with
     * three pictures, the third completion, in whatever order, calls it.
     */
    public void downloadProductImage(final SuCaiListItemBean.RowsBean row, final JSONArray picInfoArray, final int position, final UriCallback callback) {
        final SuCaiListItemBean.RowsBean.PicDtoListBean picDto = row.getPicDtoList().get(position);
        VideoDownloader.DownloadListener downloadListener = new VideoDownloader.DownloadListener() {
            @Override
            public void downloadSuccess(File file) {
                Uri uri = Uri.parse("file://" + file.getPath());
                // The count rises before the card is built, but the callback check comes only
                // after, so the last download's card is done before the callback runs.
                downloadedCount++;
                // Other picture types, or a null array, are only counted; their file is not
                // rendered.
                if (picDto.getType() == 0 && picInfoArray != null) {
                    // 接口返回的数据
                    for (int i = 0; i < picInfoArray.length(); i++) {
                        try {
                            JSONObject picInfo = picInfoArray.getJSONObject(i);
                            // A missing skuId throws JSONException, caught below, which skips this
                            // entry.
                            String skuId = picInfo.getString("skuId");
                            if (!picDto.getSkuId().equals(skuId)) {
                                continue;
                            }

                            Bitmap bitmap = null;
                            // shareType 0 encodes the entry's shareUrl as a 120x120 QR code. Any
                            // other type decodes imageBase64. If that key is missing, the inner
                            // catch leaves the bitmap null and the card is built without it.
                            if (listBean.getShareType() == 0) {
                                bitmap = QrCodeUtils.createQrCode(picInfo.getString("shareUrl"), 120, 120);
                            } else {
                                try {
                                    bitmap = BitmapUtils.decodeBase64Bitmap(picInfo.getString("imageBase64"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Inflated with no parent for off-screen rendering. Measuring with
                            // UNSPECIFIED (size 0) lets the view take its wanted size before it is
                            // drawn to a file.
                            View view = LayoutInflater.from(context).inflate(R.layout.item_image_share_product, null);
                            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                            // 根据 skuId 在 row 中寻找
                            String original_skuId = picDto.getSkuId();
                            List<SuCaiListItemBean.RowsBean.ProductListBean> productListTemp = row.getProductList();
                            // Looks for products with the picture's SKU. Each match overwrites the
                            // card fields, so the last match wins. With no match the card keeps
                            // its layout defaults and is still saved.
                            for (int t = 0; t < productListTemp.size(); t++) {
                                SuCaiListItemBean.RowsBean.ProductListBean productListBean = null;
                                if (original_skuId.equals(productListTemp.get(t).getSkuId())) {
                                    productListBean = productListTemp.get(t);
                                } else {
                                    continue;
                                }
                                ((TextView) view.findViewById(R.id.prd_name)).setText(productListBean.getProductName());

                                LinearLayout tags_layout = (LinearLayout) view.findViewById(R.id.tags);

                                TextView textView_1 = (TextView) view.findViewById(R.id.tag1);
                                TextView textView_2 = (TextView) view.findViewById(R.id.tag2);
                                TextView textView_3 = (TextView) view.findViewById(R.id.tag3);

                                // Only the first three tags are shown. Colours must be strings
                                // Color.parseColor accepts, such as "#RRGGBB". Anything else
                                // throws, and the handler below catches it.
                                for (int tag_i = 0; tag_i < productListBean.getTagList().size(); tag_i++) {
                                    SuCaiListItemBean.RowsBean.ProductListBean.TagListBean tag = productListBean.getTagList().get(tag_i);
                                    if (tag_i == 0) {
                                        textView_1.setText(tag.getTagName());
                                        textView_1.setTextColor(Color.parseColor(tag.getFontColor()));
                                        textView_1.setBackgroundColor(Color.parseColor(tag.getTagColor()));
                                    }
                                    if (tag_i == 1) {
                                        textView_2.setText(tag.getTagName());
                                        textView_2.setTextColor(Color.parseColor(tag.getFontColor()));
                                        textView_2.setBackgroundColor(Color.parseColor(tag.getTagColor()));
                                    }
                                    if (tag_i == 2) {
                                        textView_3.setText(tag.getTagName());
                                        textView_3.setTextColor(Color.parseColor(tag.getFontColor()));
                                        textView_3.setBackgroundColor(Color.parseColor(tag.getTagColor()));
                                    }

                                }

                                ((TextView) view.findViewById(R.id.cur_price)).setText(productListBean.getGoodsPrice());
                                ((TextView) view.findViewById(R.id.origin_price)).setText(productListBean.getSuggestPrice());
                                ((TextView) view.findViewById(R.id.origin_price)).getPaint().setStrikeThruText(true);

                                //根据返回判断二维码的样式
                                if (listBean.getShareType() == 0) {
                                    ((ImageView) view.findViewById(R.id.qr_code)).setBackgroundResource(R.drawable.img_border);
                                } else {
                                    ((ImageView) view.findViewById(R.id.qr_code)).setBackground(null);
                                }

                                ((ImageView) view.findViewById(R.id.qr_code)).setImageBitmap(bitmap);
                                ((ImageView) view.findViewById(R.id.preview_image)).setImageURI(uri);

                                // Both invalidations only post redraws; the file below is made
                                // from the view as it stands now.
                                tags_layout.postInvalidate();
                                view.postInvalidate();
                            }

                            // 复制到相册里面去
                            File fileResult = GalleryUtils.copyToAlbum(context, BitmapUtils2.viewToFile(view));
                            // Records the card's path on the picture. Later shares use it in place
                            // of the raw image. With several matching entries, the last saved card
                            // wins.
                            row.getPicDtoList().get(position).setGurl(fileResult.getPath());
                        } catch (JSONException | IllegalArgumentException | IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Only the download that brings the count to the picture count calls back, passing
                // its own file uri.
                if (downloadedCount == row.getPicDtoList().size()) {
                    callback.onImageReady(uri);
                }
            }

            // Failures count too, so a batch still completes. The callback gets null only when the
            // failing download is the last to finish.
            @Override
            public void downloadFail(final String msg) {
                downloadedCount++;
                if (downloadedCount == row.getPicDtoList().size()) {
                    callback.onImageReady(null);
                }
            }

            // A cancelled download is not counted, so its batch never reaches the picture count
            // and never calls back.
            @Override
            public void downloadCancel() {

            }
        };

        // Each picture gets its own task, not kept in downloadTask.
        new DownloadTask(downloadListener).execute(picDto.getUrl());
    }

    /**
     * Same download stage as showShareImagesToWechat, but a null uri, meaning the last download
     * failed, stops with a toast. Its share button collects the selected files on a background
     * thread and passes them to ShareManager.shareImagesToWeChat.
     */
    public void showShareImagesToSystem(final View anchor, final SuCaiListItemBean.RowsBean row, final JSONArray picInfoArray) {
        downloadedCount = 0;
        downloadingDialog.show();
        for (int i = 0; i < row.getPicDtoList().size(); i++) {
            downloadProductImage(row, picInfoArray, i, new UriCallback() {
                @Override
                public void onImageReady(final Uri uri) {
                    downloadingDialog.dismiss();
                    if (uri == null) {
                        ToastUtils.showToast(context, "图片下载失败");
                        return;
                    }
                    // Every picture starts selected, one flag per picture.
                    selectedFlags.clear();
                    if (row.getPicDtoList() == null) {
                        return;
                    }
                    for (int i = 0; i < row.getPicDtoList().size(); i++) {
                        selectedFlags.add(true);
                    }
                    CommonPopupWindow.Builder builder = new CommonPopupWindow.Builder(context);
                    builder.setView(R.layout.view_popup_share);
                    builder.setOutsideTouchable(true);
                    // The popup is as wide as the display minus 60dp; the cast needs an Activity
                    // context.
                    builder.setWidthAndHeight((((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getWidth() - UIUtil.dip2px(context, 60)), ViewGroup.LayoutParams.WRAP_CONTENT);
                    builder.setBackGroundLevel(0.4f);
                    builder.setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            shareImageList = (RecyclerView) view.findViewById(R.id.rv_list);
                            ShareImgGridAdapter adapter = new ShareImgGridAdapter(context, row, picInfoArray, new ShareImgGridAdapter.SelectionChangeListener() {
                                @Override
                                public void onSelectionChanged(List<Boolean> selectedFlags) {
                                    if (SuCaiListAdapter.this.selectedFlags == null) {
                                        SuCaiListAdapter.this.selectedFlags = new ArrayList<>();
                                    } else {
                                        SuCaiListAdapter.this.selectedFlags.clear();
                                    }
                                    SuCaiListAdapter.this.selectedFlags.addAll(selectedFlags);
                                }
                            });

                            shareImageList.setAdapter(adapter);
                            GridLayoutManager manager = new GridLayoutManager(context, 3);
                            shareImageList.setLayoutManager(manager);

                            shareButton = (TextView) view.findViewById(R.id.sharebtn);
                            shareButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Nothing is shared while no picture is selected.
                                    if (countSelected() == 0) {
                                        ToastUtils.showToast(context, "请至少选择一张照片");
                                        return;
                                    }
                                    // Without storage permission the tap only requests it with
                                    // code 0x333. Unlike the WeChat variant, no share count is
                                    // sent then.
                                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                        sendShareRecord(row.getContentId());
                                        downloadingDialog.show();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ArrayList<File> list = new ArrayList<>();
                                                for (int i = 0; i < row.getPicDtoList().size(); i++) {
                                                    if (!selectedFlags.get(i).equals(true)) {
                                                        continue;
                                                    }
                                                    // Pictures of other types are saved from their URL.
                                                    // Type-0 pictures use the card file from gurl when
                                                    // downloadProductImage set it, else their URL.
                                                    if (row.getPicDtoList().get(i).getType() != 0 || row.getPicDtoList().get(i).getGurl() == null) {
                                                        list.add(GalleryUtils.saveToGallery(context, row.getPicDtoList().get(i).getUrl()));
                                                    } else if (selectedFlags.get(i).equals(true)) {
                                                        list.add(new File(row.getPicDtoList().get(i).getGurl()));
                                                    }
                                                }
                                                // The whole list, which may hold saved gallery files
                                                // and card files, goes to ShareManager in a single
                                                // call.
                                                ShareManager shareManager = new ShareManager(context);
                                                shareManager.shareImagesToWeChat(context, "图片", list, "hh");
                                                downloadingDialog.dismiss();
                                                ((Activity) context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The popup is a view, so it is closed on the UI
                                                        // thread.
                                                        imageSharePopup.dismiss();
                                                    }
                                                });

                                            }
                                        }).start();
                                    } else {
                                        ActivityCompat.requestPermissions((Activity) context,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x333);
                                    }
                                }
                            });

                        }
                    });
                    imageSharePopup = builder
                            .create();
                    imageSharePopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
                }
            });
        }
    }

    /**
     * The caller copies the text; this method saves the pictures. Only rows with type-0 pictures
     * trigger the share-image request, and their downloads and gallery saves run inside its
     * callback. Other rows save their pictures from their URLs directly.
     */
    private void copyTextAndSaveImages(final SuCaiListItemBean.RowsBean row) {
        // The caller has already shown the dialog, so this call repeats it.
        downloadingDialog.show();
        StringBuilder toList = new StringBuilder();
        for (int i = 0; i < row.getPicDtoList().size(); i++) {
            SuCaiListItemBean.RowsBean.PicDtoListBean picDto = row.getPicDtoList().get(i);
            if (picDto.getType() == 0) {
                toList.append(picDto.getPicId());
                toList.append(",");
            }
        }
        // Rows with type-0 pictures must wait for the server's card data before downloading.
        if (!TextUtils.isEmpty(toList.toString())) {
            // Cuts the trailing comma from the id list, as in bindItem.
            String picListToRequest = toList.toString().substring(0, toList.length() - 1);
            requestShareImages(row.getContentId(), picListToRequest, new PicInfoCallback() {
                @Override
                public void onReceive(JSONArray shareImages) {
                    for (int i = 0; i < row.getPicDtoList().size(); i++) {
                        // Every picture is downloaded again so type-0 cards are rendered and
                        // copied to the album inside downloadProductImage. The callback then saves
                        // only the other pictures from their URLs.
                        downloadProductImage(row, shareImages, i, new UriCallback() {
                            @Override
                            public void onImageReady(final Uri uri) {
                                // The saves run off the main thread, and the files they return are
                                // collected but not used further.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ArrayList<File> list = new ArrayList<>();
                                        for (int j = 0; j < row.getPicDtoList().size(); j++) {
                                            if (row.getPicDtoList().get(j).getType() != 0) {
                                                list.add(GalleryUtils.saveToGallery(context, row.getPicDtoList().get(j).getUrl()));
                                            }
                                        }
                                    }
                                }).start();
                            }
                        });
                    }
                }
            });
        } else {
            // With no type-0 pictures, every picture is saved straight from its URL on a
            // background thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int j = 0; j < row.getPicDtoList().size(); j++) {
                        GalleryUtils.saveToGallery(context, row.getPicDtoList().get(j).getUrl());
                    }
                }
            }).start();
        }
        // The Handler uses the calling thread's looper. The dialog closes 300 ms later whether or
        // not the saves have finished.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadingDialog.dismiss();
                    }
                });
            }
        }, 300);
        // The toast shows at once, before the background saves or any download completes.
        ToastUtils.showToast(context, "文案已复制，图片已保存至相册");
    }

    /**
     * Looks the URI string up as a key in Fresco's main disk cache and decodes the cached file. It
     * returns null when nothing is stored under that key.
     */
    private Bitmap loadCachedBitmap(Uri imageUri) {
        ImagePipelineFactory factory = Fresco.getImagePipelineFactory(); // 获取图片加载的管道
        FileBinaryResource resource = (FileBinaryResource) factory.getMainFileCache().getResource(new SimpleCacheKey(imageUri.toString()));
        if (resource != null) {
            File file = resource.getFile();
            String path = file.getPath();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            return bitmap;
        }
        return null;
    }

    /**
     * Counts true flags; for example, [true, false, true] gives 2. A null element would fail on
     * unboxing.
     */
    private int countSelected() {
        int count = 0;
        for (int i = 0; i < selectedFlags.size(); i++) {
            if (selectedFlags.get(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 初始化下载的dialog
     */
    public void initDownloadDialog() {
        // Builds the shared downloading dialog; touches outside it do not dismiss it.
        downloadingDialog = new HhMallDownloadingDialog(context, R.style.lib_loading_dialog);
        // Gives the dialog downloadListener, whose downloadCancel stops the task held in
        // downloadTask.
        downloadingDialog.setDownloadListener(downloadListener);
        downloadingDialog.setCanceledOnTouchOutside(false);
        downloadingDialog.setMessage("正在转存，请稍等.");
    }

    /**
     * Reports the content id to MainApi.contentCount. Success and error are both ignored, so a
     * failed report goes unnoticed.
     */
    private void sendShareRecord(int contentValue) {
        Map<String, Object> params = new HashMap<>();
        params.put("contentId", contentValue);

        // The cast requires the adapter's context to be a FragmentActivity.
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.contentCount, params, new ResultCallback() {
            @Override
            public void onSuccess(Object obj, boolean fromCache) {
            }

            @Override
            public void onError(ApiError apiError) {
            }
        });
    }

    /**
     * Asks MainApi.contentShare for card data of the given content and comma-separated picIds,
     * such as "11,13".
     */
    private void requestShareImages(int contentValue, String picIdValue, final PicInfoCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("contentId", contentValue);
        params.put("picIds", picIdValue);

        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.contentShare, params, new ResultCallback() {
            @Override
            public void onSuccess(Object obj, boolean fromCache) {
                Gson gson = new Gson();
                try {
                    // The response object is serialised back to JSON text with Gson and parsed as
                    // an array. Anything other than an array throws JSONException, which is
                    // caught, and the callback is not called.
                    JSONArray jsonArray = new JSONArray(gson.toJson(obj));
                    callback.onReceive(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiError apiError) {
                // On a request error the dialog closes and a toast reports the failure; the
                // callback is not called.
                downloadingDialog.dismiss();
                ToastUtils.showToast(context, "图片请求失败，请稍后再试");
            }
        });
    }

}
