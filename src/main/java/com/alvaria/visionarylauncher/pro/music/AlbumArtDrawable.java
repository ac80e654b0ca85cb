package com.alvaria.visionarylauncher.pro.music;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Album art cut to a round disc. The bitmap is scaled to cover the largest circle that fits in
 * the bounds and is centred on it, so any overflow is cropped equally on both sides.
 */
public class AlbumArtDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final BitmapShader shader;
    private final Matrix matrix = new Matrix();

    public AlbumArtDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // CLAMP only matters outside the bitmap, and the cover scaling keeps that outside the
        // disc.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float diameter = Math.min(bounds.width(), bounds.height());
        // Centre crop: the shorter bitmap side is scaled to the disc diameter.
        float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Translating after scaling keeps the offset in bounds pixels. In that example it is the
        // bounds' left minus 25 horizontally and the bounds' top vertically.
        matrix.postTranslate(bounds.exactCenterX() - bitmap.getWidth() * scale / 2,
                bounds.exactCenterY() - bitmap.getHeight() * scale / 2);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        // Empty or inverted bounds draw nothing.
        if (radius <= 0) {
            return;
        }
        // Only the disc is painted, and the shader supplies the image inside it.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha runs from 0 to 255 and applies to the whole disc.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The corners outside the disc are always transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // A square of the shorter side, since only a disc of that size is ever shown.
        return Math.min(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.min(bitmap.getWidth(), bitmap.getHeight());
    }
}
