/*
 * A Picasso transformation that redraws the source with rounded corners of a pixel radius, on a
 * new ARGB_8888 bitmap of the same size.
 */
package com.calmenia.health.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso 圆角图片，圆角半径单位 px
 */
public class RoundTransform implements Transformation {

    private float radius;

    public RoundTransform(float radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Always a fresh bitmap, so the source can be recycled below.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Picasso 要求返回新图时回收原图
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key includes the radius so Picasso caches each radius apart; for example, a radius
        // of 8 gives the key round8.0.
        return "round" + radius;
    }
}
