package com.bellaza.invoice.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.invoice.R;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.print.InvoicePrintHelper;

/**
 * Handles the result posted by UploadTask: 0 after success, which reloads the labels from the
 * updated InvoiceConstants, and 1 after failure. Both close the loading dialog and show
 * fragment.message.
 */
class OfflineMessageHandler implements Handler.Callback {
	final OfflineInfoFragment fragment;
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			((TextView) fragment.rootView.findViewById(R.id.lxxx_version))
					.setText(InvoiceConstants.lxxxVersion);
			((TextView) fragment.rootView.findViewById(R.id.lxxx_sbbm))
					.setText(InvoiceConstants.lxxxSbbm);
			((TextView) fragment.rootView.findViewById(R.id.lxxx_start))
					.setText(
							InvoiceConstants.lxxxStart);
			((TextView) fragment.rootView.findViewById(R.id.lxxx_end))
					.setText(InvoiceConstants.lxxxEnd);
			((TextView) fragment.rootView.findViewById(R.id.lxxx_dqrq_text))
					.setText(InvoiceConstants.lxxxDqrqText);
			((TextView) fragment.rootView.findViewById(R.id.lxxx_dqrq))
					.setText(InvoiceConstants.lxxxDqrq);
			String temp = InvoiceConstants.lxxxDate.substring(4, 6);
			int i = Integer.valueOf(temp);
			if (i != 12) {
				i++;
			}
			
			((TextView) fragment.rootView.findViewById(R.id.lxxx_dbsj))
					.setText(InvoiceConstants.lxxxDbsj);
			((TextView) fragment.rootView.findViewById(R.id.lxxx_vat_code))
					.setText(InvoiceConstants.lxxxVatCode);
			((TextView) fragment.rootView.findViewById(R.id.lxxx_po_code))
					.setText(InvoiceConstants.lxxxPoCode);
			String invoiceTypeName=InvoiceConstants.invoiceTypeCode;
			
			if(invoiceTypeName.contains("025")){
				invoiceTypeName="增值税普通发票(卷式)";
			} else if(invoiceTypeName.contains("026")){
				invoiceTypeName="增值税普通电子发票";
			} else if(invoiceTypeName.contains("007")){
				invoiceTypeName="增值税普通发票";
			} 
			((TextView) fragment.rootView.findViewById(R.id.lxxx_fplx)).setText(invoiceTypeName);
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
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
	OfflineMessageHandler(OfflineInfoFragment offlineinfofragment){
		fragment=offlineinfofragment;
	}
}
