/*
 * Draws four equal arcs of one colour around the view's centre, with gaps between them, into an
 * off-screen bitmap and copies that bitmap to the screen. onSizeChanged recycles the buffer and
 * sets it to null, so the next onDraw rebuilds it at the new size; every other draw only copies
 * the cached bitmap.
 */
package com.alvaria.visionarylauncher.pro.customviews.icons2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.widget.RelativeLayout;

public class ArcRingView extends RelativeLayout {

        Bitmap buffer;
        Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas bufferCanvas;

        Path path;
        RectF rect;
        Paint paint;

        /**
         * Six hex digits in RRGGBB form, read only when the buffer is rebuilt; Color.parseColor
         * throws on anything else.
         */
        String colorHex="00FF00";

        public ArcRingView(Context context, String colorHex) {
            super(context);
            this.colorHex = colorHex;
            buffer = null;
            bufferCanvas = null;

            rect = new RectF();
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            path = new Path();

        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (buffer != null) {
                buffer.recycle();
                buffer = null;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {

            super.onDraw(canvas);

            int width = getWidth();
            int height = getHeight();
            // For a 300x300 view, strokeWidth is 5 and radius is min(150,150)-5 = 145; the arc box
            // reaches 72+24 = 96 px from the centre, so rect spans 54..246 on both axes.
            int strokeWidth=width/60;

            int centerX = width / 2;
            int centerY = height / 2;
            int radius = 0;
            if (width < height) {
                radius = (width / 2) - strokeWidth;
            } else {
                radius = (height / 2) - strokeWidth;
            }

            if (width == 0 || height == 0) {
                return;
            }

            if (buffer == null) {

                setLayerType(LAYER_TYPE_SOFTWARE,null);

                buffer = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_4444);
                bufferCanvas = new Canvas(buffer);
                bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                paint.setStrokeWidth(strokeWidth);
                paint.setColor(Color.parseColor("#"+colorHex));
                paint.setStyle(Paint.Style.STROKE);

                rect.set(centerX-radius/2-radius/6, centerY-radius/2-radius/6, centerX+radius/2+radius/6, centerY+radius/2+radius/6);
                // Angles run clockwise from the positive x-axis, and each arc sweeps 60 degrees
                // and starts 90 degrees after the last, so 30-degree gaps sit around 0, 90, 180
                // and 270 degrees.
                bufferCanvas.drawArc(rect, 15, 60, false, paint);

                bufferCanvas.drawArc(rect, 105, 60, false, paint);

                bufferCanvas.drawArc(rect, 195, 60, false, paint);

                bufferCanvas.drawArc(rect, 285, 60, false, paint);

                canvas.drawBitmap(buffer, 0, 0, bitmapPaint);

            } else {
                canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
            }

        }

    }
