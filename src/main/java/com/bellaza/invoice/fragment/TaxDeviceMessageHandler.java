/*
 * Refreshes every TaxDeviceFragment label from InvoiceConstants once InitTaxDeviceTask posts back,
 * using the same mapping as TaxDeviceFragment.bindViews. It then closes the InvoicePrintHelper
 * loading dialog and ignores the message code.
 */
package com.bellaza.invoice.fragment;

import android.os.Handler;
import android.os.Message;

import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.print.InvoicePrintHelper;

class TaxDeviceMessageHandler implements Handler.Callback {

	final TaxDeviceFragment fragment;
	TaxDeviceMessageHandler(TaxDeviceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		fragment.taxIdView.setText(InvoiceConstants.taxpayerId);
		fragment.addressView.setText(InvoiceConstants.taxAuthorityCode);
		fragment.bankAccountView.setText(InvoiceConstants.taxAuthorityName);
		fragment.phoneView.setText(InvoiceConstants.currentDate);
		String erType = InvoiceConstants.invoiceType;
		// This mapping must stay in step with bindViews: "025", "026" and "007" become names, and
		// other codes are shown raw.
		if (erType.contains("025")) {
			erType = "增值税普通发票(卷式)";
		} else if (erType.contains("026")) {
			erType = "增值税普通电子发票";
		} else if (erType.contains("007")) {
			erType = "增值税普通发票";
		}
		fragment.invoiceTypeView.setText(erType);
		fragment.extraView.setText(InvoiceConstants.enableDate);
		fragment.enterpriseTypeView.setText(InvoiceConstants.enterpriseType
				+ "（00：非特殊企业；01：特殊企业）");
		fragment.machineNoView.setText(InvoiceConstants.machineNo + "（0：主机；其他：分机号）");
		fragment.deviceNoView.setText(InvoiceConstants.deviceNumber);
		fragment.serialView.setText(InvoiceConstants.version);
		fragment.taxpayerNameView.setText(InvoiceConstants.taxpayerName);
		// Closes the dialog that ReadTaxDeviceListener opened, after every label is set.
		InvoicePrintHelper.dismissLoadingDialog();
		return false;
	}

}
