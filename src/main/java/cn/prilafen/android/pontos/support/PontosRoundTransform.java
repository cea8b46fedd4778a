/*
 * A Glide transformation that center-crops a bitmap to the requested size and then redraws it with
 * rounded corners. The corner radius is fixed in pixels when the object is constructed, using 4 dp
 * by default. The disk cache key includes the radius, so transforms with different radii cache
 * separately.
 */
package cn.prilafen.android.pontos.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class PontosRoundTransform extends BitmapTransformation {
    // Corner radius in pixels
    private final float radius;

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // For a 12 px radius, the key is the class name followed by "12.0".
        messageDigest.update((getClass().getName() + radius).getBytes(Charset.forName("UTF-8")));
    }

    public PontosRoundTransform(Context context) {
        // Uses the default radius of 4 dp.
        this(context, 4);
    }

    public PontosRoundTransform(Context context, int dp) {
        // Uses system display density, e.g. density 3.0 with dp 4 gives 12 px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The bitmap returned by centerCrop is what gets rounded, so the output has that bitmap's size.
        return roundBitmap(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    /**
     * Takes a reusable bitmap from the pool when one exists and creates a new one otherwise.
     * Either way the output matches the source size in ARGB_8888.
     */
    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The drawing rectangle equals the source size, so the shader maps pixels 1:1, and CLAMP
        // is only reached at the edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Only the area inside the anti-aliased rounded rectangle is painted with the source.
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) source.getWidth(), (float) source.getHeight()), radius, radius, paint);
        return result;
    }
}
