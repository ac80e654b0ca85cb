/*
 * Paints a decorative background for a RelativeLayout in one of eleven numbered styles, built from
 * grids, traces, panels, digits or shapes tinted with a hex color string. onDraw derives cellSize
 * and margin from the current size. When no cached bitmap exists, it routes the style number to
 * one private drawing routine that renders into bitmapCanvas, then copies the result to the view's
 * canvas. The routines share state through fields rather than arguments: width, cellSize, margin,
 * colorHex and bitmapCanvas must all be set by onDraw before any of them runs. style and colorHex
 * come from the three-argument constructor or from setStyleAndColor, and onSizeChanged is what
 * clears the cache.
 */
package com.alvaria.visionarylauncher.pro.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.visionarylauncher.pro.customviews.icons.PolygonPath;

import java.util.Random;

public class WallPaperView extends RelativeLayout {


    Context context;
    /**
     * Set in onDraw and read by the drawing routines. cellSize is the basic layout unit, one
     * thirty-fifth of the width, and margin sizes the hexagons in drawDashedGrid. The routines
     * that take only height read this width field, while the others receive the same value as a
     * parameter that shadows it.
     */
    int margin = 0, cellSize, width;
    /**
     * Defaults to 1 for views inflated from XML, since those constructors set neither style nor
     * colorHex. onDraw maps the values 1 to 11 to a routine; any other value leaves the bitmap
     * black as created.
     */
    int style = 1;
    /**
     * Hex color digits without the leading '#'. Every style that reads it prepends a two-digit
     * alpha somewhere, such as "#26", so it must be exactly six digits for Color.parseColor to
     * accept the eight-digit ARGB result: "00FFFF" becomes "#2600FFFF". It has to be set before
     * the first draw of any style except 5.
     */
    String colorHex;
    /**
     * Used only to copy the cached bitmap onto the view's canvas; each style creates its own
     * paints.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Offscreen render of the current style at the current size; null means the next onDraw must
     * create and fill it. This view owns it, and onSizeChanged recycles it.
     */
    Bitmap bitmap = null;
    /**
     * Wraps bitmap and is created together with it in onDraw. Every drawing routine paints into
     * this canvas, never into the canvas passed to onDraw, so none of them may run while it is
     * null.
     */
    Canvas bitmapCanvas = null;

    /**
     * Constructor for creating the view in code with style and color already chosen, so it can
     * draw without a later setStyleAndColor call.
     */
    public WallPaperView(Context context, int style,String colorHex) {
        super(context);
        this.context = context;
        this.style = style;
        this.colorHex=colorHex;
    }

    /**
     * Inflation constructor: style stays 1 and colorHex stays null, so setStyleAndColor has to run
     * before the view first draws.
     */
    public WallPaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WallPaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Only stores the values. It neither clears bitmap nor requests a redraw, so the new style and
     * color appear the next time onDraw finds bitmap null, which after the first render happens
     * through onSizeChanged.
     */
    public void setStyleAndColor(int style,String colorHex) {
        this.style = style;
        this.colorHex=colorHex;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drops the cached bitmap so the next onDraw renders the style at the new size.
        if (bitmap != null) {
            // recycle releases the pixel memory. Setting the field to null afterwards is what
            // makes onDraw allocate a fresh bitmap instead of drawing a recycled one, which
            // Android rejects with an exception.
            bitmap.recycle();
            bitmap = null;
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stored in the field because drawFramePanels, drawGlowGrid, drawSharpGrid and
        // drawCircuitTraces read width from it rather than from a parameter.
        width = this.getWidth();

        int height = this.getHeight();
        // Integer division: a view 1080 pixels wide gets cellSize 30. Widths under 35 pixels give
        // 0, and the grid loops step by cellSize, so they need it to be positive.
        cellSize = width / 35;

        // Bitmap.createBitmap throws for a zero dimension, so a view not yet laid out returns here
        // before anything is allocated.
        if (width == 0 || height == 0)
            return;
        // Half the shorter side minus one and a half cells. For 1080 by 1920, cellSize is 30, the
        // shorter side is 1080, and margin is 540 - 30 - 15 = 495.
        if (height < width) {
            margin = height / 2 - cellSize - cellSize / 2;
        } else {
            margin = width / 2 - cellSize - cellSize / 2;
        }

        // setLayerType exists from API 11 on, hence the version check. The call runs on every draw
        // and gives this view a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The chosen style is rendered once into an offscreen bitmap and reused afterwards
        if (bitmap == null) {
            // RGB_565 stores 16 bits per pixel and has no alpha channel, so a 1080 by 1920 bitmap
            // takes about 4 MB. The CLEAR below leaves every pixel black rather than transparent,
            // so all the translucent colors the styles use blend over black and the view paints
            // fully opaque.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapCanvas = new Canvas(bitmap);
            bitmapCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);

            // Styles 1 to 4 receive only height and read the width field, while styles 5 to 11 are
            // passed width explicitly. Within each routine, later shapes blend over earlier ones,
            // so the order of its calls decides what lies on top.
            if (style == 1) {
                drawFramePanels(height);
            }else if (style == 2) {
                drawGlowGrid(height);
            }else if (style == 3) {
                drawSharpGrid(height);
            }else if (style == 4) {
                drawCircuitTraces(height);
            }else if (style == 5) {
                drawBlackBackground(width,height);
            }else if (style == 6) {
                drawTileGrid(width,height);
            }else if (style == 7) {
                drawCircuitNodes(width,height);
            } else if (style == 8) {
            drawSpokes(width, height);
        } else if (style == 9) {
            drawBranches(width, height);
        } else if (style == 10) {
            drawDashedGrid(width, height);
        }else if (style == 11) {
            drawRandomDigits(width, height);
        }

            // The freshly rendered bitmap is copied here, and the else branch reuses it unchanged
            // on later draws.
            canvas.drawBitmap(bitmap, 0, 0, paint);
        } else {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }




    /**
     * Style 9 builds one Path holding many subpaths that fan out between shared junctions such as
     * (width/7, height/4), (width/2, height/15) and (width/2 - 2 cells, height/2), reaching every
     * edge. The same path is stroked twice, both times at alpha 0x26: first as a thin line, then
     * as a wide blurred band over it.
     */
    private void drawBranches(int width, int height) {
        Path path = new Path();
        Paint line=new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setColor(Color.parseColor("#26"+colorHex));
        line.setStyle(Paint.Style.STROKE);
        // Stroke width cellSize/5, which is 6 pixels at cellSize 30.
        line.setStrokeWidth(cellSize/5);
        Paint pl =new Paint();
        pl.setStyle(Paint.Style.STROKE);
        pl.setColor(Color.parseColor("#26"+colorHex));
        // The glow band is two cells wide, 60 pixels at cellSize 30, and softened by a fixed
        // 20-pixel blur. This paint is created without the anti-alias flag.
        pl.setStrokeWidth(cellSize*2);
        pl.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
        path.reset();
        // Each moveTo starts a new subpath at a junction already reached, so branches join without
        // retracing the earlier lines.
        path.moveTo(0, height / 15);
        path.lineTo(width / 7, height / 4);
        path.lineTo(width / 15, 0);
        path.moveTo(width /7 , height / 4);
        path.lineTo(0, height / 5);
        path.moveTo(width /7 , height / 4);
        path.lineTo(width /2, height / 15);
        path.lineTo(width /3 , 0);
        path.moveTo(width / 2, height / 15);
        path.lineTo(width / 3 + 2 * cellSize, 0);
        line.setColor(Color.parseColor("#26"+colorHex));
        path.moveTo(width / 2, height / 15);
        path.lineTo(width - 2 * cellSize, 0);
        line.setColor(Color.parseColor("#26"+colorHex));
        path.moveTo(width / 2, height / 15);
        path.lineTo(width -2 *cellSize, height / 3);
        path.lineTo(width, height / 3 - 2 * cellSize);
        path.moveTo(width - 2 * cellSize, height / 3);
        path.lineTo(width - 2 * cellSize, height / 3 + 4 * cellSize);
        path.moveTo(width - 2 * cellSize, height / 3);
        path.lineTo(width / 7, height / 4);
        path.moveTo(width - 2 * cellSize, height / 3 + 4 * cellSize);
        path.lineTo(width / 3, height / 4 + cellSize);
        path.lineTo(width / 2, height / 15);
        path.moveTo(width - 2 * cellSize, height / 3 + 4 * cellSize);
        path.lineTo(width / 2 - 2 * cellSize, height / 2);
        path.lineTo(0, height - height / 3);
        path.moveTo(width / 2 - 2 * cellSize, height / 2);
        path.lineTo(0, height - height / 4);
        // From (width/2 - 2 cells, height/2), one unbroken run of lineTo calls crosses the lower
        // half, passes back through that junction, touches the left edge at height/2 and ends on
        // the right edge at height/2.
        path.moveTo(width / 2 - 2 * cellSize, height / 2);
        path.lineTo(width / 5, height);
        path.lineTo(width - width / 4, height - height / 4);
        path.lineTo(width / 2 - 2 * cellSize, height / 2);
        path.lineTo(width / 7, height / 4);
        path.lineTo(0, height / 2);
        path.lineTo(width - width / 4, height - height / 4);
        path.lineTo(width, height / 2);
        path.moveTo(width - width / 4, height - height / 4);
        path.lineTo(width , height );
        path.moveTo(width, height / 2);
        path.lineTo(width - 5*cellSize , height / 2-5*cellSize );
        // Thin line first, then the blurred band, so the band's translucent glow lies over the
        // line.
        bitmapCanvas.drawPath(path,line);
        bitmapCanvas.drawPath(path,pl);
        // After reset, line has default settings: opaque black, fill style. path is reset too, so
        // the draw below fills only the extra closed segment, not the branches drawn above.
        line.reset();
        path.reset();
        path.moveTo(0, height / 15);
        path.lineTo(width / 7, height / 4);
        path.close();
        bitmapCanvas.drawPath(path,line);
    }

    /**
     * Style 10 hangs nine vertical lines from the top edge to different depths, draws them dashed,
     * redraws them with a blurred halo, and adds thirteen hexagon outlines whose radii are
     * fractions of margin. Every x position combines a fraction of width with whole-cell offsets,
     * so the layout scales with the view.
     */
    private void drawDashedGrid(int width, int height) {
        Paint dashPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setColor(Color.parseColor("#33"+colorHex));
        dashPaint.setStyle(Paint.Style.STROKE);
        // A dash pattern of 3 pixels on and 5 off repeats every 8 pixels. The phase of 10 shifts
        // the start 2 pixels into that cycle, since 10 mod 8 is 2.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{3,5},10));
        // Half a cell wide: 15 pixels at cellSize 30.
        dashPaint.setStrokeWidth(cellSize/2);
        bitmapCanvas.drawLine(width / 10, 0, width / 10, height/2,dashPaint);
        bitmapCanvas.drawLine(width / 5, 0, width / 5, height-height/7,dashPaint);
        bitmapCanvas.drawLine(width / 3- cellSize, 0, width / 3- cellSize, height/7,dashPaint);
        bitmapCanvas.drawLine(width / 3+ 3*cellSize, 0, width / 3+ 3*cellSize, height/4,dashPaint);
        bitmapCanvas.drawLine(width / 2+ cellSize, 0, width / 2+ cellSize, height/3,dashPaint);
        bitmapCanvas.drawLine(width -width / 3- cellSize, 0, width -width / 3- cellSize, height/2+ 3*cellSize,dashPaint);
        bitmapCanvas.drawLine(width -width / 4, 0, width -width / 4, height-height/4,dashPaint);
        bitmapCanvas.drawLine(width -width /7, 0, width -width /7, height / 2 - 3*cellSize,dashPaint);
        bitmapCanvas.drawLine(width - cellSize-cellSize/2, 0, width - cellSize-cellSize/2, height/5,dashPaint);

        // neon refers to the same Paint object as dashPaint, so each setter below changes that one
        // paint. Removing the path effect makes this second pass solid, and an OUTER blur paints
        // only the soft halo outside each stroke, so the dashed lines beneath stay visible.
        Paint neon=dashPaint;
        neon.set(dashPaint);
        neon.setPathEffect(null);
        neon.setColor(Color.parseColor("#33"+colorHex));
        // A fixed 30 pixels, not scaled by cellSize like the dashed strokes.
        neon.setStrokeWidth(30f);
        neon.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.OUTER));

        // These nine lines repeat the coordinates above one for one, so moving a line means
        // changing both lists.
        bitmapCanvas.drawLine(width / 10, 0, width / 10, height/2,neon);
        bitmapCanvas.drawLine(width / 5, 0, width / 5, height-height/7,neon);
        bitmapCanvas.drawLine(width / 3- cellSize, 0, width / 3- cellSize, height/7,neon);
        bitmapCanvas.drawLine(width / 3+ 3*cellSize, 0, width / 3+ 3*cellSize, height/4,neon);
        bitmapCanvas.drawLine(width / 2+ cellSize, 0, width / 2+ cellSize, height/3,neon);
        bitmapCanvas.drawLine(width -width / 3- cellSize, 0, width -width / 3- cellSize, height/2+ 3*cellSize,neon);
        bitmapCanvas.drawLine(width -width / 4, 0, width -width / 4, height-height/4,neon);
        bitmapCanvas.drawLine(width -width /7, 0, width -width /7, height / 2 - 3*cellSize,neon);
        bitmapCanvas.drawLine(width - cellSize-cellSize/2, 0, width - cellSize-cellSize/2, height/5,neon);

////////////////////////Hexagon

        drawHexagon(width-3*cellSize,height/2,margin/8);
        // Radii come from margin: for a 1080 by 1920 view, margin/8 is 61 pixels, margin/4 is 123
        // and margin/10 is 49. The centres are fixed fractions of the size plus cell offsets.
        drawHexagon(width -width /7-cellSize,height-height/3,margin/8);
        drawHexagon(width -width/4-cellSize,height/4,margin/8);
        drawHexagon(3*cellSize,height/2+2*cellSize,margin/8);
        drawHexagon(width/5,height/2-cellSize,margin/8);
        drawHexagon(width/5,height/2+height/10-cellSize/2,margin/8);
        drawHexagon(width/3,height/2+height/5,margin/4);
        drawHexagon(width/2+2*cellSize,height/2+height/7,margin/7);
        drawHexagon(width/2,height/2,margin/4);
        drawHexagon(width/2,height/10,margin/10);
        drawHexagon(width/4,height/5,margin/5);
        drawHexagon(width-width/5,height/10,margin/5);
        drawHexagon(width/2-2*cellSize,height/3,margin/8);
    }

    /**
     * Strokes the path that PolygonPath returns after buildPolygon is given the centre, the radius
     * and a side count of 6. The path is drawn twice at the same width: first with the new paint's
     * initial color, opaque black, then with colorHex at alpha 0x40. The tinted outline therefore
     * blends over black rather than over whatever lay beneath.
     */
    private void drawHexagon(float x, float y, int radius) {
        PolygonPath polygonPath = new PolygonPath();
        polygonPath.buildPolygon(x, y, radius, 6);
        Paint outlinePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        Path emptyPath=new Path();

        outlinePaint.setStyle(Paint.Style.STROKE);
        // cellSize/10 rounds down: 3 pixels at cellSize 30, and 0 below a cellSize of 10, which
        // Android draws as a one-pixel hairline.
        outlinePaint.setStrokeWidth(cellSize/10);
        outlinePaint.setPathEffect(new CornerPathEffect(0));
        bitmapCanvas.drawPath(polygonPath.getPath(), outlinePaint);
        outlinePaint.setColor(Color.parseColor("#40"+colorHex));
        outlinePaint.setStrokeWidth(cellSize/10);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setPathEffect(new CornerPathEffect(0));
        bitmapCanvas.drawPath(polygonPath.getPath(), outlinePaint);

        bitmapCanvas.drawPath(emptyPath, outlinePaint);

    }

    /**
     * Style 11 fills the bitmap with opaque black, then draws fifteen columns of random single
     * digits in colorHex at alpha 0x33. Each loop is one column at a fixed x that steps its
     * baseline down by two cells until its own depth limit, so the columns end at staggered
     * heights.
     */
    private void drawRandomDigits(int width, int height) {
        Paint digitPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        digitPaint.setStyle(Paint.Style.FILL);
        // A new Paint is opaque black with FILL style, so drawPaint covers the whole bitmap in
        // black before the color is set on the next line.
        bitmapCanvas.drawPaint(digitPaint);
        digitPaint.setColor(Color.parseColor("#33"+colorHex));
        // Text size equals the step between baselines, two cells, so the digits in a column sit
        // one text height apart: 60 pixels at cellSize 30.
        digitPaint.setTextSize(cellSize*2);

        Random random=new Random();

        // i is the text baseline, so the first digit at i = 0 sits almost entirely above the top
        // edge. nextInt(9) yields 0 to 8 inclusive. A new Random is created on each render, but
        // the bitmap is rendered only once per size, so the digits stay fixed afterwards.
        for (int i=0;i<height/2;i+= cellSize*2) {
            // For height 1920 and cellSize 30, this column's baselines run 0, 60 and on to 900,
            // sixteen digits, stopping before height/2 = 960.
            bitmapCanvas.drawText("" + (random.nextInt(9)), 0,i, digitPaint);
        }

        for (int i=0;i<(height-height/3);i+= cellSize*2) {
            bitmapCanvas.drawText("" + (random.nextInt(9)), width/15,i, digitPaint);
        }

        for (int i=0;i<(height-height/5);i+= cellSize*2) {
            bitmapCanvas.drawText("" + (random.nextInt(9)), width/7-cellSize/2,i, digitPaint);
        }

        // Depth limits mix fractions of height with cell offsets. This column runs to height/2 + 2
        // cells, which is 1020 pixels at 1920 by 30.
        for (int i=0;i<(height/2+ cellSize*2);i+= cellSize*2) {
            bitmapCanvas.drawText("" + (random.nextInt(9)), width/5-cellSize/4,i, digitPaint);
        }

        for (int i=0;i<(height/2+ cellSize*3);i+= cellSize*2) {
            bitmapCanvas.drawText("" + (random.nextInt(9)), width/4+cellSize/2,i, digitPaint);
        }

        for (int i=0;i<(height-height/4);i+= cellSize*2) {
            bitmapCanvas.drawText("" + (random.nextInt(9)), width/3,i, digitPaint);
        }
        for (int i=0;i<(height/3);i+= cellSize*2) {
            bitmapCanvas.drawText("" + (random.nextInt(9)), width/3+cellSize*2+cellSize/2,i, digitPaint);
        }

        for (int i=0;i<(height-height/3);i+= cellSize*2) {
            bitmapCanvas.drawText("" + (random.nextInt(9)), width/2-cellSize,i, digitPaint);
        }

        for (int i=0;i<(height-height/7);i+= cellSize*2) {
            bitmapCanvas.drawText("" + (random.nextInt(9)), width/2+2*cellSize-cellSize/2,i, digitPaint);
        }

        for (int i=0;i<(height-height/4);i+= cellSize*2) {
            bitmapCanvas.drawText("" + (random.nextInt(9)), width-width/3-2*cellSize,i, digitPaint);
        }

        for (int i=0;i<(height/2-2*cellSize);i+= cellSize*2) {
            bitmapCanvas.drawText("" + (random.nextInt(9)), width-width/3+cellSize/2,i, digitPaint);
        }
        for (int i=0;i<(height-height/4);i+= cellSize*2) {
            bitmapCanvas.drawText("" + (random.nextInt(9)), width - width /4,i, digitPaint);
        }
        for (int i=0;i<(height-height/6);i+= cellSize*2) {
            bitmapCanvas.drawText("" + (random.nextInt(9)), width-width/7-cellSize-cellSize/2,i, digitPaint);
        }
        for (int i=0;i<(height-height/3);i+= cellSize*2) {
            bitmapCanvas.drawText("" + (random.nextInt(9)), width-width/7+cellSize/2,i, digitPaint);
        }
        for (int i=0;i<(height-height/5);i+= cellSize*2) {
            bitmapCanvas.drawText("" + (random.nextInt(9)), width - width /15,i, digitPaint);
        }
    }

    /**
     * Style 7 draws twelve blurred dots along the edges and corners, then ten narrow filled
     * wedges, each running from one of those dots to a two-point base elsewhere. No wedge starts
     * at the dots at (2 cells, height/4) and (width - 2 cells, height/4). Everything is drawn with
     * neon; line serves only as the template copied into it.
     */
    private void drawCircuitNodes(int width, int height) {
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setAntiAlias(true);
        line.setDither(true);
        line.setColor(Color.parseColor("#4D"+colorHex));
        line.setStrokeWidth(2);
        line.setStyle(Paint.Style.STROKE);
        Paint neon=new Paint(Paint.ANTI_ALIAS_FLAG);
        neon.set(line);
        neon.setColor(Color.parseColor("#59"+colorHex));
        neon.setStrokeWidth(10);
        neon.setStyle(Paint.Style.FILL_AND_STROKE);
        // BlurMaskFilter needs a radius above zero, and cellSize/2 is that radius here, 15 pixels
        // at cellSize 30, so this style needs cellSize of at least 2. The same value is the dot
        // radius, so each dot is about as wide as its blur.
        neon.setMaskFilter(new BlurMaskFilter(cellSize/2, BlurMaskFilter.Blur.NORMAL));
        bitmapCanvas.drawCircle(2*cellSize,2*cellSize,cellSize/2,neon);
        bitmapCanvas.drawCircle(width/3,2*cellSize,cellSize/2,neon);
        bitmapCanvas.drawCircle(width-width/3,2*cellSize,cellSize/2,neon);
        bitmapCanvas.drawCircle(width-2*cellSize,2*cellSize,cellSize/2,neon);

        bitmapCanvas.drawCircle(2*cellSize,height/4,cellSize/2,neon);
        bitmapCanvas.drawCircle(width-2*cellSize,height/4,cellSize/2,neon);

        bitmapCanvas.drawCircle(2*cellSize,height-height/4,cellSize/2,neon);
        bitmapCanvas.drawCircle(width/3,height-2*cellSize,cellSize/2,neon);
        bitmapCanvas.drawCircle(width-width/3,height-2*cellSize,cellSize/2,neon);
        bitmapCanvas.drawCircle(width-2*cellSize,height-height/4,cellSize/2,neon);

        bitmapCanvas.drawCircle(2*cellSize,height-2*cellSize,cellSize/2,neon);
        bitmapCanvas.drawCircle(width-2*cellSize,height-2*cellSize,cellSize/2,neon);
        // Lowering the alpha to 0x26 while keeping FILL_AND_STROKE and the blur makes the wedges
        // fainter soft-edged filled shapes than the dots.
        neon.setColor(Color.parseColor("#26"+colorHex));
        Path tri=new Path();
        tri.reset();
        // Each wedge ends with a lineTo back to its start instead of close(); a filled path is
        // closed for filling either way. This one runs from the top-left dot to a base two cells
        // wide at height/2 - height/8, just left of centre.
        tri.moveTo(2*cellSize,2*cellSize);
        tri.lineTo(width/2-2*cellSize,height/2-height/8);
        tri.lineTo(width/2-4*cellSize,height/2-height/8);
        tri.lineTo(2*cellSize,2*cellSize);
        bitmapCanvas.drawPath(tri,neon);

        tri.reset();
        // Wedges from the upper middle dots cross the whole width. For 1080 by 1920 this one goes
        // from (360, 60) to the right edge between y 1020 and 1140, a base four cells tall.
        tri.moveTo(width/3,2*cellSize);
        tri.lineTo(width,height/2+2*cellSize);
        tri.lineTo(width,height/2+6*cellSize);
        tri.lineTo(width/3,2*cellSize);
        bitmapCanvas.drawPath(tri,neon);

        tri.reset();
        tri.moveTo(width-width/3,2*cellSize);
        tri.lineTo(0,height/2+2*cellSize);
        tri.lineTo(0,height/2+6*cellSize);
        tri.lineTo(width-width/3,2*cellSize);
        bitmapCanvas.drawPath(tri,neon);

        tri.reset();
        tri.moveTo(width-2*cellSize,2*cellSize);
        tri.lineTo(width/2+2*cellSize,height/2-height/8);
        tri.lineTo(width/2+4*cellSize,height/2-height/8);
        tri.lineTo(width-2*cellSize,2*cellSize);
        bitmapCanvas.drawPath(tri,neon);


        tri.reset();
        // The lower dots' wedges mirror the upper set: the side dots reach inward toward the
        // centre, and the bottom dots cross to the opposite edge.
        tri.moveTo(2*cellSize,height-height/4);
        tri.lineTo(width/3,height/2+height/10);
        tri.lineTo(width/3-2*cellSize,height/2+height/10-4*cellSize);
        tri.lineTo(2*cellSize,height-height/4);
        bitmapCanvas.drawPath(tri,neon);

        tri.reset();
        tri.moveTo(width-2*cellSize,height-height/4);
        tri.lineTo(width-width/3,height/2+height/10);
        tri.lineTo(width-width/3+2*cellSize,height/2+height/10-4*cellSize);
        tri.lineTo(width-2*cellSize,height-height/4);
        bitmapCanvas.drawPath(tri,neon);

        tri.reset();
        tri.moveTo(width/3,height-2*cellSize);
        tri.lineTo(width,height/7);
        tri.lineTo(width,height/7+4*cellSize);
        tri.lineTo(width/3,height-2*cellSize);
        bitmapCanvas.drawPath(tri,neon);

        tri.reset();
        tri.moveTo(width-width/3,height-2*cellSize);
        tri.lineTo(0,height/7);
        tri.lineTo(0,height/7+4*cellSize);
        tri.lineTo(width-width/3,height-2*cellSize);
        bitmapCanvas.drawPath(tri,neon);

        tri.reset();
        tri.moveTo(2*cellSize,height-2*cellSize);
        tri.lineTo(width,height/2+height/12);
        tri.lineTo(width,height/2+height/12+4*cellSize);
        tri.lineTo(2*cellSize,height-2*cellSize);
        bitmapCanvas.drawPath(tri,neon);

        tri.reset();
        tri.moveTo(width-2*cellSize,height-2*cellSize);
        tri.lineTo(0,height/2+height/12);
        tri.lineTo(0,height/2+height/12+4*cellSize);
        tri.lineTo(width-2*cellSize,height-2*cellSize);
        bitmapCanvas.drawPath(tri,neon);
    }

    /**
     * Style 8 draws two fans of blurred lines from the top-left and bottom-left corners to points
     * spaced down the right edge, then six dots and two thin outlines on the left side. The glow
     * paint pl draws the fans and the dots; line draws the outlines.
     */
    private void drawSpokes(int width, int height) {
        Paint line=new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setAntiAlias(true);
        line.setDither(true);
        line.setColor(Color.parseColor("#4D"+colorHex));
        line.setStrokeWidth(2);
        line.setStyle(Paint.Style.STROKE);
        Paint pl=new Paint(Paint.ANTI_ALIAS_FLAG);
        pl.set(line);
        pl.setColor(Color.parseColor("#4D"+colorHex));
        pl.setStrokeWidth(10);
        pl.setStyle(Paint.Style.FILL_AND_STROKE);
        // Same positive-radius need as in drawCircuitNodes: cellSize/2 must be at least 1.
        pl.setMaskFilter(new BlurMaskFilter(cellSize/2, BlurMaskFilter.Blur.NORMAL));

        Path path=new Path();
        // i from 0 to 7 gives eight end points from (width, 0) to (width, height). Multiplying
        // before dividing keeps the last one exactly at the bottom: 7 * 1920 / 7 = 1920. The path
        // is reset on each pass so each line is drawn once.
        for (int i=0;i<8;i++) {
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(width, i * height / 7);
            bitmapCanvas.drawPath(path,pl);
        }
        // Dividing first rounds the step down. Height 1920 gives a step of 274, so the ends fall
        // at 274, 548 and on to 2192, and the i = 8 line ends below the bitmap and is clipped.
        for (int i=8;i>0;i--) {
            path.reset();
            path.moveTo(0, height);
            path.lineTo(width, height/7*i);
            bitmapCanvas.drawPath(path,pl);
        }
        pl.setColor(Color.parseColor("#4D"+colorHex));
        // The dots mark the vertices of the two outlines drawn next: height/4 and height -
        // height/4 at x = 2 cells, height/4 + height/8 and its mirror below, and two points on the
        // height/2 line.
        bitmapCanvas.drawCircle(2*cellSize,height/4,cellSize/2,pl);
        bitmapCanvas.drawCircle(2*cellSize,height-height/4,cellSize/2,pl);
        bitmapCanvas.drawCircle(2*cellSize,height/4+height/8,cellSize/2,pl);
        bitmapCanvas.drawCircle(2*cellSize,height-height/4-height/8,cellSize/2,pl);
        bitmapCanvas.drawCircle(width/3,height/2,cellSize/2,pl);
        bitmapCanvas.drawCircle(width/3-width/8,height/2,cellSize/2,pl);

        path.reset();
        // A closed triangle with its left side on x = 2 cells and its apex at (width/3, height/2),
        // then an open V nested inside it with its apex at width/3 - width/8. Both use the 2-pixel
        // stroke at alpha 0x4D without blur.
        path.moveTo(2*cellSize,height/4);
        path.lineTo(2*cellSize,height-height/4);
        path.lineTo(width/3,height/2);
        path.lineTo(2*cellSize,height/4);
        bitmapCanvas.drawPath(path,line);
        path.reset();
        path.moveTo(2*cellSize,height/4+height/8);
        path.lineTo(width/3-width/8,height/2);
        path.lineTo(2*cellSize,height-height/4-height/8);
        bitmapCanvas.drawPath(path,line);
    }


    /**
     * Style 1 draws four closed panels along the top, right, bottom and left edges, then connector
     * lines with round terminals. Each panel path is drawn first with pl, a 3-pixel blurred
     * outline at alpha 0x80, then filled at alpha 0x1A, so the faint fill lies over the inner half
     * of the glow. The paint named line serves only as the template for pl.
     */
    private void drawFramePanels(int height) {
        Paint line=new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setAntiAlias(true);
        line.setDither(true);
        line.setColor(Color.parseColor("#"+colorHex));
        line.setStrokeWidth(4);
        line.setStyle(Paint.Style.STROKE);
        Paint pl=new Paint(Paint.ANTI_ALIAS_FLAG);
        pl.set(line);
        pl.setColor(Color.parseColor("#80"+colorHex));
        pl.setStrokeWidth(3);
        // A fixed 10-pixel blur, independent of cellSize, so the glow is relatively wider on small
        // views.
        pl.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));


        Path path= new Path();
        // Top panel: it starts at the top-left corner, steps down and right through notches sized
        // in cells and fractions of width, drops to height/4 along the right edge, and returns
        // along the top to (0, 0). For 1080 by 1920, its lowest left point is at y 240, which is
        // height/8.
        path.moveTo(0, 0);
        path.lineTo(0, height /8);
        path.lineTo(width/10, height /8);
        path.lineTo(width/10, height /8- cellSize);
        path.lineTo(width/5, height /8- (height /8)/2);
        path.lineTo(width/5, height /8- (height /8)/2-cellSize);
        path.lineTo(width / 5 + cellSize, 2 * cellSize);
        path.lineTo(width - width/2, 2 * cellSize);
        path.lineTo(width - width/2 + cellSize, cellSize);
        path.lineTo(width - width/4, cellSize);
        path.lineTo(width - width/4+2*cellSize, 3 * cellSize);
        path.lineTo(width - width/4+2*cellSize, height /8 - cellSize);
        path.lineTo(width - cellSize, height /8 - cellSize);
        path.lineTo(width-cellSize,height/4);
        path.lineTo(width, height /4);
        path.lineTo(width, 2 * cellSize);
        path.lineTo(width - cellSize, 0);
        path.lineTo(0, 0);
        bitmapCanvas.drawPath(path,pl);
        Paint fillPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#1A"+colorHex));
        fillPaint.setStyle(Paint.Style.FILL);
        bitmapCanvas.drawPath(path,fillPaint);

        Path path1=new Path();
        // Right panel, from height/4 - 1 cell down to one cell above the bottom. Its inner edge
        // reaches width/4 in from the right at height/2 - height/8, point (810, 720) for 1080 by
        // 1920.
        path1.moveTo(width,height /4-cellSize);
        path1.lineTo(width- width/4,height /2- height /8);
        path1.lineTo(width- width/4,height /2);
        path1.lineTo(width-3*cellSize,height /2+height /8);
        path1.lineTo(width-3*cellSize,height -height /10);
        path1.lineTo(width,height -cellSize);
        path1.lineTo(width,height /2+height /8-3*cellSize);
        path1.lineTo(width-width/4+3*cellSize,height /2-3*cellSize);
        path1.lineTo(width-cellSize,height /2- height /8);
        path1.lineTo(width,height /2-height /8);
        path1.lineTo(width,height /4-cellSize);
        bitmapCanvas.drawPath(path1,pl);
        bitmapCanvas.drawPath(path1,fillPaint);

        Path path2=new Path();
        // Bottom panel: its top edge steps up from 3 cells high at the left to 9 cells near the
        // right, then slopes to 7 cells at the right edge. At cellSize 30 those heights are 90,
        // 150, 270 and 210 pixels.
        path2.moveTo(0, height);
        path2.lineTo(0, height - 3 * cellSize);
        path2.lineTo(width / 4, height - 3 * cellSize);
        path2.lineTo(width / 4 + cellSize, height - 5 * cellSize);
        path2.lineTo(width / 2 + cellSize, height - 5 * cellSize);
        path2.lineTo(width / 2 + 4 * cellSize, height - 9 * cellSize);
        path2.lineTo(width - 3 * cellSize, height - 9 * cellSize);
        path2.lineTo(width , height - 7 * cellSize);
        path2.lineTo(width, height);
        path2.lineTo(0, height);
        bitmapCanvas.drawPath(path2,pl);
        bitmapCanvas.drawPath(path2,fillPaint);

        Path path3=new Path();
        // Left panel: a strip at most 4 cells wide, 120 pixels at cellSize 30, from height/5 to
        // the bottom. It runs down a zigzag inner edge, along the bottom for a third of a cell,
        // and back up the left edge with a notch out to 2 cells between height/4 + 4 cells and
        // height/2.
        path3.moveTo(0,height/5);
        path3.lineTo(2*cellSize, height/5+2*cellSize);
        path3.lineTo(2*cellSize, height/4+3*cellSize);
        path3.lineTo(4*cellSize, height/4+5*cellSize);
        path3.lineTo(4*cellSize, height/2-cellSize);
        path3.lineTo(2*cellSize, height/2+cellSize);
        path3.lineTo(2*cellSize, height*2/3);
        path3.lineTo(cellSize/3, height*2/3+cellSize);
        path3.lineTo(cellSize/3, height*4/5);
        path3.lineTo(3*cellSize/2, height*4/5+cellSize);
        path3.lineTo(3*cellSize/2, height-5*cellSize);
        path3.lineTo(cellSize/3, height-4*cellSize);
        path3.lineTo(cellSize/3, height);
        path3.lineTo(0, height);
        path3.lineTo(0,height/2);
        path3.lineTo(2*cellSize, height/2-2*cellSize);
        path3.lineTo(2*cellSize, height/4+6*cellSize);
        path3.lineTo(0, height/4+4*cellSize);
        path3.lineTo(0,height/5);
        bitmapCanvas.drawPath(path3,pl);
        bitmapCanvas.drawPath(path3,fillPaint);
        // The connectors in path4 are open polylines, so fillPaint switches to STROKE. Filling them
        // would join their ends into unwanted areas.
        fillPaint.setStyle(Paint.Style.STROKE);


        Path path4=new Path();
        // Four connectors as separate subpaths: two stepped runs across the upper and middle parts
        // of the view, and two short horizontal stubs reaching in from the left and right edges at
        // height/2 - 6 cells. Their free ends are where the dots below are centred.
        path4.moveTo(0,height/4);
        path4.lineTo(width/4,height/4);
        path4.lineTo(width/4+2*cellSize,height/4-2*cellSize);
        path4.lineTo(width*3/4,height/4-2*cellSize);

        path4.moveTo(width,height/2+3*cellSize);
        path4.lineTo(width*3/4,height/2+3*cellSize);
        path4.lineTo(width*3/4-2*cellSize,height/2+5*cellSize);
        path4.lineTo(width/4,height/2+5*cellSize);

        path4.moveTo(0,height/2-6*cellSize);
        path4.lineTo(width/3-2*cellSize,height/2-6*cellSize);
        path4.moveTo(width,height/2-6*cellSize);
        path4.lineTo(width*2/3+2*cellSize,height/2-6*cellSize);
////////////////GLOW
        bitmapCanvas.drawPath(path4,pl);
        // fillPaint never had a stroke width set, so this pass is a zero-width hairline over the
        // blurred glow from pl.
        bitmapCanvas.drawPath(path4,fillPaint);

        // FILL_AND_STROKE with the same 0x1A color makes the dots solid, and their 20-pixel radius
        // is fixed rather than scaled by cellSize. The centres repeat the connector end
        // coordinates, so moving a connector means moving its dot too.
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        bitmapCanvas.drawCircle(width*3/4, height/4-2*cellSize, 20, fillPaint);
        bitmapCanvas.drawCircle(width/4, height/2+5*cellSize, 20, fillPaint);
        bitmapCanvas.drawCircle(width/3-2*cellSize, height/2-6*cellSize, 20, fillPaint);
        bitmapCanvas.drawCircle(width*2/3+2*cellSize, height/2-6*cellSize, 20, fillPaint);
    }




    /**
     * Style 2 draws a full grid of blurred lines one cell apart with pl at alpha 0x80. For 1080 by
     * 1920 at cellSize 30, that is 36 vertical lines from x = 0 to 1050 and 64 horizontal ones. As
     * in drawFramePanels, line is only the template for pl.
     */
    private void drawGlowGrid(int height) {
        Paint line=new Paint(Paint.ANTI_ALIAS_FLAG);

        line.setAntiAlias(true);
        line.setDither(true);
        line.setColor(Color.parseColor("#"+colorHex));
        line.setStrokeWidth(4);
        line.setStyle(Paint.Style.STROKE);
        Paint pl=new Paint(Paint.ANTI_ALIAS_FLAG);
        pl.set(line);
        pl.setColor(Color.parseColor("#80"+colorHex));
        pl.setStrokeWidth(3);
        pl.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));

        // Both loops start at 0, so the first lines lie on the left and top edges. They stop
        // before width and height, so no line lies on the right or bottom edge when the size is an
        // exact multiple of cellSize.
        for(int i=0;i<width;i+= cellSize){
            bitmapCanvas.drawLine(i,0,i,height,pl);
        }
        for(int i=0;i<height;i+= cellSize){
            bitmapCanvas.drawLine(0,i,width,i,pl);
        }
    }

    /**
     * Style 3 draws the same one-cell grid as drawGlowGrid, but crisp: 3-pixel strokes at alpha
     * 0x26 with round caps and no blur.
     */
    private void drawSharpGrid(int height) {
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setColor(Color.parseColor("#26"+colorHex));
        line.setStrokeWidth(3);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeJoin(Paint.Join.ROUND);
        line.setStrokeCap(Paint.Cap.ROUND);
        line.setPathEffect(new CornerPathEffect(3));
        line.setAntiAlias(true);
        for (int i = 0; i < width; i += cellSize) {
            bitmapCanvas.drawLine(i, 0, i, height, line);
        }
        for (int i = 0; i < height; i += cellSize) {
            bitmapCanvas.drawLine(0, i, width, i, line);
        }
    }

    /**
     * Style 4 draws five stepped circuit traces, six short straight stubs and eleven dots, one at
     * the free end of each trace and stub. Every path is drawn twice: first with pl, a 10-pixel
     * line at alpha 0xCC under a 50-pixel blur, as a wide glow, then with tracePaint, a 4-pixel
     * line at alpha 0x26, over it.
     */
    private void drawCircuitTraces(int height) {
        Paint tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tracePaint.setAntiAlias(true);
        tracePaint.setDither(true);
        tracePaint.setColor(Color.parseColor("#26"+colorHex));
        tracePaint.setStyle(Paint.Style.FILL);
        tracePaint.setStrokeWidth(4);
        tracePaint.setStyle(Paint.Style.STROKE);
        Paint pl = new Paint(Paint.ANTI_ALIAS_FLAG);
        // pl copies tracePaint before the corner effect, joins and caps are set below. The glow
        // therefore keeps sharp corners and default butt caps, while the thin trace gets rounded
        // ones.
        pl.set(tracePaint);
        pl.setColor(Color.parseColor("#CC"+colorHex));
        pl.setStrokeWidth(10);
        pl.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.NORMAL));

        Path pathDrawa = new Path();
        // First trace: it drops from the top edge at width/6, steps right and down in whole-cell
        // moves, and ends at (width/6 + 1 cell, 2 * height/3 - 4 cells), where the first dot is
        // drawn.
        pathDrawa.moveTo(width / 6, 0);
        pathDrawa.lineTo(width / 6, height / 13);
        pathDrawa.lineTo(width / 6 + 3 * cellSize, height / 13);
        pathDrawa.lineTo(width / 6 + 3 * cellSize, height / 6);
        pathDrawa.lineTo(width / 6 + 5 * cellSize, height / 6);
        pathDrawa.lineTo(width / 6 + 5 * cellSize, height / 4 + 2 * cellSize);
        pathDrawa.lineTo(width / 6 + 2 * cellSize, height / 4 + 2 * cellSize);
        pathDrawa.lineTo(width / 6 + 2 * cellSize, height / 4 + 7 * cellSize);
        pathDrawa.lineTo(width / 6 - cellSize, height / 4 + 7 * cellSize);
        pathDrawa.lineTo(width / 6 - cellSize, height / 2 - 4 * cellSize);
        pathDrawa.lineTo(width / 6 + cellSize, height / 2 - 4 * cellSize);
        pathDrawa.lineTo(width / 6 + cellSize, 2 * height / 3 - 4 * cellSize);
        tracePaint.setDither(true);
        tracePaint.setStyle(Paint.Style.STROKE);
        tracePaint.setStrokeJoin(Paint.Join.ROUND);
        tracePaint.setStrokeCap(Paint.Cap.ROUND);
        // CornerPathEffect(30) rounds each right-angle step of the thin trace with a 30-pixel
        // radius.
        tracePaint.setPathEffect(new CornerPathEffect(30));
        tracePaint.setAntiAlias(true);
        bitmapCanvas.drawPath(pathDrawa, pl);
        bitmapCanvas.drawPath(pathDrawa, tracePaint);

        pathDrawa = new Path();
        pathDrawa.moveTo(width / 2, 0);
        pathDrawa.lineTo(width / 2, height / 11);
        pathDrawa.lineTo(width / 2 + 5 * cellSize, height / 11);
        pathDrawa.lineTo(width / 2 + 5 * cellSize, height / 4);
        pathDrawa.lineTo(width / 2 + 2 * cellSize, height / 4);
        pathDrawa.lineTo(width / 2 + 2 * cellSize, height / 4 + 7 * cellSize);
        pathDrawa.lineTo(width / 2, height / 4 + 7 * cellSize);
        pathDrawa.lineTo(width / 2, height / 2 - 4 * cellSize);
        pathDrawa.lineTo(width / 2, height / 2 + cellSize);
        tracePaint.setDither(true);
        tracePaint.setStyle(Paint.Style.STROKE);
        tracePaint.setStrokeJoin(Paint.Join.ROUND);
        tracePaint.setStrokeCap(Paint.Cap.ROUND);
        tracePaint.setPathEffect(new CornerPathEffect(30));
        tracePaint.setAntiAlias(true);
        bitmapCanvas.drawPath(pathDrawa, pl);
        bitmapCanvas.drawPath(pathDrawa, tracePaint);

        pathDrawa = new Path();
        // Third trace: it steps down near the right edge. The fifth trace, starting at the bottom
        // at width/2 - 3 cells, repeats its x offsets from width/2 instead of width, with its y
        // positions flipped top to bottom.
        pathDrawa.moveTo( width - 3 * cellSize, 0);
        pathDrawa.lineTo(width - 3 * cellSize, height / 11);
        pathDrawa.lineTo(width - cellSize, height / 11);
        pathDrawa.lineTo(width - cellSize, height / 4 - 4 * cellSize);
        pathDrawa.lineTo(width - 4 * cellSize, height / 4 - 4 * cellSize);
        pathDrawa.lineTo(width - 4 * cellSize, height / 4);
        pathDrawa.lineTo(width - 7 * cellSize, height / 4);

        pathDrawa.lineTo(width - 7 * cellSize, height / 4 + 6 * cellSize);
        pathDrawa.lineTo(width - 5 * cellSize, height / 4 + 6 * cellSize);
        pathDrawa.lineTo(width - 5 * cellSize, height / 4 + 10 * cellSize);
        pathDrawa.lineTo(width - 3 * cellSize, height / 4 + 10 * cellSize);
        pathDrawa.lineTo(width - 3 * cellSize, 2 * height / 3);

        tracePaint.setDither(true);
        tracePaint.setStyle(Paint.Style.STROKE);
        tracePaint.setStrokeJoin(Paint.Join.ROUND);
        tracePaint.setStrokeCap(Paint.Cap.ROUND);
        tracePaint.setPathEffect(new CornerPathEffect(30));
        tracePaint.setAntiAlias(true);
        bitmapCanvas.drawPath(pathDrawa, pl);
        bitmapCanvas.drawPath(pathDrawa, tracePaint);

        pathDrawa = new Path();
        // Fourth trace: it climbs from the bottom edge at 5 * width/6 and ends at height/2.
        pathDrawa.moveTo(5 * width / 6, height);
        pathDrawa.lineTo(5 * width / 6, height - 3 * cellSize);
        pathDrawa.lineTo(5 * width / 6 - 4 * cellSize, height - 3 * cellSize);
        pathDrawa.lineTo(5 * width / 6 - 4 * cellSize, 4 * height / 5);
        pathDrawa.lineTo(5 * width / 6 - 2 * cellSize, 4 * height / 5);
        pathDrawa.lineTo(5 * width / 6 - 2 * cellSize, 4 * height / 6);
        pathDrawa.lineTo(5 * width / 6, 2 * height / 3);
        pathDrawa.lineTo(5 * width / 6, height / 2);

        tracePaint.setDither(true);
        tracePaint.setStyle(Paint.Style.STROKE);
        tracePaint.setStrokeJoin(Paint.Join.ROUND);
        tracePaint.setStrokeCap(Paint.Cap.ROUND);
        tracePaint.setPathEffect(new CornerPathEffect(30));
        tracePaint.setAntiAlias(true);
        bitmapCanvas.drawPath(pathDrawa, pl);
        bitmapCanvas.drawPath(pathDrawa, tracePaint);

        pathDrawa = new Path();
        pathDrawa.moveTo(width / 2 - 3 * cellSize, height);
        pathDrawa.lineTo(width / 2 - 3 * cellSize, 10 * height / 11);
        pathDrawa.lineTo(width / 2 - cellSize, 10 * height / 11);
        pathDrawa.lineTo(width / 2 - cellSize, 3 * height / 4 + 4 * cellSize);
        pathDrawa.lineTo(width / 2 - 4 * cellSize, 3 * height / 4 + 4 * cellSize);
        pathDrawa.lineTo(width / 2 - 4 * cellSize, 3 * height / 4);
        pathDrawa.lineTo(width / 2 - 7 * cellSize, 3 * height / 4);

        pathDrawa.lineTo(width / 2 - 7 * cellSize, 3 * height / 4 - 6 * cellSize);
        pathDrawa.lineTo(width / 2 - 5 * cellSize, 3 * height / 4 - 6 * cellSize);
        pathDrawa.lineTo(width / 2 - 5 * cellSize, 3 * height / 4 - 10 * cellSize);
        pathDrawa.lineTo(width / 2 - 3 * cellSize, 3 * height / 4 - 10 * cellSize);
        pathDrawa.lineTo(width / 2 - 3 * cellSize, height / 3 );

        tracePaint.setDither(true);
        tracePaint.setStyle(Paint.Style.STROKE);
        tracePaint.setStrokeJoin(Paint.Join.ROUND);
        tracePaint.setStrokeCap(Paint.Cap.ROUND);
        tracePaint.setPathEffect(new CornerPathEffect(30));
        tracePaint.setAntiAlias(true);
        bitmapCanvas.drawPath(pathDrawa, pl);
        bitmapCanvas.drawPath(pathDrawa, tracePaint);

        pathDrawa = new Path();
        // The six stubs are single segments reaching in from an edge, each ending where a dot is
        // drawn below.
        pathDrawa.moveTo(0, height / 5);
        pathDrawa.lineTo(width / 5, height / 5);
        bitmapCanvas.drawPath(pathDrawa, pl);
        bitmapCanvas.drawPath(pathDrawa, tracePaint);

        pathDrawa = new Path();
        pathDrawa.moveTo(width, 7 * height / 8);
        pathDrawa.lineTo(4 * width / 5, 7 * height / 8);
        bitmapCanvas.drawPath(pathDrawa, pl);
        bitmapCanvas.drawPath(pathDrawa, tracePaint);

        pathDrawa = new Path();
        pathDrawa.moveTo(width / 8, height);
        pathDrawa.lineTo(width / 8, height / 2 + cellSize);
        bitmapCanvas.drawPath(pathDrawa, pl);
        bitmapCanvas.drawPath(pathDrawa, tracePaint);

        pathDrawa = new Path();
        pathDrawa.moveTo(width, height / 3 - 2 * cellSize);
        pathDrawa.lineTo(7 * width / 8, height / 3 - 2 * cellSize);
        bitmapCanvas.drawPath(pathDrawa, pl);
        bitmapCanvas.drawPath(pathDrawa, tracePaint);

        pathDrawa = new Path();
        pathDrawa.moveTo(0, 7 * height / 8);
        pathDrawa.lineTo(width / 3, 7 * height / 8);
        bitmapCanvas.drawPath(pathDrawa, pl);
        bitmapCanvas.drawPath(pathDrawa, tracePaint);

        pathDrawa = new Path();
        pathDrawa.moveTo(4 * width / 5, 0);
        pathDrawa.lineTo(4 * width / 5, height / 8);
        bitmapCanvas.drawPath(pathDrawa, pl);
        bitmapCanvas.drawPath(pathDrawa, tracePaint);


        // FILL_AND_STROKE turns tracePaint's circles into solid dots of fixed 20-pixel radius at
        // alpha 0x26, one at each trace and stub end point.
        tracePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bitmapCanvas.drawCircle(width / 6 + cellSize, 2 * height / 3 - 4 * cellSize, 20, tracePaint);
        bitmapCanvas.drawCircle(width / 2 , height / 2 + cellSize, 20, tracePaint);
        bitmapCanvas.drawCircle(width-3 * cellSize , 2 * height / 3, 20, tracePaint);
        bitmapCanvas.drawCircle(5 * width / 6 , height /2 , 20, tracePaint);
        bitmapCanvas.drawCircle(width / 2 - 3 * cellSize , height / 3, 20, tracePaint);
        bitmapCanvas.drawCircle(width / 3 , 7 * height / 8, 20, tracePaint);
        bitmapCanvas.drawCircle(7 * width / 8 , height / 3 - 2 * cellSize , 20, tracePaint);
        bitmapCanvas.drawCircle(width / 5 , height / 5 , 20, tracePaint);
        bitmapCanvas.drawCircle(4 * width / 5 , 7 * height / 8 , 20, tracePaint);
        bitmapCanvas.drawCircle(width / 8 , height / 2 + cellSize , 20, tracePaint);
        bitmapCanvas.drawCircle(4 * width / 5 , height / 8 , 20, tracePaint);
    }




    private void drawBlackBackground(int width, int height) {
        Paint fill=new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(Color.BLACK);
        fill.setStyle(Paint.Style.FILL);
        Path path=new Path();
        path.moveTo( 0, 0);
        path.lineTo(width , 0);
        path.lineTo(width , height);
        path.lineTo(0 , height);
        path.lineTo(0, 0);

    }

    /**
     * Style 6 tiles the bitmap with cells width/17 pixels apart, each holding three nested square
     * outlines. It then blacks out a fixed set of runs of cells in the first thirty rows and lays
     * rows of binary digits over the result, all at alpha 0x26.
     */
    private void drawTileGrid(int width, int height) {
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setAntiAlias(true);
        stroke.setDither(true);
        stroke.setColor(Color.parseColor("#26"+colorHex));
        stroke.setStrokeWidth(4);
        stroke.setStyle(Paint.Style.STROKE);
        Paint neon = new Paint(Paint.ANTI_ALIAS_FLAG);
        neon.set(stroke);
        neon.setColor(Color.parseColor("#26"+colorHex));
        neon.setStrokeWidth(10);
        neon.setStyle(Paint.Style.FILL_AND_STROKE);
        neon.setMaskFilter(new BlurMaskFilter(width / 2, BlurMaskFilter.Blur.NORMAL));


        // block is the tile pitch: 63 pixels for a width of 1080. Both loops advance by block, so
        // they need a width of at least 17 pixels.
        int block = width / 17;
        RectF recto = new RectF();
        // top, bottom, left and right trace the current cell. Column c spans x from c * block + 10
        // to (c + 1) * block, and rows follow the same rule in y, leaving a 10-pixel gap at the
        // top and left of each cell.
        int top = 10, bottom = block, left, right;

        // For 1080 by 1920 with block 63, i runs from 0 to 1890 and j from 0 to 1071, giving 31
        // rows of 18 cells. The last column lies partly past the right edge and is clipped.
        for (int i = 0; i < height; i += block) {
            left = 10;
            right = block;
            for (int j = 0; j < width; j += block) {

                recto.set(left, top, right, bottom);
                stroke.setStrokeWidth(block / 8);
                bitmapCanvas.drawRect(recto, stroke);

                // The two passes draw the inner squares inset by block/6 and block/3, which is 10
                // and 21 pixels at block 63. They share the outer square's stroke width of
                // block/8.
                for (int k = 0; k < 2; k++) {
                    switch (k) {
                        case 0: {
                            recto.set(left + block / 6, top + block / 6, right - block / 6, bottom - block / 6);
                            bitmapCanvas.drawRect(recto, stroke);
                        }
                        break;
                        case 1: {
                            recto.set(left + block / 3, top + block / 3, right - block / 3, bottom - block / 3);
                            bitmapCanvas.drawRect(recto, stroke);
                        }
                        break;
                    }
                }
                // right is derived from the new left, which keeps each cell block - 10 pixels
                // wide; bottom follows the same rule for rows.
                left += block;
                right = left - 10 + block;
            }
            top += block;
            bottom = top - 10 + block;
        }




        // Reusing stroke as an opaque black FILL_AND_STROKE paint erases whole tiles. Its width is
        // still block/8, so each black rectangle reaches about block/16 beyond its bounds on every
        // side and covers the outlines drawn on its edges.
        stroke.setStyle(Paint.Style.FILL_AND_STROKE);
        stroke.setColor(Color.BLACK);

        // Each rectangle follows the cell rule above, with left = startColumn * block + 10 and
        // right = endColumn * block, so 3 * block + 10 to 6 * block clears columns 3 to 5. Row 0
        // has four such runs and rows 1 to 29 have three each. Tiles from row 30 down, if the
        // height reaches that far, are left intact.
        recto.set(10, 10, block, block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(3 * block + 10, 10, 6 * block, block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(9 * block + 10, 10, 11 * block, block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(13 * block + 10, 10, 16 * block, block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(7 * block + 10, block + 10, 8 * block, 2 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(11 * block + 10, block + 10, 12 * block, 2 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(16 * block + 10, block + 10, 17 * block, 2 * block);
        bitmapCanvas.drawRect(recto, stroke);


        recto.set(2 * block + 10, 2 * block + 10, 5 * block, 3 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(6 * block + 10, 2 * block + 10, 7 * block, 3 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(12 * block + 10, 2 * block + 10, 14 * block, 3 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(10, 3 * block + 10, block, 4 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(7 * block + 10, 3 * block + 10, 10 * block, 4 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(14 * block + 10, 3 * block + 10, 16 * block, 4 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(2 * block + 10, 4 * block + 10, 4 * block, 5 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(11 * block + 10, 4 * block + 10, 13 * block, 5 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(14 * block + 10, 4 * block + 10, 16 * block, 5 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(6 * block + 10, 5 * block + 10, 8 * block, 6 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(10 * block + 10, 5 * block + 10, 11 * block, 6 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(13 * block + 10, 5 * block + 10, 14 * block, 6 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(block + 10, 6 * block + 10, 3 * block, 7 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(7 * block + 10, 6 * block + 10, 9 * block, 7 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(15 * block + 10, 6 * block + 10, 17 * block, 7 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(4 * block + 10, 7 * block + 10, 6 * block, 8 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(10 * block + 10, 7 * block + 10, 13 * block, 8 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(15 * block + 10, 7 * block + 10, 16 * block, 8 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(block + 10, 8 * block + 10, 2 * block, 9 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(7 * block + 10, 8 * block + 10, 9 * block, 9 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(13 * block + 10, 8 * block + 10, 15 * block, 9 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(2 * block + 10, 9 * block + 10, 4 * block, 10 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(9 * block + 10, 9 * block + 10, 11 * block, 10 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(14 * block + 10, 9 * block + 10, 16 * block, 10 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(10, 10 * block + 10, block, 11 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(6 * block + 10, 10 * block + 10, 8 * block, 11 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(11 * block + 10, 10 * block + 10, 12 * block, 11 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(10, 11 * block + 10, block, 12 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(5 * block + 10, 11 * block + 10, 7 * block, 12 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(13 * block + 10, 11 * block + 10, 15 * block, 12 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(block + 10, 12 * block + 10, 2 * block, 13 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(4 * block + 10, 12 * block + 10, 8 * block, 13 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(10 * block + 10, 12 * block + 10, 12 * block, 13 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(block + 10, 13 * block + 10, 2 * block, 14 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(3 * block + 10, 13 * block + 10, 5 * block, 14 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(14 * block + 10, 13 * block + 10, 16 * block, 14 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(3 * block + 10, 14 * block + 10, 4 * block, 15 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(9 * block + 10, 14 * block + 10, 12 * block, 15 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(15 * block + 10, 14 * block + 10, 16 * block, 15 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(3 * block + 10, 15 * block + 10, 6 * block, 16 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(9 * block + 10, 15 * block + 10, 11 * block, 16 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(13 * block + 10, 15 * block + 10, 16 * block, 16 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(7 * block + 10, 16 * block + 10, 8 * block, 17 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(11 * block + 10, 16 * block + 10, 12 * block, 17 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(16 * block + 10, 16 * block + 10, 17 * block, 17 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(2 * block + 10, 17 * block + 10, 5 * block, 18 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(6 * block + 10, 17 * block + 10, 7 * block, 18 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(12 * block + 10, 17 * block + 10, 14 * block, 18 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(10, 18 * block + 10, block, 19 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(7 * block + 10, 18 * block + 10, 10 * block, 19 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(14 * block + 10, 18 * block + 10, 16 * block, 19 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(2 * block + 10, 19 * block + 10, 4 * block, 20 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(11 * block + 10, 19 * block + 10, 13 * block, 20 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(14 * block + 10, 19 * block + 10, 16 * block, 20 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(6 * block + 10, 20 * block + 10, 8 * block, 21 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(10 * block + 10, 20 * block + 10, 11 * block, 21 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(13 * block + 10, 20 * block + 10, 14 * block, 21 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(block + 10, 21 * block + 10, 3 * block, 22 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(7 * block + 10, 21 * block + 10, 9 * block, 22 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(15 * block + 10, 21 * block + 10, 17 * block, 22 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(4 * block + 10, 22 * block + 10, 6 * block, 23 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(10 * block + 10, 22 * block + 10, 13 * block, 23 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(15 * block + 10, 22 * block + 10, 16 * block, 23 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(block + 10, 23 * block + 10, 2 * block, 24 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(7 * block + 10, 23 * block + 10, 9 * block, 24 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(13 * block + 10, 23 * block + 10, 15 * block, 24 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(2 * block + 10, 24 * block + 10, 4 * block, 25 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(9 * block + 10, 24 * block + 10, 11 * block, 25 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(14 * block + 10, 24 * block + 10, 16 * block, 25 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(10, 25 * block + 10, block, 26 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(6 * block + 10, 25 * block + 10, 8 * block, 26 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(11 * block + 10, 25 * block + 10, 12 * block, 26 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(10, 26 * block + 10, block, 27 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(5 * block + 10, 26 * block + 10, 7 * block, 27 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(13 * block + 10, 26 * block + 10, 15 * block, 27 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(block + 10, 27 * block + 10, 2 * block, 28 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(4 * block + 10, 27 * block + 10, 8 * block, 28 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(10 * block + 10, 27 * block + 10, 12 * block, 28 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(block + 10, 28 * block + 10, 2 * block, 29 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(3 * block + 10, 28 * block + 10, 7 * block, 29 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(14 * block + 10, 28 * block + 10, 16 * block, 29 * block);
        bitmapCanvas.drawRect(recto, stroke);

        recto.set(3 * block + 10, 29 * block + 10, 4 * block, 30 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(9 * block + 10, 29 * block + 10, 12 * block, 30 * block);
        bitmapCanvas.drawRect(recto, stroke);
        recto.set(15 * block + 10, 29 * block + 10, 16 * block, 30 * block);
        bitmapCanvas.drawRect(recto, stroke);


        Paint text=new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.parseColor("#26"+colorHex));
        text.setStrokeWidth(10);
        // Text size width/16, which is 67 pixels at a width of 1080.
        text.setTextSize(width / 16);
        text.setLinearText(true);
        // setLetterSpacing exists from API 21 on and is measured in ems, so a spacing of 1 adds
        // one text size between characters. Older devices draw the digits unspaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            text.setLetterSpacing(1);
        }

        // Baselines fall on multiples of block, so each row of digits sits at the bottom edge of a
        // tile row: row 1 at y = 63 for block 63.
        bitmapCanvas.drawText("101010101010101010101010101010", 0, block, text);
        bitmapCanvas.drawText("010101010101010101010101010101", 2 * block, 3 * block, text);
        bitmapCanvas.drawText("1100110011001100110011001100", 0, 5 * block, text);
        bitmapCanvas.drawText("0110011001100011000110001100", 3 * block, 7 * block, text);
        bitmapCanvas.drawText("11001100110011001100110011001100", 2 * block, 14 * block, text);
        bitmapCanvas.drawText("01010101010101010101010101010101", block, 16 * block, text);
        bitmapCanvas.drawText("101011001110101100111010110011", 0, 18 * block, text);
        bitmapCanvas.drawText("010101010101010101010101010101", 0, 23 * block, text);
        bitmapCanvas.drawText("1100011000110001100110001100", 2 * block, 25 * block, text);
        bitmapCanvas.drawText("0001110001110001110001110001", block, 27 * block, text);
        bitmapCanvas.drawText("101011001110101100111010110011", 0, 29 * block, text);

        // A second group fills baselines 9, 11, 13, 19 and 21 blocks down. Together with the first
        // group, the baselines cover rows 1 to 13 and 19 to 29 in steps of two, plus rows 14, 16
        // and 18.
        bitmapCanvas.drawText("101010101010101010101010101010", block, 9 * block, text);
        bitmapCanvas.drawText("010101010101010101010101010101", 0, 11 * block, text);
        bitmapCanvas.drawText("1100110011001100110011001100", block, 13 * block, text);
        bitmapCanvas.drawText("010101010101010101010101010101", block, 19 * block, text);
        bitmapCanvas.drawText("1100011000110001100110001100", 0, 21 * block, text);


    }
}
