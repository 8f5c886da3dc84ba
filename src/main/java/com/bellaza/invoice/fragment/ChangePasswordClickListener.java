/*
 * Checks the tax device PIN change form and starts the change. The old PIN must match the stored
 * one, and the new PIN must be eight characters and typed the same twice. Then it shows a loading
 * dialog and hands the work to a CaPinChangeTask on the shared pool. Cancel closes the host
 * activity.
 */
package com.bellaza.invoice.fragment;

import android.view.View;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.InvoicePrintHelper;

/**
 * 修改税控设备口令
 *
 */
class ChangePasswordClickListener implements View.OnClickListener {

	final ChangePasswordFragment fragment;

	ChangePasswordClickListener(ChangePasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_accept:
			DbService dbService = DbService.getInstance(fragment.getActivity()
					.getApplication());
			// Uses the first stored PwdItem, so at least one PIN row must exist.
			PwdItem pwdItem = dbService.loadAllPwd().get(0);
			String pwdOld = fragment.oldPasswordInput.getEditableText().toString();
			String pwdNew1 = fragment.newPasswordInput.getEditableText().toString();
			String pwdNew2 = fragment.confirmPasswordInput.getEditableText().toString();
			if (pwdOld == null || !pwdOld.equals(pwdItem.getTaxPin())) {
				fragment.showToast("原口令输错");
				return;
			}
			// Exactly eight characters are needed; "1234567" is rejected.
			if (pwdNew1.length()!=8) {
				fragment.showToast("请输入8位口令");
				return;
			}
			if (pwdNew1 == null || pwdNew2 == null
					|| !pwdNew1.equals(pwdNew2)) {
				fragment.showToast("新口令输错");
				return;
			}
			InvoicePrintHelper.showLoadingDialog(fragment.getActivity(), "口令修改中",
					false, false);
			InvoiceApp.catcheThreadPool.execute(new CaPinChangeTask(this, pwdOld, pwdNew1,
					pwdItem, dbService));
			break;
		case R.id.btn_cancel:
			// Finishes the whole host activity, not just this fragment.
			fragment.getActivity().finish();
			break;
		}
	}
}
