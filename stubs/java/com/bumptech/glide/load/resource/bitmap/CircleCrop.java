/** Stand-in for Glide's CircleCrop (the served library needs androidx): the centre square of the bitmap cut to a circle. */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.Transformation;

public class CircleCrop implements Transformation<Bitmap> {

    @Override
    public Bitmap transform(Bitmap in) {
        // The output size is the bitmap's shorter side, where Glide's CircleCrop scales the circle
        // to the target's size.
        int size = Math.min(in.getWidth(), in.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(in, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(in.getWidth() - size) / 2f, -(in.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
