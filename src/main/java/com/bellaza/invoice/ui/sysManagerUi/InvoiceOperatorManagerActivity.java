/*
 * Lists every operator from DbService and opens InvoiceOperatorEdit to add or edit one. After any
 * edit screen returns, operators is reloaded and the adapter is told to redraw. The action-bar
 * item opens InvoiceAuthOpera instead.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.content.Intent;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.KpyItem;
import com.bellaza.invoice.main.BaseBackActivity;
import com.google.gson.Gson;

import java.util.List;

public class InvoiceOperatorManagerActivity extends BaseBackActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ListView listView;
	private Button addButton;
	OperatorListAdapter listAdapter;
	List<KpyItem> operators;
	DbService dbService = DbService.getInstance(getApplication());
	
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_listview);
		listView = (ListView) findViewById(R.id.list);
		addButton = (Button)findViewById(R.id.add);
		addButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		
		// Loaded before the adapter is attached.
		operators = dbService.loadAllKpy();
		listAdapter = new OperatorListAdapter(this);
		listView.setAdapter(listAdapter);
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCOde, Intent data){
		// Reloads regardless of request or result code, so a cancelled edit also refreshes the
		// list.
		operators = dbService.loadAllKpy();
		listAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		Intent editIntent = new Intent(this, InvoiceOperatorEdit.class);
		// No "item" extra is sent, which is what makes the editor treat this as a new operator.
		editIntent.putExtra("isEdit", false);
		startActivityForResult(editIntent, 1);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(0,0, 0, null);
		if (Build.VERSION.SDK_INT >= 14) {
			// 2 equals MenuItem.SHOW_AS_ACTION_ALWAYS.
			item.setShowAsAction(2);
		}

		item.setIcon(R.drawable.auth_add);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long id) {
		// position indexes operators directly, so this list must match what the adapter shows.
		KpyItem item = (KpyItem) operators.get(position);
		
		Gson gson = new Gson();
		Intent editIntent = new Intent(this, InvoiceOperatorEdit.class);
		// The whole KpyItem travels as JSON and is rebuilt by Gson in the editor, id and encoded
		// password included.
		String authString = gson.toJson(item);
		editIntent.putExtra("item", authString);
		startActivityForResult(editIntent, 1);   
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			// Any item other than home, here the single added item, opens InvoiceAuthOpera without
			// waiting for a result.
			Intent intent = new Intent(this, InvoiceAuthOpera.class);
			intent.putExtra("isEdit", false);
			startActivity(intent);
			return super.onOptionsItemSelected(item);
		}
	}

}
