/*
 * Draws five vertical bars under a rounded header strip, mirrored about the vertical centre, into
 * a bitmap rebuilt on the first draw after each size change and otherwise only copied. All bars
 * start at height/15. The outer and centre bars end at height/3, and the two between them end at
 * height-height/3. All shapes share one Path and Paint, and the header comes last, so its black
 * fill covers the bars' tops.
 */
package com.alvaria.visionarylauncher.pro.customviews.icons2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.widget.RelativeLayout;

public class ColumnFrameView extends RelativeLayout {

		Bitmap buffer;
		Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Canvas bufferCanvas;

		Path path;
		RectF rect;
		Paint paint;

		String colorHex="00FF00";

		public ColumnFrameView(Context context,String colorHex) {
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
				setLayerType(LAYER_TYPE_SOFTWARE,null);

				buffer = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_4444);
				bufferCanvas = new Canvas(buffer);
				bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				// Half the width of each bar: 6 px for a 300-wide view, so each bar is 12 px wide.
				int half=width/45;

				// Each shape is painted three times. An opaque black fill masks what lies beneath,
				// a "#4D"-prefixed fill adds the colour at alpha 0x4D (about 30%), and a
				// full-colour stroke outlines it. colorHex must be six hex digits, or
				// Color.parseColor throws. A rebuild after a resize first drops the header's
				// corner effect that the last build left on the paint.
				paint.setPathEffect(null);
				paint.setColor(Color.parseColor("#000000"));
				// strokeWidth/3 is 1 at 300 px wide and 0, a hairline, below 180 px.
				paint.setStrokeWidth(strokeWidth/3);
				paint.setStyle(Paint.Style.FILL);
				path.reset();
				// Leftmost bar, centred at width/35+width/4/2: for 300x300 that is 8+37 = 45, so
				// it spans x 39..51 and y 20..100.
				path.moveTo(width/35+width/4/2-half,height/15);
				path.lineTo(width/35+width/4/2-half,height/3);
				path.lineTo(width/35+width/4/2+half,height/3);
				path.lineTo(width/35+width/4/2+half,height/15);
				path.close();
				bufferCanvas.drawPath(path, paint);

				paint.setColor(Color.parseColor("#4D"+colorHex));
				paint.setStyle(Paint.Style.FILL);
				bufferCanvas.drawPath(path, paint);

				paint.setColor(Color.parseColor("#"+colorHex));
				paint.setStyle(Paint.Style.STROKE);
				bufferCanvas.drawPath(path, paint);



				paint.setColor(Color.parseColor("#000000"));
				paint.setStrokeWidth(strokeWidth/3);
				paint.setStyle(Paint.Style.FILL);
				path.reset();
				// Second bar, centred at width/5+strokeWidth/6+width/4/2: 60+0+37 = 97 for a
				// 300-wide view, since strokeWidth/6 is 0 below 360 px. It spans x 91..103 and
				// runs down to y 200.
				path.moveTo(width/5+strokeWidth/6+width/4/2-half,height/15);
				path.lineTo(width/5+strokeWidth/6+width/4/2-half,height-height/3);
				path.lineTo(width/5+strokeWidth/6+width/4/2+half,height-height/3);
				path.lineTo(width/5+strokeWidth/6+width/4/2+half,height/15);
				path.close();
				bufferCanvas.drawPath(path, paint);

				paint.setColor(Color.parseColor("#4D"+colorHex));
				paint.setStyle(Paint.Style.FILL);
				bufferCanvas.drawPath(path, paint);

				paint.setColor(Color.parseColor("#"+colorHex));
				paint.setStyle(Paint.Style.STROKE);
				bufferCanvas.drawPath(path, paint);



				paint.setColor(Color.parseColor("#000000"));
				paint.setStrokeWidth(strokeWidth/3);
				paint.setStyle(Paint.Style.FILL);
				path.reset();
				// Centre bar, x 144..156 for a 300-wide view, ending at height/3 like the outer
				// bars.
				path.moveTo(width/2-half,height/15);
				path.lineTo(width/2-half,height/3);
				path.lineTo(width/2+half,height/3);
				path.lineTo(width/2+half,height/15);
				path.close();
				bufferCanvas.drawPath(path, paint);

				paint.setColor(Color.parseColor("#4D"+colorHex));
				paint.setStyle(Paint.Style.FILL);
				bufferCanvas.drawPath(path, paint);

				paint.setColor(Color.parseColor("#"+colorHex));
				paint.setStyle(Paint.Style.STROKE);
				bufferCanvas.drawPath(path, paint);



				paint.setColor(Color.parseColor("#000000"));
				paint.setStrokeWidth(strokeWidth/3);
				paint.setStyle(Paint.Style.FILL);
				path.reset();
				// Mirror of the second bar, taken as width minus its edges: x 197..209 for 300
				// wide. Left and right swap places, which still traces the same rectangle.
				path.moveTo(width-(width/5+strokeWidth/6+width/4/2-half),height/15);
				path.lineTo(width-(width/5+strokeWidth/6+width/4/2-half),height-height/3);
				path.lineTo(width-(width/5+strokeWidth/6+width/4/2+half),height-height/3);
				path.lineTo(width-(width/5+strokeWidth/6+width/4/2+half),height/15);
				path.close();
				bufferCanvas.drawPath(path, paint);

				paint.setColor(Color.parseColor("#4D"+colorHex));
				paint.setStyle(Paint.Style.FILL);
				bufferCanvas.drawPath(path, paint);

				paint.setColor(Color.parseColor("#"+colorHex));
				paint.setStyle(Paint.Style.STROKE);
				bufferCanvas.drawPath(path, paint);



				paint.setColor(Color.parseColor("#000000"));
				paint.setStrokeWidth(strokeWidth/3);
				paint.setStyle(Paint.Style.FILL);
				path.reset();
				// Mirror of the leftmost bar, x 249..261 for 300 wide. The last point orders its
				// terms differently but gives the same x as the point before it.
				path.moveTo(width-(width/35+width/4/2-half),height/15);
				path.lineTo(width-(width/35+width/4/2-half),height/3);
				path.lineTo(width-(width/35+width/4/2+half),height/3);
				path.lineTo(width-(half+(width/35+width/4/2)),height/15);
				path.close();
				bufferCanvas.drawPath(path, paint);

				paint.setColor(Color.parseColor("#4D"+colorHex));
				paint.setStyle(Paint.Style.FILL);
				bufferCanvas.drawPath(path, paint);

				paint.setColor(Color.parseColor("#"+colorHex));
				paint.setStyle(Paint.Style.STROKE);
				bufferCanvas.drawPath(path, paint);



				paint.setColor(Color.parseColor("#000000"));
				paint.setStrokeWidth(strokeWidth/3);
				paint.setStyle(Paint.Style.FILL);
				// The CornerPathEffect stays on the shared paint. Every path drawn with this paint
				// from here on in this build gets rounded corners.
				paint.setPathEffect(new CornerPathEffect(strokeWidth));
				path.reset();
				// Header inset by strokeWidth on both sides, from y height/50 to height/7: for
				// 300x300 that is x 5..295 and y 6..42, which overlaps the bars' tops at y 20.
				path.moveTo(strokeWidth,height/50);
				path.lineTo(width-strokeWidth,height/50);
				path.lineTo(width-strokeWidth,height/7);
				path.lineTo(strokeWidth,height/7);
				path.close();
				bufferCanvas.drawPath(path, paint);

				paint.setColor(Color.parseColor("#4D"+colorHex));
				paint.setStyle(Paint.Style.FILL);
				bufferCanvas.drawPath(path, paint);

				paint.setColor(Color.parseColor("#"+colorHex));
				paint.setStyle(Paint.Style.STROKE);
				bufferCanvas.drawPath(path, paint);


				// Copies the freshly built buffer; later draws take the else branch and only copy
				// it.
				canvas.drawBitmap(buffer, 0, 0, bitmapPaint);

			} else {
				canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
			}

		}

	}
