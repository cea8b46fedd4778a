/*
 * Shows a paged list of content rows in a RecyclerView, each with an avatar, name, share count,
 * publish time, formatted text, an optional comment block and a nested image grid, and lets the
 * user copy text or share a generated poster image. Callers feed pages through addData and reset
 * with clearData, and getItemCount, getItemViewType and bindItemView all read the same accumulated
 * listBean. Pressing share opens a popup whose three options each render an offscreen layout to a
 * bitmap, then share it or save it to the gallery, and copy the row's text to the clipboard. The
 * context must be a FragmentActivity, since sharing and the count request cast it.
 */
package com.prilafen.hhmall.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.model.SuCaiListItemBean;
import com.prilafen.hhmall.net.DownloadTask;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.BitmapUtils2;
import com.prilafen.hhmall.utils.GalleryUtils;
import com.prilafen.hhmall.utils.QrCodeUtils;
import com.prilafen.hhmall.utils.ShareManager;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.utils.VideoDownloader;
import com.prilafen.hhmall.wiget.CommonPopupWindow;
import com.prilafen.hhmall.wiget.HhMallDownloadingDialog;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class JiTangListAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflation, the clipboard, toasts, broadcasts and dialogs, and also cast to
     * FragmentActivity, so an activity context is required.
     */
    private Context context;
    private int selectedIndex;
    /**
     * All rows loaded so far; null means nothing is loaded and the list shows zero items.
     */
    private SuCaiListItemBean listBean;
    /**
     * Created once in initDialog and reused by every download, share and save flow, so each of
     * them shows and dismisses this same instance.
     */
    private HhMallDownloadingDialog downloadingDialog;
    java.util.List<Boolean> checkedList;
    /**
     * Holds the share menu that is currently open; each share tap replaces it, and the menu's own
     * buttons dismiss it through this field.
     */
    CommonPopupWindow popupWindow;
    DownloadTask downloadTask;
    /**
     * Span count handed to each row's image adapter; the row's own grid manager always uses one
     * column.
     */
    private int imageSpanCount;
    /**
     * Given to the downloading dialog in initDialog. Field initializers run before the constructor
     * body, so the listener already exists when the dialog receives it.
     */
    VideoDownloader.DownloadListener downloadListener = new VideoDownloader.DownloadListener() {
        @Override
        public void downloadSuccess(File file) {
            downloadingDialog.dismiss();
            // Prefixing the path gives a file URI, which the media-scanner broadcast needs in
            // order to index the saved video so it appears in the gallery.
            Uri videoPath = Uri.parse("file://" + file.getPath());
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(videoPath);
            context.sendBroadcast(intent);
            ToastUtils.showToast(context, "文案已复制，视频已保存至相册");
        }

        @Override
        public void downloadFail(String err) {
            downloadingDialog.dismiss();
            Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void downloadCancel() {
            // Cancelling from the dialog stops both the static downloader and any running task;
            // the task is cancelled without asking for it to be interrupted.
            VideoDownloader.cancelDownload();
            if (downloadTask != null) {
                downloadTask.cancel(false);
            }
        }
    };
    /**
     * Works like downloadListener, except that a finished video is handed to ShareManager instead
     * of only confirming the save.
     */
    VideoDownloader.DownloadListener shareListener = new VideoDownloader.DownloadListener() {
        @Override
        public void downloadSuccess(File file) {
            downloadingDialog.dismiss();
            Uri videoPath = Uri.parse("file://" + file.getPath());
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(videoPath);
            context.sendBroadcast(intent);

            ShareManager shareManager = new ShareManager(context);
            shareManager.shareVideo(context, "图片", videoPath, "hh");
        }

        @Override
        public void downloadFail(String err) {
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

    public int mode = 0;

    public JiTangListAdapter(Context context, int imageSpanCount) {
        // The context must be stored before initDialog runs, because the dialog is built from it.
        this.context = context;
        initDialog();
        checkedList = new ArrayList<>();
        this.imageSpanCount = imageSpanCount;
    }

    /**
     * Drops all rows so getItemCount returns 0. The adapter is not notified here, so the caller
     * must refresh the view.
     */
    public void clearData() {
        selectedIndex = 0;
        listBean = null;
    }

    /**
     * The first page is kept as the very object passed in. Later pages append their rows to it,
     * take the latest shareType, and set count to the combined size; for example, 10 held rows
     * plus 5 new ones gives 15. No change notification is sent.
     */
    public void addData(SuCaiListItemBean items) {
        if (this.listBean != null) {
            this.listBean.setShareType(items.getShareType());
            this.listBean.setCount(this.listBean.getRows().size() + items.getRows().size());
            this.listBean.getRows().addAll(items.getRows());
        } else {
            this.listBean = items;
        }
    }

    /**
     * The view type is ignored here, so every row type gets the same layout and holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItemView((ViewHolder) viewHolder, i);
    }

    public ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.hh_sucai_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Flattens HTML into text lines joined by <br> tags for Html.fromHtml. Paragraph ends become
     * line breaks, every other tag is removed, and one trailing break is cut. For example, "<p>Hi
     * <b>a</b></p>" becomes "Hi <b>a</b>\n", then "Hi a\n", then "Hi a<br>" (length 8, break at
     * index 4 = 8 - 4), and finally "Hi a". A lone "<br>" is kept because the length must exceed
     * 4. content must not be null.
     */
    public String formatContent(String content) {
        String contentMsg = content.replace("<p>", "");
        contentMsg = contentMsg.replace("</p>", "\n");
        Pattern html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher htmlMatcher = html.matcher(contentMsg);
        contentMsg = htmlMatcher.replaceAll("");

        contentMsg = contentMsg.replace("\n", "<br>");
        // Only one trailing break is removed, so text ending in two newlines still ends in one
        // <br>.
        if (contentMsg.length() > 4 && contentMsg.lastIndexOf("<br>") == contentMsg.length() - 4) {
            contentMsg = contentMsg.substring(0, contentMsg.length() - 4);
        }
        return contentMsg;
    }

    /**
     * Fills a row only when its content type is 0; views of rows with other types are not set
     * here. Listeners are recreated on each bind, and each one captures this row's bean and
     * holder.
     */
    public void bindItemView(final ViewHolder holder, int i) {
        AnalyticsTracker.trackViewClick(holder.itemView, "203010500500060000", "每日心语列表");
        if (holder.getItemViewType() == 0) {
            final SuCaiListItemBean.RowsBean bean = listBean.getRows().get(i);
            final JiTangListItemImageAdapter jiTangListItemImageAdapter =
                    new JiTangListItemImageAdapter(context, listBean.getRows().get(i), listBean.getShareType(), imageSpanCount);
            // A fresh one-column grid is set on each bind; the image column count lives in the
            // item image adapter through imageSpanCount.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
            holder.scImages.setLayoutManager(gridLayoutManager);
            holder.scImages.setAdapter(jiTangListItemImageAdapter);
            holder.scIcon.setImageURL(bean.getHeadUrl());
            holder.scName.setText(bean.getNickName());
            // Appending "" turns the number into text, so the CharSequence overload of setText is
            // used rather than the resource-id one.
            holder.scTimes.setText(bean.getShareNum() + "");
            // The comment block is shown only when the prompt is non-empty; otherwise the whole
            // bottom layout is hidden.
            if (!TextUtils.isEmpty(bean.getPrompt())) {
                holder.bottomLayout.setVisibility(View.VISIBLE);
                // Concatenating with "" turns the Spanned result into a plain String, so HTML
                // styling is dropped and only the line breaks remain.
                holder.prompt.setText(Html.fromHtml(formatContent(bean.getPrompt())) + "");
            } else {
                holder.bottomLayout.setVisibility(View.GONE);
            }

            holder.scPublicTime.setText(bean.getAddTime());
            holder.scRichText.setText(Html.fromHtml(formatContent(bean.getShareContent())));
            // Long-pressing the text copies what is displayed, with tags already stripped.
            // Returning true consumes the press, so no click follows.
            holder.scRichText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The instrumentation enter and exit calls bracket the handler body.
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                    // 将ClipData内容放到系统剪贴板里。
                    if (cm != null) {
                        cm.setPrimaryClip(mClipData);
                    }
                    Toast.makeText(context, "分享文案已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onLongClickEventExit();
                    return true;
                }
            });
            holder.shareLayout.setOnClickListener(new OnNoDoubleClickListener() {
                private Bitmap shareBitmap;

                @Override
                public void onNoDoubleClick(View v) {
                    AnalyticsTracker.trackEvent("203010500500080000", "每日心语-分享-点击");
                    // The content count request is sent on every tap of share, before any option
                    // is chosen, and its result is ignored.
                    requestContent(bean.getContentId());
                    popupWindow = new CommonPopupWindow.Builder(context)
                            .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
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
                                            popupWindow.dismiss();
                                            downloadingDialog.show();

                                            // Reads the row's image only from the Fresco disk
                                            // cache, so it is present only if that image was
                                            // already fetched; otherwise the poster gets a null
                                            // image.
                                            shareBitmap = loadBitmapFromCache(Uri.parse(bean.getSoul().getUrl()));
                                            View shareView = LayoutInflater.from(context).inflate(R.layout.hh_sucai_list_item_image_jitang_big, null);
                                            // The view is never attached to a window, so it is
                                            // measured here with no size limits to give it its
                                            // natural size before it is drawn.
                                            shareView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                            ((ImageView) shareView.findViewById(R.id.qr_code)).setImageBitmap(QrCodeUtils.createQrCode(bean.getShareUrl(), 120, 120));
                                            ((TextView) shareView.findViewById(R.id.poem)).setText(Html.fromHtml(formatContent(bean.getSoul().getSoulLanguage())));
                                            ((ImageView) shareView.findViewById(R.id.sc_item_image)).setImageBitmap(shareBitmap);
                                            // The rendered poster replaces the cached source image
                                            // in shareBitmap; it carries a QR code of the share
                                            // URL, the formatted quote and the image.
                                            shareBitmap = BitmapUtils2.viewToBitmap(shareView);

                                            BFShareInfo info = new BFShareInfo();
                                            // This option and the next differ only in shareScene,
                                            // which is 1 here and 0 there; both send an image
                                            // share with shareType 1.
                                            info.shareScene = 1;
                                            info.imgData = shareBitmap;
                                            info.shareType = 1;
                                            ShareUtils.share((FragmentActivity) context, info);

                                            // Dismiss runs as soon as the share call returns, so
                                            // the dialog covers only the synchronous poster
                                            // building.
                                            downloadingDialog.dismiss();
                                            //获取剪贴板管理器：
                                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                            SpannableStringBuilder builder = new SpannableStringBuilder();
                                            builder.append(Html.fromHtml(formatContent(bean.getShareContent())));
                                            // 创建普通字符型ClipData
                                            ClipData mClipData = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                                            // 将ClipData内容放到系统剪贴板里。
                                            if (cm != null) {
                                                // The clipboard receives the row's displayed text,
                                                // which has its tags already removed.
                                                cm.setPrimaryClip(mClipData);
                                            }
                                        }
                                    });
                                    view.findViewById(R.id.ll_moments).setOnClickListener(new OnNoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            popupWindow.dismiss();
                                            downloadingDialog.show();

                                            requestContent(bean.getContentId());
                                            shareBitmap = loadBitmapFromCache(Uri.parse(bean.getSoul().getUrl()));
                                            View shareView = LayoutInflater.from(context).inflate(R.layout.hh_sucai_list_item_image_jitang_big, null);
                                            shareView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                            ((ImageView) shareView.findViewById(R.id.qr_code)).setImageBitmap(QrCodeUtils.createQrCode(bean.getShareUrl(), 120, 120));
                                            ((TextView) shareView.findViewById(R.id.poem)).setText(Html.fromHtml(formatContent(bean.getSoul().getSoulLanguage())));
                                            ((ImageView) shareView.findViewById(R.id.sc_item_image)).setImageBitmap(shareBitmap);
                                            shareBitmap = BitmapUtils2.viewToBitmap(shareView);

                                            BFShareInfo info = new BFShareInfo();
                                            info.shareScene = 0;
                                            info.imgData = shareBitmap;
                                            info.shareType = 1;
                                            ShareUtils.share((FragmentActivity) context, info);
                                            downloadingDialog.dismiss();
                                            //获取剪贴板管理器：
                                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                            // 创建普通字符型ClipData
                                            ClipData mClipData = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                                            // 将ClipData内容放到系统剪贴板里。
                                            if (cm != null) {
                                                cm.setPrimaryClip(mClipData);
                                            }
                                        }
                                    });
                                    view.findViewById(R.id.ll_save_file).setOnClickListener(new OnNoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            popupWindow.dismiss();
                                            downloadingDialog.show();
                                            shareBitmap = loadBitmapFromCache(Uri.parse(bean.getSoul().getUrl()));
                                            View shareView = LayoutInflater.from(context).inflate(R.layout.hh_sucai_list_item_image_jitang_big, null);
                                            shareView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                            ((ImageView) shareView.findViewById(R.id.qr_code)).setImageBitmap(QrCodeUtils.createQrCode(bean.getShareUrl(), 120, 120));
                                            ((TextView) shareView.findViewById(R.id.poem)).setText(Html.fromHtml(formatContent(bean.getSoul().getSoulLanguage())));
                                            ((ImageView) shareView.findViewById(R.id.sc_item_image)).setImageBitmap(shareBitmap);
                                            shareBitmap = BitmapUtils2.viewToBitmap(shareView);
                                            // The poster is saved to the gallery instead of being
                                            // shared, and the toast confirms both the save and the
                                            // copied text.
                                            GalleryUtils.saveImageToGallery(context, shareBitmap);
                                            //获取剪贴板管理器：
                                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                            // 创建普通字符型ClipData
                                            ClipData mClipData = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                                            // 将ClipData内容放到系统剪贴板里。
                                            if (cm != null) {
                                                cm.setPrimaryClip(mClipData);
                                            }
                                            downloadingDialog.dismiss();
                                            ToastUtils.showToast(context, "文案已复制，图片已保存至相册");
                                        }
                                    });
                                }
                            }).create();
                    // Shows the menu anchored to the row's root layout.
                    popupWindow.showPopAtPatentDown(holder.rootLayout);
                }
            });
            holder.copyText.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Copies the comment text shown in the prompt view rather than the main text.
                    AnalyticsTracker.trackEvent("203010500500090000", "每日心语-复制评论-点击");
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("text", holder.prompt.getText().toString());
                    // 将ClipData内容放到系统剪贴板里。
                    if (cm != null) {
                        cm.setPrimaryClip(mClipData);
                    }
                    Toast.makeText(context, "评论已复制到粘贴板", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The row's content type serves as the view type, so bindItemView fills only rows whose type
     * is 0. listBean must be non-null whenever items are counted.
     */
    @Override
    public int getItemViewType(int position) {
        return listBean.getRows().get(position).getContentType();
    }

    @Override
    public int getItemCount() {
        // A null list means no data, so nothing is shown instead of throwing.
        if (listBean != null) {
            return listBean.getRows().size();
        } else {
            return 0;
        }
    }

    /**
     * Holds one row's views. ButterKnife.bind fills the fields through the generated
     * JiTangListAdapter$ViewHolder_ViewBinding, and the returned unbinder is not kept, so the
     * fields stay bound for the holder's life.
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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns the decoded bitmap if the URI string is a key in Fresco's main disk cache, and null
     * otherwise. The cast expects the cache to return a file-backed resource, whose file is
     * decoded through the instrumented BitmapFactory wrapper.
     */
    private Bitmap loadBitmapFromCache(Uri uri) {

        Bitmap bitmap = null;
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(uri.toString()));

        if (resource != null) {
            bitmap = NBSBitmapFactoryInstrumentation.decodeFile(resource.getFile().getPath());
        }
        return bitmap;
    }

    public void initDialog() {
        // Uses the loading style, cannot be dismissed by touching outside, and reports a cancel
        // through downloadListener.
        downloadingDialog = new HhMallDownloadingDialog(context, R.style.lib_loading_dialog);
        downloadingDialog.setDownloadListener(downloadListener);
        downloadingDialog.setCanceledOnTouchOutside(false);
        downloadingDialog.setMessage("正在转存，请稍等.");
    }

    /**
     * Posts the content id to the contentCount endpoint. Both callbacks are empty, so neither
     * success nor error changes anything on screen.
     */
    private void requestContent(int contentId) {
        Map params = new HashMap<>();
        params.put("contentId", contentId);
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.contentCount, params, new ResultCallback() {
            @Override
            public void onError(ApiError error) {

            }

            @Override
            public void onSuccess(Object response, boolean isFromCache) {

            }
        });
    }

}
