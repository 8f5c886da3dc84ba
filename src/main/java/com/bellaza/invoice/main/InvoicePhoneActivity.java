package com.bellaza.invoice.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.print.FileUtil;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.bellaza.invoice.ui.view.ProgressWheel;
import com.bellaza.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Launcher and setup screen: Bluetooth on, the tax device's phone number, the printer picked in
 * BluDiscoveryActivity, both connections, the start-up queries to the tax disk, then LoginActivity.
 * Brought back with CLEAR_TOP, it starts again from the top.
 */
public class InvoicePhoneActivity extends Activity {
	TextView statusView;
	ProgressWheel progressWheel;
	Handler uiHandler;
	BluetoothAdapter bluetoothAdapter;
	Map<String, Object> printerInfo = new HashMap<String, Object>();
	boolean autoPairOnResult = false;
	boolean unusedFlag = false;
	int stage = 0;
	String statusMessage;
	String errorMessage;
	volatile boolean exitRequested = false;
	boolean initDone = false;
	boolean scanning = false;
	volatile String pinInput;
	/** Set by the finish broadcast: the next start of this screen leaves the app instead. */
	static boolean restartDisabled = false;

	private BroadcastReceiver restartReceiver = new ActivityRestartReceiver(this);
	private BroadcastReceiver bondReceiver = new BondStateReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (restartDisabled) {
			restartDisabled = false;
			finish();
			return;
		}
		setContentView(R.layout.activity_invoice_bw_main);
		statusView = (TextView) findViewById(R.id.phone_status);
		progressWheel = (ProgressWheel) findViewById(R.id.phone_wheel);
		progressWheel.startSpinning();
		uiHandler = new Handler(new PhoneHandlerCallback(this));
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		IntentFilter filter = new IntentFilter(InvoiceApp.ACTION_CRV_SKP_DIS);
		filter.addAction(InvoiceApp.ACTION_CRV_APP_FINISH);
		registerReceiver(restartReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		registerReceiver(bondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));

		startService(new Intent(this, InvoiceService.class));
		InvoiceApp.catcheThreadPool.execute(new UpdateRunnable(this));
	}

	/**
	 * Runs on a pool thread after the update check: local data, then Bluetooth (on the UI thread,
	 * through the status codes), then, once the tax device is connected, the tax disk queries.
	 */
	void initData() {
		InvoiceApp.bTaxInit = false;
		InvoiceApp.bSkpConnect = false;
		StoragePaths.initPaths(this);
		copyRaw(R.raw.beijin_76_152, Environment.getExternalStorageDirectory().getPath() + "/crvt/auto_beijing_76_152.xml");
		copyRaw(R.raw.invoice_zhang, InvoiceApp.invoiceZhangPath);
		InvoiceApp.initBaseInfo(getApplication());
		InvoiceApp.initPwd(getApplication());
		InvoiceApp.initInfoGet(this);
		new EnableBluetoothTask(this).execute(new String[] {});

		while (!InvoiceApp.bSkpConnect && !exitRequested)
			SystemClock.sleep(150);
		if (exitRequested)
			return;

		uiHandler.sendEmptyMessage(1);
		DbService dbService = DbService.getInstance(getApplication());
		boolean ok = InvoiceApp.initSksb(getApplication());
		PwdItem pwd = dbService.loadAllPwd().get(0);
		// a rejected tax device PIN is asked for and tried again
		while (!ok && pwd.getTaxPinErr() && !exitRequested) {
			errorMessage = pwd.getTaxPinErrStr();
			pinInput = null;
			uiHandler.sendEmptyMessage(5);
			while (pinInput == null && !exitRequested)
				SystemClock.sleep(150);
			if (pinInput == null || pinInput.length() == 0)
				break;
			pwd.setTaxPin(pinInput);
			pwd.setTaxPinErr(false);
			dbService.updatePwd(pwd);
			InvoiceApp.savePwdInform(pwd);
			ok = InvoiceApp.initSksb(getApplication());
		}
		if (ok) {
			uiHandler.sendEmptyMessage(2);
			InvoiceApp.initParameters(getApplication());
			InvoiceApp.bNeedSetCa = pwd.getCaPin().equals("88888888");
			InvoiceApp.bTaxInit = true;
			uiHandler.sendEmptyMessage(4);
		} else {
			uiHandler.sendEmptyMessage(3);
		}
	}

	/** Puts a raw resource (the default print template, the seal) at path, unless a file is there. */
	void copyRaw(int id, String path) {
		File file = new File(path);
		if (file.exists())
			return;
		file.getParentFile().mkdirs();
		try {
			FileUtil.copy(getResources().openRawResource(id), file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Asks for the tax device's phone number, from which its Bluetooth address is made. */
	void showPhoneDialog(InvoicePhoneActivity act) {
		DialogBuilder dialog = new DialogBuilder(act);
		EditText phoneEdit = new EditText(act);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneEdit.setText(InvoiceApp.getSksbPhone());
		dialog.setTitle("税控设备");
		dialog.setMessage("请输入税控设备手机号码");
		dialog.setCustomView(phoneEdit);
		dialog.setPositiveButton("确定", new PhoneConfirmClickListener(act, dialog, phoneEdit));
		dialog.setNegativeButton("取消", new DismissClickListener(act, dialog));
		dialog.show();
	}

	void showPasswordDialog(InvoicePhoneActivity act, String title) {
		DialogBuilder dialog = new DialogBuilder(act);
		EditText pinEdit = new EditText(act);
		pinEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		dialog.setTitle(title);
		dialog.setCustomView(pinEdit);
		dialog.setPositiveButton("确定", new SaveAddressClickListener(act, pinEdit, dialog));
		dialog.show();
	}

	/** Result 1 is the printer picked in BluDiscoveryActivity: the tax device connects first. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 1)
			return;
		if (data != null) {
			printerInfo.put("MAC", data.getStringExtra("PRT_MAC"));
			printerInfo.put("BOND", data.getStringExtra("PRT_BOND"));
		}
		autoPairOnResult = true;
		unusedFlag = false;
		stage = 0;
		String addr = InvoiceApp.getSksbAddr();
		if (addr != null) {
			InvoiceApp.mBDevice = bluetoothAdapter.getRemoteDevice(addr);
			if (InvoiceApp.mBDevice.getBondState() != BluetoothDevice.BOND_BONDED)
				uiHandler.sendEmptyMessage(8);
		}
		new ConnectSocketTask(this).execute(new String[] { addr });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (uiHandler != null) {
			exitRequested = true;
			unregisterReceiver(restartReceiver);
			unregisterReceiver(bondReceiver);
		}
	}
}
