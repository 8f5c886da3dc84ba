/*
 * Lets the user move paper in the serial printer by hand. The printer is opened by PrinterOpenTask
 * on the app thread pool behind a loading dialog, and printerReady gates every button. A tap on
 * feed or back moves 30 steps once; a long press starts a timer that repeats the move every 250 ms
 * until the finger lifts, the screen pauses or is destroyed. The locate button calls locate on
 * both tap and long press. onDestroy stops the timer and closes the printer.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;

import java.util.Timer;

public class PrintControl extends BaseBackActivity implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener {

	private LinearLayout locateButton;
	private View backButton;
	private View feedButton;
	/**
	 * Sent to the printer as a byte, so step counts must stay within 127.
	 */
	final int feedStep = 30;
	final int backStep = 30;
	private final int feedInitialDelay = 200;
	private final int backInitialDelay = 150;
	/**
	 * Timer periods in milliseconds; 250 ms gives four moves per second while a button is held.
	 */
	private final int feedRepeatInterval = 250;
	private final int backRepeatInterval = 250;
	private Timer repeatTimer = null;
	/**
	 * Set true in onDestroy before the printer is closed.
	 */
	boolean destroyed = false;
	boolean printerReady = false; 
	Handler handler11 = new  Handler(new PrinterOpenHandler(this));

	public PrintControl() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_print_control_view);
		locateButton = (LinearLayout) findViewById(R.id.print_locate_button);
		feedButton = findViewById(R.id.feed_button);
		backButton = findViewById(R.id.back_button);
		feedButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);

		feedButton.setOnLongClickListener(this);
		backButton.setOnLongClickListener(this);
		locateButton.setOnLongClickListener(this);

		feedButton.setOnTouchListener(this);
		backButton.setOnTouchListener(this);
		locateButton.setOnTouchListener(this);
		
		this.showLoadingDialog(this, "打开打印设备...", false, false);
		PrinterOpenTask task = new PrinterOpenTask(this);
		InvoiceApp.catcheThreadPool.execute(task);
	}

	@Override
	public void onClick(View v) {
		// In UI-only mode the serial-init check is skipped, but printerReady is still required.
		if (!InvoiceApp.bOnlyUi && !InvoiceApp.bSerialInitOk) {
			this.showToast("打印设备不存在");
			return;
		} else if (!this.printerReady) {
			this.showToast("打印设备打开失败" );
			return;
		}

		// A tap while a repeat timer is running only stops it and does not move the paper.
		if (repeatTimer != null) {
			repeatTimer.cancel();
			repeatTimer = null;
		} else if (v == locateButton) {
			InvoiceApp.serialPrinter.locate();
		} else if (v == feedButton) {
			InvoiceApp.serialPrinter.feed((byte) feedStep);
		} else if (v == backButton) {
			InvoiceApp.serialPrinter.back((byte) backStep);
		}
	}

	@Override
	protected void onDestroy() {
		if (repeatTimer != null) {
			repeatTimer.cancel();
			repeatTimer = null;
		}
		this.destroyed = true;
		InvoiceApp.serialPrinter.close();
		super.onDestroy();
	}

	@Override
	public boolean onLongClick(View v) {
		if (!InvoiceApp.bSerialInitOk) {
			this.showToast("打印设备不存在");
			return true;
		} else if (!this.printerReady) {
			this.showToast("打印设备打开失败" );
			return true;
		}

		// A long press while repeating also just stops the timer.
		if (repeatTimer != null) {
			repeatTimer.cancel();
			repeatTimer = null;
		} else if (v == locateButton) {
			InvoiceApp.serialPrinter.locate();
		} else if (v == feedButton) {
			// A daemon timer with zero delay: the first move happens at once, then one every
			// feedRepeatInterval.
			repeatTimer = new Timer(true);
			repeatTimer.schedule(new PaperFeedTask(this),
					0, feedRepeatInterval);
		} else if (v == backButton) {
			repeatTimer = new Timer(true);
			repeatTimer.schedule(new PaperBackTask(this),
					0, backRepeatInterval);
		}
		// Returning true consumes the long press, so onClick does not also fire for it.
		return true;
	}

	@Override
	protected void onPause() {
		// Stops repeated moves when the screen leaves the foreground.
		if (repeatTimer != null) {
			repeatTimer.cancel();
			repeatTimer = null;
		}
		super.onPause();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only lifting the finger matters: ACTION_UP ends a long-press repeat.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP: {
			if (repeatTimer != null) {
				repeatTimer.cancel();
				repeatTimer = null;
			}
		}
		}
		// Returning false lets click and long-click handling still receive the event.
		return false;
	}

	@Override
	protected void initData() {
		
	}
}
