/*
 * Returns false for every touch event, so the view's normal touch handling still runs.
 */
package com.bellaza.invoice.main;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener 
{
	final InvoiceMenu menu;
	NoOpTouchListener(InvoiceMenu menu)
	{
		this.menu = menu;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
