/*
 * Draws a fixed frame in one hex color. It has rounded hooks, dots and a translucent side panel
 * along each vertical edge, plus two diagonal center brackets joined by a dashed and a solid
 * connector. The first onDraw at a nonzero size renders everything once into an offscreen
 * ARGB_4444 bitmap through bufferCanvas, and every later onDraw only copies that bitmap to the
 * screen. onSizeChanged recycles the bitmap, so the next draw rebuilds it at the new size. The
 * three helpers share one Paint and one Path, and they must run only after bufferCanvas exists and
 * in the order onDraw calls them, because drawCenterBrackets relies on drawRightOrnament leaving
 * the path effect cleared.
 */
package com.alvaria.visionarylauncher.pro.customviews.decor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.RelativeLayout;

public class BracketView extends RelativeLayout {
    Paint strokePaint;
    Path path;
    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cached rendering of the whole view; null means the next onDraw must rebuild it from scratch.
     */
    Bitmap buffer = null;
    Canvas bufferCanvas = null;
    /**
     * Expected as exactly six hex digits with no '#', because it is prefixed with "#" for opaque
     * strokes and "#26" for a translucent fill (alpha byte 0x26); any other length makes
     * Color.parseColor throw at the first draw.
     */
    String colorHex = "00FF00";

    /**
     * The color string is only stored here and is not checked, so a malformed value fails later
     * inside onDraw, not at construction.
     */
    public BracketView(Context context, String colorHex) {
        super(context);
        this.colorHex = colorHex;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Dropping the cached bitmap here is what forces a redraw at the new dimensions; without
        // it the old bitmap would keep being drawn at its stale size.
        super.onSizeChanged(w, h, oldw, oldh);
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
        // Integer scale units, e.g. an 800x1000 view gives unit 10 and heightUnit 10; a view
        // narrower than 80 px gets unit 0, so stroke widths, dot radii and hook offsets all
        // collapse to zero.
        int unit = viewWidth / 80;
        int heightUnit = viewHeight / 100;
        int half_view_width = viewWidth / 2;
        int half_view_height = viewHeight / 2;

        // Bitmap.createBitmap throws for a zero width or height, so nothing is built or drawn
        // until layout has given the view a real size.
        if (viewWidth != 0 && viewHeight != 0) {

            if (buffer == null) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // Only 4 bits per channel are stored, so the 0x26 panel alpha and the antialiased
                // edges are quantized in the cached image.
                buffer = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
                bufferCanvas = new Canvas(buffer);
                // Starts the new bitmap fully transparent so only the strokes drawn below cover
                // whatever lies behind the view.
                bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                //Left ornament
                drawLeftOrnament(viewHeight, unit);

                //Right ornament
                drawRightOrnament(viewWidth, viewHeight, unit);

                //Center brackets
                drawCenterBrackets(viewWidth, viewHeight, unit, half_view_width, half_view_height, heightUnit);

                // The first build and every later frame end the same way, by copying the cached
                // bitmap at the origin.
                canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
            } else {
                canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
            }

        }
    }

    /**
     * Worked example for an 800x1000 view: the lower-right bracket runs from the center (400,500)
     * diagonally to (688,566), down to (688,949), then back to x 400. The upper-left bracket
     * mirrors it through the center to (112,434) and (112,51), and ends at x 347.
     */
    private void drawCenterBrackets(int viewWidth, int viewHeight, int unit, int half_view_width, int half_view_height, int heightUnit) {
        strokePaint.setColor(Color.parseColor("#" + colorHex));
        strokePaint.setStrokeWidth(unit / 2);
        strokePaint.setStyle(Paint.Style.STROKE);

        //Lower right bracket
        path.reset();
        path.moveTo(half_view_width, half_view_height);
        // The horizontal offset is w/3 + w/35 and the diagonal drop is h/15; both ticks and the
        // mirrored bracket reuse these exact sums, so changing one means changing all of them to
        // keep the corners aligned.
        path.lineTo(half_view_width + viewWidth / 3 + viewWidth / 35, half_view_height + viewHeight / 15);
        path.lineTo(half_view_width + viewWidth / 3 + viewWidth / 35, half_view_height + viewHeight / 3 + viewHeight / 15 + viewHeight / 20);
        path.lineTo(half_view_width, half_view_height + viewHeight / 3 + viewHeight / 15 + viewHeight / 20);
        bufferCanvas.drawPath(path, strokePaint);

        //Right corner tick
        strokePaint.setStrokeWidth(unit - unit / 3);
        path.reset();
        // For the 800x1000 example with unit 10, the tick rises from (688,596) to the bracket
        // corner (688,566), then runs left to (658,559).
        path.moveTo(half_view_width + viewWidth / 3 + viewWidth / 35, half_view_height + viewHeight / 15 + unit * 3);
        path.lineTo(half_view_width + viewWidth / 3 + viewWidth / 35, half_view_height + viewHeight / 15);
        // Uses h/16 instead of h/15 and subtracts heightUnit/3, so the tick's end sits slightly above
        // the corner it starts from.
        path.lineTo(half_view_width + viewWidth / 3 + viewWidth / 35 - unit * 3, half_view_height + viewHeight / 16 - heightUnit / 3);
        bufferCanvas.drawPath(path, strokePaint);

        //Left corner tick
        strokePaint.setStrokeWidth(unit - unit / 3);
        path.reset();
        // Point-mirror of the right tick through the view center, with every offset sign flipped.
        path.moveTo(half_view_width - viewWidth / 3 - viewWidth / 35, half_view_height - viewHeight / 15 - unit * 3);
        path.lineTo(half_view_width - viewWidth / 3 - viewWidth / 35, half_view_height - viewHeight / 15);
        path.lineTo(half_view_width - viewWidth / 3 - viewWidth / 35 + unit * 3, half_view_height - viewHeight / 16 + heightUnit / 3);
        bufferCanvas.drawPath(path, strokePaint);

        //dashed connector
        strokePaint.setStrokeWidth(unit / 2);
        // Dashes are 5 px on and 5 px off with a phase of 5. The effect stays on the shared paint
        // until it is cleared below, so only this connector is dashed.
        strokePaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 5));
        path.reset();
        // Both connectors sit on the bottom edge of the lower-right bracket (y 949 in the
        // example). The dashed part runs from x 400 to 200 and the solid part continues from 200
        // to 134.
        path.moveTo(half_view_width, half_view_height + viewHeight / 3 + viewHeight / 15 + viewHeight / 20);
        path.lineTo(half_view_width - viewWidth / 4, half_view_height + viewHeight / 3 + viewHeight / 15 + viewHeight / 20);
        bufferCanvas.drawPath(path, strokePaint);

        //solid connector
        strokePaint.setPathEffect(null);
        path.reset();
        path.moveTo(half_view_width - viewWidth / 4, half_view_height + viewHeight / 3 + viewHeight / 15 + viewHeight / 20);
        path.lineTo(half_view_width - viewWidth / 3, half_view_height + viewHeight / 3 + viewHeight / 15 + viewHeight / 20);
        bufferCanvas.drawPath(path, strokePaint);

        //Upper left bracket
        strokePaint.setColor(Color.parseColor("#" + colorHex));
        strokePaint.setStrokeWidth(unit / 2);
        strokePaint.setStyle(Paint.Style.STROKE);
        path.reset();
        path.moveTo(half_view_width, half_view_height);
        path.lineTo(half_view_width - viewWidth / 3 - viewWidth / 35, half_view_height - viewHeight / 15);
        path.lineTo(half_view_width - viewWidth / 3 - viewWidth / 35, half_view_height - viewHeight / 3 - viewHeight / 15 - viewHeight / 20);
        path.lineTo(half_view_width - viewWidth / 15, half_view_height - viewHeight / 3 - viewHeight / 15 - viewHeight / 20);
        bufferCanvas.drawPath(path, strokePaint);
    }

    /**
     * Decorates the left edge with two hooks and dots that mirror each other vertically, because
     * each lower y is written as viewHeight minus the matching upper y, and a translucent panel
     * between them. Its last steps leave the paint opaque, in stroke style, with no path effect.
     */
    private void drawLeftOrnament(int viewHeight, int unit) {
        strokePaint.setColor(Color.parseColor("#" + colorHex));
        strokePaint.setStrokeWidth(unit / 2);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The 25 px corner radius is fixed and does not scale with unit, so on small views it
        // rounds the short hook segments much more strongly.
        strokePaint.setPathEffect(new CornerPathEffect(25));

        path.reset();
        path.moveTo(unit * 5, unit);
        path.lineTo(unit * 3, unit * 3);
        path.lineTo(unit * 3, viewHeight / 3);
        bufferCanvas.drawPath(path, strokePaint);

        path.reset();
        path.moveTo(unit * 5, viewHeight - unit);
        path.lineTo(unit * 3, viewHeight - unit * 3);
        path.lineTo(unit * 3, viewHeight - viewHeight / 3);
        bufferCanvas.drawPath(path, strokePaint);

        strokePaint.setStyle(Paint.Style.FILL);
        // The dots are centered on the free ends of the two hooks, with radius unit/2, the same as
        // the stroke width.
        bufferCanvas.drawCircle(unit * 5, unit, unit / 2, strokePaint);
        bufferCanvas.drawCircle(unit * 5, viewHeight - unit, unit / 2, strokePaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setPathEffect(null);
        //Center lines
        path.reset();
        // For the 1000-high example, this line runs from y 250 down to 333, where it angles inward
        // by one unit. Its mirror covers 750 to 667.
        path.moveTo(unit * 3, viewHeight / 4);
        path.lineTo(unit * 3, viewHeight / 3);
        path.lineTo(unit * 2, viewHeight / 3 + unit);
        bufferCanvas.drawPath(path, strokePaint);

        path.reset();
        path.moveTo(unit * 3, viewHeight - viewHeight / 4);
        path.lineTo(unit * 3, viewHeight - viewHeight / 3);
        path.lineTo(unit * 2, viewHeight - (viewHeight / 3 + unit));
        bufferCanvas.drawPath(path, strokePaint);

        //Center panel
        strokePaint.setColor(Color.parseColor("#26" + colorHex));
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        path.reset();
        // With unit 10 and height 1000 the closed outline visits (30,283), (20,293), (20,707),
        // (30,717), (30,737), (10,717), (10,283) and (30,263).
        path.moveTo(unit * 3, viewHeight / 3 - viewHeight / 20);
        path.lineTo(unit * 2, viewHeight / 3 - viewHeight / 20 + unit);
        path.lineTo(unit * 2, viewHeight - (viewHeight / 3 - viewHeight / 20 + unit));
        path.lineTo(unit * 3, viewHeight - (viewHeight / 3 - viewHeight / 20));
        path.lineTo(unit * 3, viewHeight - (viewHeight / 3 - viewHeight / 20) + unit * 2);
        path.lineTo(unit, viewHeight - (viewHeight / 3 - viewHeight / 20));
        path.lineTo(unit, viewHeight / 3 - viewHeight / 20);
        path.lineTo(unit * 3, viewHeight / 3 - viewHeight / 20 - unit * 2);
        path.close();
        bufferCanvas.drawPath(path, strokePaint);

        // The same closed path is stroked again in the opaque color, so the path must not be reset
        // between the translucent fill and this outline.
        strokePaint.setColor(Color.parseColor("#" + colorHex));
        strokePaint.setStyle(Paint.Style.STROKE);
        bufferCanvas.drawPath(path, strokePaint);
    }

    /**
     * Mirror of drawLeftOrnament about the vertical center line: each x is viewWidth minus the
     * left-side x, and the y values are unchanged.
     */
    private void drawRightOrnament(int viewWidth, int viewHeight, int unit) {
        strokePaint.setColor(Color.parseColor("#" + colorHex));
        strokePaint.setStrokeWidth(unit / 2);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setPathEffect(new CornerPathEffect(25));

        //Right corners
        path.reset();
        path.moveTo(viewWidth - unit * 5, unit);
        path.lineTo(viewWidth - unit * 3, unit * 3);
        path.lineTo(viewWidth - unit * 3, viewHeight / 3);
        bufferCanvas.drawPath(path, strokePaint);

        path.reset();
        path.moveTo(viewWidth - unit * 5, viewHeight - unit);
        path.lineTo(viewWidth - unit * 3, viewHeight - unit * 3);
        path.lineTo(viewWidth - unit * 3, viewHeight - viewHeight / 3);
        bufferCanvas.drawPath(path, strokePaint);

        strokePaint.setStyle(Paint.Style.FILL);
        bufferCanvas.drawCircle(viewWidth - unit * 5, unit, unit / 2, strokePaint);
        bufferCanvas.drawCircle(viewWidth - unit * 5, viewHeight - unit, unit / 2, strokePaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        // This clears the corner effect before the straight center lines. drawCenterBrackets,
        // which runs next, never sets or clears a path effect before its first strokes, so it
        // depends on this state.
        strokePaint.setPathEffect(null);
        //Center lines
        path.reset();
        path.moveTo(viewWidth - unit * 3, viewHeight / 4);
        path.lineTo(viewWidth - unit * 3, viewHeight / 3);
        path.lineTo(viewWidth - unit * 2, viewHeight / 3 + unit);
        bufferCanvas.drawPath(path, strokePaint);

        path.reset();
        path.moveTo(viewWidth - unit * 3, viewHeight - viewHeight / 4);
        path.lineTo(viewWidth - unit * 3, viewHeight - viewHeight / 3);
        path.lineTo(viewWidth - unit * 2, viewHeight - (viewHeight / 3 + unit));
        bufferCanvas.drawPath(path, strokePaint);

        //Center panel
        strokePaint.setColor(Color.parseColor("#26" + colorHex));
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        path.reset();
        path.moveTo(viewWidth - unit * 3, viewHeight / 3 - viewHeight / 20);
        path.lineTo(viewWidth - unit * 2, viewHeight / 3 - viewHeight / 20 + unit);
        path.lineTo(viewWidth - unit * 2, viewHeight - (viewHeight / 3 - viewHeight / 20 + unit));
        path.lineTo(viewWidth - unit * 3, viewHeight - (viewHeight / 3 - viewHeight / 20));
        path.lineTo(viewWidth - unit * 3, viewHeight - (viewHeight / 3 - viewHeight / 20) + unit * 2);
        path.lineTo(viewWidth - unit, viewHeight - (viewHeight / 3 - viewHeight / 20));
        path.lineTo(viewWidth - unit, viewHeight / 3 - viewHeight / 20);
        path.lineTo(viewWidth - unit * 3, viewHeight / 3 - viewHeight / 20 - unit * 2);
        path.close();
        bufferCanvas.drawPath(path, strokePaint);

        strokePaint.setColor(Color.parseColor("#" + colorHex));
        strokePaint.setStyle(Paint.Style.STROKE);
        bufferCanvas.drawPath(path, strokePaint);
    }
}
