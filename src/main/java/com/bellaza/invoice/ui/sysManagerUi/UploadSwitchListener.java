/*
 * Watches useCheckBox and, when its new state equals uploadInfo's bUse, asks for confirmation in a
 * DialogBuilder dialog wired to UploadConfirmListener and UploadCancelListener.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.widget.CompoundButton;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.view.DialogBuilder;

class UploadSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final FactoryInfoActivity activity;
	UploadSwitchListener(FactoryInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The box is shown inverted to bUse, so equality means it now disagrees with the stored
		// value; a change back to the inverse opens nothing.
		if (InvoiceApp.uploadInfo.getBUse() == isChecked) {
			DialogBuilder dialog = new DialogBuilder(activity);
			dialog.setTitle("确定修改");
			if (isChecked) {
				dialog.setMessage("确认发票上传采用默认设置参数");
			} else {
				dialog.setMessage("确认发票上传采用服务器下发参数");
			}
			dialog.setPositiveButton("确定", new UploadConfirmListener(this, isChecked, dialog));
			dialog.setNegativeButton("取消", new UploadCancelListener(this, dialog));
			dialog.show();
		}
	}
}
