/*
 * Shows one image inside a Tangram cell and sizes it either from the cell's style or from the
 * downloaded picture itself. The cell given to cellInited becomes the click listener and is
 * remembered. postBindView reads that cell's "data" object to find the image address. When the
 * style has no height, the bitmap is loaded first, the height is derived from its aspect ratio and
 * written back into the cell's style, and then the image is shown.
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

public class PontosAdaptableImageView extends FrameLayout implements ITangramViewLifeCycle {

    private ImageView imageView;
    private BaseCell baseCell;

    public PontosAdaptableImageView(Context context) {
        super(context);
        initView();
    }

    public PontosAdaptableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosAdaptableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.bricks_image_item, this);
        imageView = findViewById(R.id.bricks_image);
    }

    /**
     * Remembered so that a slow bitmap load can tell whether the view has since been set up for
     * another cell.
     */
    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
        baseCell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        JSONObject data = cell.optJsonObjectParam("data");
        if (data == null) {
            PontosUtils.applyCellHeight(this, false, cell);
            return;
        }

        // "src" is tried first and "imgUrl" is the fallback; if both are missing or empty, the
        // cell height is applied with false and nothing is loaded or tracked.
        String url = data.optString("src");
        if (TextUtils.isEmpty(url)) {
            url = data.optString("imgUrl");
        }
        if (TextUtils.isEmpty(url)) {
            PontosUtils.applyCellHeight(this, false, cell);
            return;
        }
        // A height of zero or less means the height is unknown and has to be measured from the
        // image.
        if (cell.style.height <= 0) {
            final String imageUrl = url;
            Glide.with(getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Drops the result if the view has since been initialised with a different
                    // cell, so a late load cannot resize a view that now shows other content.
                    if (baseCell != cell) {
                        return;
                    }
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    // The image aspect ratio is kept at the style width: a 750×300 bitmap in a
                    // cell 375 wide gives 300*375/750 = 150. Multiplying before the integer
                    // division keeps the result exact here. Storing the height on the cell sends
                    // later binds of the same cell down the else branch.
                    cell.style.height = height * cell.style.width / width;

                    ViewGroup.LayoutParams lP = imageView.getLayoutParams();
                    lP.width = cell.style.width;
                    lP.height = cell.style.height;
                    imageView.setLayoutParams(lP);
                    Glide.with(getContext()).load(imageUrl).into(imageView);
                }
            });

        } else {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Layout params are replaced only when the height actually differs, which avoids an
            // extra layout pass when a recycled view already has the right size.
            if (layoutParams.height != cell.style.height) {
                layoutParams.height = cell.style.height;
                layoutParams.width = cell.style.width;
                imageView.setLayoutParams(layoutParams);
            }
            Glide.with(getContext()).load(url).into(imageView);
        }

		// Runs for both sizing paths but is skipped by the two early returns above.
		PontosTraceUtils.trackViewClick(this, cell, -1);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
