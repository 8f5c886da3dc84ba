/*
 * Closes its dialog on click. MenuHandler uses it as the negative button of the prompt built for
 * message code 2.
 */
package com.bellaza.invoice.main;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class DialogDismissListener implements View.OnClickListener
{
	final MenuHandler handler;
	private final DialogBuilder dialog;
	DialogDismissListener(MenuHandler handler, DialogBuilder dialog)
	{
		this.handler = handler;
		this.dialog = dialog;
	}
	
    @Override
    public void onClick(View v) {
    	dialog.dismiss();
    }
}
