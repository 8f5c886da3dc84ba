/*
 * Closes its dialog on click and does nothing else; each instance is bound to one dialog.
 */
package com.bellaza.invoice.main;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class DialogCancelListener implements View.OnClickListener
{
	private final DialogBuilder dialog;
	DialogCancelListener(DialogBuilder dialog)
	{
		this.dialog = dialog;
	}
	
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
