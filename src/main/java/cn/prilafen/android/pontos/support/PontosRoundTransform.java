package cn.prilafen.android.pontos.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.w;

import java.security.MessageDigest;

public class PontosRoundTransform extends com.bumptech.glide.load.resource.bitmap.e {
    // Corner radius in pixels, shared by all instances
    private static float radius = 0.0f;

    @Override
    public void a(MessageDigest messageDigest) {
    }

    public PontosRoundTransform(Context context) {
        this(context, 4);
    }

    public PontosRoundTransform(Context context, int dp) {
        // All instances share this static radius, so the most recently constructed transform sets
        // the corners for every one of them. Uses system display density, e.g. density 3.0 with dp
        // 4 gives 12 px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap a(com.bumptech.glide.load.engine.a.e pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The bitmap returned by w.a is what gets rounded, so the output has that bitmap's size.
        return roundBitmap(pool, w.a(pool, toTransform, outWidth, outHeight));
    }

    private static Bitmap roundBitmap(com.bumptech.glide.load.engine.a.e pool, Bitmap source) {
        // A null input yields null instead of a new bitmap.
        if (source == null) {
            return null;
        }
        Bitmap result = pool.a(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Falls back to a fresh ARGB_8888 bitmap of the same size when the pool gives none.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The shader paints source pixels only inside the rounded rect; pixels outside the corners
        // are left as they are in result.
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) source.getWidth(), (float) source.getHeight()), radius, radius, paint);
        return result;
    }
}
