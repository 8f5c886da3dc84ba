package com.bellaza.invoice.ui.sysSettingUi;

/**
 * Imports the product file on the USB stick off the UI thread.
 */
class ImportProductRunnable implements Runnable {
	final ProductEncodingSetTab tab;

	ImportProductRunnable(ProductEncodingSetTab tab) {
		this.tab = tab;
	}

	@Override
	public void run() {
		tab.importCsv("/mnt/usb_storage/cv/project/product.csv");
	}
}
