/*
 * Saves the seller details entered in a dialog when its button is clicked. onClick checks the
 * address, pb, bank and account fields in that order. It copies each non-empty value into the
 * shared InvoiceApp.baseInfo and stops with a toast at the first empty one. Only when the stored
 * invoice type is "026" is the email field also required, and that value goes to
 * InvoiceApp.saveUserEmail instead of baseInfo. Once every check passes, baseInfo is written
 * through DbService, InvoiceApp.hideInput runs and the dialog closes.
 */
package com.bellaza.invoice.main;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.ui.view.DialogBuilder;

class BuyerInfoSaveListener implements View.OnClickListener
{
	private final EditText addressInput;
	private final Activity activity;
	private final EditText pbInput;
	private final EditText bankInput;
	private final EditText accountInput;
	private final EditText emailInput;
	private final DialogBuilder dialog;
	BuyerInfoSaveListener(EditText addressInput,
			Activity activity, EditText pbInput, EditText bankInput,
			EditText accountInput, EditText emailInput, DialogBuilder dialog)
	{
		this.addressInput = addressInput;
		this.activity = activity;
		this.pbInput = pbInput;
		this.bankInput = bankInput;
		this.accountInput = accountInput;
		this.emailInput = emailInput;
		this.dialog = dialog;
	}
    @Override
		public void onClick(View v) {
			// save
			if(addressInput.getText().length() > 0)
			{
				// Each value is written into baseInfo as soon as it passes, so an empty later
				// field leaves earlier ones changed in memory but not saved to the database.
				InvoiceApp.baseInfo.setAddr(addressInput.getText().toString());
			}
			else
			{
				Toast.makeText(activity, "请输入销方地址信息", Toast.LENGTH_SHORT).show();
				return;
			}
			if(pbInput.getText().length() > 0)
			{
				InvoiceApp.baseInfo.setPb(pbInput.getText().toString());
			}
			else
			{
				Toast.makeText(activity, "请输入销方电话号码信息", Toast.LENGTH_SHORT).show();
				return;
			}
			if(bankInput.getText().length() > 0)
			{
				InvoiceApp.baseInfo.setBank(bankInput.getText().toString());
			}
			else
			{
				Toast.makeText(activity, "请输入销方开户行信息", Toast.LENGTH_SHORT).show();
				return;
			}
			if(accountInput.getText().length() > 0)
			{
				InvoiceApp.baseInfo.setAccount(accountInput.getText().toString());
			}
			else
			{
				Toast.makeText(activity, "请输入销方银行账号信息", Toast.LENGTH_SHORT).show();
				return;
			}
			if(InvoiceApp.baseInfo.getInvoiceType().equals("026")) {
				if(emailInput.getText().length() > 0)
				{
					InvoiceApp.saveUserEmail(emailInput.getText().toString());
				}
				else
				{
					Toast.makeText(activity, "请输入销方邮箱", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Reached only when every required field is filled; the whole baseInfo object is
			// persisted, including the fields set just above.
			DbService.getInstance(activity.getApplication()).updateBaseInfo(InvoiceApp.baseInfo);
			InvoiceApp.hideInput(activity);
			dialog.dismiss();
		}
}
