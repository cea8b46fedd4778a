/*
 * Builds pager pages, one per background image in a ShareImageBean. Each page shows that image
 * with the sharer's avatar, name and a QR code of the share URL. instantiateItem inflates and
 * fills a page the first time its position is requested and reuses the cached view afterwards.
 * getShortcutView returns a page's ll_shortcut container only after that page has been built.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.qrcode.QrCodeEncoder;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.ShareImageBean;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.util.List;

public class InviteGalleryAdapter extends BasePagerAdapter {
    /**
     * 活动图片列表
     */
    private List<String> imageUrls;
    /**
     * View缓存
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    private Context context;

    private ShareImageBean shareImage;

    /**
     * shareImage and its background image list must be non-null; the list size is passed to
     * BasePagerAdapter as the page count.
     */
    public InviteGalleryAdapter(Context context, ShareImageBean shareImage) {
        super(shareImage.getBackImages().size());
        this.context = context;
        imageUrls = shareImage.getBackImages();
        this.shareImage = shareImage;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view;
        // Each position is inflated and filled once, and later requests return the same view
        // object.
        if (viewCache.get(position) == null) {
            view = View.inflate(context, R.layout.invite_banner_item, null);

            ConstraintLayout llShortcut = (ConstraintLayout) view.findViewById(R.id.ll_shortcut);
            ImageView imageView = (ImageView) view.findViewById(R.id.bfv_share_img);
            ImageDisplayUtils.loadImage(context, imageView, imageUrls.get(position));

            // Measuring with UNSPECIFIED lets llShortcut report its natural size, which then
            // becomes the page's layout width and height.
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(llShortcut.getMeasuredWidth(), llShortcut.getMeasuredHeight());
            view.setLayoutParams(params);

            BFImageView iv_avtar = (BFImageView) view.findViewById(R.id.iv_avtar);
            iv_avtar.setImageURI(shareImage.getShareInfo().getIcon());


            TextView nameView = (TextView) view.findViewById(R.id.tv_name);
            nameView.setText(shareImage.getShareInfo().getName());

            BFImageView ivQrcode = (BFImageView) view.findViewById(R.id.iv_qrcode);
            try {
                // The QR bitmap is 50dp square, converted to pixels; if encoding throws
                // WriterException the trace is printed and the QR view is left unset.
                ivQrcode.setImageBitmap(QrCodeEncoder.encode(shareImage.getShareInfo().getShareUrl(), AppUtils.dpToPx(context,50), AppUtils.dpToPx(context,50), BarcodeFormat.QR_CODE));
            } catch (WriterException e) {
                e.printStackTrace();
            }

            viewCache.put(position, view);
        } else {
            view = viewCache.get(position);
        }

        container.addView(view);

        return view;
    }

    public View getShortcutView(int position) {
        View view = viewCache.get(position);
        if (view != null) {
            return view.findViewById(R.id.ll_shortcut);
        } else {
            // Positions that were never instantiated have no cached view, so callers get null.
            return null;
        }
    }

}
