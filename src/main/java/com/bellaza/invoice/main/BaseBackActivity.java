/*
 * Adds to BaseActivity the shared behaviour of back-arrow activities: home-button handling,
 * analytics pause and resume calls, a broadcast receiver for printer and notification events, and
 * a pairing dialog that asks for an invoice number. The dialog list and the pairing flags are
 * static, so every instance shares them: a pairing dialog opened from one activity blocks another
 * until the flag is cleared. onCreate creates the Handler, posts checkRunnable and registers the
 * receiver. onDestroy drops the handler and unregisters, which also closes any open pairing
 * dialog.
 */
package com.bellaza.invoice.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.banner.Banner;
import com.bellaza.invoice.R;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBackActivity extends BaseActivity {

	List<InvoiceRecord> invoices;
	/**
	 * Static, so every pairing dialog shown by any instance is tracked here and
	 * dismissPairingDialogs can close them all.
	 */
	static List<DialogBuilder> dialogs = new ArrayList<DialogBuilder>();
	static List<DialogBuilder> pendingDialogs = new ArrayList<DialogBuilder>();
	Handler handler = null;
	static boolean isPairingMode = false;
	/**
	 * Static guard that keeps at most one pairing dialog open across all instances.
	 * showPairingDialog sets it and unregisterBroadcastReceiver clears it.
	 */
	static boolean isPairingDialogShowing = false;
	private final int retryCount = 4;

	protected abstract void initData();

	void showPairingDialog(Context c) {
		// The dialog is shown only when InvoiceApp.bNp10c is set and no pairing dialog is already
		// open; otherwise the call does nothing.
		if (!InvoiceApp.bNp10c || isPairingDialogShowing)
			return;
		final DialogBuilder b = new DialogBuilder(c);

		final View pairView = LayoutInflater.from(c).inflate(R.layout.pay_check, null);
		final EditText edPreinodeNo = (EditText) pairView.findViewById(R.id.invoice_code_edit);
		final EditText edInodeNo = (EditText) pairView.findViewById(R.id.customer_code_edit);
		final TextView tvTitle = (TextView) pairView.findViewById(R.id.title_txt);
		final TextView tvContent = (TextView) pairView.findViewById(R.id.content_pair_txt);

		tvContent.setText("先输入正确号码，再装卷");
		// The title and the code field are prefilled from InvoiceConstants' current invoice number
		// and code.
		tvTitle.setText("即将使用的发票号码为" + InvoiceConstants.currentInvoiceNumber + ",请输入您将装入的发票号码:");
		edPreinodeNo.setText(InvoiceConstants.currentInvoiceCode);
		Button btnCamera = (Button) pairView.findViewById(R.id.left_button);
		Button btnRfidCard = (Button) pairView.findViewById(R.id.center_button);

		// Both layout buttons are hidden; the dialog's actions come from the three buttons added
		// below.
		btnCamera.setVisibility(View.GONE);
		btnRfidCard.setVisibility(View.GONE);
		isPairingMode = false;
		// Cleared again, with the dialog dismissed, in unregisterBroadcastReceiver, so a destroyed
		// activity neither blocks the next pairing dialog nor leaks this one.
		isPairingDialogShowing = true;
		b.addButton("退纸", new PrinterTestClickListener(this));
		b.addButton("确定", new PaperCheckClickListener(this, edPreinodeNo, edInodeNo, tvContent, tvTitle));
		b.addButton("取消", new ClearInputClickListener(this, edInodeNo, edPreinodeNo, c));
		b.setCustomView(pairView);
		b.show();
		// Tracked so unregisterBroadcastReceiver can dismiss it later.
		dialogs.add(b);
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/** Dismisses every tracked pairing dialog and empties the list. */
	static void dismissPairingDialogs() {
		for (DialogBuilder d : dialogs) {
			d.dismiss();
		}
		dialogs.clear();
	}

	private BroadcastReceiver receiver = null;

	protected void registerBroadcastReceiver() {
		// Registering only while receiver is null keeps repeated calls from registering twice.
		if (receiver == null) {
			receiver = new ActionBroadcastReceiver(this);
			final IntentFilter filter = new IntentFilter();
			// Acitvity监听系列通知的广播
			if (InvoiceApp.bNp10c) {
				filter.addAction("com.bellaza.invoice.serial.paperOut"); // 缺纸状态
				filter.addAction("com.bellaza.invoice.serial.paperIn"); // 来纸状态
				filter.addAction("com.bellaza.invoice.serial.printErr");
				filter.addAction("com.bellaza.invoice.serial.printApp");
			}
			filter.addAction("action.intent.crv.reportNotification");
			filter.addAction("action.intent.crv.scErrNotification");
			// RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this
			// receiver.
			registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
			LogUtil.logLong("registerReceiver mBroadcastReceiver");
		}
	}

	protected void unregisterBroadcastReceiver() {
		synchronized (this) {
			if (receiver != null) {
				// Because dialogs is static, this closes pairing dialogs opened by any instance,
				// not only this one.
				if (isPairingDialogShowing) {
					isPairingDialogShowing = false;
					dismissPairingDialogs();
				}
				LogUtil.logLong("unitBroadcastReceiver mBroadcastReceiver");
				unregisterReceiver(receiver);
				// Nulling the field lets a later registerBroadcastReceiver register again, and
				// makes a second unregister do nothing.
				receiver = null;
			}
		}
	}

	final Runnable checkRunnable = new BaseBackRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler(new BaseBackMessageHandler(this));
		// Posted rather than run directly, so checkRunnable executes after onCreate returns, by
		// which time the receiver below is registered.
		handler.post(checkRunnable);
		registerBroadcastReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
		unregisterBroadcastReceiver();
	}

	Banner serialHandler = null;
	Banner printHandler = null;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRet = true;
		switch (item.getItemId()) {
		case android.R.id.home: {
			// The home arrow hides the soft keyboard before finishing; other items go to the
			// superclass.
			InvoiceApp.hideInput(this);// 返回的时候隐藏输入法
			finish();
		}
			break;
		default: {
			bRet = super.onOptionsItemSelected(item);
		}
			break;
		}
		return bRet;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Any failure here, such as no action bar or no 'up' view found, is swallowed so onResume
		// still completes.
		try {
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setElevation(0.0f);

			// Looks up the platform's 'up' ImageView by its resource name and pads it 15 pixels on
			// the left and right.
			ImageView home = (ImageView) findViewById(
					Resources.getSystem().getIdentifier("up", "id", "android"));
			home.setPadding(15, 0, 15, 0);
		} catch (Exception e) {
		}
	}
}
