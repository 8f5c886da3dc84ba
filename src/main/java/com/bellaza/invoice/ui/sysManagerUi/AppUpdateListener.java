/*
 * Callback for the update check that reports the outcome on the AppUpdateTab and then closes the
 * tab's loading dialog.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class AppUpdateListener implements UmengUpdateListener {
	final AppUpdateTab tab;

	AppUpdateListener(AppUpdateTab appUpdateTab) {
		tab = appUpdateTab;
	}

	@Override
	public void onUpdateReturned(int updateStatus,
			UpdateResponse updateInfo) {
		// Only statuses 1, 2 and 3 produce a toast; any other value shows nothing, but the dialog
		// below is still dismissed.
		switch (updateStatus) {
		case 1:
			tab.showToast("当前版本已是最新");
			break;
		case 2:
			tab.showToast("当前不是wifi环境");
			break;
		case 3:
			tab.showToast("连接超时,请稍后重试");
			break;

		}
		tab.dismissLoadingDialog();
	}
}
