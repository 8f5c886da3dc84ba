/*
 * Draws the wheel's two selection lines at the y values from getLinePositions. Each line spans the
 * middle two-thirds of viewWidth and uses linePaint.
 */
package com.bellaza.invoice.ui.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Drawable for the lines drawn around the selected wheel item
 */
class WheelLineDrawable extends Drawable
{
    final WheelView wheel;

    WheelLineDrawable(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void draw(Canvas canvas) {
        // For example, a viewWidth of 600 gives lines from x 100 to x 500.
        canvas.drawLine(wheel.viewWidth * 1 / 6, wheel.getLinePositions()[0], wheel.viewWidth * 5 / 6, wheel.getLinePositions()[0], wheel.linePaint);
        canvas.drawLine(wheel.viewWidth * 1 / 6, wheel.getLinePositions()[1], wheel.viewWidth * 5 / 6, wheel.getLinePositions()[1], wheel.linePaint);
	}

	@Override
	public void setAlpha(int alpha) {
		
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		
	}

	@Override
	public int getOpacity() {
		// Alpha and colour filter are ignored, and an opacity of 0 corresponds to
		// PixelFormat.UNKNOWN.
		return 0;
	}

}
