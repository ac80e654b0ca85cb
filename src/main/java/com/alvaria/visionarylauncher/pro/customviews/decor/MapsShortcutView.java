package com.alvaria.visionarylauncher.pro.customviews.decor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Maps shortcut on the home screen: a translucent chamfered panel holding a location pin over a
 * dashed ground line. It is cached in a bitmap the same way as BracketView. colorHex must be six
 * hex digits with no '#', because alpha prefixes such as "26" are prepended to it.
 */
public class MapsShortcutView extends RelativeLayout {
    /**
     * Shared by drawPanel and drawPin, so each drawing step sets the colour, style, width, path
     * effect and xfermode it needs.
     */
    Paint strokePaint;
    Path path;
    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap buffer = null;
    Canvas bufferCanvas = null;
    String colorHex = "00FF00";

    public MapsShortcutView(Context context, String colorHex) {
        super(context);
        this.colorHex = colorHex;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drops the cached bitmap so the next onDraw rebuilds it at the new size.
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Unit of 1/80 of the width for strokes and insets. HomeFragment sizes this view to a
        // third of the screen, so at 1080 px it is 360 / 80 = 4.
        int unit = viewWidth / 80;

        // createBitmap rejects a zero width or height, so nothing is drawn before the first
        // layout.
        if (viewWidth != 0 && viewHeight != 0) {

            if (buffer == null) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // The bitmap needs an alpha channel because the panel is translucent and the pin
                // hole is cleared to transparent.
                buffer = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
                bufferCanvas = new Canvas(buffer);
                bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                //Panel
                drawPanel(viewWidth, viewHeight, unit);

                //Pin
                drawPin(viewWidth, viewHeight, unit);

                canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
            } else {
                canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
            }

        }
    }

    /**
     * The 26 prefix gives the fill an alpha of 0x26 out of 0xFF, and the outline then goes over
     * the same path at full alpha. Below 80 px of width unit is 0 and all insets collapse.
     */
    private void drawPanel(int viewWidth, int viewHeight, int unit) {
        strokePaint.setColor(Color.parseColor("#26" + colorHex));
        // For unit 4 the stroke is 2 px wide.
        strokePaint.setStrokeWidth(unit / 2);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The panel is never dashed, whatever state the shared paint is left in.
        strokePaint.setPathEffect(null);
        path.reset();
        // Rectangle inset by one unit, with the top left and bottom right corners cut at 45
        // degrees over two units.
        path.moveTo(unit * 3, unit);
        path.lineTo(viewWidth - unit, unit);
        path.lineTo(viewWidth - unit, viewHeight - unit * 3);
        path.lineTo(viewWidth - unit * 3, viewHeight - unit);
        path.lineTo(unit, viewHeight - unit);
        path.lineTo(unit, unit * 3);
        path.close();
        bufferCanvas.drawPath(path, strokePaint);

        strokePaint.setColor(Color.parseColor("#" + colorHex));
        strokePaint.setStyle(Paint.Style.STROKE);
        bufferCanvas.drawPath(path, strokePaint);

        strokePaint.setStyle(Paint.Style.FILL);
        // Dots on the two square corners, opposite the cut ones.
        bufferCanvas.drawCircle(viewWidth - unit, unit, unit / 2, strokePaint);
        bufferCanvas.drawCircle(unit, viewHeight - unit, unit / 2, strokePaint);
    }

    private void drawPin(int viewWidth, int viewHeight, int unit) {
        int centerX = viewWidth / 2;
        // The head sits in the upper part of the panel and the tip rests on the ground line at
        // h - h/5. For a 360 x 180 view the head radius is 36 and its centre is at y = 63.
        int radius = viewHeight / 5;
        int centerY = viewHeight / 3 + unit;
        // For a 180 px tall view the tip and the ground line are at y = 144.
        int tipY = viewHeight - viewHeight / 5;

        //Ground line
        strokePaint.setColor(Color.parseColor("#" + colorHex));
        strokePaint.setStrokeWidth(unit / 2);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Pixel-based dash pattern, like the connectors of BracketView.
        strokePaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 0));
        bufferCanvas.drawLine(viewWidth / 4, tipY, viewWidth - viewWidth / 4, tipY, strokePaint);
        // Removed at once so the pin body and head are filled solid.
        strokePaint.setPathEffect(null);

        //Pin body: a triangle from the lower sides of the head down to the tip
        strokePaint.setStyle(Paint.Style.FILL);
        path.reset();
        // The base corners lie on the head circle at 30 degrees below its centre (cos 30 ≈ 0.87).
        path.moveTo(centerX - radius * 0.87f, centerY + radius / 2f);
        path.lineTo(centerX + radius * 0.87f, centerY + radius / 2f);
        path.lineTo(centerX, tipY);
        path.close();
        bufferCanvas.drawPath(path, strokePaint);

        //Pin head
        bufferCanvas.drawCircle(centerX, centerY, radius, strokePaint);

        //Hole through the head, cleared so the panel tint shows again
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        bufferCanvas.drawCircle(centerX, centerY, radius / 3, strokePaint);
        // Reset before repainting, or the tint would be cleared too.
        strokePaint.setXfermode(null);
        // CLEAR also removed the panel fill behind the hole, so the 26 tint is painted back.
        // Without it the hole would show whatever lies behind the view.
        strokePaint.setColor(Color.parseColor("#26" + colorHex));
        bufferCanvas.drawCircle(centerX, centerY, radius / 3, strokePaint);

        //Ground mark under the tip
        strokePaint.setColor(Color.parseColor("#" + colorHex));
        // Same colour and fill as the pin, with a radius of one unit.
        bufferCanvas.drawCircle(centerX, tipY, unit, strokePaint);
    }
}
