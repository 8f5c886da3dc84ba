/*
 * Hosts a ContentFragment: initView sets a layout with a container and replaces the container's
 * contents with a new fragment, while initData does nothing.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.app.FragmentManager;

import com.bellaza.invoice.R;
import com.bellaza.invoice.fragment.ContentFragment;
import com.bellaza.invoice.main.BaseBackActivity;

/**
 * 红冲
 *
 */
public class InvoiceRed extends BaseBackActivity{

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_container);
		
		FragmentManager fragmentManager = getFragmentManager();
		ContentFragment fragment = new ContentFragment();
		fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
	}

}
