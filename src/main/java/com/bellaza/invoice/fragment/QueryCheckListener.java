/*
 * Switches the query form between single-number and range mode when the range box changes.
 */
package com.bellaza.invoice.fragment;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 查询范围的Checkbox改变监听
 *
 */
class QueryCheckListener implements CompoundButton.OnCheckedChangeListener {
	final InvoiceQueryFragment2 fragment;

	QueryCheckListener(InvoiceQueryFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
			if (isChecked) {
				fragment.startNoInput.setHint("查询发票起始号码");
				fragment.labelStart.setText("起始号码");
				fragment.endNoInput.setVisibility(View.VISIBLE);
				fragment.labelEnd.setVisibility(View.VISIBLE);
			} else {
				// Unchecking hides only the end field and its label. The start hint and label keep
				// the range wording, and the end text stays in place for onClick to read.
				fragment.endNoInput.setVisibility(View.GONE);
				fragment.labelEnd.setVisibility(View.GONE);
			}
	}
}
