/*
 * Recomputes the last invoice number whenever the watched text changes. One operand comes from the
 * fragment's countInput and the other from the edited text, and the result is written into zhView
 * through padNumber.
 */
package com.bellaza.invoice.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class InvoiceEndWatcher implements TextWatcher {

	final ClaimFragment mFragment;
	
	InvoiceEndWatcher(ClaimFragment mFragment){
		super();
		this.mFragment = mFragment;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		int start = 0;
		int count = 0;
		int sum = 0;
		if(mFragment.countInput.getEditableText().toString().length()>0)
		{
			start = Integer.valueOf(mFragment.countInput.getEditableText().toString());
		}
		if(s.toString().length()>0)
		{
			count = Integer.valueOf(s.toString());
		}
		// With both operands above zero the range is inclusive: a countInput of 10 and text of
		// 1000 give 1009. If either is zero or empty, the two are simply added. Sums of 100000000
		// or more leave zhView unchanged, and non-numeric text makes Integer.valueOf throw.
		if(count > 0 && start > 0)
		{
			sum = start+count-1;
		}
		else
		{
			sum = start+count;
		}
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
