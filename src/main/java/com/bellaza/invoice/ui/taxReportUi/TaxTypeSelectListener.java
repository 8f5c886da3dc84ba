package com.bellaza.invoice.ui.taxReportUi;

import android.view.View;
import android.widget.AdapterView;

import com.bellaza.invoice.message.InvoiceConstants;

// Tax type spinner selection listener
class TaxTypeSelectListener implements AdapterView.OnItemSelectedListener {
	final InvoiceTaxNetReportTab tab;

	TaxTypeSelectListener(InvoiceTaxNetReportTab tab) {
		this.tab = tab;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Reselecting the current position does nothing, so the type is not switched twice.
		if (tab.selectIndex2 != position) {
			tab.selectIndex2 = position;
			if (tab.types != null) {
				// types must be in spinner order. invoiceType is changed before the switch task runs,
				// and the task reverts through restoreConfig on failure.
				InvoiceConstants.invoiceType = tab.types.get(position);
				new InvoiceTypeSwitchTask(tab).execute(new Integer[]{1});
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// No-op
	}
}
