package com.bellaza.invoice.ui.sysSettingUi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellaza.invoice.main.InvoiceApp;

/**
 * Ends an import (0), export (1) or clear (2) run: closes the progress dialog, refreshes the list
 * and tells the user.
 */
class ProductHandlerCallback implements Handler.Callback {
	final ProductEncodingSetTab tab;

	ProductHandlerCallback(ProductEncodingSetTab tab) {
		this.tab = tab;
	}

	@Override
	public boolean handleMessage(Message msg) {
		tab.dismissLoadingDialog();
		if (msg.what != 1) {
			// An import or clear refills the displayed list here, on the thread the list view reads
			// it on.
			tab.products.clear();
			tab.products.addAll(InvoiceApp.listProductData);
		}
		tab.productAdapter.notifyDataSetChanged();
		String text;
		switch (msg.what) {
		case 0:
			text = "导入完成";
			break;
		case 1:
			text = msg.arg1 == 0 ? "导出完成" : "导出失败";
			break;
		default:
			text = "数据已清空";
			break;
		}
		Toast.makeText(tab.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
		return false;
	}

}
