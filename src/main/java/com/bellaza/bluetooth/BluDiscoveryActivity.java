/*
 * Scans for Bluetooth devices and lists the ones relevant to the chosen mode: tax-control mode,
 * set by the "sksb" extra, or printer mode. onCreate picks the mode, then either starts
 * EnableCheckTask or finishes at once. startSearch registers both receivers, restarts discovery
 * and clears the list. refreshDeviceList rebuilds rows from foundDevices and copies the subset for
 * the mode into shownDevices, which backs the adapter.
 */
package com.bellaza.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.LogUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BluDiscoveryActivity extends BaseBackActivity {

	private ImageButton backButton;
	TextView tipView;
	BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private ListView deviceList = null;
	/**
	 * Keyed by MAC address; each inner map holds the NAME, RSSI, COD, BOND and DEVICE_TYPE strings
	 * that refreshDeviceList reads. startSearch creates it or empties it.
	 */
	Hashtable<String, Hashtable<String, String>> foundDevices = null;
	private ArrayList<HashMap<String, Object>> allDevices = null;
	/**
	 * The adapter holds this very list, so refreshDeviceList clears and refills it in place;
	 * reassigning it would leave the adapter on the old list.
	 */
	ArrayList<HashMap<String, Object>> shownDevices = null;
	ArrayList<HashMap<String, Object>> printerDevices = null;
	private ArrayList<HashMap<String, Object>> skDevices = null;
	SimpleAdapter deviceAdapter = null;
	boolean finished = false;
	boolean connecting = false, sksbMode = false, printerMode = false,
			resultSet = false;
	Intent resultIntent;
	boolean searchStarted, scanEnabled = true;
	TextView emptyView;
	Handler handler2 =  new Handler(new NoPrinterDialogHandler(this));

	BroadcastReceiver foundReceiver = new DeviceFoundReceiver(
			BluDiscoveryActivity.this);

	BroadcastReceiver finishReceiver = new DiscoveryFinishedReceiver(
			BluDiscoveryActivity.this);

	final String localizeType(String deviceType) {
		// Only an optionally signed digit string counts as a numeric type code; any other text is
		// returned unchanged.
		Pattern namePat = Pattern.compile("^[-\\+]?[\\d]+$");
		Matcher nameMat = namePat.matcher(deviceType);
		boolean nameb = nameMat.matches();
		if (nameb) {
			// Maps BluetoothDevice type constants to string resources: "2" is DEVICE_TYPE_LE,
			// while "0" falls to the default and gets the same text as classic.
			switch (Integer.valueOf(deviceType)) {
			case BluetoothDevice.DEVICE_TYPE_CLASSIC:
				deviceType = getString(2131361838);
				break;
			case BluetoothDevice.DEVICE_TYPE_DUAL:
				deviceType = getString(2131361840);
				break;
			case BluetoothDevice.DEVICE_TYPE_LE:
				deviceType = getString(2131361839);
				break;
			default:
				deviceType = getString(2131361838);
				break;
			}
		}
		return deviceType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903064);

		this.setFinishOnTouchOutside(false);

		Intent intent = getIntent();
		if (intent != null) {
			sksbMode = intent.getBooleanExtra("sksb", false);
		}
		
		
		backButton = (ImageButton)findViewById(2131230846);
		tipView = (TextView)findViewById(2131230845);
		deviceList = (ListView) this.findViewById(2131230848);
		emptyView = (TextView) findViewById(2131230847);
		emptyView.setVisibility(TextView.VISIBLE);

		// Printer mode needs InvoiceApp.bNp10c false and an invoice type other than "026"; both
		// modes can be on together.
		if(!InvoiceApp.bNp10c){
			if(!InvoiceApp.baseInfo.getInvoiceType().equals("026"))
				printerMode = true;
		}

		if (sksbMode)
			tipView.setText("请选择税控设备");
		else if (printerMode)
			tipView.setText("请选择打印设备");

		deviceList.setOnItemClickListener(new DeviceItemClickListener(this));

		// With neither mode there is nothing to pick, so the activity returns RESULT_OK and
		// closes.
		if (sksbMode || printerMode) {
			new EnableCheckTask(this).execute(new String[] { "" });

		} else {
			finished = true;
			setResult(RESULT_OK, resultIntent);
			finish();
		}
		
		backButton.setOnClickListener(new CancelClickListener(this));
	}

	final void startSearch() {
		searchStarted = false;
		LogUtil.logLong("startSearch");
		if (foundDevices == null)
			foundDevices = new Hashtable<String, Hashtable<String, String>>();
		else
			foundDevices.clear();

		// The receivers are registered before discovery starts, so broadcasts from the new scan
		// reach them.
		IntentFilter intent = new IntentFilter(
				"android.bluetooth.adapter.action.DISCOVERY_FINISHED");
		registerReceiver(finishReceiver, intent);

		IntentFilter foundF = new IntentFilter(
				"android.bluetooth.device.action.FOUND");
		registerReceiver(foundReceiver, foundF);

		// A scan already running is cancelled so that startDiscovery begins a fresh one; its
		// result is only logged.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}

		boolean discoveryStarted = bluetoothAdapter.startDiscovery();
		LogUtil.logLong("startDiscovery:" + discoveryStarted);

		refreshDeviceList();
	}

	protected void refreshDeviceList() {
		// All four lists are created together, so a non-null shownDevices means the others exist
		// too.
		if (shownDevices == null) {
			shownDevices = new ArrayList<HashMap<String, Object>>();
			allDevices = new ArrayList<HashMap<String, Object>>();
			printerDevices = new ArrayList<HashMap<String, Object>>();
			skDevices = new ArrayList<HashMap<String, Object>>();
		}

		if (deviceAdapter == null) {
			deviceAdapter = new SimpleAdapter(BluDiscoveryActivity.this,
					shownDevices, 2130903162, new String[] {
							"NAME", "MAC", "COD", "RSSI", "DEVICE_TYPE",
							"BOND" }, new int[] { 2131231208,
							2131231209, 2131231210,
							2131231212, 2131231211,
							2131231213 });
			deviceList.setAdapter(deviceAdapter);
		}

		shownDevices.clear();
		skDevices.clear();
		printerDevices.clear();
		allDevices.clear();
		Enumeration<String> devices = foundDevices.keys();
		while (devices.hasMoreElements()) {
			HashMap<String, Object> devItem = new HashMap<String, Object>();
			String deviceMac = devices.nextElement();
			devItem.put("MAC", deviceMac);
			devItem.put("NAME", foundDevices.get(deviceMac).get("NAME"));
			devItem.put("RSSI", foundDevices.get(deviceMac).get("RSSI"));
			// "680" gets a label in any mode, while "1f00" gets one only in printer or tax-control
			// mode, with printer mode taking precedence; other codes get no COD entry.
			if (foundDevices.get(deviceMac).get("COD").equals("680")) {
				devItem.put("COD", "打印设备");
			} else if (printerMode
					&& foundDevices.get(deviceMac).get("COD").equals("1f00")) {
				devItem.put("COD", "未知设备");
			} else if (sksbMode
					&& foundDevices.get(deviceMac).get("COD").equals("1f00")) {
				devItem.put("COD", "税控设备");
			}

			devItem.put("BOND", foundDevices.get(deviceMac).get("BOND"));
			devItem.put("DEVICE_TYPE",
					localizeType((String) foundDevices.get(deviceMac).get(
							"DEVICE_TYPE")));
			LogUtil.logLong("cod:" + foundDevices.get(deviceMac).get("COD")
					+ " NAME:" + foundDevices.get(deviceMac).get("NAME"));
			// The same tests pick the bucket: "680" always goes to printerDevices, and "1f00" goes
			// to printerDevices in printer mode, otherwise to skDevices in tax-control mode.
			if (foundDevices.get(deviceMac).get("COD").equals("680")) {
				LogUtil.logLong("get prt blue");
				printerDevices.add(devItem);
			} else if (printerMode
					&& foundDevices.get(deviceMac).get("COD").equals("1f00")) {
				printerDevices.add(devItem);
			} else if (sksbMode
					&& foundDevices.get(deviceMac).get("COD").equals("1f00")) {
				LogUtil.logLong("get sk blue");
				skDevices.add(devItem);
			}

			allDevices.add(devItem);
		}

		LogUtil.logLong("showDevices bChoicePrt:" + printerMode + " bChoiceSk:"
				+ sksbMode);
		// Printer mode shows printers or the empty view. Otherwise skDevices is shown only when it
		// is non-empty; a "680" device found in tax-control mode goes to printerDevices and so is
		// never shown.
		if (printerMode) {
			if (printerDevices.size() != 0) {
				shownDevices.clear();
				shownDevices.addAll(printerDevices);
				emptyView.setVisibility(View.GONE);
			} else {
				shownDevices.clear();
				emptyView.setVisibility(TextView.VISIBLE);
			}

			deviceAdapter.notifyDataSetChanged();
		} else if (sksbMode && skDevices.size() != 0) {
			shownDevices.clear();
			shownDevices.addAll(skDevices);
			emptyView.setVisibility(View.GONE);
			deviceAdapter.notifyDataSetChanged();
		} else
			deviceAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finished = true;
		LogUtil.logLong("onDestroy:" + this);
		// Discovery runs on the shared adapter, so it is cancelled here instead of being left
		// running.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key press, including back, so no key reaches the default handling.
		return true;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.logLong("onPause:" + this);
	}

}
