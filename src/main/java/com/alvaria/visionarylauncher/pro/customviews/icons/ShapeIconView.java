/*
 * Draws an icon chosen by a shape name and caches it in an offscreen bitmap that is rebuilt only
 * after onSizeChanged discards it. For "circle" it paints a black disc with colored ring arcs
 * through drawRingArcs. For "hexagon" it has a PolygonPath build a six-sided path, fills that path
 * in black and then strokes it in the color. Any other name leaves the bitmap transparent. All
 * painting goes through the canvas field, which wraps the bitmap, and onDraw then copies the
 * bitmap onto the view's canvas.
 */
package com.alvaria.visionarylauncher.pro.customviews.icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

public class ShapeIconView extends RelativeLayout {
    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap bitmap = null;
    Canvas canvas = null;
    RectF arcRect;
    Paint strokePaint;
    /**
     * Six hex digits RRGGBB without '#', because the '#' and '#80' prefixes are added when
     * painting.
     */
    String color = "00FF00";
    float sizeRatio = 0.49f;
    Path path;
    /**
     * Matched with equals against "circle" and "hexagon" exactly, case included, so it must be
     * non-null.
     */
    String shape;
    /**
     * Reused for each hexagon build; buildPolygon resets its path before adding vertices.
     */
    PolygonPath polygon;

    public ShapeIconView(Context context, String color, String shape) {
        super(context);
        this.color = color;
        arcRect = new RectF();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        this.shape = shape;
        this.polygon = new PolygonPath();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the bitmap forces the next onDraw to rebuild it for the new width and height.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Integer division: a 300-pixel width gives a stroke of 10, and widths under 30 give 0.
        int strokeWidth = width / 30;
        // Bitmap.createBitmap rejects a zero dimension, so drawing waits until layout has sized
        // the view.
        if(width == 0 || height == 0)
        {
            return;
        }

        float canvasCenterX = width / (float) 2;
        float canvasCenterY = height / (float) 2;

        float radius;

        // The smaller side sets the radius: 300 by 200 gives 200 * 0.49 = 98.
        if (width > height) {
            radius = height * sizeRatio;
        } else {
            radius = width * sizeRatio;
        }

        // Cached bitmap is built on the first draw after a size change (see onSizeChanged).
        if (bitmap == null) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // ARGB_4444 keeps 4 bits for each of alpha, red, green and blue.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            this.canvas = new Canvas(bitmap);
            // CLEAR empties every pixel, leaving only the painted shape visible.
            this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // The two checks are separate ifs, but a string equals at most one of the names, so at
            // most one shape is painted.
            if(shape.equals("circle"))
            {
                drawRingArcs(strokeWidth, canvasCenterX, canvasCenterY, radius);
            }

            if(shape.equals("hexagon"))
            {
                // The first vertex is at angle 0, right of center, and each next one is 60 degrees
                // further. With radius 147 and center (150, 150), the first vertex is (297, 150).
                polygon.buildPolygon(canvasCenterX, canvasCenterY, radius, 6);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);{
                    // The black fill goes down before the colored stroke so the outline stays on
                    // top; a CornerPathEffect radius of 0 keeps the corners sharp.
                    paint.setColor(Color.parseColor("#000000"));
                    paint.setStyle(Paint.Style.FILL);
                    paint.setPathEffect(new CornerPathEffect(0));
                    this.canvas.drawPath(polygon.getPath(), paint);
                }

                Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);{
                    // The stroke is centered on the path, so half its width falls outside the
                    // vertex radius and half inside.
                    paint2.setStrokeWidth(strokeWidth);
                    paint2.setColor(Color.parseColor("#"+color));
                    paint2.setStyle(Paint.Style.STROKE);
                    paint2.setPathEffect(new CornerPathEffect(0));
                    this.canvas.drawPath(polygon.getPath(), paint2);
                }
            }

            // The first draw after a rebuild shows the bitmap that was just painted.
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        } else {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
    }

    /**
     * Paints into the cached bitmap around aRadius = radius - 2 * strokeWidth. With radius 147 and
     * strokeWidth 10, aRadius is 127, and the colored bands span 127 to 147.
     */
    private void drawRingArcs(int strokeWidth, float canvasCenterX, float canvasCenterY, float radius) {
        float aRadius = radius - 2 * strokeWidth;

        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeWidth(strokeWidth/5);
        canvas.drawCircle(canvasCenterX, canvasCenterY, strokeWidth/2 + radius, strokePaint);

        // Alpha 0x80 makes this outline roughly half transparent over the black disc.
        strokePaint.setColor(Color.parseColor("#80"+color));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth/5);
        canvas.drawCircle(canvasCenterX, canvasCenterY, strokeWidth/2 + radius, strokePaint);

        strokePaint.setColor(Color.parseColor("#"+color));
        strokePaint.setStrokeWidth(2 * strokeWidth);
        arcRect.set(canvasCenterX - aRadius - strokeWidth, canvasCenterY - aRadius - strokeWidth, canvasCenterX + aRadius + strokeWidth, canvasCenterY + aRadius + strokeWidth);
        // Arc start angles are degrees, clockwise from 3 o'clock; a -10 start with sweep 65 runs
        // from just above 3 o'clock to 55 degrees below it.
        canvas.drawArc(arcRect, -10, 65, false, strokePaint);
        canvas.drawArc(arcRect, 90, 45, false, strokePaint);

        arcRect.set(canvasCenterX - aRadius - strokeWidth / 2, canvasCenterY - aRadius - strokeWidth / 2, canvasCenterX + aRadius + strokeWidth / 2, canvasCenterY + aRadius + strokeWidth / 2);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcRect, 55, 45, false, strokePaint);
        canvas.drawArc(arcRect, 60, 20, false, strokePaint);
        canvas.drawArc(arcRect, 100, 20, false, strokePaint);

        arcRect.set(canvasCenterX - aRadius - strokeWidth - strokeWidth / 2, canvasCenterY - aRadius - strokeWidth - strokeWidth / 2, canvasCenterX + aRadius + strokeWidth + strokeWidth / 2, canvasCenterY + aRadius + strokeWidth + strokeWidth / 2);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcRect, 120, 100, false, strokePaint);

        // Integer division leaves 3 for a width of 10 and 0 for widths under 3.
        strokePaint.setStrokeWidth(strokeWidth / 3);
        arcRect.set(canvasCenterX - aRadius, canvasCenterY - aRadius, canvasCenterX + aRadius, canvasCenterY + aRadius);
        canvas.drawArc(arcRect, 180, 90, false, strokePaint);


        // arcRect is reset before each group because every drawArc reads the bounds set last.
        arcRect.set(canvasCenterX - aRadius - strokeWidth, canvasCenterY - aRadius - strokeWidth, canvasCenterX + aRadius + strokeWidth, canvasCenterY + aRadius + strokeWidth);
        strokePaint.setStrokeWidth(2 * strokeWidth);
        canvas.drawArc(arcRect, 250, 10, false, strokePaint);
        canvas.drawArc(arcRect, 300, 30, false, strokePaint);

        arcRect.set(canvasCenterX - aRadius - strokeWidth - strokeWidth / 2, canvasCenterY - aRadius - strokeWidth - strokeWidth / 2, canvasCenterX + aRadius + strokeWidth + strokeWidth / 2, canvasCenterY + aRadius + strokeWidth + strokeWidth / 2);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcRect, 260, 40, false, strokePaint);
        canvas.drawArc(arcRect, 330, 30, false, strokePaint);
    }
}
