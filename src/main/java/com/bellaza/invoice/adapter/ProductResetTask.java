/*
 * Runnable posted by ProductTouchListener that repaints the touched product row in the unselected
 * color, reaching the resources through the listener's adapter context.
 */
package com.bellaza.invoice.adapter;

import android.view.View;

import com.bellaza.invoice.R;

class ProductResetTask implements Runnable
{
	final ProductTouchListener listener;
	ProductResetTask(ProductTouchListener listener, View targetView)
	{
		this.listener = listener;
		this.targetView = targetView;
	}
	private final View targetView;
	@Override
	public void run() {
		targetView.setBackgroundColor(listener.adapter.context.getResources().getColor(R.color.list_row_unselect));
	}
}
