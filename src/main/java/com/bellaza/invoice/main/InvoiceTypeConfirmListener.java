/*
 * Applies the invoice type picked in the menu's type dialog. When the code at invoiceTypeIndex
 * differs from the stored type, it saves that code, shows a toast and opens the phone activity.
 * The dialog is cancelled either way.
 */
package com.bellaza.invoice.main;

import android.view.View;

import com.bellaza.invoice.dao.DbService;

class InvoiceTypeConfirmListener implements View.OnClickListener
{
	final InvoiceMenu menu;
	InvoiceTypeConfirmListener(InvoiceMenu menu)
	{
		this.menu = menu;
	}
	
    @Override
    public void onClick(View v) {
        if(!InvoiceApp.baseInfo.getInvoiceType().equals(menu.invoiceTypeCodes.get(menu.invoiceTypeIndex)))
		{
			InvoiceApp.baseInfo.setInvoiceType(menu.invoiceTypeCodes.get(menu.invoiceTypeIndex));
			DbService.getInstance(menu.getApplication()).updateBaseInfo(InvoiceApp.baseInfo);
			menu.showToast("发票类型切换成功");
			menu.openPhoneActivity();
		}
		menu.invoiceTypeDialog.cancel();
    }
}
