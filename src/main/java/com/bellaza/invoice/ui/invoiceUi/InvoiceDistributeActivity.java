/*
 * Provides tabs for ticket purchase info, network collection and distribution or recycling,
 * switched with radio buttons, and each tab shows its fragment in one content frame. Fragments are
 * created on first selection and reused afterwards. The recycling tab is hidden at start, so only
 * the first two can be chosen. The screen starts with ticket info selected.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.bellaza.invoice.R;
import com.bellaza.invoice.fragment.ClaimFragment;
import com.bellaza.invoice.fragment.InvoiceDistributeFragment;
import com.bellaza.invoice.fragment.InvoiceListFragment;
import com.bellaza.invoice.main.BaseBackActivity;

public class InvoiceDistributeActivity extends BaseBackActivity implements CompoundButton.OnCheckedChangeListener {

	public RadioButton ticketInfoRadio;    // 购票信息
	public RadioButton networkReceiveRadio;    //网络领取
	public RadioButton distributeRecycleRadio; //发票分发回收

	private InvoiceListFragment ticketInfoFragment;  //购票信息
	private ClaimFragment networkFragment;   //网络领取
	private InvoiceDistributeFragment recycleFragment;  //发票分发回收

	public void showTicketInfoFragment() {
		// This creates a new instance each time and makes it the cached one, replacing any
		// instance made by the radio listener.
		ticketInfoFragment = new InvoiceListFragment();
		getFragmentManager().beginTransaction().
				replace(R.id.content_frame, ticketInfoFragment).commit();
	}

	/**
	 * 切换工作区域: Radio按钮的事件处理函数
	 *
	 * @param fragment
	 */
	public void showFragment(Fragment fragment) {
		// The previous fragment in the frame is replaced, with no back-stack entry, so Back leaves
		// the activity rather than the tab.
		getFragmentManager().beginTransaction().replace(R.id.content_frame,
				fragment).commit();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_invoice_distribute);

		ticketInfoRadio = (RadioButton) findViewById(R.id.ticketInfo);
		networkReceiveRadio = (RadioButton) findViewById(R.id.networkReceive);
		distributeRecycleRadio = (RadioButton) findViewById(R.id.distributeRecycle);

		ticketInfoRadio.setOnCheckedChangeListener(this);
		distributeRecycleRadio.setOnCheckedChangeListener(this);
		networkReceiveRadio.setOnCheckedChangeListener(this);

		ticketInfoRadio.setText("购票信息");
		networkReceiveRadio.setText("网络领取");
		distributeRecycleRadio.setText("发票分发回收");

		distributeRecycleRadio.setVisibility(View.GONE);
		// Checking the radio fires onCheckedChanged, which already shows a ticket info fragment,
		// and the next call then swaps in a fresh one.
		ticketInfoRadio.setChecked(true);
		showTicketInfoFragment();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A switch also reports the button being unchecked. Returning early makes only the newly
		// checked button change the fragment.
		if (!isChecked) return;
		switch (buttonView.getId()) {
			case R.id.ticketInfo:
				if (ticketInfoFragment == null) {
					ticketInfoFragment = new InvoiceListFragment();
				}
				showFragment(ticketInfoFragment);

				break;
			case R.id.networkReceive:
				if (networkFragment == null)
					networkFragment = new ClaimFragment();
				showFragment(networkFragment);

				break;
			case R.id.distributeRecycle:
				if (recycleFragment == null) {
					recycleFragment = new InvoiceDistributeFragment();
				}
				showFragment(recycleFragment);
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(35);
		// initView is called directly here after super.onCreate.
		initView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The home (up) button closes the screen.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
