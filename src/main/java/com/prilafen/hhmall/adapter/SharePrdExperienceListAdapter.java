/*
 * Feeds a RecyclerView with post rows and wires each row's follow, like, share and save-to-album
 * actions to server requests and local updates. Rows live in feedData, which appendData grows and
 * clear drops; bindItem fills a row and attaches click handlers that capture the row and its
 * bind-time position. Sharing first reports the share, then opens a popup whose targets call
 * fetchShareInfo and pass the returned JSON to the share library or the clipboard. Saving calls
 * fetchShareInfo, then downloads every picture through downloadAndComposeImage, which may replace
 * the first picture with a rendered product card, and counts completions in the shared
 * downloadedCount. Once all downloads are done it adds the pictures to the album on a worker
 * thread. Like and follow send a request and change the row model and refresh the list only on
 * success.
 */
package com.prilafen.hhmall.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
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
import cn.prilafen.android.lib.base.router.PageRouter;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.model.SharePrdExperienceItemBean;
import com.prilafen.hhmall.net.DownloadTask;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.BitmapUtils;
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
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SharePrdExperienceListAdapter extends RecyclerView.Adapter<SharePrdExperienceListAdapter.ViewHolder> {

    /**
     * Several methods cast this to FragmentActivity, and the save flow casts it to Activity, so
     * the adapter must be created with a FragmentActivity or those paths throw ClassCastException.
     */
    private Context context;
    private int pageIndex;

    /**
     * A new popup is built on each share click and stored here; the popup's child listeners
     * dismiss through this field, so they act on the popup built most recently.
     */
    CommonPopupWindow popupWindow;

    /**
     * A single dialog for the whole adapter, created in initDialog, shown when a save starts and
     * dismissed by the save, error and listener paths.
     */
    private HhMallDownloadingDialog downloadingDialog;
    DownloadTask downloadTask;

    //分享类型
    private int shareType;

    List<Boolean> checkedList;

    /**
     * Counts finished picture downloads, successes and failures alike, for the current save.
     * saveContentToAlbum resets it to 0, and each download callback compares it with the picture
     * count to find the last one.
     */
    public int downloadedCount = 0;

    /**
     * Holds every loaded row; null before the first appendData and after clear, which getItemCount
     * reports as zero items.
     */
    private SharePrdExperienceItemBean feedData;

    /**
     * Receives fetchShareInfo's response as a JSONObject; it is called only when the request
     * succeeded and the response parsed.
     */
    public interface ShareInfoCallback {
        void onShareInfo(JSONObject shareInfo);
    }

    /**
     * Called once per save, by the download that brings downloadedCount up to the picture count;
     * the Uri is that download's file, or null if it failed.
     */
    public interface ImageReadyCallback {
        void onImageReady(Uri uri);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sc_icon)
        BFImageView scIcon;

        @BindView(R.id.sc_name)
        TextView scName;

        @BindView(R.id.sc_time)
        TextView scTime;

        @BindView(R.id.sc_rich_text)
        TextView scRichText;

        @BindView(R.id.sc_rich_more)
        TextView scRichMore;

        /**
         * Nested picture grid; bindItem replaces its layout manager and adapter on every bind, so
         * a recycled row never keeps the previous row's pictures.
         */
        @BindView(R.id.sc_images)
        RecyclerView scImages;

        @BindView(R.id.download_btn)
        LinearLayout downloadBtn;

        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        @BindView(R.id.share_layout)
        TextView shareLayout;

        @BindView(R.id.like)
        TextView like;

        @BindView(R.id.admire)
        TextView admire;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Delegates to bindItem, which reads the row from feedData and sets all of its listeners.
        bindItem(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to inflateViewHolder, where every view type gets the same layout.
        return inflateViewHolder(parent, viewType);
    }

    /**
     * initDialog runs here, so the dialog exists before any row is bound. It registers
     * saveVideoListener, which is already set because field initializers run before the
     * constructor body.
     */
    public SharePrdExperienceListAdapter(Context context, int shareType) {
        this.context = context;
        initDialog();
        checkedList = new ArrayList<>();
        this.shareType = shareType;
    }

    public void clear() {
        // Dropping feedData makes getItemCount return 0 until appendData is called again;
        // notifyDataSetChanged then redraws the empty list.
        pageIndex = 0;
        feedData = null;
        notifyDataSetChanged();
    }

    /**
     * The first page becomes feedData itself. Later pages have their rows appended to its list and
     * its count set to the combined size, e.g. 20 rows plus 10 gives 30. No notify call is made
     * here, so the list redraws only when something else notifies the adapter. data and its row
     * list must be non-null whenever feedData already exists.
     */
    public void appendData(SharePrdExperienceItemBean data) {
        if (feedData != null) {
            feedData.setCount(feedData.getRows().size() + data.getRows().size());
            feedData.getRows().addAll(data.getRows());
        } else {
            feedData = data;
        }
    }

    public SharePrdExperienceItemBean getData() {
        return feedData;
    }

    /**
     * The 0 case and the default inflate the same list-item layout; passing parent with
     * attachToRoot false gives the row its layout params without adding it to the parent.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = null;

        switch (viewType) {
            case 0: {
                //view layout
                view =  LayoutInflater.from(context).inflate(R.layout.hh_share_experience_list_item, parent,false);
                break;
            }
            default:
                view = LayoutInflater.from(context).inflate(R.layout.hh_share_experience_list_item, parent,false);
        }

        return new ViewHolder(view);

    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses type 0, the only case bindItem fills.
        return 0;
    }

    /**
     * Turns the post's HTML into text whose only markup is <br>. For example "<p>Hi
     * <b>you</b></p><p>ok</p>" becomes "Hi you\nok\n", then "Hi you<br>ok<br>", and returns "Hi
     * you<br>ok".
     */
    public String formatContent(String richText) {
        // Null or empty input returns an empty string without running the pattern.
        if (TextUtils.isEmpty(richText)) return "";
        String regEx_1 = "<[^>]+>";
        Pattern p_1 = Pattern.compile(regEx_1, Pattern.CASE_INSENSITIVE);

        // Paragraph ends become newlines before the tags are stripped, so each paragraph keeps its
        // own line. These replacements are case-sensitive, so <P> tags are removed by the pattern
        // without adding a break.
        String result = richText.replace("<p>", "");
        result = result.replace("</p>", "\n");
        Matcher m_1 = p_1.matcher(result);
        // Removes every remaining tag, including any original <br>, so only the breaks made from
        // paragraph ends survive.
        String cleantxt = m_1.replaceAll("");
        // Newlines become <br> because Html.fromHtml, used in bindItem, treats plain newlines as
        // whitespace.
        cleantxt = cleantxt.replace("\n", "<br>");
        // Drops the one trailing <br> left by the last paragraph. A string that is exactly <br>
        // (length 4) is kept.
        if (cleantxt.length() > 4 && cleantxt.lastIndexOf("<br>") == cleantxt.length() - 4) {
            cleantxt = cleantxt.substring(0, cleantxt.length() - 4);
        }
        return cleantxt;
    }

    /**
     * Fills only view type 0, and the row at position must exist in feedData. Listeners set here
     * capture rowsBean and the bind-time position. Each bind replaces the previous listeners and
     * picture adapter on the recycled holder.
     */
    public void bindItem(final ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case 0: {

                final SharePrdExperienceItemBean.RowsBean rowsBean = feedData.getRows().get(position);

                // A fresh picture adapter is created on every bind from this row's data and the
                // adapter's shareType.
                ShareExperienceListItemImageAdapter adapter = new ShareExperienceListItemImageAdapter(context, feedData.getRows().get(position), 1, shareType);
                GridLayoutManager gridLayoutManager;
                // The column count follows the picture count: 1 picture gives 1 column, 4 gives a
                // 2x2 grid, and any other count, including 0, gives 3 columns.
                if (rowsBean.getPicList().size() == 1) {
                    gridLayoutManager = new GridLayoutManager(context,1);
                } else if (rowsBean.getPicList().size() == 4) {
                    gridLayoutManager = new GridLayoutManager(context,2);
                } else {
                    gridLayoutManager = new GridLayoutManager(context,3);
                }

                holder.scImages.setLayoutManager(gridLayoutManager);
                holder.scImages.setAdapter(adapter);
                // A share count message of "0" shows nothing. The message must be non-null, since
                // equals is called on it.
                if (rowsBean.getShareNumMsg().equals("0")) {
                    holder.shareLayout.setText("");
                } else {
                    holder.shareLayout.setText("" + rowsBean.getShareNumMsg());
                }

                holder.scIcon.setImageURL(rowsBean.getIconUrl());
                holder.scName.setText(rowsBean.getNickName());
                holder.scTime.setText(rowsBean.getUpTime());

                // Likes show the server's message text, or a single space when it is "0"; the
                // message must be non-null.
                if (!rowsBean.getLikeNumMsg().equals("0")) {
                    holder.like.setText("" + rowsBean.getLikeNumMsg());
                } else {
                    holder.like.setText(" ");
                }
                // Only focus flags 0 and 1 show the follow button, and any other value hides it.
                // Flag 0 and flag 1 each get their own label, text colour and background.
                if (rowsBean.getFocusFlag() == 0 || rowsBean.getFocusFlag() == 1) {
                    holder.admire.setVisibility(View.VISIBLE);
                    if (rowsBean.getFocusFlag()== 0) {
                        holder.admire.setText("关注");
                        holder.admire.setTextColor(Color.parseColor("#FFFF0024"));
                        holder.admire.setBackgroundResource(R.drawable.bg_btn_yellow_c49c5d);
                    } else {
                        holder.admire.setText("已关注");
                        holder.admire.setTextColor(Color.parseColor("#FF222222"));
                        holder.admire.setBackgroundResource(R.drawable.bg_btn_e0e0e0);
                    }
                    // The click passes the flag as it was at bind time; toggleFollow picks the
                    // request from it and flips it only after the server succeeds.
                    holder.admire.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            // shareType 7 sends a tracking event here; other share types send none
                            // for follow.
                            if(shareType == 7) {
                                AnalyticsTracker.trackEvent("102010010400240000","官方精选-关注/取消关注-点击");
                            }
                            toggleFollow(position,rowsBean.getMemberId(),rowsBean.getFocusFlag());
                        }
                    });
                } else {
                    holder.admire.setVisibility(View.GONE);
                }

                // Like flag 0 draws the normal heart and any other value the highlighted one.
                // setBounds is needed because setCompoundDrawables, unlike the WithIntrinsicBounds
                // variant, draws with whatever bounds the drawable already has.
                if (rowsBean.getLikeFlag() == 0) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_heart_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.like.setCompoundDrawables(drawable,null,null,null);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_heart_highlight);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.like.setCompoundDrawables(drawable,null,null,null);
                }

                // The cleaned text keeps line breaks as <br>, so Html.fromHtml renders them as
                // real breaks.
                String content = formatContent(rowsBean.getText());
                holder.scRichText.setText(Html.fromHtml(content));
                // The line count is only known after layout, so the check is posted to run once
                // the text view has been laid out; 4 or more lines shows the more link, fewer hide
                // it.
                holder.scRichText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.scRichText.getLineCount() >= 4) {
                            holder.scRichMore.setVisibility(View.VISIBLE);
                        } else {
                            holder.scRichMore.setVisibility(View.GONE);
                        }
                    }
                });

                // Tapping the text and tapping the more link both route to the post's content URL.
                holder.scRichText.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        PageRouter.route(context, rowsBean.getContentUrl());
                    }
                });

                holder.scRichMore.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        PageRouter.route(context, rowsBean.getContentUrl());
                    }
                });

                // The row's save button copies the displayed text, then saves all pictures through
                // saveContentToAlbum, sending a tracking event that depends on shareType first.
                holder.downloadBtn.setOnClickListener( new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                            if(shareType == 7) {
                                AnalyticsTracker.trackEvent("102010010400120000","官方精选-分享-保存相册-点击");
                            } else {
                                AnalyticsTracker.trackEvent("102010010400160000","我的心得-保存图片-点击");
                            }
                        // Shown before the clipboard copy; saveContentToAlbum shows it again and
                        // it is dismissed when the save finishes, the picture list is empty, or
                        // the share-info request fails.
                        downloadingDialog.show();
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the text as rendered in the row, so tags and <br> markers are
                        // already gone.
                        ClipData mClipData = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                        // getSystemService may return null, in which case the copy is skipped and
                        // the save still runs.
                        if (cm != null) {
                            cm.setPrimaryClip(mClipData);
                        }

                        saveContentToAlbum(rowsBean);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                holder.like.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if (shareType == 7) {
                            AnalyticsTracker.trackEvent("102010010400070000","官方精选-赞-点击");
                        } else {
                            AnalyticsTracker.trackEvent("102010010400180000","我的心得-赞-点击");
                        }
                        // Passes the bind-time like flag; toggleLike chooses like or unlike from
                        // it and updates the row only after the server accepts.
                        toggleLike(position,rowsBean.getContentId(),rowsBean.getLikeFlag(),rowsBean.getMemberId());
                    }
                });

                holder.shareLayout.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        // The tracking value carries the first related product's skuId when the
                        // row has related products, otherwise an empty JSON object.
                        JSONObject params = new JSONObject();
                        try {
                            if (rowsBean.getRelateProductList() != null  && rowsBean.getRelateProductList().size() > 0) {
                                params.put("skuId", rowsBean.getRelateProductList().get(0).getSkuId());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (shareType == 7) {
                            AnalyticsTracker.trackEventWithValue("102010010400080000", 2,"官方精选-分享-点击", NBSJSONObjectInstrumentation.toString(params));
                        } else {
                            AnalyticsTracker.trackEventWithValue("102010010400170000", 2,"我的心得-分享-点击", NBSJSONObjectInstrumentation.toString(params));
                        }
                        // The share is reported to the server as soon as the menu opens, before
                        // any target is chosen, and its result is ignored.
                        reportShare(rowsBean.getContentId(),rowsBean.getMemberId());
                        // The popup is rebuilt on every click with full width, wrapped height, a
                        // 0.5 dimmed background and outside touches closing it.
                        popupWindow = new CommonPopupWindow.Builder(context)
                                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setView(R.layout.view_popup_share_menu_new)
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

                                        // A gift-pack product (flag 1) changes the tip text and
                                        // hides the amount. Other products show the first
                                        // product's commission followed by the 元 unit. Without
                                        // related products the layout's own texts stay.
                                        if (rowsBean.getRelateProductList() != null && rowsBean.getRelateProductList().size() > 0) {

                                            if (rowsBean.getRelateProductList().get(0).getIsGiftpack() == 1) {
                                                ((TextView)view.findViewById(R.id.tip)).setText("分享到");
                                                ((TextView)view.findViewById(R.id.money)).setVisibility(View.GONE);
                                            } else {
                                                ((TextView)view.findViewById(R.id.money)).setText(rowsBean.getRelateProductList().get(0).getCommission() + "元");
                                            }

                                        }

                                        view.findViewById(R.id.ll_wechat).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                if (shareType == 7) {
                                                    AnalyticsTracker.trackEvent("102010010400090000","官方精选-分享-微信-点击-点击");
                                                } else {
                                                    AnalyticsTracker.trackEvent("102010010400190000", "我的心得-分享-分享到微信-点击-点击");
                                                }
                                                popupWindow.dismiss();
                                                // The share waits for the share-info response, while
                                                // the clipboard copy below runs right away. An empty
                                                // skuShareList ends the callback without sharing. A
                                                // missing key throws JSONException, which is only
                                                // logged.
                                                fetchShareInfo(rowsBean.getContentId(), new ShareInfoCallback() {
                                                    @Override
                                                    public void onShareInfo(JSONObject shareInfo) {
                                                        try {
                                                            int type = shareInfo.getInt("shareType");
                                                            JSONArray skuList = shareInfo.getJSONArray("skuShareList");
                                                            String shareUrl = shareInfo.getString("contentShareUrl");
                                                            String head = shareInfo.getString("head");
                                                            if (skuList.length() == 0) return;
                                                            BFShareInfo bfShareInfo = new BFShareInfo();
                                                            bfShareInfo.shareTitle = head;
                                                            bfShareInfo.shareImageUrl = rowsBean.getMajorUrl();
                                                            bfShareInfo.shareWebUrl = shareUrl;
                                                            bfShareInfo.shareDescription = rowsBean.getText();
                                                            bfShareInfo.shareType = 4;
                                                            // Scene 1 here and scene 2 in the moments handler
                                                            // are the only difference between the two share
                                                            // targets; both send shareType 4 with the post's
                                                            // heading, main image, share URL and raw text.
                                                            bfShareInfo.shareScene = 1;
                                                            // Requires context to be a FragmentActivity; any
                                                            // other context throws ClassCastException.
                                                            ShareUtils.share((FragmentActivity) context, bfShareInfo);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                SpannableStringBuilder builder = new SpannableStringBuilder();
                                                String content = formatContent(rowsBean.getText());
                                                builder.append(Html.fromHtml(content));
                                                // The clipboard gets the rendered text shown in the
                                                // row, not the raw post text.
                                                ClipData mClipData = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                                                if (cm != null) {
                                                    cm.setPrimaryClip(mClipData);
                                                }

                                            }
                                        });

                                        view.findViewById(R.id.ll_moments).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                popupWindow.dismiss();
                                                if (shareType == 7) {
                                                    AnalyticsTracker.trackEvent("102010010400100000", "官方精选-分享-朋友圈-点击");
                                                } else {
                                                    AnalyticsTracker.trackEvent("102010010400200000","我的心得-分享-分享到朋友圈-点击");
                                                }
                                                new StringBuilder();
                                                // Same share-info flow as the WeChat target,
                                                // differing only in shareScene 2.
                                                fetchShareInfo(rowsBean.getContentId(), new ShareInfoCallback() {
                                                    @Override
                                                    public void onShareInfo(JSONObject shareInfo) {
                                                        try {
                                                            int type = shareInfo.getInt("shareType");
                                                            JSONArray skuList = shareInfo.getJSONArray("skuShareList");
                                                            String shareUrl = shareInfo.getString("contentShareUrl");
                                                            String head = shareInfo.getString("head");
                                                            if (skuList.length() == 0) return;
                                                            BFShareInfo bfShareInfo = new BFShareInfo();
                                                            bfShareInfo.shareTitle = head;
                                                            bfShareInfo.shareImageUrl = rowsBean.getMajorUrl();
                                                            bfShareInfo.shareWebUrl = shareUrl;
                                                            bfShareInfo.shareDescription = rowsBean.getText();
                                                            bfShareInfo.shareType = 4;
                                                            bfShareInfo.shareScene = 2;
                                                            ShareUtils.share((FragmentActivity) context, bfShareInfo);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                ClipData mClipData = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                                                if (cm != null) {
                                                    cm.setPrimaryClip(mClipData);
                                                }

                                            }
                                        });

                                        // Same save flow as the row's save button, started after
                                        // the popup closes; for shareType 7 it sends the same
                                        // tracking event as that button.
                                        view.findViewById(R.id.ll_dowload).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                    if(shareType == 7) {
                                                        AnalyticsTracker.trackEvent("102010010400120000","官方精选-分享-保存相册-点击");
                                                    } else {
                                                        AnalyticsTracker.trackEvent("102010010400220000","我的心得-分享-保存到相册-点击");
                                                    }
                                                popupWindow.dismiss();
                                                downloadingDialog.show();
                                                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                ClipData mClipData = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                                                if (cm != null) {
                                                    cm.setPrimaryClip(mClipData);
                                                }

                                                saveContentToAlbum(rowsBean);

                                            }
                                        });

                                        view.findViewById(R.id.ll_copy).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                popupWindow.dismiss();
                                                if(shareType == 7) {
                                                    AnalyticsTracker.trackEvent("102010010400110000","官方精选-分享-复制链接-点击");
                                                } else {
                                                    AnalyticsTracker.trackEvent("102010010400210000","我的心得-分享-复制链接-点击");
                                                }
                                                // Copies the first SKU's own shareUrl, not
                                                // contentShareUrl. Nothing is copied and no toast
                                                // shown when the SKU list is empty or its first
                                                // entry is not an object.
                                                fetchShareInfo(rowsBean.getContentId(), new ShareInfoCallback() {
                                                    @Override
                                                    public void onShareInfo(JSONObject shareInfo) {
                                                        try {
                                                            int type = shareInfo.getInt("shareType");
                                                            JSONArray skuList = shareInfo.getJSONArray("skuShareList");
                                                            String shareUrl = shareInfo.getString("contentShareUrl");
                                                            String head = shareInfo.getString("head");
                                                            if (skuList.length() == 0) return;
                                                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                            if (skuList != null && skuList.optJSONObject(0) != null) {
                                                                ClipData mClipData = ClipData.newPlainText("text", skuList.optJSONObject(0).optString("shareUrl"));
                                                                if (cm != null) {
                                                                    cm.setPrimaryClip(mClipData);
                                                                }
                                                                Toast.makeText(context, "商品链接已复制", Toast.LENGTH_SHORT).show();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });

                                            }
                                        });
                                    }
                                })
                                .create();
                        // The popup is anchored to the row's root layout.
                        popupWindow.showPopAtPatentDown(holder.rootLayout);
                    }
                });

                break;

            }

        }

    }

    @Override
    public int getItemCount() {
        // With data loaded, the count is the size of the row list, not the bean's count field.
        if (feedData != null) {
            return feedData.getRows().size();
        }
        return 0;
    }

    /**
     * Downloads one picture of item. For position 0 it may also render a product card: when share
     * info is present and its first SKU matches the item's first related product, the card shows
     * the name, up to three tags, the prices, a QR code and the downloaded picture. The card is
     * saved, and its path replaces the picture's URL in the list. Every completion, success or
     * failure, increments downloadedCount, and the one that brings it to the picture count calls
     * callback. With 3 pictures, the third to finish fires it, in whatever order they finish.
     */
    public void downloadAndComposeImage(final SharePrdExperienceItemBean.RowsBean item, final JSONObject shareInfo, final int position, final ImageReadyCallback callback) {
        String url = item.getPicList().get(position);
        DownloadTask task = new DownloadTask(new VideoDownloader.DownloadListener() {
            @Override
            public void downloadSuccess(File file) {
                // A file Uri for the download, used both as the card's preview image and as the
                // value handed to callback.
                final Uri fileUri = Uri.parse("file://" + file.getPath());
                downloadedCount++;
                //处理商品
                if (position == 0 && shareInfo != null) {
                    try {
                        int type = shareInfo.getInt("shareType");
                        JSONArray skuList = shareInfo.getJSONArray("skuShareList");
                        String shareUrl = shareInfo.getString("contentShareUrl");
                        // No SKUs means nothing to compose. The last-download check runs here
                        // before returning, which stops the shared check at the end from running a
                        // second time for this download.
                        if (skuList.length() == 0) {
                            if (downloadedCount == item.getPicList().size()) {
                                callback.onImageReady(fileUri);
                            }
                            return;
                        }
                        JSONObject prd = skuList.getJSONObject(0);
                        Bitmap qrCode = null;

                        // Composition happens only when the first SKU matches the item's first
                        // related product. An empty product list throws IndexOutOfBoundsException,
                        // which is caught below, and the plain picture is kept.
                        if (item.getRelateProductList().get(0).getSkuId().equals(prd.optString("skuId"))) {
                            //处理二维码
                            if (type == 0) {
                                qrCode = QrCodeUtils.createQrCode(prd.optString("shareUrl"), 120, 120);
                            } else {
                                try {
                                    qrCode = BitmapUtils.decodeBase64Bitmap(prd.getString("imageBase64"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                            // The card is inflated without a parent. The following measure(0,0)
                            // passes UNSPECIFIED specs so the card takes its wrapped size before
                            // it is drawn to a bitmap.
                            View prdView = LayoutInflater.from(context).inflate(R.layout.item_image_share_product, null);
                            //测量view，使之可以生成
                            prdView.measure(0,0);

                            List<SharePrdExperienceItemBean.RowsBean.RelateProductListBean> lists = item.getRelateProductList();
                            String id = prd.optString("skuId");
                            // Finds the related product whose skuId matches. With duplicate ids,
                            // each match rewrites the same card, so the last one wins.
                            for (int i = 0; i < lists.size(); i ++) {
                                if (id.equals(lists.get(i).getSkuId())) {

                                    SharePrdExperienceItemBean.RowsBean.RelateProductListBean prdItem = lists.get(i);
                                    ((TextView)prdView.findViewById(R.id.prd_name)).setText(prdItem.getProductName());
                                    LinearLayout tagLayout = (LinearLayout) prdView.findViewById(R.id.tags);
                                    TextView tag1 = (TextView) prdView.findViewById(R.id.tag1);
                                    TextView tag2 = (TextView) prdView.findViewById(R.id.tag2);
                                    TextView tag3 = (TextView) prdView.findViewById(R.id.tag3);
                                    // Only the first three tags fill tag1 to tag3, and any later
                                    // tags are ignored. A colour string that Color.parseColor
                                    // cannot read throws IllegalArgumentException, which abandons
                                    // the card.
                                    for (int k = 0; k < prdItem.getTagList().size(); k ++) {
                                        SharePrdExperienceItemBean.RowsBean.RelateProductListBean.TagListBean tagItem = prdItem.getTagList().get(k);
                                        if (k == 0) {
                                            tag1.setText(tagItem.getTagName());
                                            tag1.setTextColor(Color.parseColor(tagItem.getFontColor()));
                                            tag1.setBackgroundColor(Color.parseColor(tagItem.getTagColor()));
                                        }
                                        if (k == 1) {
                                            tag2.setText(tagItem.getTagName());
                                            tag2.setTextColor(Color.parseColor(tagItem.getFontColor()));
                                            tag2.setBackgroundColor(Color.parseColor(tagItem.getTagColor()));
                                        }
                                        if (k == 2) {
                                            tag3.setText(tagItem.getTagName());
                                            tag3.setTextColor(Color.parseColor(tagItem.getFontColor()));
                                            tag3.setBackgroundColor(Color.parseColor(tagItem.getTagColor()));
                                        }
                                    }

                                    ((TextView)prdView.findViewById(R.id.cur_price)).setText(prdItem.getGoodsPrice());
                                    ((TextView)prdView.findViewById(R.id.origin_price)).setText(prdItem.getSuggestPrice());
                                    ((TextView)prdView.findViewById(R.id.origin_price)).getPaint().setStrikeThruText(true);

                                    // Type 0 codes get a border background; decoded images keep
                                    // none.
                                    if (type == 0) {
                                        ((ImageView) prdView.findViewById(R.id.qr_code)).setBackgroundResource(R.drawable.img_border);
                                    }
                                    ((ImageView)prdView.findViewById(R.id.qr_code)).setImageBitmap(qrCode);
                                    ((ImageView)prdView.findViewById(R.id.preview_image)).setImageURI(fileUri);
                                    tagLayout.postInvalidate();
                                    prdView.postInvalidate();

                                }
                            }
                            // The saved card's path replaces the first entry of the picture list,
                            // so the album step adds the card instead of the raw first picture;
                            // saveContentToAlbum restores the URL afterwards.
                            Bitmap composeBmp = BitmapUtils2.viewToBitmap(prdView);
                            File saveFile = GalleryUtils.saveBitmapFile(context, composeBmp);
                            item.getPicList().set(position, saveFile.getPath());
                        }

                    } catch (JSONException | IllegalArgumentException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }

                // Fires once, from the download that completes the count, with that download's
                // Uri.
                if (downloadedCount == item.getPicList().size()) {
                    callback.onImageReady(fileUri);
                }

            }

            @Override
            public void downloadFail(String error) {
                // Failures count too, so the save still finishes when some pictures fail. If the
                // last download to finish failed, callback gets null and the user sees the failure
                // toast.
                downloadedCount++;
                if (downloadedCount == item.getPicList().size()) {
                    callback.onImageReady(null);
                }
            }

            // A cancelled download does not increment downloadedCount.
            @Override
            public void downloadCancel() {

            }
        });
        // Runs the download task with this picture's single URL.
        task.execute(new String[]{url});

    }

    /**
     * Fetches share info first, because composing the first picture needs it, then starts one
     * download per picture without waiting between them.
     */
    private void saveContentToAlbum(final SharePrdExperienceItemBean.RowsBean item) {

        downloadingDialog.show();
        new StringBuilder();
        fetchShareInfo(item.getContentId(), new ShareInfoCallback() {
            @Override
            public void onShareInfo(final JSONObject shareInfo) {
                // Reset before the downloads start, so the count belongs to this save; an empty
                // picture list only closes the dialog.
                downloadedCount = 0;
                if (item.getPicList().isEmpty()) {
                    downloadingDialog.dismiss();
                    return;
                }
                // Kept because composing may overwrite the first entry with the card's file path;
                // it is written back on the UI thread after saving.
                final String firstUrl = item.getPicList().get(0);
                for (int i = 0; i < item.getPicList().size(); i++) {
                    downloadAndComposeImage(item, shareInfo, i,new ImageReadyCallback() {
                        @Override
                        public void onImageReady(final Uri file) {
                            final List<Uri> fileList = new ArrayList<>();

                            // Album insertion runs on a new thread; the dialog and the result
                            // message are then handled back on the UI thread, which requires
                            // context to be an Activity.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Adds every entry of the picture list as it stands at this
                                    // point, including the card's path in the first slot when a
                                    // card was composed.
                                    for (int i = 0; i < item.getPicList().size(); i++) {
                                        GalleryUtils.addToAlbum(context, item.getPicList().get(i));
                                    }
                                    // The loading dialog is dismissed and the result shown once
                                    // the album step has run.
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            item.getPicList().set(0, firstUrl);
                                            downloadingDialog.dismiss();
                                            // A null Uri means the last download to finish failed.
                                            if (file != null) {
                                                ToastUtils.showToast(context,"文案已复制，图片已保存至相册");
                                            } else {
                                                Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }).start();

                        }
                    });
                }
            }
        });
    }

    /**
     * Called from the constructor. Touches outside do not close the dialog, and saveVideoListener
     * receives the dialog's download events.
     */
    public void initDialog() {
        downloadingDialog = new HhMallDownloadingDialog(context, R.style.lib_loading_dialog);
        downloadingDialog.setDownloadListener(saveVideoListener);
        downloadingDialog.setCanceledOnTouchOutside(false);
        downloadingDialog.setMessage("正在转存，请稍等.");
    }

    /**
     * The dialog's listener. Success closes the dialog, asks the media scanner to index the file
     * through a broadcast and confirms with a toast. Cancel stops the shared downloader and the
     * task when one is set.
     */
    VideoDownloader.DownloadListener saveVideoListener = new VideoDownloader.DownloadListener() {

        @Override
        public void downloadSuccess(File file) {
            downloadingDialog.dismiss();
            //更新媒体库
            Uri uri =  Uri.parse("file://" + file.getPath());
            Intent intent =  new  Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            context.sendBroadcast(intent);
            ToastUtils.showToast(context,"文案已复制，视频已保存至相册");
        }

        @Override
        public void downloadFail(String error) {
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
     * Same as saveVideoListener, except that on success it passes the file Uri to ShareManager
     * instead of showing a toast.
     */
    VideoDownloader.DownloadListener shareImageListener = new VideoDownloader.DownloadListener() {
        @Override
        public void downloadSuccess(File file) {
            downloadingDialog.dismiss();
            //更新媒体库
            Uri uri =  Uri.parse("file://" + file.getPath());
            Intent intent =  new  Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            context.sendBroadcast(intent);
            new ShareManager(context).shareVideo(context,"图片", uri, "hh");
        }

        @Override
        public void downloadFail(String error) {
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

    //保存在相册后分享
    VideoDownloader.DownloadListener shareSaveListener = new VideoDownloader.DownloadListener() {

        // Like shareImageListener, plus a success toast before the share starts.
        @Override
        public void downloadSuccess(File file) {
            downloadingDialog.dismiss();
            //更新媒体库
            Uri uri =  Uri.parse("file://" + file.getPath());
            Intent intent =  new  Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            context.sendBroadcast(intent);
            Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
            new ShareManager(context).shareVideo(context, "图片",uri, "hh");
        }

        @Override
        public void downloadFail(String error) {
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
     * Sends operType 4 to the counter endpoint for the content and its owner. Success and error
     * are both ignored, so the row's share count is not changed locally.
     */
    private void reportShare(long contentId, long ownerId) {
        Map<String,Object> params = new HashMap<>();
        params.put("contentId",contentId);
        params.put("operType",4);
        params.put("ownerId",ownerId);
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.contentNumsAdd, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {

            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    /**
     * Gson turns the response object back into JSON text, which is parsed into a JSONObject for
     * the callback. A parse failure is only logged. A request error closes the dialog and shows a
     * toast. In both cases the callback is not called.
     */
    private void fetchShareInfo(long contentId, final ShareInfoCallback callback) {
        Map<String,Object> params = new HashMap<>();
        params.put("contentId",contentId);

        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.noteShare, params, new ResultCallback() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(!(gson instanceof Gson) ? gson.toJson(data) : NBSGsonInstrumentation.toJson(gson, data));
                    callback.onShareInfo(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiError error) {
                downloadingDialog.dismiss();
                ToastUtils.showToast(context,"图片请求失败，请稍后再试");
            }
        });
    }

    /**
     * operType 1 likes and 5 unlikes, chosen by the bind-time flag. On success the row's count
     * moves by one, its message is rebuilt with formatCount and the flag flips; e.g. 9999 with
     * flag 0 becomes 10000, shown as 1万. Errors leave the row unchanged.
     */
    public void toggleLike(final int position, long contentId, final int likeFlag, long ownerId) {

        Map<String,Object> params = new HashMap<>();
        params.put("contentId",contentId);
        if (likeFlag == 0) {
            params.put("operType",1);
        } else {
            params.put("operType",5);
        }
        params.put("ownerId",ownerId);
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.contentNumsAdd, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                if (likeFlag == 0) {
                    // position is the bind-time index into feedData's rows, so it must still point
                    // at the same row when the response arrives.
                    getData().getRows().get(position).setLikeNum(getData().getRows().get(position).getLikeNum()+1);
                    getData().getRows().get(position).setLikeNumMsg(formatCount(getData().getRows().get(position).getLikeNum()));
                    getData().getRows().get(position).setLikeFlag(1);
                } else {
                    getData().getRows().get(position).setLikeNum(getData().getRows().get(position).getLikeNum()-1);
                    getData().getRows().get(position).setLikeNumMsg(formatCount(getData().getRows().get(position).getLikeNum()));
                    getData().getRows().get(position).setLikeFlag(0);
                }

                // Refreshes the whole list rather than only this row.
                notifyDataSetChanged();
            }

            @Override
            public void onError(ApiError error) {

            }
        });

    }

    /**
     * Flag 1 sends operType 0 and sets the flag to 0; any other flag sends operType 1 and sets it
     * to 1. Only the row at position is refreshed, so other rows by the same member keep their old
     * flag until they are reloaded.
     */
    public void toggleFollow(final int position, long popularId, final int focusFlag) {

        Map<String,Object> params = new HashMap<>();
        params.put("popularId",popularId);
        if (focusFlag == 1) {
            params.put("operType",0);
        } else {
            params.put("operType",1);
        }
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.associationIsConcern, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                if (focusFlag == 1) {
                    getData().getRows().get(position).setFocusFlag(0);
                } else {
                    getData().getRows().get(position).setFocusFlag(1);
                }
                notifyItemChanged(position);
            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    /**
     * Turns a count into display text: 9999 gives "9999", 12500 gives "1.3万", 20000 gives "2万",
     * 99960 gives "10万", and anything above 100000 gives "10万+".
     */
    public static String formatCount(Integer count) {
        // A null count throws NullPointerException on unboxing; negative counts also take this
        // branch and print as they are.
        if (count < 10000) {
            return count.toString();
        } else if (count <= 100000) {
            // Divides by 10000 to one decimal place, rounding half up: 12345 gives 1.2 and 12500
            // gives 1.3.
            BigDecimal big = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(10000), 1, RoundingMode.HALF_UP);
            // compareTo ignores scale, so 2.0 equals 2 and 20000 prints as 2万 instead of 2.0万.
            if (BigDecimal.valueOf(big.intValue()).compareTo(big) == 0) {
                return big.intValue() + "万";
            }
            return big.toString() + "万";
        } else {
            // Exactly 100000 still takes the previous branch and yields 10万; only larger counts
            // reach this one.
            return "10万+";
        }
    }

}
