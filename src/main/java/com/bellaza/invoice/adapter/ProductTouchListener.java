/*
 * Gives product rows a short press highlight: on ACTION_DOWN it sets the selected color and posts
 * a ProductResetTask on the adapter's handler to restore the row 100 ms later.
 */
package com.bellaza.invoice.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.bellaza.invoice.R;

class ProductTouchListener implements View.OnTouchListener 
{
	final ProductListAdapter adapter; 
	ProductTouchListener(ProductListAdapter adapter)
	{
		this.adapter = adapter;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// highlight briefly, then reset the row color
				v.setBackgroundColor(adapter.context.getResources().getColor(R.color.list_row_select));
				adapter.handler.postDelayed(new ProductResetTask(ProductTouchListener.this, v),  100);
				break;
				default:
					break;
		}
		// Returning false leaves the event unconsumed, so later touch handling still runs.
		return false;
	}
}
