/*
 * Click listener for the mail settings tab that dispatches on the clicked view's id.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.view.View;

class MailClickListener implements View.OnClickListener {
	final MailSettingTab mailTab;

	MailClickListener(MailSettingTab tab) {
		mailTab = tab;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
