/*
 * Exercises InvoiceMenu under Robolectric: a menu page refused for lack of a right, the prompt to
 * change a first-login CA PIN, and the banners driven by error and report broadcasts. seller puts
 * the shared InvoiceApp state in a known shape, with the startup flags cleared so no prompt shows
 * unless a test sets one. openMenu parses an auth string before building the activity. The first
 * test parses a full auth string after the menu exists and the same click then succeeds, so rights
 * are read at click time, not at creation. The banner tests send broadcasts and then drain the
 * main looper with AppHost.idle before reading the views.
 */
package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.ui.base.AuthFlags;
import com.bellaza.invoice.ui.invoiceUi.InvoiceQueryActivity;
import com.bellaza.invoice.ui.sysSettingUi.TaxDevicePwdChangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvoiceMenuTest {
	@Before
	public void seller() {
		AppHost.newProcess();
		InvoiceApp.initBaseInfo(RuntimeEnvironment.getApplication());
		InvoiceApp.baseInfo.setInvoiceType("025");
		// With these three flags false the menu opens without any dialog;
		// theInitialCaPinAsksForItsChange turns bNeedSetCa back on to get one.
		InvoiceApp.bTaxInit = false;
		InvoiceApp.bNeedSetCa = false;
		InvoiceApp.bPaperOut = false;
	}

	InvoiceMenu openMenu(String auth) {
		InvoiceApp.curAuth.parseAuthString(auth);
		// setup() takes the activity through create, start and resume, so the auth parsed above is
		// in place before the menu first draws.
		return Robolectric.buildActivity(InvoiceMenu.class).setup().get();
	}

	@Test
	public void anActionNeedsItsRight() {
		// With this auth string the query page is refused: a toast and no started activity.
		InvoiceMenu menu = openMenu("101111111111111");
		menu.queryRadio.setChecked(true);
		// The adapter's page at index 1 is the query page shown once queryRadio is checked.
		View page = ((MenuPagerAdapter) ((ViewPager) menu.findViewById(R.id.menuPage)).getAdapter()).pages.get(1);
		page.performClick();
		assertEquals("无查询权限", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());

		InvoiceApp.curAuth.parseAuthString(AuthFlags.FULL_AUTH);
		// The log's size before the click is the index of the entry the click adds; element 2 of
		// that entry holds the action's title.
		int logged = InvoiceApp.listLog.size();
		page.performClick();
		assertEquals(InvoiceQueryActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals("发票查询", InvoiceApp.listLog.get(logged)[2]);
	}

	@Test
	public void theInitialCaPinAsksForItsChange() {
		InvoiceApp.bNeedSetCa = true;
		InvoiceMenu menu = openMenu(AuthFlags.FULL_AUTH);
		// Pressing 立刻修改 opens TaxDevicePwdChangeActivity and clears the first-login flag in base
		// info.
		AppHost.answerDialog(null, "立刻修改");
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(TaxDevicePwdChangeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(false, InvoiceApp.baseInfo.getFirstLogin());
	}

	@Test
	public void theServicesErrorShowsAsABannerThatFollowsTheLatestError() {
		InvoiceMenu menu = openMenu(AuthFlags.FULL_AUTH);
		// The error text is set before the broadcast, so the banner takes it when the broadcast is
		// handled.
		InvoiceService.setLastError("发票实时上传失败：无网络");
		menu.sendBroadcast(new Intent(InvoiceApp.ACTION_CRV_SC_ERR_NOTIFICATION));
		AppHost.idle();
		View banner = menu.serialHandler.getView();
		assertEquals("发票实时上传失败：无网络",
				((TextView) banner.findViewById(android.R.id.message)).getText().toString());
		// Having a parent means the banner view is attached and showing.
		assertNotNull(banner.getParent());

		// A second error with a new broadcast reuses the same banner view and only replaces its
		// text.
		InvoiceService.setLastError("获取上传结果失败");
		menu.sendBroadcast(new Intent(InvoiceApp.ACTION_CRV_SC_ERR_NOTIFICATION));
		AppHost.idle();
		assertEquals("获取上传结果失败",
				((TextView) banner.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void aBannerStillQueuedWhenTheMenuClosesIsNotShown() {
		InvoiceApp.curAuth.parseAuthString(AuthFlags.FULL_AUTH);
		ActivityController<InvoiceMenu> screen = Robolectric.buildActivity(InvoiceMenu.class).setup();
		InvoiceMenu menu = screen.get();
		// The error broadcast is handled in full first, so its banner is up before the report
		// reminder comes.
		menu.sendBroadcast(new Intent(InvoiceApp.ACTION_CRV_SC_ERR_NOTIFICATION));
		AppHost.idle();
		// the report reminder arrives, and the menu closes before it is shown
		menu.sendBroadcast(new Intent(InvoiceApp.ACTION_CRV_REPORT_NOTIFICATION));
		// runOneTask runs just one queued main-looper task, which leaves the report banner still
		// waiting when the screen is destroyed.
		shadowOf(Looper.getMainLooper()).runOneTask();
		screen.pause().stop().destroy();
		AppHost.idle();
		// The report reminder's banner belongs to printHandler; with no parent, it was never
		// attached after the destroy.
		assertNull(menu.printHandler.getView().getParent());
	}
}
