/*
 * Builds product share-poster pages for a ViewPager, one page per back image in the
 * ShareImageBean. Each page shows the product name, promo price, struck-through original price, an
 * optional gift image, a tag logo, an activity-styled price area and a QR code. A page is inflated
 * once and cached by position in views, so revisiting it reattaches the same view. The QR bitmap
 * is built on the first page that gets one and then reused for every later page, since all pages
 * read the same share info. getShortcutView returns the shortcut layout of a cached page.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.ShareImageBean;
import com.prilafen.hhmall.utils.BitmapUtils;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.utils.QrCodeUtils;

public class ShareAdPosterVpAdapter extends BasePagerAdapter {

    private Context context;
    private ShareImageBean shareImage;
    /**
     * Inflated pages keyed by position; this class never removes an entry.
     */
    private SparseArray<View> views = new SparseArray<>();

    /**
     * Shared by all pages once built, unlike a per-position value.
     */
    private Bitmap qrBitmap;

    public ShareAdPosterVpAdapter(Context context, ShareImageBean shareImage) {
        // shareImage and its back-image list must be non-null, because their size is read here to
        // give the base adapter the page count.
        super(shareImage.getBackImages().size());
        this.context = context;
        this.shareImage = shareImage;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (views.get(position) == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ad_poster, null);
            ImageView imgPrd = (ImageView) view.findViewById(R.id.img_prd);
            ImageDisplayUtils.loadImage(context, imgPrd, shareImage.getBackImages().get(position));
            TextView name = (TextView) view.findViewById(R.id.prd_name);
            name.setText(shareImage.getShareInfo().getProductName());
            TextView curPrice = (TextView) view.findViewById(R.id.cur_price);
            curPrice.setText(shareImage.getShareInfo().getPromPrice());
            TextView line = (TextView) view.findViewById(R.id.origin_price);
            line.setText(shareImage.getShareInfo().getPrice());
            // ORs the strike-through flag into the existing paint flags, so the other flags are
            // kept.
            line.getPaint().setFlags(line.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//删除线

            // A giftPack of exactly 1 shows the gift view and loads the gift image into it. Any
            // other value hides the view with GONE, so it takes no space.
            if (shareImage.getShareInfo().getGiftPack() == 1) {
                view.findViewById(R.id.gift).setVisibility(View.VISIBLE);
                ImageView giftView = (ImageView) view.findViewById(R.id.gift);
                ImageDisplayUtils.loadImage(context, giftView, shareImage.getShareInfo().getGiftImg());
            } else {
                view.findViewById(R.id.gift).setVisibility(View.GONE);
            }

            ImageView logo = (ImageView) view.findViewById(R.id.logo);
            logo.setVisibility(View.VISIBLE);
            ImageDisplayUtils.loadImage(context, logo, shareImage.getShareInfo().getTagUrl());

            bindActivityStyle(view, shareImage);

            ImageView qrCodeView = (ImageView) view.findViewById(R.id.qr_code);
            // Share type "1" drops the border around the code, while any other type, including
            // null, gets the img_border background.
            if ("1".equals(shareImage.getShareInfo().getShareType())) {
                qrCodeView.setBackground(null);
            } else {
                qrCodeView.setBackgroundResource(R.drawable.img_border);
            }

            // Generated only while no bitmap exists, so later pages reuse the first one. A null
            // result is retried on the next newly inflated page.
            if (qrBitmap == null) {
                generateQrCode();
            }
            if (qrBitmap != null) {
                qrCodeView.setImageBitmap(qrBitmap);
            }

            views.put(position, view);
        } else {
            view = views.get(position);
        }
        container.addView(view);
        return view;
    }

    /**
     * Like the poster lookup, this expects the page at this position to be instantiated already.
     */
    public View getShortcutView(int position) {
        View view = views.get(position).findViewById(R.id.ll_shortcut);
        return view;
    }

    /**
     * The texts are read from the adapter's own shareImage field, while the switch reads the
     * argument; instantiateItem passes the field, so both are the same object there.
     */
    public void bindActivityStyle(View view, ShareImageBean shareImage) {
        TextView tip = view.findViewById(R.id.tip);
        LinearLayout shareLayout = view.findViewById(R.id.share_layout);
        LinearLayout tipLayout = view.findViewById(R.id.tip_layout);
        TextView status = view.findViewById(R.id.status);
        TextView time = view.findViewById(R.id.time);

        tip.setText(this.shareImage.getShareInfo().getPromPrice());
        status.setText(this.shareImage.getShareInfo().getDesc());
        time.setText(this.shareImage.getShareInfo().getTimeDesc());

        // Flag 0 hides the tip and makes the share layout invisible, though it keeps its space.
        // Flags 1, 2 and 3 show both layouts and each applies its own stroke drawable, status text
        // colour, time background and price-banner image. Any other value leaves the views as
        // inflated.
        switch (shareImage.getShareInfo().getActivityFlag()) {
            case 0:
                tip.setVisibility(View.GONE);
                shareLayout.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tipLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                shareLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_stroke_ff0024));
                status.setTextColor(Color.parseColor("#ffff0024"));
                time.setBackground(context.getResources().getDrawable(R.drawable.bg_stroke_ff0024_solid));
                tipLayout.setBackground(context.getResources().getDrawable(R.drawable.icon_share_price_bg1));
                break;
            case 2:
                tipLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                shareLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_stroke_009d56));
                status.setTextColor(Color.parseColor("#ff009d56"));
                time.setBackground(context.getResources().getDrawable(R.drawable.bg_stroke_009d56_solid));
                tipLayout.setBackground(context.getResources().getDrawable(R.drawable.icon_share_price_bg2));
                break;
            case 3:
                tipLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                shareLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_stroke_ff3c00));
                status.setTextColor(Color.parseColor("#ff3c00"));
                time.setBackground(context.getResources().getDrawable(R.drawable.bg_stroke_ff3c00_solid));
                tipLayout.setBackground(context.getResources().getDrawable(R.drawable.icon_share_price_bg3));
                break;
        }
    }

    private void generateQrCode() {
        // Share type "1" prefers the base64 share picture and falls back to a 120×120 QR code of
        // the share URL when that picture is empty or fails to decode. Type "0" and any other
        // value draw the QR code from the share URL.
        if (shareImage == null) return;

        if ("1".equals(shareImage.getShareInfo().getShareType())) {
            if (!TextUtils.isEmpty(shareImage.getShareInfo().getSharePicBase64())) {
                qrBitmap = BitmapUtils.decodeBase64Bitmap(shareImage.getShareInfo().getSharePicBase64());
                if (qrBitmap == null) {
                    qrBitmap = QrCodeUtils.createQrCode(shareImage.getShareInfo().getShareUrl(), 120, 120);
                }
            } else {
                qrBitmap = QrCodeUtils.createQrCode(shareImage.getShareInfo().getShareUrl(), 120, 120);
            }
        } else if ("0".equals(shareImage.getShareInfo().getShareType())) {
            qrBitmap = QrCodeUtils.createQrCode(shareImage.getShareInfo().getShareUrl(), 120, 120);
        } else { // 未知
            qrBitmap = QrCodeUtils.createQrCode(shareImage.getShareInfo().getShareUrl(), 120, 120);
        }
    }

}
