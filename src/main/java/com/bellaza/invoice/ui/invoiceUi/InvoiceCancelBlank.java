/*
 * Hosts a CancelInvoiceFragment in the layout's content frame, and the fragment handles all the
 * behavior.
 */
package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.R;
import com.bellaza.invoice.fragment.CancelInvoiceFragment;
import com.bellaza.invoice.main.BaseBackActivity;

public class InvoiceCancelBlank extends BaseBackActivity {

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_cancelinvoiceblank);
		CancelInvoiceFragment cancelFragment = new CancelInvoiceFragment();
		getFragmentManager().beginTransaction().
				replace(R.id.content_frame, cancelFragment).commit();
	}
}
