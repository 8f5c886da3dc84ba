/*
 * On click, copies the five dialog inputs into the owning ReceiveInfoFragment's buyer name, tax
 * number, bank account, address and remark fields, then closes the dialog.
 */
package com.bellaza.invoice.fragment;

import android.view.View;
import android.widget.EditText;

import com.bellaza.invoice.ui.view.DialogBuilder;

class InputConfirmListener implements View.OnClickListener {

	final ReceiveInfoFragment owner;
	private final EditText firstInput;
	private final EditText secondInput;
	private final EditText thirdInput;
	private final EditText fourthInput;
	private final EditText fifthInput;
	private final DialogBuilder dialog;

	InputConfirmListener(ReceiveInfoFragment owner, EditText firstInput,
			EditText secondInput, EditText thirdInput, EditText fourthInput,
			EditText fifthInput, DialogBuilder dialog) {
		this.owner = owner;
		this.firstInput = firstInput;
		this.secondInput = secondInput;
		this.thirdInput = thirdInput;
		this.fourthInput = fourthInput;
		this.fifthInput = fifthInput;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Values are stored as raw text: empty fields become empty strings, and nothing is checked
		// or trimmed here.
		owner.buyerName = firstInput.getText().toString();
		owner.buyerTaxNo = secondInput.getText().toString();
		owner.buyerBankAccount = thirdInput.getText().toString();
		owner.buyerAddress = fourthInput.getText().toString();
		owner.remark = fifthInput.getText().toString();
		// Dismissing last means the owner's fields are set before the dialog goes away.
		dialog.dismiss();
	}
}
