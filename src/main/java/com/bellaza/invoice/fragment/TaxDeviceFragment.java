/*
 * Shows taxpayer and tax device details held in InvoiceConstants and lets the user reload them.
 * The layout is inflated and filled once. The read button starts InitTaxDeviceTask through
 * ReadTaxDeviceListener. The handler, built on TaxDeviceMessageHandler, then fills the same labels
 * again from the refreshed constants.
 */
package com.bellaza.invoice.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.message.InvoiceConstants;

public class TaxDeviceFragment extends Fragment {

	TextView taxpayerNameView;
	TextView taxIdView;
	TextView addressView;
	TextView bankAccountView;
	TextView phoneView;
	TextView invoiceTypeView;
	TextView extraView;
	TextView enterpriseTypeView;
	TextView machineNoView;
	TextView deviceNoView;
	TextView serialView;
	Button readButton;

	private View view;
	/**
	 * Created without a Looper, so refresh messages run on the looper of the thread that builds
	 * the fragment.
	 */
	Handler handler = new Handler(new TaxDeviceMessageHandler(this));

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Labels are filled only on first inflation; later calls show the old values until a
		// refresh.
		if (view == null) {
			view = inflater.inflate(R.layout.frm_tax_device, null);
			bindViews();
		}
		return view;
	}

	private void bindViews() {
		taxpayerNameView = (TextView) view.findViewById(R.id.id_lbl_qymc);
		taxIdView = (TextView) view.findViewById(R.id.id_lbl_nsrsbm);
		addressView = (TextView) view.findViewById(R.id.id_lbl_sds);
		bankAccountView = (TextView) view.findViewById(R.id.id_lbl_spc);
		phoneView = (TextView) view.findViewById(R.id.id_lbl_kddh);
		invoiceTypeView = (TextView) view.findViewById(R.id.id_lbl_jqlx);
		extraView = (TextView) view.findViewById(R.id.id_lbl_kdwz);
		enterpriseTypeView = (TextView) view.findViewById(R.id.id_lbl_djzcmc);
		serialView = (TextView) view.findViewById(R.id.id_lbl_jqbh);
		deviceNoView = (TextView) view.findViewById(R.id.id_lbl_jqbm);
		machineNoView = (TextView) view.findViewById(R.id.id_lbl_jqfph);
		readButton = (Button) view.findViewById(R.id.id_tax_device_value);

		taxIdView.setText(InvoiceConstants.taxpayerId);
		// The address, bank account and phone views show the tax authority code, the tax authority
		// name and the current date.
		addressView.setText(InvoiceConstants.taxAuthorityCode);
		bankAccountView.setText(InvoiceConstants.taxAuthorityName);
		phoneView.setText(InvoiceConstants.currentDate);
		String erType = InvoiceConstants.invoiceType;
		// Checks run in order using contains, so the first code found wins. "026" shows the
		// electronic invoice name, and an unknown code is shown as is.
		if(erType.contains("025")){
			erType="增值税普通发票(卷式)";
		}else if(erType.contains("026")){
			erType="增值税普通电子发票";
		}else if(erType.contains("007")){
			erType="增值税普通发票";
		}
		invoiceTypeView.setText(erType);
		extraView.setText(InvoiceConstants.enableDate);
		enterpriseTypeView.setText(InvoiceConstants.enterpriseType + "（00：非特殊企业；01：特殊企业）");
		machineNoView.setText(InvoiceConstants.machineNo + "（0：主机；其他：分机号）");
		deviceNoView.setText(InvoiceConstants.deviceNumber);
		serialView.setText(InvoiceConstants.version);
		// The name label shows InvoiceConstants.taxpayerName. TaxDeviceMessageHandler fills it the
		// same way, so both places must change together.
		taxpayerNameView.setText(InvoiceConstants.taxpayerName);
		readButton.setOnClickListener(new ReadTaxDeviceListener(this));

	}
}
