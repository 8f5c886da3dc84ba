/*
 * Handles result messages for ClaimFragment by code, reading outcome fields such as loaded,
 * errorMessage and resultMessage from the fragment. Code 1 stores a successful claim or shows a
 * failure dialog. Code 2 clears that stored state or shows a failure dialog. Code 3 shows
 * resultMessage and syncs the claim inputs with InvoiceApp.fplqItem, and code 4 only shows a
 * toast. The fragment fields must be written before the message is sent, as ReceiveTask does.
 */
package com.bellaza.invoice.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.InvoicePrintHelper;
import com.bellaza.invoice.util.DialogUtil;

class ReceiveResultHandler implements Handler.Callback 
{
	ReceiveResultHandler(ClaimFragment claimFragment) 
	{
		mFragment = claimFragment;
		
	}

	final ClaimFragment mFragment;
	 
	@Override
	public boolean handleMessage(Message msg) 
	{
		switch(msg.what)
		{
			case 1:
				// On success the claim's code, count, start number and zhView end number are
				// stored in baseInfo and persisted, and the clear button becomes the enabled
				// action instead of the claim button.
				if(mFragment.loaded)
				{
					mFragment.wllqClearButton.setEnabled(true);
					mFragment.claimButton.setEnabled(false);
					InvoiceApp.baseInfo.setBWllpClearNeed(true);
					InvoiceApp.baseInfo.setWllqFpDm(mFragment.invoiceCode);
					InvoiceApp.baseInfo.setWllqFpFs(mFragment.countInput.getEditableText().toString());
					InvoiceApp.baseInfo.setWllqFpQzhm(mFragment.startNumber);
					InvoiceApp.baseInfo.setWllqFpZzhmm(mFragment.zhView.getText().toString());
					DbService dbService = mFragment.dbService;
					dbService.updateBaseInfo(InvoiceApp.baseInfo);
					Toast toast = Toast.makeText(mFragment.activity, mFragment.errorMessage, Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{
					DialogUtil.showMessageDialog(mFragment.activity, "领取失败", mFragment.errorMessage);
				}
				mFragment.dismissProgress();
				break;
			case 2:
				{
					
					// Success undoes that state: for type 007 the saved fplq flag is cleared as
					// well, and the claim button is enabled again.
					if(mFragment.loaded)
					{
						if(InvoiceApp.baseInfo.getInvoiceType().equals("007"))
						{
							InvoiceApp.fplqItem.bFplq = false;
							InvoiceApp.saveFplqItem();
						}
						mFragment.wllqClearButton.setEnabled(false);
						mFragment.claimButton.setEnabled(true);
						InvoiceApp.baseInfo.setBWllpClearNeed(false);
						DbService dbService = mFragment.dbService;
						dbService.updateBaseInfo(InvoiceApp.baseInfo);
						Toast toast = Toast.makeText(mFragment.activity, mFragment.errorMessage, Toast.LENGTH_SHORT);
						toast.show();
					}
					else
					{
						DialogUtil.showMessageDialog(mFragment.activity, "解锁失败", mFragment.errorMessage);
					}
				}
				mFragment.dismissProgress();
				break;
			case 3:
				// Null or empty messages are skipped, so a bare code 3 only refreshes the inputs.
				if(mFragment.resultMessage!=null && mFragment.resultMessage.length() > 0)
				{
					mFragment.showToast(mFragment.resultMessage);
				}
				// While fplqItem.bFplq is set, the stored claim values are shown and the inputs
				// locked; otherwise the inputs are unlocked for new entry.
				if(InvoiceApp.fplqItem.bFplq)
				{
					mFragment.codeInput.setText(InvoiceApp.fplqItem.fpdm);
					mFragment.countInput.setText(InvoiceApp.fplqItem.fpfs);
					mFragment.startInput.setText(InvoiceApp.fplqItem.fpqh);
					mFragment.zhView.setText(InvoiceApp.fplqItem.fpzh);
					mFragment.codeInput.setEnabled(false);
					mFragment.countInput.setEnabled(false);
					mFragment.startInput.setEnabled(false);
				}
				else
				{
					mFragment.codeInput.setEnabled(true);
					mFragment.countInput.setEnabled(true);
					mFragment.startInput.setEnabled(true);
				}
				// Every code 3 closes the loading dialog, so each failure path in ReceiveTask ends
				// it.
				InvoicePrintHelper.dismissLoadingDialog();
				break;
			case 4:
				mFragment.showToast(mFragment.resultMessage);
				break;
			
		}
		// Returning false lets the Handler's own handleMessage run as well; codes other than 1 to
		// 4 do nothing here.
		return false;
	}
}
