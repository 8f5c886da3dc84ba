/*
 * Covers operator and role management as the administrator: adding an operator with a role and
 * then logging in as that operator, and adding a role without the query right and seeing that
 * right refused. The @Before step loads base info and passwords, sets 管理员 as the last login and
 * invoice type 025, and clears the tax-init and CA flags. It then starts the login screen and
 * grants full rights. Screens started by a click are opened through the host with next, and
 * results go back with returnResult so the lists reload. logIn starts a fresh login screen each
 * time and returns the intent that login started, or null when the login is refused.
 */
package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.KpyItem;
import com.bellaza.invoice.ui.base.AuthFlags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class OperatorsAndRolesTest {
	Application app;
	/**
	 * One host for the whole test, so every screen is started through it and it can pass results
	 * between them.
	 */
	AppHost host = new AppHost();
	DbService db;

	@Before
	public void loggedInAsAdmin() {
		app = RuntimeEnvironment.getApplication();
		InvoiceApp.initBaseInfo(app);
		InvoiceApp.initPwd(app);
		InvoiceApp.baseInfo.setLastLogin("管理员");
		InvoiceApp.baseInfo.setFirstLogin(false);
		InvoiceApp.baseInfo.setInvoiceType("025");
		InvoiceApp.bTaxInit = false;
		InvoiceApp.bNeedSetCa = false;
		host.start(new Intent(app, LoginActivity.class));
		InvoiceApp.curAuth.parseAuthString(AuthFlags.FULL_AUTH);
		db = DbService.getInstance(app);
	}

	/** Starts the screen that activity started; it is then on top. */
	Activity next(Activity activity) {
		return host.start(shadowOf(activity).getNextStartedActivity());
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Logs in on a fresh login screen; returns what the login started, or null. */
	Intent logIn(String account, String password) {
		LoginActivity login = (LoginActivity) host.start(new Intent(app, LoginActivity.class));
		login.accountEdit.setText(account);
		login.passwordEdit.setText(password);
		login.findViewById(R.id.login_button).performClick();
		// Idles the looper so the login's click handling has finished before the started intent is
		// read.
		AppHost.idle();
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void anOperatorAddedLogsInWithItsPasswordAndRole() {
		Activity manager = SystemScreens.open(host, "操作员管理");
		manager.findViewById(R.id.add).performClick();
		Activity edit = next(manager);
		type(edit, R.id.account, "zhang");
		type(edit, R.id.name, "张三");
		type(edit, R.id.pwd, "1234");
		edit.findViewById(R.id.menuauth).performClick();
		AppHost.idle();
		// the wheel is turned one row down, to the second role
		AppHost.turnWheel(1);
		AppHost.answerDialog(null, "确定");
		assertEquals("开票权限", ((TextView) edit.findViewById(R.id.menuauth)).getText().toString());
		edit.findViewById(R.id.save).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Hands the edit screen's intent back as its result, so the manager screen's list can
		// match the database count checked next.
		host.returnResult(edit.getIntent());
		ListView list = (ListView) manager.findViewById(R.id.list);
		assertEquals(db.loadAllKpy().size(), list.getAdapter().getCount());

		assertNull(logIn("zhang", "4321"));
		Intent menu = logIn("zhang", "1234");
		assertEquals(InvoiceMenu.class.getName(), menu.getComponent().getClassName());
		assertEquals("张三", InvoiceApp.curKpy);
		// The new operator's rights after login equal DEFAULT_AUTH, the rights of the role picked
		// on the wheel.
		assertEquals(AuthFlags.DEFAULT_AUTH, InvoiceApp.curAuth.toBitString());
		// The stored password is not the plain text that was typed.
		assertNotEquals("1234", InvoiceApp.curKpyItem.getPwd());
	}

	@Test
	public void aRoleWithoutARightIsRefusedThatMenuAction() {
		Activity manager = SystemScreens.open(host, "操作员管理");
		// Menu item 0 of the operator manager opens the role list.
		shadowOf(manager).clickMenuItem(0);
		Activity roles = next(manager);
		roles.findViewById(R.id.menu_add).performClick();
		Activity edit = next(roles);
		type(edit, R.id.auth_name, "只开票");
		((CheckBox) edit.findViewById(R.id.authorize_check_box2)).setChecked(false);
		edit.findViewById(R.id.btn_save).performClick();
		host.returnResult(edit.getIntent());
		ListView list = (ListView) roles.findViewById(R.id.menu_list);
		assertEquals(db.loadAllKpyAuth().size(), list.getAdapter().getCount());

		// An operator of the new role with an empty password is saved straight to the database, so
		// logIn with "" succeeds.
		db.saveKpy(new KpyItem(null, "li", "李四", "", false, "Y", "只开票"));
		InvoiceMenu menu = (InvoiceMenu) host.start(logIn("li", ""));
		assertTrue(InvoiceApp.curAuth.isIssue());
		assertFalse(InvoiceApp.curAuth.isSearch());
		menu.queryRadio.setChecked(true);
		((MenuPagerAdapter) ((ViewPager) menu.findViewById(R.id.menuPage)).getAdapter()).pages.get(1).performClick();
		assertEquals("无查询权限", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
