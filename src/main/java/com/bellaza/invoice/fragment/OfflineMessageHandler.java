/*
 * Runs on the fragment's handler thread and reads fragment.rootView and fragment.message, so it
 * relies on the view having been created before UploadTask finishes. Case 0 repeats the text
 * assignments of bindLabels but leaves the button listener alone.
 */
package com.bellaza.invoice.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.invoice.R;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceContext;
import com.bellaza.invoice.print.InvoicePrintHelper;

/**
 * Handles the result posted by UploadTask: 0 after success, which reloads the labels from the
 * updated InvoiceContext, and 1 after failure. Both close the loading dialog and show
 * fragment.message.
 */
class OfflineMessageHandler implements Handler.Callback {
	final OfflineInfoFragment fragment;
	@Override
	public boolean handleMessage(Message msg) {
		// Any what other than 0 or 1 is ignored and leaves the loading dialog open.
		switch (msg.what) {
		case 0:
			((TextView) fragment.rootView.findViewById(R.id.lxxx_version))
					.setText(InvoiceConstants.version);
			((TextView) fragment.rootView.findViewById(R.id.lxxx_sbbm))
					.setText(InvoiceConstants.deviceNumber);
			((TextView) fragment.rootView.findViewById(R.id.lxxx_start))
					.setText(
							InvoiceContext.applyStartDate);
			((TextView) fragment.rootView.findViewById(R.id.lxxx_end))
					.setText(InvoiceContext.applyEndDate);
			((TextView) fragment.rootView.findViewById(R.id.lxxx_dqrq_text))
					.setText(InvoiceContext.issueDeadline);
			((TextView) fragment.rootView.findViewById(R.id.lxxx_dqrq))
					.setText(InvoiceContext.issueDeadline);
			// Same precondition as in bindLabels: applyStartDate must hold digits at positions 4
			// and 5, or this throws before the dialog is dismissed.
			String temp = InvoiceContext.applyStartDate.substring(4, 6);
			int i = Integer.valueOf(temp);
			if (i != 12) {
				i++;
			}
			
			((TextView) fragment.rootView.findViewById(R.id.lxxx_dbsj))
					.setText(InvoiceContext.lastIssueDate);
			((TextView) fragment.rootView.findViewById(R.id.lxxx_vat_code))
					.setText(InvoiceContext.offlineTotalAmount);
			((TextView) fragment.rootView.findViewById(R.id.lxxx_po_code))
					.setText(InvoiceContext.offlineIssueDuration);
			// This type code to name mapping mirrors bindLabels, so both must change together.
			String invoiceTypeName=InvoiceConstants.invoiceType;
			
			if(invoiceTypeName.contains("025")){
				invoiceTypeName="增值税普通发票(卷式)";
			} else if(invoiceTypeName.contains("026")){
				invoiceTypeName="增值税普通电子发票";
			} else if(invoiceTypeName.contains("007")){
				invoiceTypeName="增值税普通发票";
			} 
			((TextView) fragment.rootView.findViewById(R.id.lxxx_fplx)).setText(invoiceTypeName);
			// The dialog opened by RefreshClickListener is closed on both paths before the toast.
			InvoicePrintHelper.dismissLoadingDialog();
			Toast.makeText(fragment.getActivity(), fragment.message,
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			InvoicePrintHelper.dismissLoadingDialog();
			Toast.makeText(fragment.getActivity(), fragment.message,
					Toast.LENGTH_SHORT).show();
			break;
		}
		// Returning false lets the Handler also call its own handleMessage after this callback.
		return false;
	}
	OfflineMessageHandler(OfflineInfoFragment offlineinfofragment){
		fragment=offlineinfofragment;
	}
}
