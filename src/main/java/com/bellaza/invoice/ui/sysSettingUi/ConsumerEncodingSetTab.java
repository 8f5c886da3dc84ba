/*
 * Lists the buyer records held in InvoiceApp.listConsumerData, lets the user narrow them by typed
 * text or jump by side-bar letter, and opens EditConsumerActivity either to edit a tapped row or
 * to add a new one. The list the adapter shows is the single `consumers` instance, so filtering
 * changes it in place and then notifies the adapter. A receiver for the package's ".consumeropera"
 * broadcast is registered in initView and must stay paired with the unregister in onDestroy.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.adapter.ConsumerListAdapter;
import com.bellaza.invoice.dao.ConsumerItem;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.main.InvoiceMenu;
import com.bellaza.invoice.ui.invoiceUi.EditConsumerActivity;
import com.bellaza.invoice.ui.view.SideBar;
import com.bellaza.invoice.util.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class ConsumerEncodingSetTab extends BaseBackActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	ListView consumerList;
	ConsumerListAdapter consumerAdapter;
	DbService dbService;
	List<ConsumerItem> consumers;
	/**
	 * Row last opened for editing; -1 means none, and the add button resets it to -1.
	 */
	int selectedPosition = -1;

	private SideBar sideBar;
	private TextView dialog;
	private ClearEditText mClearEditText;
	private Button addButton;
	ConsumerSaveReceiver receiver2;

	public ConsumerEncodingSetTab() {
		super();
		dbService = DbService.getInstance(getApplication());
		// Created once here so the adapter built in loadConsumers and the in-place refill in
		// filterConsumers always work on the same list object.
		consumers = new ArrayList<ConsumerItem>();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.tab_encod_set);
		contentResolver = super.getBaseContext().getContentResolver();
		consumerList = (ListView) findViewById(R.id.consumerSearchList);
		// Must run after consumerList is looked up, because it attaches the adapter to that view.
		loadConsumers();
		consumerList.setOnItemClickListener(this);
		addButton = (Button) this.findViewById(R.id.tab_add_encord);
		addButton.setOnClickListener(this);
		
		IntentFilter iFilter = new IntentFilter();// 意图过滤器
		receiver2 = new ConsumerSaveReceiver(this);
		iFilter.addAction(getPackageName() + ".consumeropera");// 只接收相应地的action的广播
		registerReceiver(receiver2, iFilter);

		mClearEditText = (ClearEditText) findViewById(R.id.encord_filter_edit);
		mClearEditText.addTextChangedListener(new ConsumerSearchWatcher(this));
		sideBar = (SideBar) findViewById(R.id.consumer_sidrbar);
		dialog = (TextView) findViewById(R.id.consumer_dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new ConsumerSectionJumpListener(this));
	}


	/**
	 * A null or empty name restores the full list at once on this thread; any other text is handed
	 * to ConsumerSearchTask. Both paths need consumerAdapter, so loadConsumers must already have
	 * run.
	 */
	final void filterConsumers(String name) {

		if (TextUtils.isEmpty(name)) {
			consumers.clear();
			consumers.addAll(InvoiceApp.listConsumerData);
			consumerAdapter.notifyDataSetChanged();
		} else {
			ConsumerSearchTask task = new ConsumerSearchTask(this);
			task.execute(name);
		}
	}

	private void loadConsumers() {
		// Copies the element references, so later clear() on consumers leaves
		// InvoiceApp.listConsumerData intact.
		consumers.addAll(InvoiceApp.listConsumerData);
		consumerAdapter = new ConsumerListAdapter(this, consumers);
		consumerList.setAdapter(consumerAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, EditConsumerActivity.class);
		// Taken from the adapter view, so the position maps into the currently filtered list, not
		// the full one.
		ConsumerItem item = (ConsumerItem) parent.getItemAtPosition(position);
		intent.putExtra("isEdit", true);
		intent.putExtra("name", item.getName());
		intent.putExtra("taxId", item.getTaxid());
		intent.putExtra("emailId", item.getEmail());
		startActivity(intent);
		selectedPosition = position;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// The seller-info item is offered only when the invoice type is not "025"; returning false
		// there shows no menu at all.
		if (!InvoiceApp.baseInfo.getInvoiceType().equals("025")) {
			MenuItem item = menu.add(Menu.FIRST, Menu.FIRST, 1, "销方信息");
			if (Build.VERSION.SDK_INT >= 14) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			return true;
		}

		return false;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		// No break: after the dialog is shown, control falls through to the superclass call.
		case Menu.FIRST:
			InvoiceMenu.showBuyerInfoDialog(this, true);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver in initView; leaving the receiver registered would leak
		// this activity.
		unregisterReceiver(receiver2);		
	}


	@Override
	protected void initData() {
		
	}
	@Override
	public void onClick(View v) {
		Intent encs = new Intent(this, EditConsumerActivity.class);
		encs.putExtra("isEdit", false);
		startActivity(encs);
		selectedPosition = -1;
	}

}
