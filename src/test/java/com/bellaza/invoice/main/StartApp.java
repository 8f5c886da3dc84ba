package com.bellaza.invoice.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host: Robolectric creates InvoiceApp from the manifest,
 * AppHost puts the Bluetooth world in place and launches the launcher, and each screen the start
 * shows is printed with its texts. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		new AppHost().startToLogin(RuntimeEnvironment.getApplication(), System.out);
	}
}
