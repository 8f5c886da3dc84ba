/*
 * Positive button of the prompt MenuHandler builds for code 2: it logs the operation and opens
 * InvoiceTaxReportTab from the handler's menu activity.
 */
package com.bellaza.invoice.main;

import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.ui.taxReportUi.InvoiceTaxReportTab;

class TaxManageClickListener implements View.OnClickListener
{
	final MenuHandler handler;
	TaxManageClickListener(MenuHandler handler)
	{
		this.handler = handler;
	}
	
    @Override
    public void onClick(View v) {
    	InvoiceApp.addOperLog("抄税管理");
        Intent intent = new Intent(handler.menu, InvoiceTaxReportTab.class);
		handler.menu.startActivity(intent);
    }
}
