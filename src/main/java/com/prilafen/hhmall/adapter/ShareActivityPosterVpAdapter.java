/*
 * Builds share-poster pages for a ViewPager, one page per activity. Each page shows the poster
 * image twice, as a rounded front copy and a plain back copy, plus a QR code. A page is inflated
 * once and cached in views by position, so returning to it reattaches the same view. getPosterView
 * later works on a cached page: it hides the rounded copy, shows the back copy and returns the
 * root layout.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.ShareActivityBean;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.BitmapUtils;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.utils.QrCodeUtils;

import java.util.List;

public class ShareActivityPosterVpAdapter extends BasePagerAdapter {

    private Context context;
    private List<ShareActivityBean> activities;
    /**
     * Inflated pages keyed by position; this class never removes an entry.
     */
    private SparseArray<View> views = new SparseArray<>();

    /**
     * Scratch bitmap that generateQrCode writes and instantiateItem reads right afterwards for the
     * same position.
     */
    private Bitmap qrBitmap;

    public ShareActivityPosterVpAdapter(Context context, List<ShareActivityBean> activities) {
        // activities must not be null, since its size is read here before the fields are set.
        super(activities.size());
        this.context = context;
        this.activities = activities;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (views.get(position) == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_share_activity_poster_view, null);
            ImageView posterBg = (ImageView) view.findViewById(R.id.root_bg);
            ImageView posterBgBack = (ImageView) view.findViewById(R.id.root_bg_back);
            ImageDisplayUtils.loadRoundedImage(context, posterBg, activities.get(position).getPosterUrl(), AppUtils.dpToPx(context, 2.0F));
            ImageDisplayUtils.loadImage(context, posterBgBack, activities.get(position).getPosterUrl());

            ImageView qrCodeView = (ImageView) view.findViewById(R.id.share_qr_code);
            // Rebuilds qrBitmap for this position before it is shown, so each page gets the code
            // of its own activity.
            generateQrCode(position);

            if (qrBitmap != null) qrCodeView.setImageBitmap(qrBitmap);

            views.put(position, view);
        } else {
            view = views.get(position);
        }
        container.addView(view);
        return view;
    }

    /**
     * Expects the page at this position to be instantiated already, because views holds nothing
     * for other positions.
     */
    public View getPosterView(int position) {
        View view = views.get(position).findViewById(R.id.root_layout);

        ImageView posterBg = (ImageView) view.findViewById(R.id.root_bg);
        ImageView posterBgBack = (ImageView) view.findViewById(R.id.root_bg_back);
        posterBg.setVisibility(View.INVISIBLE);
        posterBgBack.setVisibility(View.VISIBLE);

        return view;
    }

    private void generateQrCode(int position) {
        if (activities == null) return;

        // A non-empty base64 mini-program code wins. If it is empty, or fails to decode to a
        // bitmap, a 120×120 QR code of getQrCode is drawn instead.
        if (!TextUtils.isEmpty(activities.get(position).getWxMini())) {
            qrBitmap = BitmapUtils.decodeBase64Bitmap(activities.get(position).getWxMini()); // 优先使用活动小程序码

            if(qrBitmap == null) {
                qrBitmap = QrCodeUtils.createQrCode(activities.get(position).getQrCode(), 120, 120);
            }
        } else {
            qrBitmap = QrCodeUtils.createQrCode(activities.get(position).getQrCode(), 120, 120);
        }
    }

}
