package com.bellaza.invoice.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.atm.standin.SelfServiceTerminal;
import com.bellaza.bluetooth.BluetoothChannel;
import com.bellaza.invoice.dao.BankInfoItem;
import com.bellaza.invoice.dao.ConsumerItem;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.KpyItem;
import com.bellaza.invoice.dao.ProductItem;
import com.bellaza.invoice.ui.base.AuthFlags;
import com.bellaza.invoice.ui.view.WheelView;
import com.bellaza.sms.standin.SmsCodeService;
import com.bellaza.storage.StoragePaths;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of running the app under Robolectric: what Android and the device's surroundings
 * do. The Bluetooth world holds the stand-in tax device (paired; its address is made from its phone
 * number) and the stand-in printer (found by a scan, class 0x680). Robolectric records the
 * activities and services the app starts; the host creates them and hands results back, as
 * Android would.
 */
class AppHost {
	/** The stand-in tax device's phone number, as the user types it. */
	static final String TAX_DEVICE_PHONE = "13800138000";
	static final String PRINTER_MAC = "00:15:83:00:76:52";
	/** The self-service terminal near the phone, or null. */
	static volatile SelfServiceTerminal terminal;
	private static SmsCodeService sms;

	/** Activities in start order; the last one is on top. */
	final List<Activity> activities = new ArrayList<Activity>();

	AppHost() {
		newProcess();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice taxDevice = adapter.getRemoteDevice(InvoiceApp.phone2mac(TAX_DEVICE_PHONE));
		shadowOf(taxDevice).setName("SKSB");
		shadowOf(taxDevice).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(taxDevice));
		BluetoothDevice printer = adapter.getRemoteDevice(PRINTER_MAC);
		shadowOf(printer).setName("BT-Printer");
		shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
	}

	/**
	 * Each test is a new process with a new InvoiceApp, but Robolectric keeps the classes' static
	 * fields from test to test, and it ends each test's application with onTerminate, which shuts
	 * InvoiceApp's thread pools and closes its database. What a new process starts with is set
	 * here: new pools, no database yet, no connections, nothing loaded, no one logged in.
	 */
	static void newProcess() {
		// the app's fixed paths under /data/data/<package> are in its own data folder, as on a device
		Application app = RuntimeEnvironment.getApplication();
		try {
			Path data = Paths.get("/data/data", app.getPackageName());
			Files.createDirectories(data.getParent());
			Files.deleteIfExists(data);
			Files.createSymbolicLink(data, app.getDataDir().toPath());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		InvoiceApp.scheduledThreadPool = Executors.newScheduledThreadPool(4);
		InvoiceApp.catcheThreadPool = Executors.newCachedThreadPool();
		InvoiceApp.fixThreadPool = Executors.newFixedThreadPool(1);
		ReflectionHelpers.setStaticField(DbService.class, "instance", null);
		ReflectionHelpers.setStaticField(DbService.class, "appContext", null);
		// the banners' lifecycle hook is registered with each new application
		ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(app.getClassLoader(), "com.bellaza.banner.BannerQueue"), "lifecycleHook", null);
		InvoiceApp.mBSC = InvoiceApp.mAtm = InvoiceApp.mPrintBSC = null;
		InvoiceApp.mBDevice = InvoiceApp.mPrintBDevice = null;
		InvoiceApp.bTaxInit = InvoiceApp.bSkpConnect = InvoiceApp.bBspConnect = InvoiceApp.bSerialInitOk = false;
		InvoiceApp.netState = InvoiceApp.bNeedSetCa = InvoiceApp.bPaperIn = InvoiceApp.bPaperOut = false;
		InvoiceApp.baseInfo = null;
		InvoiceApp.uploadInfo = null;
		InvoiceApp.printSetItem = null;
		InvoiceApp.fplqItem = null;
		InvoiceApp.taxActivateitem = null;
		ReflectionHelpers.setStaticField(InvoiceApp.class, "invoiceTmplatePath", null);
		InvoiceApp.listKpy = new ArrayList<KpyItem>();
		InvoiceApp.listConsumerData = new ArrayList<ConsumerItem>();
		InvoiceApp.listProductData = new ArrayList<ProductItem>();
		InvoiceApp.listBankInfo = new ArrayList<BankInfoItem>();
		InvoiceApp.listRatio = null;
		InvoiceApp.listSqsl = null;
		InvoiceApp.listSearchFpxx = null;
		InvoiceApp.curKpy = null;
		InvoiceApp.curKpyItem = null;
		InvoiceApp.curAuth = new AuthFlags(AuthFlags.DEFAULT_AUTH);
		InvoiceApp.failCode = InvoiceApp.failNum = null;
		InvoiceService.setLastError(null);
		InvoiceService.uploadInProgress = false;
		terminal = null;
	}

	/**
	 * The self-service terminal is switched on near the phone: each link the app opens to its
	 * address (InvoiceApp.mAtm) it answers over the streams Robolectric's socket gives the peer,
	 * until another process starts.
	 */
	static SelfServiceTerminal placeTerminal(final SelfServiceTerminal atm) {
		terminal = atm;
		Thread peer = new Thread(new Runnable() {
			public void run() {
				BluetoothChannel served = null;
				while (terminal == atm) {
					BluetoothChannel link = InvoiceApp.mAtm;
					if (link != null && link != served && link.isConnected() && atm.mac.equals(InvoiceApp.getAtmMac())) {
						served = link;
						BluetoothSocket socket = ReflectionHelpers.getField(link, "socket");
						atm.serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
					}
					sleep(2);
				}
			}
		});
		peer.setDaemon(true);
		peer.start();
		return atm;
	}

	/** The SMS sign-in service's stand-in, started once on 127.0.0.1 and left running. */
	static SmsCodeService sms() {
		try {
			if (sms == null)
				sms = new SmsCodeService();
			return sms;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Launches the manifest's launcher activity, as the home screen does; its SMS service is sms(). */
	Activity launch(Context context) {
		StoragePaths.initPaths(context);
		InvoiceApp.saveInform("smsServer", sms().address());
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(launcher);
	}

	Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			activities.add(activity);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates and starts a service the app started. */
	void startService(Intent intent) {
		try {
			Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	Activity top() {
		return activities.get(activities.size() - 1);
	}

	/** Lets the app run for up to ms of real time, or until an activity it started is created. */
	Activity runUntilStart(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			Intent service = shadowOf(top()).getNextStartedService();
			if (service != null)
				startService(service);
			ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
			if (next != null) {
				return start(next.intent);
			}
			sleep(20);
		}
		return null;
	}

	/** Lets the app run for up to ms of real time, until done says so. */
	static boolean runUntil(Callable<Boolean> done, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!done.call()) {
			if (System.currentTimeMillis() > end)
				return false;
			idle();
			sleep(20);
		}
		return true;
	}

	/**
	 * The whole start as a user meets it: see connect; then the app connects both devices, queries
	 * the tax disk and opens the login. Each screen on the way goes to out (if not null). Returns the
	 * login screen, or null if the app does not get there.
	 */
	Activity startToLogin(Context context, java.io.PrintStream out) throws Exception {
		Activity launcher = connect(context, out);
		if (launcher == null)
			return null;
		Activity login = runUntilStart(60000);
		if (out != null)
			out.println(screen(login != null ? login : launcher));
		return login;
	}

	/**
	 * Launches the app; the phone dialog gets the tax device's number, the scan finds the printer
	 * and the user picks it. Returns the launcher, which then connects, or null.
	 */
	Activity connect(Context context, java.io.PrintStream out) throws Exception {
		Activity launcher = launch(context);
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return dialog() != null;
			}
		}, 20000);
		if (out != null)
			out.println(screen(launcher));
		answerDialog(TAX_DEVICE_PHONE, "确定");
		Activity picker = runUntilStart(20000);
		if (picker == null)
			return null;
		scan();
		if (out != null)
			out.println(screen(picker));
		ListView list = find(picker.getWindow().getDecorView(), ListView.class, null);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		returnResult(picker.getIntent());
		return launcher;
	}

	/** The scan the app asked for finds the printer, then ends. */
	void scan() {
		Context context = top();
		Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
		found.putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER_MAC));
		found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50);
		found.putExtra(BluetoothDevice.EXTRA_CLASS, new BluetoothClass(0x680));
		context.sendBroadcast(found);
		context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idle();
	}

	/** Hands the finished top activity's result to the one below it, as Android does. */
	void returnResult(Intent startedWith) {
		Activity done = activities.remove(activities.size() - 1);
		ShadowActivity shadow = shadowOf(done);
		shadowOf(top()).receiveResult(startedWith, shadow.getResultCode(), shadow.getResultIntent());
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The dialog on top, or null. */
	static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing())
				return shown.get(i);
		}
		return null;
	}

	/** The first view under root that shows text (or a hint) equal to text, or of the given class. */
	static <T extends View> T find(View root, Class<T> cls, String text) {
		if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString())))
			return cls.cast(root);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), cls, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The user turns the wheel of the top dialog rows rows on and lets go; it comes to rest on that row. */
	static void turnWheel(int rows) {
		WheelView wheel = find(dialog().getWindow().getDecorView(), WheelView.class, null);
		wheel.scrollTo(0, rows * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** The user types text into the first field of the top dialog and presses button. */
	static void answerDialog(String text, String button) {
		View root = dialog().getWindow().getDecorView();
		if (text != null)
			find(root, EditText.class, null).setText(text);
		find(root, TextView.class, button).performClick();
		idle();
	}

	/** What the screen shows: the activity, its visible texts, and those of a dialog on top. */
	static String screen(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
		texts(activity.getWindow().getDecorView(), out);
		Dialog dialog = dialog();
		if (dialog != null) {
			out.append("dialog:\n");
			texts(dialog.getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (text != null && text.length() > 0)
				out.append("  [").append(text).append("]\n");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				texts(group.getChildAt(i), out);
		}
	}
}
