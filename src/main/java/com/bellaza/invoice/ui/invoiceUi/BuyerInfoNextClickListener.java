/*
 * Validates the buyer form and, when it passes, swaps the issue screen's container to the product
 * list fragment, handing it the activity's shared item list. The checks run in order: an empty
 * name, then characters GBK cannot encode, then tax number length; the first failure shows a toast
 * and stops.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.R;
import com.bellaza.invoice.fragment.ProjectListFragment;
import com.bellaza.invoice.main.InvoiceApp;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

class BuyerInfoNextClickListener implements View.OnClickListener {
	final InvoiceIssueActivity activity;

	BuyerInfoNextClickListener(InvoiceIssueActivity invoiceIssueActivity) {
		activity = invoiceIssueActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.invoiceFormFragment.getConsumerName().equals("")) {
			activity.showToast("请输入购方信息");
			return;
		}
		Charset charset = Charset.forName("GBK");
		CharsetEncoder encoder = charset.newEncoder();
		if (!encoder.canEncode(activity.invoiceFormFragment.getConsumerName())) {
			activity.showToast("购方信息包含非法字符");
			return;
		}
		// reject tax numbers of 1-14, 16 or 19 characters
		if (activity.invoiceFormFragment.getTaxNo().length() > 0 && activity.invoiceFormFragment.getTaxNo().length() < 15 || activity.invoiceFormFragment.getTaxNo().length() == 16 || activity.invoiceFormFragment.getTaxNo().length() == 19) {
			// An empty tax number skips this check, so it may be left blank; lengths 15, 17, 18
			// and 20 or more pass.
			activity.showToast("购方税号错误，请重新输入");
			return;
		}
		if (activity.productListFragment == null) {
			// The list fragment is created once and reused on later visits, but its items are
			// reset on every visit.
			activity.productListFragment = new ProjectListFragment();
		}
		activity.productListFragment.setItems(activity.items);
		activity.getFragmentManager().beginTransaction().replace(R.id.invoice_issue_container, activity.productListFragment).commit();
		activity.titleView.setText("编辑商品信息");
		activity.nextButton.setVisibility(View.GONE);
		activity.editButton.setVisibility(View.GONE);
		activity.hintView.setVisibility(View.GONE);
		activity.bottomLayout.setVisibility(View.VISIBLE);
		activity.previewButton.setVisibility(View.GONE);
		InvoiceApp.hideInput(activity);
	}
}
