/*
 * Scrolls the consumer list to the first row of the section named by the callback's first
 * character; -1 (no such section) leaves the list where it is.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import com.bellaza.invoice.ui.view.ResultCallback;

class ConsumerSectionJumpListener implements ResultCallback {
	final ConsumerEncodingSetTab tab;

	ConsumerSectionJumpListener(ConsumerEncodingSetTab tab) {
		this.tab = tab;
	}

	@Override
	public void onResult(String str) {
		int positon = tab.consumerAdapter.getPositionForSection(str.charAt(0));
		if (positon != -1) {
			tab.consumerList.setSelection(positon);
		}
	}
}
