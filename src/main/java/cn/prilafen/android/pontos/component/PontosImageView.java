/*
 * Shows a single image for a Tangram cell, taking its URL from data.src or, when that is empty,
 * from data.imgUrl. When the cell style gives a height, the image view is sized to the style and
 * loaded with a resize suffix. Otherwise the bitmap is fetched first, and its aspect ratio sets
 * the height. bindToken ties each async load to the bind that started it. A cell with no data or
 * no URL goes through PontosUtils.applyCellHeight with false.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.prilafen.android.pontos.R;
import cn.prilafen.android.pontos.PontosTraceUtils;
import cn.prilafen.android.pontos.PontosUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONObject;

/**
 * 单张图
 */

public class PontosImageView extends FrameLayout implements ITangramViewLifeCycle {

    private ImageView imageView;
    private BaseCell cell;
    /**
     * A fresh object is created on every bind. A bitmap callback whose token no longer matches
     * belongs to an earlier bind and is dropped, so a recycled view is not resized for old
     * content.
     */
    private Object bindToken;


    public PontosImageView(Context context) {
        super(context);
        initView();
    }

    public PontosImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.bricks_image_item, this);
        imageView = (ImageView) findViewById(R.id.bricks_image);
    }

    @Override
    public void cellInited(BaseCell baseCell) {
        // The cell itself serves as this view's click listener.
        setOnClickListener(baseCell);
        cell = baseCell;
    }

    @Override
    public void postBindView(final BaseCell cell) {
        final Object token = new Object();
        bindToken = token;
        JSONObject jsonObject = cell.optJsonObjectParam("data");

        if (jsonObject == null) {
            PontosUtils.applyCellHeight(this, false, cell);
            return;
        }

        String src = jsonObject.optString("src");
        if (TextUtils.isEmpty(src)) {
            src = jsonObject.optString("imgUrl");
        }
        if (TextUtils.isEmpty(src)) {
            PontosUtils.applyCellHeight(this, false, cell);
            return;
        }

        // A non-positive style height means the height is taken from the image at the style width.
        if (cell.style.height <= 0) {
            final String imageUrl = src;
            Glide.with(getContext())
                    .asBitmap()
                    .load(src)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (bindToken != token) {
                                return;
                            }
                            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                            // Multiplying before dividing keeps integer precision. A 600x300
                            // bitmap at style width 360 gives 300 * 360 / 600 = 180.
                            lp.height = resource.getHeight() * cell.style.width / resource.getWidth();
                            imageView.setLayoutParams(lp);
                            // After the resize, the image is loaded again by URL into the view.
                            Glide.with(getContext()).load(imageUrl).into(imageView);
                        }
                    });
        } else {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // Layout params are reassigned only when the height or width differs.
            if (lp.height != cell.style.height || lp.width != cell.style.width) {
                lp.height = cell.style.height;
                lp.width = cell.style.width;
                imageView.setLayoutParams(lp);
            }

            // lp now holds the style size, so the suffixed URL requests an image at the view's
            // dimensions.
            Glide.with(getContext())
                    .load(PontosUtils.appendResizeSuffix(src, lp.width, lp.height))
                    .into(imageView);
        }

        // Tracking is registered only when an image URL was found.
        PontosTraceUtils.trackViewClick(this,cell,-1);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
