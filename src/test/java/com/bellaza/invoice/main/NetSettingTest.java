/*
 * Checks that the network settings screen saves a new server address to the database, and that the
 * service provider configuration screen can restore the previous one. Paths, base info, passwords
 * and the disk query info are initialised before either screen opens. The original server and port
 * are kept so they can be compared after the restore. Both screens are opened through
 * SystemScreens with full rights, and each save or restore must be confirmed in a dialog before
 * its effect is checked.
 */
package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.ui.base.AuthFlags;
import com.bellaza.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetSettingTest {
	@Test
	public void aNewServerAddressIsSavedAndTheOtherCopyRestoresThePreviousOne() {
		AppHost host = new AppHost();
		Application app = RuntimeEnvironment.getApplication();
		StoragePaths.initPaths(app);
		InvoiceApp.initBaseInfo(app);
		InvoiceApp.initPwd(app);
		InvoiceApp.initSkpxxCx(app);
		InvoiceApp.curAuth.parseAuthString(AuthFlags.FULL_AUTH);
		String server = InvoiceApp.baseInfo.getServer(), port = InvoiceApp.baseInfo.getPort();
		Activity net = SystemScreens.open(host, "网络设置");
		// The screen opens showing the server already stored.
		assertEquals(server, ((EditText) net.findViewById(R.id.server_edit_set)).getText().toString());

		((EditText) net.findViewById(R.id.server_edit_set)).setText("10.1.2.3");
		((EditText) net.findViewById(R.id.port_edit_set)).setText("9443");
		((EditText) net.findViewById(R.id.url_edit_set)).setText("/sbzx");
		net.findViewById(R.id.btn_net_setting_save).performClick();
		// The save asks for confirmation; the database is checked only after 确定 is answered.
		AppHost.answerDialog(null, "确定");
		assertEquals("10.1.2.3", DbService.getInstance(app).loadAllBaseInfo().get(0).getServer());

		Activity cfg = SystemScreens.open(host, "服务商配置");
		// The configuration screen shows the port just saved, 9443, so both screens read the same
		// stored values.
		assertEquals("9443", ((EditText) cfg.findViewById(R.id.port)).getText().toString());
		cfg.findViewById(R.id.service_config_restore).performClick();
		AppHost.answerDialog(null, "确定");
		assertEquals(server, ((EditText) cfg.findViewById(R.id.server)).getText().toString());
		// what the next start applies
		InvoiceApp.initBaseInfo(app);
		assertEquals(server, InvoiceApp.baseInfo.getServer());
		assertEquals(port, InvoiceApp.baseInfo.getPort());
	}
}
