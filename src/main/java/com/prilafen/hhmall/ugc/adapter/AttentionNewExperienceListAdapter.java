/*
 * Feeds a RecyclerView with experience posts. Each row shows the author, the post text cut down
 * from HTML, a grid of pictures, like and share counts, and the first related product. All rows
 * live in one SharePrdExperienceItemBean that addData grows by appending pages and clear empties.
 * Clicks fan out to network calls (like, follow, share counting, share-link lookup), share popups
 * and a save-to-gallery flow. In that flow createProImage downloads every picture, turns the first
 * into a product card, and counts completions in the shared index field. The loading dialog built
 * in the constructor is shown and dismissed by these flows.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.ShareUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.ShareExperienceListItemImageAdapter;
import com.prilafen.hhmall.adapter.SharePrdImgGridAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.model.SharePrdExperienceItemBean;
import com.prilafen.hhmall.model.SuCaiListItemBean;
import com.prilafen.hhmall.net.DownloadTask;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.OwnUgcActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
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
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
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

/**
 * The annotation ties the class to the networkbench instrumentation, whose enter and exit calls
 * wrap the plain View.OnClickListener handlers below.
 */
@NBSInstrumented
public class AttentionNewExperienceListAdapter extends RecyclerView.Adapter<AttentionNewExperienceListAdapter.ViewHolder> {

    /**
     * Used for inflation, resources, clipboard and requests. Several paths cast it to Activity or
     * FragmentActivity, so the adapter has to be created with a FragmentActivity.
     */
    private Context context;

    /**
     * Every row shown by the list; null before the first addData and after clear, and getItemCount
     * reports zero in that state.
     */
    private SharePrdExperienceItemBean data;

    /**
     * Completion counter shared by all createProImage downloads. shareToWeChat and saveSelectImage
     * reset it to 0 before starting a batch, and a batch is done when it equals the picture count.
     */
    public int index = 0;
    private TextView shareBtn;
    private int count;
    /**
     * Task started most recently by shareVideo; the download listeners cancel it when the loading
     * dialog reports a cancel.
     */
    DownloadTask downloadTask;
    /**
     * Request code sent with the storage permission request; the platform hands it back to the
     * Activity's onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_PERMISSION = 819;
    /**
     * Created once in the constructor and shared by every download and share flow, so showing it
     * in one flow and dismissing it in another affects the same dialog.
     */
    private HhMallDownloadingDialog iLoadingDialog;
    private RecyclerView shareImgList;
    /**
     * One flag per picture in the share popup, true when selected. It is filled with all true when
     * the popup opens and replaced by the grid adapter's list on every tap.
     */
    List<Boolean> selectList;
    /**
     * commonPopupWindow is kept so the background share thread can dismiss it on the UI thread;
     * shareTip is kept so its own button can dismiss it.
     */
    private CommonPopupWindow commonPopupWindow,shareTip;
    /**
     * Assigned on every share click before the popup is shown, so the buttons inside the popup can
     * dismiss the menu they belong to.
     */
    CommonPopupWindow shareMenu;
    /**
     * Screen variant given by the creator. It is forwarded to the picture adapter, and in the
     * share menu the value 7 selects the first analytics event of each pair.
     */
    private int type;

    /**
     * Builds the loading dialog right away so every click path can show it; selectList starts
     * empty.
     */
    public AttentionNewExperienceListAdapter(Context context,int type) {
        this.context = context;
        showProgress();
        selectList=new ArrayList<>();
        this.type=type;
    }

    /**
     * Resets the row source and redraws, after which getItemCount returns 0 until addData is
     * called again.
     */
    public void clear() {
        count = 0;
        data = null;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows to the existing bean, or takes the first page as the bean itself, so
     * later appends mutate the object the caller passed in. This method does not notify the
     * adapter, so the list shows the new rows only after the caller triggers a notify.
     */
    public void addData(SharePrdExperienceItemBean data) {
        if (this.data != null) {
            // The new count is computed before the append, from both sizes: 10 existing rows plus
            // a page of 5 give a count of 15.
            this.data.setCount(this.data.getRows().size() + data.getRows().size());
            this.data.getRows().addAll(data.getRows());
        } else
            this.data = data;
    }

    /**
     * Returns the live bean rather than a copy; zan and admire change its rows in place through
     * it.
     */
    public SharePrdExperienceItemBean getData() {
        return data;
    }


    /**
     * getItemViewType always returns 0, so every holder comes from the same item layout; the
     * default branch inflates that layout too.
     */
    @Override
    public AttentionNewExperienceListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.hh_attention_new_experience_list_item, parent, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.hh_attention_new_experience_list_item, parent, false);
                break;
        }

        holder = new ViewHolder(view);

        return (ViewHolder) holder;
    }


    /**
     * Turns post HTML into a string that Html.fromHtml renders with paragraph breaks only. Empty
     * or null input gives an empty string. Trace for "<p>Hi <b>you</b></p><p>x</p>": dropping <p>
     * gives "Hi <b>you</b></p>x</p>", turning </p> into newlines gives "Hi <b>you</b>\nx\n",
     * stripping tags gives "Hi you\nx\n", turning newlines into <br> gives "Hi you<br>x<br>", and
     * trimming the end gives "Hi you<br>x".
     */
    public String HandleHtml(String htmlStr) {
        if (TextUtils.isEmpty(htmlStr))
            return "";

        String s = htmlStr;
        //去掉<p >
        s = s.replace("<p>", "");

        //将</p>变为换行
        s = s.replace("</p>", "\n");


        //去掉所有html标签
        Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(s);
        // Removes every tag still present, including <p> with attributes and any <br> from the
        // input. The line breaks that survive are the ones made from </p> and raw newlines in the
        // text; the next step turns both into <br>.
        s = m_html.replaceAll("");

        // 换行
        s = s.replace("\n", "<br>");

        //去掉结尾的<br>
        if (s.length() > 4 && s.lastIndexOf("<br>") == s.length() - 4){
            // Drops the one trailing <br> left by the final </p>. A result that is exactly "<br>"
            // (length 4) does not pass the length test and is kept.
            s = s.substring(0, s.length() - 4);
        }

        return s;
    }

    /**
     * Every row takes the case 0 branch because only view type 0 exists. The listeners capture row
     * and position as they are at bind time. After a like or follow, notifyDataSetChanged or
     * notifyItemChanged rebinds the holder so the listeners see the new values.
     */
    @Override
    public void onBindViewHolder(final AttentionNewExperienceListAdapter.ViewHolder holder, final int position) {
        // Analytics ids are formed by adding the adapter position to a fixed base parsed as a
        // long, so a row at position 3 reports the base plus 3 and each row gets its own id.
        AnalyticsTracker.trackViewClick(holder.itemView, String.valueOf(Long.parseLong("203010500200010000") + position), "心得信息流");
        switch (holder.getItemViewType()) {
            case 0:
                // Rows are read by position with no range check, so data must be non-null and hold
                // at least getItemCount rows while binding.
                final SharePrdExperienceItemBean.RowsBean row = data.getRows().get(position);

                // A new picture adapter is made on each bind for this row, with the mode argument
                // 1 and the screen type.
                ShareExperienceListItemImageAdapter adapter = new ShareExperienceListItemImageAdapter(context, data.getRows().get(position),1,type);
                GridLayoutManager gridLayoutManager=null;
                // Picks the grid width from the picture count: one picture gets one column, four
                // pictures get two columns (a 2x2 block), and any other count gets three columns.
                if(row.getPicList().size()==1){
                    gridLayoutManager=new GridLayoutManager(context,1);
                }else if(row.getPicList().size()==4){
                    gridLayoutManager=new GridLayoutManager(context,2);
                }else{
                    gridLayoutManager=new GridLayoutManager(context,3);
                }
                holder.scImages.setLayoutManager(gridLayoutManager);
                holder.scImages.setAdapter(adapter);
                // A share count message of "0" is shown as an empty label instead of the number.
                if (row.getShareNumMsg().equals("0")) {
                    holder.shareLayout.setText("");
                }else {
                    holder.shareLayout.setText(row.getShareNumMsg() + "");
                }
                holder.scIcon.setImageURL(row.getIconUrl());
                // Tapping the avatar opens OwnUgcActivity with the author's member id passed as a
                // string extra.
                holder.scIcon.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        Intent intent = new Intent(context, OwnUgcActivity.class);
                        intent.putExtra("memberId", row.getMemberId() + "");
                        context.startActivity(intent);
                    }
                });
                holder.scName.setText(row.getNickName());
                holder.scTime.setText(row.getUpTime());
                // A like message of "0" is shown as a single space instead of the number.
                if (row.getLikeNumMsg().equals("0")) {
                    holder.like.setText(" ");
                }else {
                    holder.like.setText(row.getLikeNumMsg() + "");
                }
                // A like flag of 0 shows the plain heart; any other value shows the highlighted
                // heart.
                if (row.getLikeFlag() == 0) {
                    Drawable drawable= context.getResources().getDrawable(R.drawable.icon_heart_normal);
                    // setCompoundDrawables draws using the drawable's own bounds, which start
                    // empty, so they are set to its minimum size first; without this the icon
                    // would not appear.
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    holder.like.setCompoundDrawables(drawable,null,null,null);
                }else {
                    Drawable drawable= context.getResources().getDrawable(R.drawable.icon_heart_highlight);
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    holder.like.setCompoundDrawables(drawable,null,null,null);
                }

                holder.scRichText.setText(Html.fromHtml(HandleHtml(row.getText())));
                // getLineCount is only meaningful after layout, so the check is posted to run once
                // the TextView has been laid out with the new text.
                holder.scRichText.post(new Runnable() {
                    @Override
                    public void run() {
                        // The "more" label appears when the text takes four or more lines; three
                        // lines or fewer hide it.
                        if (holder.scRichText.getLineCount() >= 4) {
                            holder.scRichMore.setVisibility(View.VISIBLE);
                        } else {
                            holder.scRichMore.setVisibility(View.GONE);
                        }

                    }
                });

                // The text and the "more" label report under the same id and route to the same
                // content URL.
                AnalyticsTracker.trackViewClick(holder.scRichText, String.valueOf(Long.parseLong("203010500200020000") + position), "关注-心得详情-点击");
                holder.scRichText.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        PageRouter.route(context, row.getContentUrl());
                    }
                });
                AnalyticsTracker.trackViewClick(holder.scRichMore, String.valueOf(Long.parseLong("203010500200020000") + position), "关注-心得详情-点击");
                holder.scRichMore.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        PageRouter.route(context, row.getContentUrl());
                    }
                });
                // A plain click listener wrapped by the instrumentation enter and exit calls. It
                // copies the displayed post text (already stripped of tags) to the clipboard, then
                // starts saveSelectImage.
                holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        AnalyticsTracker.trackEvent("203010500200060000", "关注-下载素材-点击");
                        iLoadingDialog.show();
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                        // getSystemService can return null, and in that case the copy is skipped
                        // while the save still runs.
                        if (cmb != null) {
                            cmb.setPrimaryClip(clip);
                        }
                        saveSelectImage(row);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Passes the row's current like flag so zan can choose between liking and
                // unliking.
                holder.like.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        AnalyticsTracker.trackEvent("203010500200050000", "关注-点赞-点击");
                        zan(position,row.getContentId(), row.getLikeFlag(),row.getMemberId());
                    }
                });
                // Only the first related product is shown. A null or empty list hides the product
                // block.
                List<SharePrdExperienceItemBean.RowsBean.RelateProductListBean> products = row.getRelateProductList();
                if (products != null) {
                    if (products.size() > 0){
                        final SharePrdExperienceItemBean.RowsBean.RelateProductListBean prd = products.get(0);
                        if (prd != null) {
                            holder.prodcutLayout.setVisibility(View.VISIBLE);
                            holder.prodImg.setImageURL(prd.getImgPath());
                            holder.prodName.setText(prd.getProductName());
                            // A sale status of 0 shows the status overlay on the product image;
                            // any other status hides it.
                            if (prd.getSaleStatus() == 0){
                                holder.productStatus.setVisibility(View.VISIBLE);
                            }else {
                                holder.productStatus.setVisibility(View.GONE);
                            }
                            // The price and commission strings start with the currency sign, and
                            // the 0.8 size span shrinks only the prefix.
                            SpannableString spannableText = new SpannableString("¥" + prd.getGoodsPrice());
                            SpannableString spannableText1 = new SpannableString("赚 ¥" + prd.getCommission());
                            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
                            spannableText.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            // The span covers characters 0 to 3 of the commission string, the
                            // leading character, the space and the currency sign.
                            spannableText1.setSpan(sizeSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.prodPrice.setText(spannableText);

                            // The commission label is visible only when HhMallLoginImp.isDriver()
                            // is true.
                            if (!HhMallLoginImp.isDriver()){
                                holder.commissionPrice.setVisibility(View.GONE);
                            }else {
                                holder.commissionPrice.setVisibility(View.VISIBLE);
                            }
                            // Only products with isGiftpack 0 show a commission; gift packs get an
                            // empty label.
                            if(prd.getIsGiftpack()==0){
                                holder.commissionPrice.setText(spannableText1);
                            }else{
                                holder.commissionPrice.setText("");
                            }
                            AnalyticsTracker.trackViewClick(holder.prodcutLayout, String.valueOf(Long.parseLong("203010500200040000") + position), "关注-商品点击-点击");
                            holder.prodcutLayout.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View view) {
                                    PageRouter.route(context, prd.getProductUrl());
                                }
                            });
                            // These exposure events fire every time the row binds, so scrolling a
                            // row out and back in reports them again.
                            AnalyticsTracker.trackEventWithLabel(String.valueOf(Long.parseLong("102010000400570001") + position), "关注-商品点击-曝光", "");
                            AnalyticsTracker.trackEventWithLabel(String.valueOf(Long.parseLong("102010000400580001") + position), "关注-下载素材-曝光", "");
                            AnalyticsTracker.trackEventWithLabel(String.valueOf(Long.parseLong("102010000400580001") + position), "关注-分享-曝光", "");
                            AnalyticsTracker.trackEventWithLabel(String.valueOf(Long.parseLong("102010000400600001") + position), "关注-点赞-曝光", "");
                        }

                    }else{
                        // The related-product list exists but is empty.
                        holder.prodcutLayout.setVisibility(View.GONE);
                    }

                }else{
                    holder.prodcutLayout.setVisibility(View.GONE);
                }
                // Each tap first records the click with the first product's skuId (if any), counts
                // a share on the server, then builds a new share menu anchored to the row.
                holder.shareLayout.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        JSONObject jsonObject=new JSONObject();
                        // put throws JSONException only for invalid values such as NaN; the
                        // exception is logged and the event is sent with whatever the object
                        // holds.
                        try {
                            if(!(row.getRelateProductList()==null)&&row.getRelateProductList().size() > 0){
                                jsonObject.put("skuId",row.getRelateProductList().get(0).getSkuId());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalyticsTracker.trackEventWithValue("203010500200070000", 2, "关注-分享-点击", NBSJSONObjectInstrumentation.toString(jsonObject));
                        // The share is counted when the menu opens, before the user picks a
                        // channel or cancels.
                        sendShare(row.getContentId(), row.getMemberId());
                        // Full-width menu with the background dimmed to 0.5; touching outside
                        // dismisses it.
                        shareMenu = new CommonPopupWindow.Builder(context)
                                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setView(R.layout.view_popup_share_menu_new).setBackGroundLevel(0.5f).setOutsideTouchable(true).setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                                    @Override
                                    public void getChildView(View view, int layoutResId) {
                                        view.findViewById(R.id.cancel).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                shareMenu.dismiss();
                                            }
                                        });

                                        // With no products, or when the first product is a gift
                                        // pack, the header reads "share to" and the amount is
                                        // hidden. Otherwise the amount shows the first product's
                                        // commission followed by the yuan character.
                                        if(!(row.getRelateProductList()==null)&&row.getRelateProductList().size() > 0){
                                            if(row.getRelateProductList().get(0).getIsGiftpack()==1){
                                                ((TextView)view.findViewById(R.id.tip)).setText("分享到");
                                                ((TextView)view.findViewById(R.id.money)).setVisibility(View.GONE);
                                            }else{
                                                ((TextView)view.findViewById(R.id.money)).setText(row.getRelateProductList().get(0).getCommission()+"元");
                                            }
                                        }else{
                                            ((TextView)view.findViewById(R.id.tip)).setText("分享到");
                                            ((TextView)view.findViewById(R.id.money)).setVisibility(View.GONE);
                                        }
                                        // Asks the server for share data and, if it lists at least
                                        // one sku, shares a web page built from the row's text and
                                        // main image with shareScene 1.
                                        view.findViewById(R.id.ll_wechat).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                // Type 7 reports the first event id; every other
                                                // type reports the second.
                                                if(type==7){
                                                    AnalyticsTracker.trackEvent("102010010400090000", "官方精选-分享-微信-点击-点击");
                                                }else{
                                                    AnalyticsTracker.trackEvent("102010010400190000", "我的心得-分享-分享到微信-点击-点击");
                                                }

                                                shareMenu.dismiss();
                                                getShare(row.getContentId(), new onGetShare() {
                                                    @Override
                                                    public void getShareSuccess(JSONObject jsonObject) {
                                                        try {
                                                            // getInt and getString throw JSONException when a
                                                            // key is missing. The exception is caught below and
                                                            // the share simply does not happen, so these reads
                                                            // require all four keys.
                                                            jsonObject.getInt("shareType");
                                                            JSONArray array = jsonObject.getJSONArray("skuShareList");
                                                            String shareLink = jsonObject.getString("contentShareUrl");
                                                            String shareTitle = jsonObject.getString("head");
                                                            // An empty sku list means nothing is shared.
                                                            if (array.length() == 0) return;
                                                            BFShareInfo bfShareInfo = new BFShareInfo();
                                                            bfShareInfo.shareTitle = shareTitle;
                                                            bfShareInfo.shareImageUrl = row.getMajorUrl();
                                                            bfShareInfo.shareWebUrl = shareLink;
                                                            bfShareInfo.shareDescription = row.getText();
                                                            bfShareInfo.shareType = 4;
                                                            bfShareInfo.shareScene = 1;
                                                            // ShareUtils needs a FragmentActivity, so the
                                                            // context cast fails for any other context.
                                                            ShareUtils.share((FragmentActivity) context, bfShareInfo);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void getShareFail() {

                                                    }
                                                });

                                                // The post text is copied as soon as the option is
                                                // tapped, not inside the getShare callback.
                                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                SpannableStringBuilder text = new SpannableStringBuilder().append(Html.fromHtml(HandleHtml(row.getText())));
                                                ClipData clip = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                                                if (cmb != null) {
                                                    cmb.setPrimaryClip(clip);
                                                }
                                            }
                                        });
                                        // Same flow as the option above, but with shareScene 2,
                                        // and the menu is dismissed before the event is tracked.
                                        view.findViewById(R.id.ll_moments).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                shareMenu.dismiss();
                                                if(type==7){
                                                    AnalyticsTracker.trackEvent("102010010400100000", "官方精选-分享-朋友圈-点击");
                                                }else{
                                                    AnalyticsTracker.trackEvent("102010010400200000", "我的心得-分享-分享到朋友圈-点击");
                                                }

                                                getShare(row.getContentId(), new onGetShare() {
                                                    @Override
                                                    public void getShareSuccess(JSONObject jsonObject) {
                                                        try {
                                                            jsonObject.getInt("shareType");
                                                            JSONArray array = jsonObject.getJSONArray("skuShareList");
                                                            String shareLink = jsonObject.getString("contentShareUrl");
                                                            String shareTitle = jsonObject.getString("head");
                                                            if (array.length() == 0) return;
                                                            BFShareInfo bfShareInfo = new BFShareInfo();
                                                            bfShareInfo.shareTitle = shareTitle;
                                                            bfShareInfo.shareImageUrl = row.getMajorUrl();
                                                            bfShareInfo.shareWebUrl = shareLink;
                                                            bfShareInfo.shareDescription = row.getText();
                                                            bfShareInfo.shareType = 4;
                                                            bfShareInfo.shareScene = 2;
                                                            ShareUtils.share((FragmentActivity) context, bfShareInfo);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void getShareFail() {

                                                    }
                                                });

                                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                ClipData clip = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                                                if (cmb != null) {
                                                    cmb.setPrimaryClip(clip);
                                                }
                                            }
                                        });
                                        // Same behaviour as the download button on the row: copies
                                        // the text, shows the loading dialog and saves the
                                        // pictures.
                                        view.findViewById(R.id.ll_dowload).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                if(type==7){
                                                    AnalyticsTracker.trackEvent("102010010400120000", "官方精选-分享-保存相册-点击");
                                                }else{
                                                    AnalyticsTracker.trackEvent("102010010400220000", "我的心得-分享-保存到相册-点击");
                                                }

                                                shareMenu.dismiss();
                                                iLoadingDialog.show();
                                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                ClipData clip = ClipData.newPlainText("text", holder.scRichText.getText().toString());
                                                if (cmb != null) {
                                                    cmb.setPrimaryClip(clip);
                                                }
                                                saveSelectImage(row);
                                            }
                                        });
                                        // Copies the first sku share URL from the server response
                                        // instead of sharing it.
                                        view.findViewById(R.id.ll_copy).setOnClickListener(new OnNoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                shareMenu.dismiss();
                                                if(type==7){
                                                    AnalyticsTracker.trackEvent("102010010400110000", "官方精选-分享-复制链接-点击");
                                                }else{
                                                    AnalyticsTracker.trackEvent("102010010400210000", "我的心得-分享-复制链接-点击");
                                                }

                                                getShare(row.getContentId(), new onGetShare() {
                                                    @Override
                                                    public void getShareSuccess(JSONObject jsonObject) {
                                                        try {
                                                            // These reads are kept only for their side effect: a
                                                            // missing key throws and stops the copy.
                                                            jsonObject.getInt("shareType");
                                                            JSONArray array = jsonObject.getJSONArray("skuShareList");
                                                            jsonObject.getString("contentShareUrl");
                                                            jsonObject.getString("head");
                                                            if (array.length() == 0) return;
                                                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                            // optJSONObject returns null rather than throwing
                                                            // when the first entry is not an object, so the copy
                                                            // and the toast are skipped in that case.
                                                            if (array != null && array.optJSONObject(0) != null) {
                                                                ClipData clip = ClipData.newPlainText("text",array.optJSONObject(0).optString("shareUrl"));
                                                                if (cmb != null) {
                                                                    cmb.setPrimaryClip(clip);
                                                                }
                                                                Toast.makeText(context, "商品链接已复制", Toast.LENGTH_SHORT).show();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void getShareFail() {

                                                    }
                                                });

                                            }
                                        });
                                    }
                                })
                                .create();
                        // The menu is anchored to the row's root layout.
                        shareMenu.showPopAtPatentDown(holder.rootLayout);
                    }
                });
                break;
            default:
        }

    }
    /**
     * Downloads the first entry of the item's picture list through downloadAndShareListener, which
     * broadcasts a media scan and passes the file to ShareManager.shareVideo. The task is kept in
     * downloadTask so the cancel callbacks can stop it.
     */
    private void shareVideo(SuCaiListItemBean.RowsBean item) {
        iLoadingDialog.show();
        downloadTask = new DownloadTask(downloadAndShareListener);
        downloadTask.execute(new String[]{item.getPicDtoList().get(0).getUrl()});
    }

    /**
     * Builds a centred tip popup as wide as the display minus 60 dp. Its button launches the
     * messaging app's launcher activity, or shows a toast if that package is not installed.
     */
    public void showShareTip(final View view) {
        shareTip = new CommonPopupWindow.Builder(context)
                .setView(R.layout.view_popup_sharetip)
                .setWidthAndHeight(((Activity)context).getWindow().getWindowManager().getDefaultDisplay().getWidth() - UIUtil.dip2px(context, 60), ViewGroup.LayoutParams.WRAP_CONTENT)

                .setBackGroundLevel(0.4f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        view.findViewById(R.id.sharebtn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // The check uses the same package name that the explicit component
                                // below targets.
                                if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
                                    Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent = new Intent();
                                    ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    // NEW_TASK lets the external app start in its own task rather
                                    // than on top of this Activity's stack.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setComponent(cop);
                                    context.startActivity(intent);
                                    shareTip.dismiss();
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                })
                .create();
        // Shows the popup only when the context is an Activity that is not finishing; otherwise
        // the popup is built but never shown.
        if (context != null && Activity.class.isInstance(context) && !((Activity) context).isFinishing()) {
            shareTip.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }
    /**
     * There is a single row layout, so every position reports type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Uses the live row list size, so rows appended by addData count here once a notify runs.
     */
    @Override
    public int getItemCount() {
        if (data != null) {
            return data.getRows().size();
        }
        return 0;
    }
    /**
     * Adds a space to the left and bottom of grid items and removes the left space for items in
     * the first of three columns.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            // Positions 0, 3, 6 get no left space; positions 1, 2, 4 and 5 get the full space.
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }
    /**
     * Downloads one picture of a row. For the picture at index 0, when share data is present and
     * its first sku matches the first related product, the picture is turned into a product card
     * image. Every finish, successful or failed, raises the shared index. Only the finish that
     * makes index equal the picture count calls aboutImage, so callers must reset index to 0
     * before starting the batch.
     */
    public void createProImage(final SharePrdExperienceItemBean.RowsBean row, final JSONObject jsonObject, final int position, final createNewImage aboutImage) {
        String picUrl = row.getPicList().get(position);
        DownloadTask downloadTask = new DownloadTask(new VideoDownloader.DownloadListener() {
            @Override
            public void downloadSuccess(File file) {
                Uri uri = Uri.parse("file://" + file.getPath());
                // Counted first so a card built for position 0 cannot delay this download's share
                // of the tally.
                index++;
                // Only the first picture is turned into a card; the others only count toward
                // completion.
                if (position == 0 && jsonObject != null) {
                    Bitmap bitmap = null;
                    try {
                        int shareType = jsonObject.getInt("shareType");
                        JSONArray array = jsonObject.getJSONArray("skuShareList");
                        jsonObject.getString("contentShareUrl");
                        // With no sku share entry, position 0 still checks for completion before
                        // returning, so the shared check further down is not reached a second
                        // time.
                        if (array.length() == 0) {
                            if (index == row.getPicList().size()) aboutImage.newImageSucc(uri);
                            return;
                        }
                        JSONObject object = array.getJSONObject(0);
                        // An empty related-product list throws IndexOutOfBoundsException here,
                        // which the handler below catches, skipping the card.
                        if (row.getRelateProductList().get(0).getSkuId().equals(object.optString("skuId"))) {

                            // A share type of 0 draws a 120 by 120 QR code from the share URL; any
                            // other type decodes the server-supplied base64 image instead.
                            if (shareType == 0) {
                                bitmap = QrCodeUtils.createQrCode(object.optString("shareUrl"), 120, 120);
                            } else {
                                try {
                                    bitmap = BitmapUtils.decodeBase64Bitmap(object.getString("imageBase64"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Inflated without a parent, so it is measured by hand before being
                            // rendered off screen.
                            View view = LayoutInflater.from(context).inflate(R.layout.item_image_share_product, null);
                            // A MeasureSpec of 0 is UNSPECIFIED, so the card takes the size its
                            // content asks for.
                            view.measure(0, 0);
                            List<SharePrdExperienceItemBean.RowsBean.RelateProductListBean> products = null;
                            String skuId = object.optString("skuId");
                            products = row.getRelateProductList();
                            // Fills the card from every related product whose skuId matches the
                            // share entry.
                            for (int i = 0; i < products.size(); i++) {
                                if (skuId.equals(products.get(i).getSkuId())) {
                                    SharePrdExperienceItemBean.RowsBean.RelateProductListBean prod = products.get(i);
                                    ((TextView) view.findViewById(R.id.prd_name)).setText(prod.getProductName());
                                    LinearLayout layout = (LinearLayout) view.findViewById(R.id.tags);
                                    TextView tag1 = (TextView) view.findViewById(R.id.tag1);
                                    TextView tag2 = (TextView) view.findViewById(R.id.tag2);
                                    TextView tag3 = (TextView) view.findViewById(R.id.tag3);
                                    // Only the first three tags are shown. Colour strings go
                                    // through Color.parseColor; an unparseable or empty
                                    // value throws, and the handler below catches it.
                                    for (int j = 0; j < prod.getTagList().size(); j++) {
                                        SharePrdExperienceItemBean.RowsBean.RelateProductListBean.TagListBean t = prod.getTagList().get(j);
                                        if (j == 0) {
                                            tag1.setText(t.getTagName());
                                            tag1.setTextColor(Color.parseColor(t.getFontColor()));
                                            tag1.setBackgroundColor(Color.parseColor(t.getTagColor()));
                                        }
                                        if (j == 1) {
                                            tag2.setText(t.getTagName());
                                            tag2.setTextColor(Color.parseColor(t.getFontColor()));
                                            tag2.setBackgroundColor(Color.parseColor(t.getTagColor()));
                                        }
                                        if (j == 2) {
                                            tag3.setText(t.getTagName());
                                            tag3.setTextColor(Color.parseColor(t.getFontColor()));
                                            tag3.setBackgroundColor(Color.parseColor(t.getTagColor()));
                                        }
                                    }
                                    ((TextView) view.findViewById(R.id.cur_price)).setText(prod.getGoodsPrice());
                                    ((TextView) view.findViewById(R.id.origin_price)).setText(prod.getSuggestPrice());
                                    ((TextView) view.findViewById(R.id.origin_price)).getPaint().setStrikeThruText(true);
                                    // Only a generated QR code gets the border background.
                                    if (shareType == 0) {
                                        ((ImageView) view.findViewById(R.id.qr_code)).setBackgroundResource(R.drawable.img_border);
                                    }
                                    ((ImageView) view.findViewById(R.id.qr_code)).setImageBitmap(bitmap);
                                    ((ImageView) view.findViewById(R.id.preview_image)).setImageURI(uri);
                                    layout.postInvalidate();
                                    view.postInvalidate();
                                }
                            }


                            // The measured card is drawn to a bitmap and saved to a new file.
                            Bitmap bm = BitmapUtils2.viewToBitmap(view);
                            File newFile = GalleryUtils.saveBitmap(context, bm);
                            // Replaces the first picture's URL with the saved card's path, so
                            // later reads of the picture list (the gallery insertion in
                            // saveSelectImage) get the card. The other entries keep their URLs.
                            row.getPicList().set(position, newFile.getPath());
                        }

                    } catch (JSONException | IllegalArgumentException | IndexOutOfBoundsException e) {
                        // The failure is only logged and control falls through to the completion
                        // check, so a bad card never stalls the batch.
                        e.printStackTrace();
                    }
                }
                // Downloads finish in any order, and the callback receives the uri of whichever
                // download finishes last. With three pictures, finishes raise index to 1, 2 and 3,
                // and only the third calls newImageSucc.
                if (index == row.getPicList().size()) {
                    aboutImage.newImageSucc(uri);
                }
            }

            @Override
            public void downloadFail(String msg) {
                // A failure still counts toward completion. If the last finish is a failure, the
                // callback gets null.
                index++;
                if (index == row.getPicList().size()) aboutImage.newImageSucc(null);
            }

            @Override
            public void downloadCancel() {

            }
        });
        // The picture URL is the task's only argument.
        downloadTask.execute(new String[]{picUrl});
    }


    /**
     * Downloads all pictures of the row, then opens a popup where the user picks pictures and
     * shares them. A new callback is passed for each picture, but only the one belonging to the
     * download that completes the batch runs.
     */
    public void shareToWeChat(final View view, final SharePrdExperienceItemBean.RowsBean row, final JSONObject jsonObject) {
        // Must be reset before the loop so the counter matches this batch's picture count.
        index = 0;
        iLoadingDialog.show();
        for (int m = 0; m < row.getPicList().size(); m++) {

            createProImage(row, jsonObject, m, new createNewImage() {
                @Override
                public void newImageSucc(Uri uri) {
                    // A null uri means the last download failed, so the user is told and no popup
                    // opens.
                    iLoadingDialog.dismiss();
                    if (uri == null) {
                        ToastUtils.showToast(context, "图片下载失败");
                        return;
                    }
                    // Starts with every picture selected, one flag per entry in the picture list.
                    selectList.clear();
                    for (int j = 0; j < row.getPicList().size(); j++) {
                        selectList.add(true);
                    }

                    CommonPopupWindow.Builder builder = new CommonPopupWindow.Builder(context);
                    builder.setView(R.layout.view_popup_share);
                    //设置点击外部区域取消弹窗
                    builder.setOutsideTouchable(true);
                    // The popup is as wide as the display minus 60 dp; the context is cast to
                    // Activity to read the display.
                    builder.setWidthAndHeight((((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getWidth() - UIUtil.dip2px(context, 60)), ViewGroup.LayoutParams.WRAP_CONTENT);
                    builder.setBackGroundLevel(0.4f);
                    builder.setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            shareImgList = (RecyclerView) view.findViewById(R.id.rv_list);
                            shareImgList.setAdapter(new SharePrdImgGridAdapter(context, row, jsonObject, new SharePrdImgGridAdapter.GridItemClickListener() {
                                @Override
                                public void onGridItemClick(List<Boolean> selectList) {
                                    // Copies the grid adapter's selection into this adapter's list
                                    // instead of keeping a reference to it.
                                    if (AttentionNewExperienceListAdapter.this.selectList == null) {
                                        AttentionNewExperienceListAdapter.this.selectList = new ArrayList<>();
                                    } else {
                                        AttentionNewExperienceListAdapter.this.selectList.clear();
                                    }
                                    AttentionNewExperienceListAdapter.this.selectList.addAll(selectList);
                                }
                            }));
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                            shareImgList.setLayoutManager(gridLayoutManager);

                            shareBtn = (TextView) view.findViewById(R.id.sharebtn);
                            shareBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    // With no picture selected, a toast asks for at least one and
                                    // nothing is shared.
                                    if (checkSelect() == 0) {
                                        ToastUtils.showToast(context, "请至少选择一张照片");
                                    } else {
                                        // Sharing runs only with write-storage permission;
                                        // otherwise the permission is requested and this tap
                                        // shares nothing.
                                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            // The share is counted on the server before the images
                                            // are handed over.
                                            sendShare(row.getContentId(), row.getMemberId());
                                            iLoadingDialog.show();
                                            // ShareManager is called off the UI thread, and the
                                            // popup is dismissed back on the UI thread afterwards.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ArrayList<File> files = new ArrayList<File>();
                                                    for (int i = 0; i < row.getPicList().size(); i++
                                                            ) {
                                                    }
                                                    new ShareManager(context).shareImagesToWeChat(context, "图片", files, "hh");
                                                    iLoadingDialog.dismiss();
                                                    ((Activity) context).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            commonPopupWindow.dismiss();
                                                        }
                                                    });
                                                }
                                            }).start();
                                        } else {
                                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
                                        }
                                    }
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                    });
                    // Kept in the field so the share thread above can dismiss it.
                    commonPopupWindow = builder.create();
                    //调用弹窗
                    commonPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            });
        }

    }

    /**
     * Called once per batch with the uri of the last finished download, or null when that download
     * failed.
     */
    public interface createNewImage {
        void newImageSucc(Uri uri);
    }

    /**
     * getShare in this class reports success through this interface and shows a toast on error
     * without calling getShareFail.
     */
    public interface onGetShare {
        void getShareSuccess(JSONObject jsonObject);

        void getShareFail();
    }

    /**
     * Fetches share data, then downloads every picture of the row (building the product card for
     * the first) and adds all picture-list entries to the gallery. The loading dialog and the
     * toast are not tied to when that work finishes.
     */
    private void saveSelectImage(final SharePrdExperienceItemBean.RowsBean row) {
        iLoadingDialog.show();
        // Reset before the downloads start so the shared counter matches this row's picture count.
        index = 0;
        final StringBuilder urls = new StringBuilder();
        // The downloads begin only after the share data arrives, because createProImage needs it
        // to build the card.
        getShare(row.getContentId(), new onGetShare() {
            @Override
            public void getShareSuccess(JSONObject jsonObject) {
                for (int i = 0; i < row.getPicList().size(); i++) {
                    createProImage(row, jsonObject, i, new createNewImage() {
                        @Override
                        public void newImageSucc(Uri uri) {
                            // Gallery insertion runs on a background thread once the batch is
                            // complete, over the picture list as it is at that time.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<Uri> uris = new ArrayList<>();
                                    for (int i = 0; i < row.getPicList().size(); i++
                                            ) {
                                        // Entry 0 is now the saved card's path if the card was
                                        // built; the other entries are the original picture URLs.
                                        GalleryUtils.addToGallery(context, row.getPicList().get(i));
                                    }
                                }
                            }).start();
                        }
                    });
                }

            }

            @Override
            public void getShareFail() {

            }
        });
        // The Handler binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, such as the UI thread.
        Handler handler = new Handler();
        // The dialog is dismissed 300 ms after the request is sent, whether or not the downloads
        // have finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iLoadingDialog.dismiss();
                    }
                });
            }
        }, 300);

        // The success toast is shown at once, before the share data arrives or any picture is
        // saved.
        ToastUtils.showToast(context, "文案已复制，图片已保存至相册");
    }

    /**
     * Counts the true flags in selectList; for example, true, false, true gives 2.
     */
    private int checkSelect() {
        int count = 0;
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i)) {
                count++;
            }
        }
        return count;
    }


    /**
     * 使用fresco获取图片中的缓存图片
     *
     * @param uri
     */
    private Bitmap returnBitmap(Uri uri) {
        // Looks the URI string up in Fresco's main disk cache; only a cached entry backed by a
        // file leads to a bitmap.
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(uri.toString()));
        if (resource != null) {
            File file = resource.getFile();
            // The cached file is decoded in full, and decodeFile returns null if it cannot be
            // decoded.
            Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeFile(file.getPath());
            return bmp;
        }
        return null;
    }

    /**
     * Holds one row's views. ButterKnife.bind in the constructor fills the fields through the
     * generated ViewBinding class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The fields are package-private so the generated binding in the same package can assign
         * and clear them.
         */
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
        @BindView(R.id.prod_img)
        BFImageView prodImg;
        @BindView(R.id.product_status)
        RelativeLayout productStatus;

        @BindView(R.id.prod_name)
        TextView prodName;
        @BindView(R.id.prod_price)
        TextView prodPrice;
        @BindView(R.id.commission_price)
        TextView commissionPrice;
        @BindView(R.id.layout_bag)
        RelativeLayout layoutBag;
        @BindView(R.id.prodcut_layout)
        RelativeLayout prodcutLayout;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Attached to the loading dialog in showProgress. On success it asks the media scanner to
     * index the saved file and reports that the text was copied and the video saved.
     */
    VideoDownloader.DownloadListener downloadListener = new VideoDownloader.DownloadListener() {
        @Override
        public void downloadSuccess(File file) {
            iLoadingDialog.dismiss();
            // 保存图片后发送广播通知更新数据库
            Uri uri = Uri.parse("file://" + file.getPath());
            // The scan broadcast makes the saved file appear in gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            context.sendBroadcast(intent);
            ToastUtils.showToast(context, "文案已复制，视频已保存至相册");
        }
        @Override
        public void downloadFail(String msg) {
            iLoadingDialog.dismiss();
            Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void downloadCancel() {
            // Stops the shared downloader and, if one was started, the last task kept in
            // downloadTask.
            VideoDownloader.cancelDownload();
            if(downloadTask != null) downloadTask.cancel(false);
        }
    };

    /**
     * Used by shareVideo: after a successful download and media scan, the file goes to
     * ShareManager.shareVideo.
     */
    VideoDownloader.DownloadListener downloadAndShareListener = new VideoDownloader.DownloadListener() {
        @Override
        public void downloadSuccess(File file) {
            iLoadingDialog.dismiss();
            // 保存图片后发送广播通知更新数据库
            Uri uri = Uri.parse("file://" + file.getPath());
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            context.sendBroadcast(intent);
            new ShareManager(context).shareVideo(context, "图片", uri, "hh");
        }
        @Override
        public void downloadFail(String msg) {
            iLoadingDialog.dismiss();
            Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void downloadCancel() {
            VideoDownloader.cancelDownload();
            if(downloadTask != null) downloadTask.cancel(false);
        }
    };

    /**
     * Same as downloadAndShareListener but shows a success toast before sharing; its cancel
     * callback calls downloadTask without a null check.
     */
    VideoDownloader.DownloadListener downloadImageListener = new VideoDownloader.DownloadListener() {
        @Override
        public void downloadSuccess(File file) {
            iLoadingDialog.dismiss();
            // 保存图片后发送广播通知更新数据库
            Uri uri = Uri.parse("file://" + file.getPath());
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            context.sendBroadcast(intent);
            Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
            new ShareManager(context).shareVideo(context, "图片", uri, "hh");
        }
        @Override
        public void downloadFail(String msg) {
            iLoadingDialog.dismiss();
            Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void downloadCancel() {
            VideoDownloader.cancelDownload();
            downloadTask.cancel(false);
        }
    };

    /**
     * Creates the dialog that every flow shows. Instance field initializers run before the
     * constructor body, so downloadListener is already set when the constructor calls this.
     */
    public void showProgress() {
        iLoadingDialog = new HhMallDownloadingDialog(context, R.style.lib_loading_dialog);
        iLoadingDialog.setDownloadListener(downloadListener);
        // Touching outside does not close the dialog, so it stays until a flow dismisses it or the
        // dialog's own cancel path fires downloadListener.downloadCancel.
        iLoadingDialog.setCanceledOnTouchOutside(false);
        iLoadingDialog.setMessage("正在转存，请稍等.");
    }

    /**
     * Reports a share of the content to the server with operType 4; the response and any error are
     * ignored.
     */
    private void sendShare(long contentId,long participaterId){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("contentId", contentId);
        params.put("operType", 4);
        params.put("ownerId", participaterId);
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.contentNumsAdd, params, new ResultCallback<Object>() {

            @Override
            public void onError(ApiError error) {

            }

            @Override
            public void onSuccess(Object model, boolean isCache) {
            }
        });
    }

    /**
     * Requests share data for one content item and hands it to the callback as a JSONObject.
     */
    private void getShare(long contentId,onGetShare getShare){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("contentId", contentId);
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.noteShare, params, new ResultCallback() {

            @Override
            public void onSuccess(Object model, boolean isCache) {
                Gson gson = new Gson();
                JSONObject jsonObject = null;
                try {
                    // The model is serialised with Gson and re-parsed as JSON so callers can read
                    // keys with org.json. A parse failure is only logged, and the callback is not
                    // called.
                    jsonObject = NBSJSONObjectInstrumentation.init(NBSGsonInstrumentation.toJson(gson, model));
                    getShare.getShareSuccess(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ApiError error) {
                // Errors show a toast and do not reach the callback.
                ToastUtils.showToast(context, "图片请求失败，请稍后再试");
            }
        });
    }

    /**
     * Likes or unlikes a row on the server, then updates its count, count message and flag
     * locally. The type parameter here is the row's current like flag and shadows the adapter's
     * type field.
     */
    public void zan(final int position,long contentId,final int type,long participaterId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("contentId", contentId);
        // A current flag of 0 sends operType 1 to like; any other flag sends operType 5 to unlike.
        if(type==0){
            params.put("operType", 1);
        }else{
            params.put("operType", 5);
        }
        params.put("ownerId",participaterId);
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.contentNumsAdd, params, new ResultCallback<Object>() {

            @Override
            public void onSuccess(Object model, boolean isCache) {
                if(type==0){
                    // The count changes by one and the message is rebuilt, so 9999 likes become
                    // 10000, shown as "1万".
                    getData().getRows().get(position).setLikeNum(getData().getRows().get(position).getLikeNum()+1);
                    data.getRows().get(position).setLikeNumMsg(getNumMsg(getData().getRows().get(position).getLikeNum()));
                    getData().getRows().get(position).setLikeFlag(1);
                }else{
                    getData().getRows().get(position).setLikeNum(getData().getRows().get(position).getLikeNum()-1);
                    data.getRows().get(position).setLikeNumMsg(getNumMsg(getData().getRows().get(position).getLikeNum()));
                    getData().getRows().get(position).setLikeFlag(0);
                }
                // Redraws the whole list so the rebound row shows the new flag and count.
                notifyDataSetChanged();
            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    /**
     * Follows or unfollows a member on the server and updates the row's focus flag. A type of 1
     * sends operType 0 and clears the flag; any other type sends operType 1 and sets it.
     */
    public void admire(final int position,int memberId,final int type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("popularId", memberId);
        if(type==1){
            params.put("operType", 0);
        }else{
            params.put("operType", 1);
        }
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.associationIsConcern, params, new ResultCallback<Object>() {

            @Override
            public void onSuccess(Object model, boolean isCache) {
                if(type==1){
                    getData().getRows().get(position).setFocusFlag(0);
                }else{
                    getData().getRows().get(position).setFocusFlag(1);
                }
                // Only the changed row is rebound.
                notifyItemChanged(position);
            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    /**
     * Formats a count for display. Values below 10000 print as they are. Values up to 100000 are
     * divided by 10000, rounded half up to one decimal and followed by the ten-thousand character.
     * Larger values print as 10 of that unit plus a plus sign.
     */
    public static String getNumMsg(Integer num){
        if(num<10000){
            return num.toString();
        }else if(num<=100000){
            // For example, 12345 becomes 1.2345 and rounds to 1.2, giving "1.2万".
            BigDecimal b=BigDecimal.valueOf(num).divide(BigDecimal.valueOf(10000),1,RoundingMode.HALF_UP);
            BigDecimal b1=BigDecimal.valueOf(b.intValue());
            // compareTo ignores scale, so 20000 gives 2.0, which equals 2 and prints as "2万".
            // Likewise 99960 rounds to 10.0 and prints as "10万".
            if(b1.compareTo(b)==0){
                return b.intValue()+"万";
            }else{
                return b.toString()+"万";
            }
        }else{
            // Anything above 100000, such as 100001, prints the same capped text.
            return 10+"万+";
        }
    }
}
