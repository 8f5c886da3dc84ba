/*
 * Handles the two buttons of the net report screen. Both need InvoiceApp.netState. One queries the
 * device time on the shared thread pool, ending in message 10. The other starts NetReportTask path
 * 1.
 */
package com.bellaza.invoice.ui.taxReportUi;

import android.view.View;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.InvoiceApp;

// button listeners
class TaxReportClickListener implements View.OnClickListener {
	final InvoiceTaxNetReportTab tab;

	TaxReportClickListener(InvoiceTaxNetReportTab tab) {
		this.tab = tab;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_jkzl:
				if (!InvoiceApp.netState) {
					tab.showToast("无网络连接,请确认网络连接状态");
				} else {
					tab.showLoadingDialog(tab, "查询税控设备时间...", false, false);
					// EnterpriseInfoTask runs off the UI thread and reports back through message
					// 10.
					InvoiceApp.catcheThreadPool.execute(new EnterpriseInfoTask(this));
				}
				break;
			case R.id.net_clear_button:
				if (InvoiceApp.netState) {
					tab.showLoadingDialog(tab, "清零解锁...", true, false);
					// Set before execute and with statusMessage cleared, so the task reads path 1
					// and shows no old text.
					tab.selectIndex = 1;
					tab.statusMessage = null;
					new NetReportTask(tab, tab).execute("");
				} else {
					tab.showToast("无网络连接,请确认网络连接状态");
				}
				break;
		}
	}
}
