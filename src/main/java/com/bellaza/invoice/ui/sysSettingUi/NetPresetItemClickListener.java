/*
 * Fills the server and port fields from the preset suggestion the user picks.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.view.View;
import android.widget.AdapterView;

class NetPresetItemClickListener implements AdapterView.OnItemClickListener {
	final NetSettingTab netTab;

	NetPresetItemClickListener(NetSettingTab tab) {
		netTab = tab;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// preset entries are "server:port"; position counts the filtered suggestions shown
		String entry = (String) parent.getItemAtPosition( position );
		// The entry is split on every colon, so host:80:x keeps only host and 80, and an entry
		// with no colon throws at index 1.
		String serverStr = entry.split( ":" )[0];
		String portStr = entry.split( ":" )[1];
		netTab.serverEdit.setText( serverStr );
		netTab.portEdit.setText( portStr );
	}

}
