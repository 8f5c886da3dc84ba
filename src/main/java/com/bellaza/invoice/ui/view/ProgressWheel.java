/*
 * Draws a quarter-circle arc with an 8 px stroke inside the square that fits the view, and
 * animates it by scheduling a redraw every 30 ms while spinning is set; startSpinning and
 * stopSpinning only set the flag and request a redraw.
 */
package com.bellaza.invoice.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Busy indicator: an arc that turns while spinning.
 */
public class ProgressWheel extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF bounds = new RectF();
	private int angle = 0;
	private boolean spinning = false;

	public ProgressWheel(Context context) {
		super(context);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startSpinning() {
		spinning = true;
		invalidate();
	}

	public void stopSpinning() {
		spinning = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!spinning)
			return;
		paint.setColor(Color.rgb(0x33, 0x99, 0xcc));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8);
		int size = Math.min(getWidth(), getHeight());
		bounds.set(8, 8, size - 8, size - 8);
		canvas.drawArc(bounds, angle, 90, false, paint);
		// Each frame moves the arc 10 degrees, so at 30 ms per frame a full turn takes 36 frames,
		// about 1.08 s; the modulo keeps angle between 0 and 350.
		angle = (angle + 10) % 360;
		postInvalidateDelayed(30);
	}
}
