package com.bellaza.invoice.ui.sysSettingUi;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the server field and keeps what is typed in the tab's pendingUrl.
 */
class NetUrlWatcher implements TextWatcher {
	final NetSettingTab netTab;

	NetUrlWatcher(NetSettingTab tab) {
		netTab = tab;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		netTab.pendingUrl = s.toString();
	}
}
