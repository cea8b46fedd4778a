/*
 * Builds the pages of a poster pager, one page per image in the share data. Each page shows the
 * user's avatar, title and subtitle over that image, plus the share QR code. instantiateItem
 * inflates and fills a page the first time its position is asked for and stores it in viewCache,
 * so later requests reuse it and getRootView can reach it. Type 1 pages also get a product card,
 * filled by bindProductView, and a quoted remark. generateShareQrCode makes the QR bitmap once,
 * and every page shares it.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.ShareStore;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.BitmapUtils;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.utils.QrCodeUtils;
import com.prilafen.hhmall.wiget.tag.Tag;
import com.prilafen.hhmall.wiget.tag.TagView;

import java.util.ArrayList;
import java.util.List;

public class ShareStorePosterVpAdapter extends BasePagerAdapter {

    /**
     * Holds built page views by position. An entry is added the first time a position is
     * instantiated and is read back on later calls.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    private Context context;
    private ShareStore shareStore;
    /**
     * One bitmap serves every page. It stays null until the first page is built, and generation is
     * retried for each new page while it keeps returning null.
     */
    private Bitmap shareQrBitmap;

    public ShareStorePosterVpAdapter(Context context, ShareStore shareStore) {
        // The base class gets the number of images, so shareStore and its image list must be
        // non-null here.
        super(shareStore.getImgList().size());
        this.context = context;
        this.shareStore = shareStore;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view;
        // Only a position with no cached view is inflated and bound. A cached view is reattached
        // as it is.
        if (viewCache.get(position) == null) {
            // The view is inflated with no parent, so the root element's layout_* attributes are
            // not applied. It is attached to the container further down.
            view = LayoutInflater.from(context).inflate(R.layout.activity_share_store_poster_view, null);

            ImageView iconView = view.findViewById(R.id.userAvatar);
            ImageDisplayUtils.loadCroppedImage(context, iconView, shareStore.getUserInfo().getIcon());

            ImageView imgView = view.findViewById(R.id.root_bg);
            ImageDisplayUtils.loadImage(context, imgView, shareStore.getImgList().get(position).getImgUrl());

            TextView nameView = view.findViewById(R.id.name);
            nameView.setText(shareStore.getUserInfo().getTitle());

            TextView subtitle = view.findViewById(R.id.subtitle);
            subtitle.setText(shareStore.getUserInfo().getSubTitle());

            View productView = view.findViewById(R.id.product_1);
            // Only type 1 pages get the product card and the remark. INVISIBLE keeps the card's
            // space in the layout instead of collapsing it.
            if (shareStore.getImgList().get(position).getType() == 1) {
                // A type 1 page with no SKU info keeps the product card hidden.
                if (shareStore.getSkuInfo() == null) {
                    productView.setVisibility(View.INVISIBLE);
                } else {
                    productView.setVisibility(View.VISIBLE);
                    bindProductView(productView, shareStore.getSkuInfo());
                }

                // 备注
                TextView commentText = view.findViewById(R.id.comment_text);
                if (!TextUtils.isEmpty(shareStore.getUserInfo().getTopDesc())) {
                    // The remark is wrapped in curly quotes, and an empty remark clears the text.
                    commentText.setText("“" + shareStore.getUserInfo().getTopDesc() + "”");
                } else {
                    commentText.setText("");
                }

            } else {
                productView.setVisibility(View.INVISIBLE);
            }
            // 分享二维码
            ImageView shareQrCodeView = view.findViewById(R.id.share_qr_code);
            if (shareQrBitmap == null) {
                generateShareQrCode();
            }
            if (shareQrBitmap != null) {
                shareQrCodeView.setImageBitmap(shareQrBitmap);
            }

            viewCache.put(position, view);
        } else {
            view = viewCache.get(position);
        }

        container.addView(view);
        return view;
    }

    /**
     * Fills a product card with the product image, name, coloured tags, a sale price with a shrunk
     * sign and decimals, and a struck-through suggested price.
     */
    public void bindProductView(View view, ShareStore.SkuInfoBean data) {
        ImageView productImg = view.findViewById(R.id.product_img);
        ImageDisplayUtils.loadImage(context, productImg, data.getImgPath());

        TextView name = view.findViewById(R.id.store_product_list_name);
        name.setText(data.getName());

        TagView tagView = view.findViewById(R.id.store_product_list_tagView);
        List<Tag> tags = new ArrayList<>();
        // The tags are rebuilt from scratch and replace whatever the TagView held, so a null or
        // empty tag list leaves it empty. Color.parseColor throws IllegalArgumentException for a
        // colour string it cannot parse.
        if (!(data.getTags() == null || data.getTags().size() <= 0)) {
            for (int i = 0; i < data.getTags().size(); i++) {
                Tag tag = new Tag(data.getTags().get(i).getTagName());
                tag.tagTextColor = Color.parseColor(data.getTags().get(i).getFontColor());
                tag.tagTextSize = 8;
                tag.radius = AppUtils.dpToPx(context, 1);
                tag.layoutColor = Color.parseColor(data.getTags().get(i).getTagColor());
                tags.add(tag);
            }
        }
        tagView.removeAllTags();
        tagView.addTags(tags);

        TextView priceView = view.findViewById(R.id.store_product_list_current_price);
        TextView suggestPriceView = view.findViewById(R.id.store_product_list_old_price);
        if (!TextUtils.isEmpty(data.getSalesPriceStr())) {
            // For a text like "¥ 12.50" the dot is at index 4. The sign (0 to 1) and "50" (5 to 7)
            // are drawn at 75%, while "12" stays full size.
            String price = context.getString(R.string.product_price_rmb_with_space, data.getSalesPriceStr());
            int dotPos = indexOfDot(price);  // 小数点位置
            SpannableString spannableString = new SpannableString(price);
            spannableString.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  // ¥
            // The decimals after the dot are also drawn at 75%; with no dot only the sign is
            // shrunk.
            if (dotPos > 0) {
                spannableString.setSpan(new RelativeSizeSpan(0.75f), dotPos + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            priceView.setText(spannableString);
        } else {
            priceView.setText("");
        }

        if (!TextUtils.isEmpty(data.getSuggestPriceStr())) {
            String oldPrice = context.getString(R.string.product_price_rmb, data.getSuggestPriceStr());
            int dotPos = indexOfDot(oldPrice);  // 小数点位置
            SpannableString spannableString = new SpannableString(oldPrice);
            // The whole old price is struck through. Its sign and decimals are then shrunk to 83%,
            // the same way the sale price is shrunk.
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  // 设置删除线
            spannableString.setSpan(new RelativeSizeSpan(0.83f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  // ¥
            if (dotPos > 0) {
                spannableString.setSpan(new RelativeSizeSpan(0.83f), dotPos + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            suggestPriceView.setText(spannableString);

            // When the suggested price is 1000 or more, the old price view is hidden even though
            // its text was set above.
            if (data.getSuggestPrice() >= 1000) {
                suggestPriceView.setVisibility(View.GONE);
            }

        } else {
            suggestPriceView.setText("");
        }
    }

    /**
     * Returns the index of the first '.', or 0 when the text is empty or has no dot. A dot at
     * index 0 looks the same as no dot, so callers test dotPos > 0.
     */
    private int indexOfDot(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if ('.' == chars[i]) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Reads from viewCache, so pos must already have been built by instantiateItem. Returns that
     * page's root_layout child.
     */
    public View getRootView(int pos) {
        return viewCache.get(pos).findViewById(R.id.root_layout);
    }

    /**
     * 生成分享二维码
     */
    private void generateShareQrCode() {
        if (shareStore == null) {
            return;
        }

        // Appending "" turns the share type into a string, so the check matches whether it holds
        // the number 1 or the text "1".
        if ("1".equals(shareStore.getShareType() + "")) {
            // With share type 1, a non-empty Base64 picture is decoded and used. If decoding gives
            // null, the picture is empty, or the type is anything else, a 120 by 120 QR code of
            // the share URL is made instead.
            if (!TextUtils.isEmpty(shareStore.getSharePicBase64())) {
                shareQrBitmap = BitmapUtils.decodeBase64Bitmap(shareStore.getSharePicBase64());
                if (shareQrBitmap == null) {
                    shareQrBitmap = QrCodeUtils.createQrCode(shareStore.getShareUrl(), 120, 120);
                }
            } else {
                shareQrBitmap = QrCodeUtils.createQrCode(shareStore.getShareUrl(), 120, 120);
            }
        } else {
            shareQrBitmap = QrCodeUtils.createQrCode(shareStore.getShareUrl(), 120, 120);
        }
    }
}
