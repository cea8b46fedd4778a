/*
 * Shows a remote image inside text. While loading, the span draws an empty placeholder sized
 * mWidth by mHeight, and getDrawable starts a background task that loads and caches the bitmap.
 * When the task finishes, the result goes to the caller's listener if one was given; otherwise a
 * default listener sizes the image by the scale type and sets a new image span over the first
 * character of the TextView's text. Nothing is delivered once the owning Activity is finishing or
 * destroyed.
 */
package cn.prilafen.android.stages_search.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.BitmapUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.stages_search.utils.BitmapCache;
import cn.prilafen.android.stages_search.utils.SpannableBuilder;

public class BFImageReplacementSpan extends BFDynamicDrawableSpan {
    private Context mContext;

    private String mImgUrl;
    private int mWidth;
    private int mHeight;
    private TextView mTextView;
    private int mScaleType;
    public static final int SCALE_FITXY = 1;//按照contentview大小伸缩，不考虑宽高比例
    public static final int SCALE_FITX = 2;//按照contentview的宽度，等比例伸缩
    public static final int SCALE_FITY = 3;//按照contentview的高度，等比例伸缩
    public static final int SCALE_MATRIX = 4;//原图大小

    private OnBitmapComplete listener;

    private Handler mHandler;


    /**
     * Uses fill scaling and baseline alignment with no TextView or URL, so getDrawable starts no
     * load.
     */
    public BFImageReplacementSpan(Context mContext, int width, int height) {
        this(mContext, width, height, SCALE_FITXY, null, null, ALIGN_BASELINE);
    }

    public BFImageReplacementSpan(Context mContext, int width, int height, int scaleType, TextView mTextView, String imgUrl, int verticalAlignment) {
        this(mContext, width, height, scaleType, mTextView, imgUrl, verticalAlignment, null);
    }

    public BFImageReplacementSpan(Context mContext, int width, int height, int scaleType, TextView mTextView, String imgUrl, int verticalAlignment, OnBitmapComplete listener) {
        this(mContext, width, height, scaleType, mTextView, imgUrl, verticalAlignment, 0, listener);
    }

    public BFImageReplacementSpan(Context mContext, int width, int height, int scaleType, TextView mTextView, String imgUrl, int verticalAlignment, int mVerticalOffset, OnBitmapComplete listener) {
        super(verticalAlignment, mVerticalOffset);

        this.mContext = mContext;
        this.mWidth = width;
        this.mHeight = height;
        this.mScaleType = scaleType;
        this.mTextView = mTextView;
        this.mImgUrl = imgUrl;
        this.listener = listener;
        mHandler = new Handler();

    }

    @Override
    public Drawable getDrawable() {
        // The empty placeholder's bounds fix the span size before the image arrives. Each call
        // starts a new load, and the base class calls this again whenever its weak cache has been
        // cleared.
        Drawable drawable = new BitmapDrawable();
        try {
            drawable.setBounds(0, 0, mWidth, mHeight);

            if (!TextUtils.isEmpty(mImgUrl)) {
                new MyAsyncTask().execute(mImgUrl);
            }
        } catch (Exception e) {
            LogUtils.error("sms", "Unable to find resource: ");
        }

        return drawable;
    }

    class MyAsyncTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... voids) {
            Bitmap bitmap = BitmapUtils.loadBitmap(voids[0]);
            BitmapCache.putBitmap(voids[0], bitmap);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Null or recycled bitmaps, and results that arrive after the Activity ends, are
            // dropped; a given listener fully replaces the default handling.
            if (!isDestroyed() && bitmap != null && !bitmap.isRecycled()) {
                if (null != listener) {
                    listener.onResult(bitmap, mTextView);
                    return;
                }
                defaultListener.onResult(bitmap, mTextView);
            }
        }
    }

    private OnBitmapComplete defaultListener = new OnBitmapComplete() {
        @Override
        public void onResult(Bitmap bitmap, TextView textView) {
            int bitmapWidth = mWidth;
            int bitmapHeight = mHeight;
            if (bitmap != null && !bitmap.isRecycled()) {
                if (mScaleType == SCALE_FITXY) {
                    bitmapWidth = mWidth;
                    bitmapHeight = mHeight;
                } else if (mScaleType == SCALE_MATRIX) {
                    bitmapWidth = bitmap.getWidth();
                    bitmapHeight = bitmap.getHeight();
                } else if (mScaleType == SCALE_FITX) {
                    bitmapWidth = mWidth;
                    // Width is kept and height follows the aspect ratio with integer division:
                    // mWidth 60 and a 200x100 bitmap give height 60*100/200 = 30.
                    bitmapHeight = mWidth * bitmap.getHeight() / bitmap.getWidth();
                } else if (mScaleType == SCALE_FITY) {
                    // Height is kept and width follows the ratio: mHeight 20 and a 200x100 bitmap
                    // give width 20*200/100 = 40.
                    bitmapWidth = mHeight * bitmap.getWidth() / bitmap.getHeight();
                    bitmapHeight = mHeight;

                }
            }
            BFOffsetImageSpan bitmapSpan = ImageSpanUtil.createImageSpan(bitmap, bitmapWidth, bitmapHeight, AppUtils.dip2px(mContext, 2.0F));
            // Copies the current text and places the image span over index 0 to 1, so the text
            // needs at least one character and mTextView must be non-null.
            SpannableStringBuilder imgBuilder=SpannableBuilder.from(mTextView.getText()).build();
            imgBuilder.setSpan(bitmapSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTextView.setText(imgBuilder);
        }
    };

    public interface OnBitmapComplete {
        void onResult(Bitmap bitmap, TextView textview);
    }

    boolean isDestroyed() {
        // Only an Activity context can report destruction; any other context, or null, counts as
        // alive.
        if (mContext == null || !(mContext instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) mContext;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }
}
