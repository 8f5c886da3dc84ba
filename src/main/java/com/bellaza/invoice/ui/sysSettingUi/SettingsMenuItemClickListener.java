/*
 * Maps a settings menu position to a screen: 0 OperLogActivity, 1 AppUpdateTab, 2 HtmlView, 3
 * FactoryInfoActivity, 4 PrintSettings. Any other position does nothing. The mapping goes by
 * position, so it depends on the order of the labels given to the adapter.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.sysManagerUi.AppUpdateTab;
import com.bellaza.invoice.ui.sysManagerUi.FactoryInfoActivity;
import com.bellaza.invoice.ui.sysManagerUi.OperLogActivity;
import com.bellaza.invoice.ui.view.HtmlView;

class SettingsMenuItemClickListener implements AdapterView.OnItemClickListener {
	final Settings settings;

	SettingsMenuItemClickListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			Intent operLogIntent = new Intent(settings.getApplicationContext(),
					OperLogActivity.class);
			settings.startActivity(operLogIntent);
			break;
		case 1:
			// Opening AppUpdateTab needs the current user's update permission; without it only a
			// toast is shown.
			if (!InvoiceApp.curAuth.isUpdate()) {
				settings.showToast("无升级权限");
				return;
			}
			Intent updateIntent = new Intent(settings.getApplicationContext(),
					AppUpdateTab.class);
			settings.startActivity(updateIntent);
			break;
		case 2:
			Intent helpIntent = new Intent(settings.getApplicationContext(),
					HtmlView.class);
			settings.startActivity(helpIntent);
			break;
		case 3:
			Intent infoIntent = new Intent(settings.getApplicationContext(),
					FactoryInfoActivity.class);
			settings.startActivity(infoIntent);
			break;
		case 4:
			Intent intent = new Intent(settings.getApplicationContext(),
					PrintSettings.class);
			settings.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
