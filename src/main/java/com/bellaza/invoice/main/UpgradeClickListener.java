/*
 * Confirm button of LoginHandler's printer-status dialog. It shows a loading dialog, opens
 * AppUpdateTab for a result under the activity's requestCodeSecond, and then dismisses its own
 * dialog.
 */
package com.bellaza.invoice.main;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.ui.sysManagerUi.AppUpdateTab;
import com.bellaza.invoice.ui.view.DialogBuilder;

class UpgradeClickListener implements View.OnClickListener {
	final LoginHandler handler;	
	private final DialogBuilder dialog;

	UpgradeClickListener(LoginHandler h, DialogBuilder dlog){
		handler = h;
		dialog = dlog;
	}
	
	@Override
	public void onClick(View v) {
		handler.activity.showLoadingDialog(handler.activity, "跳转到升级页面..", true, false);
  		Intent intent = new Intent();  
        intent.setComponent(new ComponentName(handler.activity, AppUpdateTab.class));  
        handler.activity.startActivityForResult(intent, handler.activity.requestCodeSecond);
        dialog.dismiss();
	}
}
