package com.bellaza.invoice.ui.sysSettingUi;

/**
 * Clears all products off the UI thread; the tab reports back through its handler.
 */
class RefreshProductRunnable implements Runnable {
	final ProductEncodingSetTab tab;

	RefreshProductRunnable(ProductEncodingSetTab tab) {
		this.tab = tab;
	}

	@Override
	public void run() {
		tab.clearAllProducts();
	}
}
