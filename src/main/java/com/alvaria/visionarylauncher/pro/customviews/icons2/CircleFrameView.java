/*
 * Draws a ring with trapezoid tabs at the top, bottom and right, each filled opaque black and
 * outlined in colorHex, into a bitmap rebuilt on the first draw after each size change and
 * otherwise only copied. Shapes are painted in sequence, and the circle comes last, so its black
 * fill covers the inner ends of the tabs. Sizes scale with width and height, and the radius comes
 * from the shorter side.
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

public class CircleFrameView extends RelativeLayout {

        Bitmap buffer;
        Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas bufferCanvas;

        Path path;
        RectF rect;
        Paint paint;

        String colorHex="00FF00";

        public CircleFrameView(Context context, String colorHex) {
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
            int strokeWidth=width/60;

            int centerX = width / 2;
            int centerY = height / 2;
            // For 300x300, strokeWidth is 5 and radius is 150-5 = 145; the drawn circle uses
            // 145-145/7 = 125.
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
                paint.setColor(Color.parseColor("#000000"));
                paint.setStyle(Paint.Style.FILL);
                path.reset();
                // Top tab for 300x300: (100,42), (130,5), (170,5), (200,42). The circle's top edge
                // at y 25 hides its lower part.
                path.moveTo(width/3, height/7);
                path.lineTo(width/2-width/15, strokeWidth);
                path.lineTo(width/2+width/15, strokeWidth);
                path.lineTo(width-width/3, height/7);
                path.close();
                bufferCanvas.drawPath(path, paint);

                paint.setColor(Color.parseColor("#"+colorHex));
                paint.setStyle(Paint.Style.STROKE);
                bufferCanvas.drawPath(path, paint);

                paint.setColor(Color.parseColor("#000000"));
                paint.setStyle(Paint.Style.FILL);
                path.reset();
                // Mirrors the top tab about the horizontal centre, at y 258 and 295 for a 300-high
                // view.
                path.moveTo(width/3, height-height/7);
                path.lineTo(width/2-width/15, height-strokeWidth);
                path.lineTo(width/2+width/15, height-strokeWidth);
                path.lineTo(width-width/3, height-height/7);
                path.close();
                bufferCanvas.drawPath(path, paint);

                paint.setColor(Color.parseColor("#"+colorHex));
                paint.setStyle(Paint.Style.STROKE);
                bufferCanvas.drawPath(path, paint);

                paint.setColor(Color.parseColor("#000000"));
                paint.setStyle(Paint.Style.FILL);
                path.reset();
                // This contour is left open. The fill closes it implicitly, but the stroke leaves
                // its left side undrawn, and the circle later covers that side. For 300x300 it
                // spans x 258..295 and y 100..200.
                path.moveTo(width-width/7, height/3);
                path.lineTo(width-strokeWidth, height-height/2-height/15);
                path.lineTo(width-strokeWidth, height-height/2+height/15);
                path.lineTo(width-width/7, height-height/3);
                bufferCanvas.drawPath(path, paint);

                paint.setColor(Color.parseColor("#"+colorHex));
                paint.setStyle(Paint.Style.STROKE);
                bufferCanvas.drawPath(path, paint);

                // The disc is filled black first and then the same circle is stroked in colour,
                // giving the ring an opaque centre.
                paint.setColor(Color.parseColor("#000000"));
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.FILL);
                bufferCanvas.drawCircle(centerX, centerY, radius-radius/7, paint);

                paint.setColor(Color.parseColor("#"+colorHex));
                paint.setStyle(Paint.Style.STROKE);
                bufferCanvas.drawCircle(centerX, centerY, radius-radius/7, paint);

                canvas.drawBitmap(buffer, 0, 0, bitmapPaint);

            } else {
                canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
            }
        }

    }
