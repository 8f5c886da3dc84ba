package com.bellaza.invoice.ui.sysSettingUi;

/**
 * Exports the products to the product file on the USB stick off the UI thread.
 */
class ExportProductRunnable implements Runnable {
	final ProductEncodingSetTab tab;

	ExportProductRunnable(ProductEncodingSetTab tab) {
		this.tab = tab;
	}

	@Override
	public void run() {
		tab.exportCsv("/mnt/usb_storage/cv/project/product.csv");
	}
}
