/*
 * Rounds a bitmap's corners for Glide. transform draws the input through a BitmapShader into a
 * same-sized ARGB_8888 bitmap taken from the pool, limited to a rounded rectangle with a fixed
 * pixel radius. equals, hashCode and updateDiskCacheKey all depend on that radius. This lets
 * Glide's memory and disk caches tell apart transforms with different radii.
 */
package com.gartedor.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of a picture, used after CenterCrop for avatars
 * and thumbnails: .transform(new CenterCrop(), new GlideRoundTransform(context, 40)).
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.gartedor.util.GlideRoundTransform";
    /**
     * The bytes of ID are computed once and fed into every disk cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    /** Corner radius in pixels. */
    private final float radius;

    /**
     * @param context  not used: the radius is converted with the screen density alone, so some
     *                 adapters pass a null context
     * @param radiusDp corner radius in dp
     */
    public GlideRoundTransform(Context context, int radiusDp) {
        // Resources.getSystem() gives the display density without a Context; e.g. 40 dp at density
        // 3 becomes 120 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used: the output always keeps the input's own size.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // The cut-off corners must be transparent, so the result is marked as having alpha
        // whatever the pooled bitmap had.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP never takes effect here, since the rectangle drawn matches the bitmap exactly.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Detaches the canvas from the result before the bitmap is handed back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // The radius is the only state, so transforms with equal radii are interchangeable for
        // caching.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Combines the class ID with the radius bits, so equal transforms get equal hashes as
        // equals requires.
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as 4 bytes, so a different radius gives a different disk key.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
