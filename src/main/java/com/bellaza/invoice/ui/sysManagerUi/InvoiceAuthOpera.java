/*
 * Lists the stored operator authorization records and opens InvoiceEditAuth to add or change one.
 * Both launches use request code 1, and any return reloads authItems from DbService and refreshes
 * the adapter, whatever the result code.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.KpyAuthItem;
import com.bellaza.invoice.main.BaseBackActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class InvoiceAuthOpera extends BaseBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button addButton;
	InvoiceAuthAdapter adapter;

	private ListView authList;
    DbService dbService = DbService.getInstance(this.getApplication());
    /**
     * Filled from DbService in initView and refilled in place on each return, so it stays the same
     * list object.
     */
    List<KpyAuthItem> authItems = new ArrayList<>();

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.kpy_auth_menu_layout);
		addButton = (Button)findViewById(R.id.menu_add);
		authList = (ListView)findViewById(R.id.menu_list);
		authItems.addAll(dbService.loadAllKpyAuth());
		adapter = new InvoiceAuthAdapter(this);
		authList.setAdapter(adapter);
		authList.setOnItemClickListener(this);
		addButton.setOnClickListener(this);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		authItems.clear();
		authItems.addAll(dbService.loadAllKpyAuth());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, InvoiceEditAuth.class);
		intent.putExtra("isEdit", false);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row at position 0 never opens the editor; any other row passes its record as Gson
		// JSON, which the editor parses back into a KpyAuthItem.
		if (position != 0) {
			Intent intent = new Intent(InvoiceAuthOpera.this, InvoiceEditAuth.class);
			intent.putExtra("item", new Gson().toJson(authItems.get(position)));
			intent.putExtra("isEdit", true);
			startActivityForResult(intent, 1);
		}
	}
}
