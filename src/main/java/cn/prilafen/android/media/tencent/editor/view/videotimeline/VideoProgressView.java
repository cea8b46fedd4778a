package cn.prilafen.android.media.tencent.editor.view.videotimeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The video's thumbnails in a row: the timeline the cut range is chosen on.
 */
public class VideoProgressView extends LinearLayout {

    public VideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The width one thumbnail takes, in pixels. */
    public float getSingleThumbnailWidth() {
        return 40 * getResources().getDisplayMetrics().density;
    }

    public void clear() {
        removeAllViews();
    }

    public void reset() {
        clear();
    }

    public void setThumbnails(List<Bitmap> thumbnails) {
        clear();
        for (int i = 0; i < thumbnails.size(); i++) {
            setThumbnail(i, thumbnails.get(i));
        }
    }

    /** Shows the bitmap as thumbnail number index, adding places up to it. */
    public void setThumbnail(int index, Bitmap bitmap) {
        while (getChildCount() <= index) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams((int) getSingleThumbnailWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ((ImageView) getChildAt(index)).setImageBitmap(bitmap);
    }
}
