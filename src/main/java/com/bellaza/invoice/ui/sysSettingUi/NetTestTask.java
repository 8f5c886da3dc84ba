/*
 * Runs a network test on a worker thread using the first stored CA PIN and the server and port
 * from baseInfo. It stores the decoded reply in netTab.tip, then signals handler10 so the UI side
 * can show it.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.InvoiceApp;

import java.io.UnsupportedEncodingException;
import java.util.List;

class NetTestTask implements Runnable {
	final NetSettingTab netTab;

	NetTestTask(NetSettingTab tab) {
		netTab = tab;
	}

	@Override
	public void run() {
		List<PwdItem> listCaData = DbService.getInstance(netTab.getApplication()).loadAllPwd();
		// listCaData.get(0) needs at least one stored PIN, and Integer.valueOf needs a numeric
		// port string.
		byte[] result = InvoiceApp.invoiceJni.tstNet( listCaData.get(0).getCaPin(),
									InvoiceApp.baseInfo.getServer(), Integer.valueOf(InvoiceApp.baseInfo.getPort()),
									"/data/data/com.bellaza.invoice/libpkcs11.so",
									"/data/data/com.bellaza.invoice/cssssssign.cer");
		// The result is decoded as GBK; a null or empty result leaves tip as it was.
		if ( result != null && result.length > 0 ) {
			try {
				netTab.tip = new String( result, "gbk" );				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		netTab.handler10.sendEmptyMessage( 1 );
	}

}
