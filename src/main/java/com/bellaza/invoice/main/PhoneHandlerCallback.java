/*
 * Drives InvoicePhoneActivity's startup from message numbers, each either setting statusView text
 * or taking the next step. After Bluetooth is on (13), an address check leads to discovery (7) or
 * the phone dialog (14). ConnectSocketTask's results (10 and 11) move from the tax device link to
 * the printer link, retrying the printer up to a stage limit. Message 4 hands over to
 * LoginActivity once tax init has succeeded. It always returns false, so the Handler's own
 * handleMessage runs afterwards too.
 */
package com.bellaza.invoice.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bellaza.bluetooth.BluDiscoveryActivity;
import com.bellaza.invoice.print.LogUtil;

class PhoneHandlerCallback implements Handler.Callback {
	final InvoicePhoneActivity activity;

	PhoneHandlerCallback(InvoicePhoneActivity act) {
		activity = act;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.statusView.setText("税控设备初始化......");
			break;
		case 2:
			activity.statusView.setText("数据初始化......");
			break;
		case 3:
			activity.statusView.setText(InvoiceApp.mTaxInitErrStr);
			break;
		case 4:
			// Nothing happens unless InvoiceApp.bTaxInit is set. On success it broadcasts the
			// service-init action handled by ServiceActionReceiver, then opens LoginActivity.
			if (InvoiceApp.bTaxInit) {
				activity.statusView.setText("初始化完成，进入开票系统");
				activity.progressWheel.stopSpinning();
				Intent skantIntent = new Intent(
						"action.intent.crv.svr.init");
				activity.sendBroadcast(skantIntent);
				Intent loginIntent = new Intent(activity, LoginActivity.class);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(loginIntent);
			}
			break;

		case 5:
			activity.showPasswordDialog(activity, activity.errorMessage + ":");
			break;
		case 6:
			activity.statusView.setText("设备检测中......");
			break;
		case 7:
			Intent it = new Intent(activity, BluDiscoveryActivity.class);
			it.putExtra("sksb", false);
			activity.startActivityForResult(it, 1);
			activity.statusView.setText("设备扫描中......");
			break;
		case 8:
			// The same autoPairOnResult flag that ConnectSocketTask uses to pick a link decides
			// which device the status text names.
			if (activity.autoPairOnResult) {
				activity.statusView.setText("税控设备配对中......");
			} else
				activity.statusView.setText("打印设备配对中......");
			break;
		case 9:
			if (activity.autoPairOnResult) {
				activity.statusView.setText("税控设备连接中......");
			} else
				activity.statusView.setText("打印设备连接中......");
			break;
		case 10:
			// tax device connected: connect the printer next, once
			if (null != activity.printerInfo.get("MAC") && !activity.unusedFlag) {
				activity.statusView.setText("税控设备连接正常,正在连接打印设备...");
				// Setting unusedFlag and clearing autoPairOnResult sends the next
				// ConnectSocketTask down the createPrConn path. The !unusedFlag test then keeps
				// this branch from running twice.
				activity.unusedFlag = true;
				activity.autoPairOnResult = false;

				InvoiceApp.mPrintBDevice = activity.bluetoothAdapter
						.getRemoteDevice((String) activity.printerInfo
								.get("MAC"));
				LogUtil.logLong("connSocketTask mprtDeviceInfo: " 
						+ (String) activity.printerInfo.get("MAC")
						+ " BOND: " 
						+ (String) activity.printerInfo.get("BOND"));

				new ConnectSocketTask(activity)
						.execute(new String[] { InvoiceApp.mPrintBDevice.getAddress() });
			} else {
				// Reached with no printer MAC or after a printer attempt. A set unusedFlag means
				// the printer has just connected; otherwise only the tax device is connected.
				if (activity.unusedFlag) {
					activity.statusView.setText("打印设备连接成功");
					InvoiceApp.bSerialInitOk = true;
				} else {
					activity.statusView.setText("税控设备连接成功");
				}
				LogUtil.logLong("setAddress");
				// The native address is set only outside bTstPrt and bOnlyUi modes.
				if (!InvoiceApp.bTstPrt && !InvoiceApp.bOnlyUi)
					InvoiceApp.invoiceJni.setAddress(InvoiceApp.getSksbAddr());
				LogUtil.logLong("setAddress ok");
				InvoiceApp.bSkpConnect = true;
			}
			break;
		case 11: {
			// On printer failure the link is closed. While stage is below 5, stage goes up and
			// unusedFlag is cleared, so message 10 starts another printer attempt. Starting from
			// stage 0, that allows five retries before failures only update the text.
			if (activity.unusedFlag) {
				activity.statusView.setText("打印设备连接失败");
				InvoiceApp.closePrConn();
				if (activity.stage < 5) {
					activity.stage++;
					activity.unusedFlag = false;
					activity.uiHandler
							.sendEmptyMessage(10);
				}
			} else {
				// A tax device failure returns to the phone dialog through message 14.
				activity.statusView.setText("税控设备连接失败");
				activity.uiHandler
						.sendEmptyMessage(14);
			}
		}
			break;
		case 12:
			activity.statusView.setText(activity.statusMessage);
			break;
		case 13:
			// A known address or either test mode normally goes straight to discovery. bOnlyUi
			// shows the phone dialog instead, and its confirm posts 7 anyway. With no address, the
			// dialog asks for one.
			if ((InvoiceApp.getSksbAddr() != null) || InvoiceApp.bTstPrt
					|| InvoiceApp.bOnlyUi) {
				if (!InvoiceApp.bOnlyUi)
					activity.uiHandler
							.sendEmptyMessage(7);
				else {
					activity.showPhoneDialog(activity);
				}
			} else {
				activity.showPhoneDialog(activity);
			}
			break;
		case 14:
			activity.showPhoneDialog(activity);
			break;
		default:
			break;
		}
		return false;
	}
}
