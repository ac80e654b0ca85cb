/*
 * Strokes two thin open polylines in colorHex, one running from the upper left down toward the
 * centre and a short bracket just left of centre. The result goes into a bitmap that is rebuilt on
 * the first draw after each size change and otherwise only copied.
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

public class ChevronFrameView extends RelativeLayout {

		Bitmap buffer;
		Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Canvas bufferCanvas;

		Path path;
		RectF rect;
		Paint paint;

		String colorHex="00FF00";

		public ChevronFrameView(Context context,String colorHex) {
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

			if (width == 0 || height == 0) {
				return;
			}

			if (buffer == null) {

				setLayerType(LAYER_TYPE_SOFTWARE, null);

				buffer = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_4444);
				bufferCanvas = new Canvas(buffer);
				bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				// strokeWidth/3 is 1 for a 300-wide view and 0, a hairline, below 180 px.
				paint.setStrokeWidth(strokeWidth/3);
				paint.setColor(Color.parseColor("#"+colorHex));
				paint.setStyle(Paint.Style.STROKE);

				path.reset();
				// The first y comes from width, not height. For 300x300 the line runs (100,54),
				// (120,54), (130,150) and ends at (145,150).
				path.moveTo(width/3, width/7+width/25);
				path.lineTo(width/3+width/15, width/7+width/25);
				path.lineTo(width/2-width/15, height/2);
				path.lineTo(width/2-strokeWidth, height/2);
				bufferCanvas.drawPath(path, paint);

				path.reset();
				// For 300x300 this bracket goes (152,120), (145,130), (145,170), (152,180); its
				// vertical run lies on the x where the first line ends.
				path.moveTo(width/2+strokeWidth/2, height/2-height/10);
				path.lineTo(width/2-strokeWidth, height/2-height/15);
				path.lineTo(width/2-strokeWidth, height/2+height/15);
				path.lineTo(width/2+strokeWidth/2, height/2+height/10);
				bufferCanvas.drawPath(path, paint);

				canvas.drawBitmap(buffer, 0, 0, bitmapPaint);

			} else {
				canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
			}

		}

	}
