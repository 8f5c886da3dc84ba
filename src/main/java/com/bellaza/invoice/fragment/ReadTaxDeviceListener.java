/*
 * Reacts only to the read-device button. It shows a loading dialog through InvoicePrintHelper and
 * runs InitTaxDeviceTask on the shared pool; TaxDeviceMessageHandler closes that dialog once the
 * task posts back.
 */
package com.bellaza.invoice.fragment;

import android.view.View;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.InvoicePrintHelper;

class ReadTaxDeviceListener implements View.OnClickListener {

	final TaxDeviceFragment fragment;

	ReadTaxDeviceListener(TaxDeviceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_tax_device_value:
			InvoicePrintHelper.showLoadingDialog(fragment.getActivity(), "读取税控设备信息",
					true, false);
			InvoiceApp.catcheThreadPool.execute(new InitTaxDeviceTask(this));
			break;

		}
	}
}
