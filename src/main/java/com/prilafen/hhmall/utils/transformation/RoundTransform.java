/*
 * Glide transformation that center-crops an image to the target size and then paints it through a
 * shader onto a rounded rectangle, leaving the corners transparent. updateDiskCacheKey puts the
 * radius into the cache key, so the same image with different radii is cached separately.
 */
package com.prilafen.hhmall.utils.transformation;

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

public class RoundTransform extends BitmapTransformation {

    /**
     * The corner radius in pixels, per instance.
     */
    private final float radius;
    
    public RoundTransform(Context ctx) {
        // Uses a default radius of 4dp.
        this(ctx, 4);
    }

    /**
     * 构造函数
     * @param ctx
     * @param dp：圆角的大小
     */
    public RoundTransform(Context ctx, int dp) {
        super();
        // Converts dp to px with the system display density, for example 4dp at density 3 becomes
        // a 12px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform,int outWidth, int outHeight) {
        Bitmap source=TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool,source);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source){
        if(source==null)return null;
        // ARGB_8888 is needed so the area outside the rounded rectangle can stay transparent. A
        // bitmap from the pool is reused when one is available, and a new one is created
        // otherwise.
        Bitmap result=pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) result =Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // With CLAMP the shader maps the source pixel for pixel, since the canvas and the source
        // are the same size.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0,0,source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key has to include the radius: two instances with different radii would otherwise
        // share cached results.
        messageDigest.update((getClass().getName() + radius).getBytes(Charset.forName("UTF-8")));
    }
}
