/*
 * Connects the product search box to ProductEncodingSetTab: each edit passes the box's whole
 * current text, empty once the box is cleared, to tab.filterProducts, while the other two
 * callbacks do nothing.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the product list on every change of the search box.
 */
class SearchTextWatcher implements TextWatcher {
	final ProductEncodingSetTab tab;

	SearchTextWatcher(ProductEncodingSetTab tab) {
		this.tab = tab;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		tab.filterProducts(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
