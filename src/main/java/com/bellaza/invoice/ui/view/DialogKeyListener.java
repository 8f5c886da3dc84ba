package com.bellaza.invoice.ui.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {

	final DialogController controller;
	
	
	DialogKeyListener(DialogController controller) {
		this.controller = controller;
		
	}

	/**
	 * Consumes the first back key event so the back key does not close the dialog.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Held-key repeats and all other keys return false and keep default handling.
		return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
	}

}
