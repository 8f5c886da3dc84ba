/*
 * On every focus change of the dialog's custom view, switches the controller's window to always
 * show the soft keyboard. It then toggles the input method through the builder's context, and it
 * does this whether focus was gained or lost.
 */
package com.bellaza.invoice.ui.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class FocusListener implements View.OnFocusChangeListener
{
    final DialogController controller;

    FocusListener( DialogController controller) {
		this.controller = controller;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		System.out.println("-->"+hasFocus);
		
		controller.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		InputMethodManager imm = (InputMethodManager) controller.builder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT);
		
	}

}
