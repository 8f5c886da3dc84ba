/*
 * Opens TaxDevicePwdChangeActivity, passing the current InvoiceApp.curKpyItem as JSON under the
 * "item" extra. It then dismisses the dialog that owns the button.
 */
package com.bellaza.invoice.main;

import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.ui.sysSettingUi.TaxDevicePwdChangeActivity;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.google.gson.Gson;

class PwdChangeClickListener implements View.OnClickListener
{
	final InvoiceMenu menu;
	private final DialogBuilder dialog;
	PwdChangeClickListener(InvoiceMenu menu, DialogBuilder dialog)
	{
		this.menu = menu;
		this.dialog = dialog;
	}
	
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(menu, TaxDevicePwdChangeActivity.class);
		intent.putExtra("item", new Gson().toJson(InvoiceApp.curKpyItem));
		menu.startActivity(intent);
		dialog.dismiss();
    }
}
