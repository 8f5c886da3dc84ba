/*
 * Checks the invoice count typed in a dialog before scanning. Counts above 20 are set back to 20
 * with a toast; counts below 2 and empty input only show a toast. A count from 2 to 20 is saved
 * into the owning ClaimFragment, CaptureActivity is started for a result, and the dialog is
 * closed.
 */
package com.bellaza.invoice.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bellaza.invoice.ui.view.DialogBuilder;
import com.bellaza.scanner.CaptureActivity;

// validates the requested count, then starts the QR scanner
class CaptureClickListener implements View.OnClickListener {
	
	CaptureClickListener(ClaimFragment fragment, EditText countEdit, DialogBuilder dialog){
		this.owner = fragment;
		this.countInput = countEdit;  
        this.dialog = dialog;  
	}
	final ClaimFragment owner;
	private final EditText countInput;
	private final DialogBuilder dialog;

	@Override
	public void onClick(View v) 
	{
			// Integer.valueOf throws on text that is not plain digits or that overflows. Clamping
			// does not go on to scan: for 25 the user sees the toast, the field becomes 20, and a
			// second tap proceeds.
			if(countInput.getText().length() > 0 
					&& Integer.valueOf(countInput.getText().toString()) > 20)
			{
				owner.showToast("每次限领20份发票");
				countInput.setText("20");
			}
			else if(countInput.getText().length() > 0 
					&& Integer.valueOf(countInput.getText().toString()) < 2)
			{
				owner.showToast("请输入大于1的份数");
			}
			else if(countInput.getText().length() == 0)
			{
				owner.showToast("请输入领取份数");
			}
			else
			{
				// serialNo receives the trimmed count text, and the scan result comes back to the
				// fragment with request code 0.
				owner.serialNo = countInput.getText().toString().trim();
				Intent intent = new Intent(owner.getActivity(), CaptureActivity.class);
				owner.startActivityForResult(intent, 0);
				dialog.dismiss();
			}
	}
}
