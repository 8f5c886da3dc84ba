/*
 * Works like InvoiceEndWatcher with the operands swapped: startInput supplies one number, the
 * edited text supplies the other, and the inclusive end of the range is written into zhView
 * through padNumber.
 */
package com.bellaza.invoice.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class InvoiceStartWatcher implements TextWatcher {

	final ClaimFragment mFragment;
	
	InvoiceStartWatcher(ClaimFragment mFragment){
		super();
		this.mFragment = mFragment;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		int start = 0;
		int count = 0;
		int sum = 0;
		if(mFragment.startInput.getEditableText().toString().length()>0)
		{
			start = Integer.valueOf(mFragment.startInput.getEditableText().toString());
		}
		if(s.toString().length()>0)
		{
			count = Integer.valueOf(s.toString());
		}
		// last invoice number = start + count - 1
		if(start > 0 && count > 0)
		{
			sum = start+count-1;
		}
		else
		{
			sum = start+count;
		}
		// Example: start 1000 and count 10 give 1009, and an empty count leaves 1000. Sums of
		// 100000000 or more are not shown, and non-numeric or overlong text makes Integer.valueOf
		// throw.
		if(sum<100000000)
		{
			mFragment.zhView.setText(""+mFragment.padNumber(sum));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
