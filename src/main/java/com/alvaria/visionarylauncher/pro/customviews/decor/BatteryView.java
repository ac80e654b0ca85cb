/*
 * Draws a battery gauge in the given colour: a bracket outline with round dots at both ends,
 * cached in a bitmap, and ten bar segments drawn fresh on each non-empty onDraw from the current
 * battery level. Lit bars are filled with the colour at alpha A6 and unlit ones at alpha 33, and
 * each gets a full-colour border. When HomeFragment.chargingStatus is set, each draw also writes
 * the charging or discharging string to it, depending on LauncherHelper.isCharging. onSizeChanged
 * drops the cached outline so that it is rebuilt for the new size.
 */
package com.alvaria.visionarylauncher.pro.customviews.decor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.visionarylauncher.pro.Launcher;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.allapps.HomeFragment;

/**
 * Class for to create battery view
 *
 */

public class BatteryView extends RelativeLayout {
    float barRatio = 0.49f;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds only the bracket and the dots. The bars are never cached, so they follow the level on
     * each draw, while this bitmap stays until the size changes.
     */
    Bitmap cache = null;
    Canvas canvas = null;
    Paint fillPaint;
    Path path;
    /**
     * Hex digits without '#'. Prefixes such as '#A6' and '#33' turn it into ARGB, so six digits
     * are expected.
     */
    String color = "00FF00";
    public BatteryView(Context context, String color) {
        super(context);
        this.color = color;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh){
        super.onSizeChanged(w,h,oldw, oldh);
        if(cache != null){
            cache.recycle();
            cache = null;
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // w = 800 gives sw = 10. Widths under 80 give sw = 0, which also makes the dots' radius 0.
        int sw = w / 80;
        if (w == 0 || h == 0) {
            return;
        }
        if (cache == null) {

            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            cache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            this.canvas = new Canvas(cache);
            this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The paint is fully reset here because drawBars leaves fillPaint with other colours,
            // styles and widths from the previous frame.
            fillPaint.setColor(Color.parseColor("#" + color));
            fillPaint.setStyle(Paint.Style.STROKE);
            // For sw = 10 the stroke width is 10 - 3 = 7.
            fillPaint.setStrokeWidth(sw - sw / 3);
            // Open path: with w = 800 and h = 120 it runs from (160,100) right to (790,100), up to
            // (790,20) and left to (400,20). The two dots sit on its loose ends.
            path.reset();
            path.moveTo(w/5, h - sw * 2);
            path.lineTo(w - sw, h - sw * 2);
            path.lineTo(w - sw, sw*2);
            path.lineTo(w/2, sw*2);
            this.canvas.drawPath(path, fillPaint);
            fillPaint.setColor(Color.parseColor("#"+color));
            fillPaint.setStyle(Paint.Style.FILL);
            this.canvas.drawCircle(w/5, h-sw*2, sw, fillPaint);
            this.canvas.drawCircle(w/2, sw*2, sw, fillPaint);
            canvas.drawBitmap(cache, 0, 0, paint);

        } else {
            canvas.drawBitmap(cache, 0, 0, paint);
        }
        // Bars go straight onto the view's canvas after the cached image, so they lie over it and
        // are redrawn on each onDraw.
        drawBars(w, h, sw, canvas);

        // Skipped while the static field is null. Otherwise its text is refreshed every time this
        // view draws.
        if(HomeFragment.chargingStatus != null) {
            if (LauncherHelper.isCharging(Launcher.appContext)) {
                HomeFragment.chargingStatus.setText(Launcher.appContext.getResources().getString(R.string.charging));
            } else {
                HomeFragment.chargingStatus.setText(Launcher.appContext.getResources().getString(R.string.disCharging));
            }
        }
    }

    /**
     * Draws ten bars from right to left. Bar k, counting from 0, is lit when the level is above
     * 10k, so a level of 45 lights five bars and 0 lights none.
     */
    private void drawBars(int w, int h, int sw, Canvas canvas) {
        fillPaint.setStrokeWidth(sw / 2);

        // The level is truncated to an int before the comparisons.
        int percentage = (int) LauncherHelper.getBatteryLevel(Launcher.appContext);
        fillPaint.setStyle(Paint.Style.FILL);
        if(percentage>0){
            fillPaint.setColor(Color.parseColor("#A6"+color));
        }else{
            fillPaint.setColor(Color.parseColor("#33"+color));
        }
        fillPaint.setStrokeWidth(sw / 2);
        path.reset();
        // Bar k spans x from w - k times (w/17) - 2sw to w - (k+1) times (w/17), and y from h/3 to
        // h - h/3. With w = 800 and h = 120, bar 0 covers x 753 to 780 and y 40 to 80, and 2sw
        // separates neighbouring bars.
        path.moveTo(w - sw * 2, h / 3);
        path.lineTo(w - sw * 2, h - h / 3);
        path.lineTo(w - w/17, h - h / 3);
        path.lineTo(w - w/17, h / 3);
        path.close();
        // The fill is drawn first, then the same path is stroked in the full colour as the bar's
        // border.
        canvas.drawPath(path, fillPaint);
        fillPaint.setColor(Color.parseColor("#"+color));
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, fillPaint);

        if(percentage>10){
            fillPaint.setColor(Color.parseColor("#A6"+color));
        }else{
            fillPaint.setColor(Color.parseColor("#33"+color));
        }
        fillPaint.setStyle(Paint.Style.FILL);
        path.reset();
        path.moveTo(w - w/17 - sw * 2, h / 3);
        path.lineTo(w - w/17 - sw * 2, h - h / 3);
        // w/17*2 divides first, so every bar edge is a whole multiple of w/17 before the sw
        // offsets are applied.
        path.lineTo(w - w/17*2, h - h / 3);
        path.lineTo(w - w/17*2, h / 3);
        path.close();
        canvas.drawPath(path, fillPaint);
        fillPaint.setColor(Color.parseColor("#"+color));
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, fillPaint);

        if(percentage>20){
            fillPaint.setColor(Color.parseColor("#A6"+color));
        }else{
            fillPaint.setColor(Color.parseColor("#33"+color));
        }
        fillPaint.setStyle(Paint.Style.FILL);
        path.reset();
        path.moveTo(w - w/17*2 - sw * 2, h / 3);
        path.lineTo(w - w/17*2 - sw * 2, h - h / 3);
        path.lineTo(w - w/17*3, h - h / 3);
        path.lineTo(w - w/17*3, h / 3);
        path.close();
        canvas.drawPath(path, fillPaint);
        fillPaint.setColor(Color.parseColor("#"+color));
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, fillPaint);

        if(percentage>30){
            fillPaint.setColor(Color.parseColor("#A6"+color));
        }else{
            fillPaint.setColor(Color.parseColor("#33"+color));
        }
        fillPaint.setStyle(Paint.Style.FILL);
        path.reset();
        path.moveTo(w - w/17*3 - sw * 2, h / 3);
        path.lineTo(w - w/17*3 - sw * 2, h - h / 3);
        path.lineTo(w - w/17*4, h - h / 3);
        path.lineTo(w - w/17*4, h / 3);
        path.close();
        canvas.drawPath(path, fillPaint);
        fillPaint.setColor(Color.parseColor("#"+color));
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, fillPaint);

        if(percentage>40){
            fillPaint.setColor(Color.parseColor("#A6"+color));
        }else{
            fillPaint.setColor(Color.parseColor("#33"+color));
        }
        fillPaint.setStyle(Paint.Style.FILL);
        path.reset();
        path.moveTo(w - w/17*4 - sw * 2, h / 3);
        path.lineTo(w - w/17*4 - sw * 2, h - h / 3);
        path.lineTo(w - w/17*5, h - h / 3);
        path.lineTo(w - w/17*5, h / 3);
        path.close();
        canvas.drawPath(path, fillPaint);
        fillPaint.setColor(Color.parseColor("#"+color));
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, fillPaint);

        if(percentage>50){
            fillPaint.setColor(Color.parseColor("#A6"+color));
        }else{
            fillPaint.setColor(Color.parseColor("#33"+color));
        }
        fillPaint.setStyle(Paint.Style.FILL);
        path.reset();
        path.moveTo(w - w/17*5 - sw * 2, h / 3);
        path.lineTo(w - w/17*5 - sw * 2, h - h / 3);
        path.lineTo(w - w/17*6, h - h / 3);
        path.lineTo(w - w/17*6, h / 3);
        path.close();
        canvas.drawPath(path, fillPaint);
        fillPaint.setColor(Color.parseColor("#"+color));
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, fillPaint);

        if(percentage>60){
            fillPaint.setColor(Color.parseColor("#A6"+color));
        }else{
            fillPaint.setColor(Color.parseColor("#33"+color));
        }
        fillPaint.setStyle(Paint.Style.FILL);
        path.reset();
        path.moveTo(w - w/17*6 - sw * 2, h / 3);
        path.lineTo(w - w/17*6 - sw * 2, h - h / 3);
        path.lineTo(w - w/17*7, h - h / 3);
        path.lineTo(w - w/17*7, h / 3);
        path.close();
        canvas.drawPath(path, fillPaint);
        fillPaint.setColor(Color.parseColor("#"+color));
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, fillPaint);

        if(percentage>70){
            fillPaint.setColor(Color.parseColor("#A6"+color));
        }else{
            fillPaint.setColor(Color.parseColor("#33"+color));
        }
        fillPaint.setStyle(Paint.Style.FILL);
        path.reset();
        path.moveTo(w - w/17*7 - sw * 2, h / 3);
        path.lineTo(w - w/17*7 - sw * 2, h - h / 3);
        path.lineTo(w - w/17*8, h - h / 3);
        path.lineTo(w - w/17*8, h / 3);
        path.close();
        canvas.drawPath(path, fillPaint);
        fillPaint.setColor(Color.parseColor("#"+color));
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, fillPaint);

        if(percentage>80){
            fillPaint.setColor(Color.parseColor("#A6"+color));
        }else{
            fillPaint.setColor(Color.parseColor("#33"+color));
        }
        fillPaint.setStyle(Paint.Style.FILL);
        path.reset();
        path.moveTo(w - w/17*8 - sw * 2, h / 3);
        path.lineTo(w - w/17*8 - sw * 2, h - h / 3);
        path.lineTo(w - w/17*9, h - h / 3);
        path.lineTo(w - w/17*9, h / 3);
        path.close();
        canvas.drawPath(path, fillPaint);
        fillPaint.setColor(Color.parseColor("#"+color));
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, fillPaint);

        if(percentage>90){
            fillPaint.setColor(Color.parseColor("#A6"+color));
        }else{
            fillPaint.setColor(Color.parseColor("#33"+color));
        }
        fillPaint.setStyle(Paint.Style.FILL);
        path.reset();
        // The tenth bar is inset h/10 at the top and bottom, so with h = 120 it covers y 52 to 68
        // instead of 40 to 80.
        path.moveTo(w - w/17*9 - sw * 2, h / 3+h/10);
        path.lineTo(w - w/17*9 - sw * 2, h - h / 3 - h/10);
        path.lineTo(w - w/17*10, h - h / 3 - h/10);
        path.lineTo(w - w/17*10, h / 3+h/10);
        path.close();
        canvas.drawPath(path, fillPaint);
        fillPaint.setColor(Color.parseColor("#"+color));
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, fillPaint);
    }
}
