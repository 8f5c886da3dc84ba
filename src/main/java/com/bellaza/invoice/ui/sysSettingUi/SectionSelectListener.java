package com.bellaza.invoice.ui.sysSettingUi;

import com.bellaza.invoice.ui.view.ResultCallback;

class SectionSelectListener implements ResultCallback {
	final ProductEncodingSetTab tab;

	SectionSelectListener(ProductEncodingSetTab tab) {
		this.tab = tab;
	}

	@Override
	public void onResult(String str) {
		// Jumps to the first product of the touched letter; -1 means no such section.
		int position = tab.productAdapter.getPositionForSection(str.charAt(0));
		if (position != -1) {
			tab.productList.setSelection(position);
		}
	}
}
