/*
 * Runnable posted by ConsumerTouchListener that repaints the touched row in the unselected color,
 * reaching the resources through the listener's adapter context.
 */
package com.bellaza.invoice.adapter;

import android.view.View;

import com.bellaza.invoice.R;

class ConsumerResetTask implements Runnable
{
	final ConsumerTouchListener listener;
	ConsumerResetTask(ConsumerTouchListener listener, View v)
	{
		this.listener = listener;
		targetView = v;
	}
	private final View targetView;
	@Override
	public void run() {
		targetView.setBackgroundColor(listener.adapter.context.getResources().getColor(R.color.list_row_unselect));
	}
}
