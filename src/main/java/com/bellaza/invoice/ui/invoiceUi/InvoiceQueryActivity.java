/*
 * Shows invoice queries in one container, which two radio buttons switch between a search fragment
 * and a list fragment. initView builds the screen, gets the database service and content resolver,
 * places the list fragment and checks the list radio. Only then does it register the activity as
 * the buttons' listener, and onCheckedChanged swaps fragments with FragmentManager replace
 * transactions.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.fragment.InvoiceQueryFragment;
import com.bellaza.invoice.fragment.InvoiceQueryFragment2;
import com.bellaza.invoice.main.BaseBackActivity;

import java.util.ArrayList;
import java.util.List;

public class InvoiceQueryActivity extends BaseBackActivity implements
		CompoundButton.OnCheckedChangeListener {

	DbService dbService;
	public List<String[]> rows = new ArrayList<String[]>();
	boolean pending = false;
	int selectedIndex = -1;
	String keyword = "";
	boolean dateFilter = false, amountFilter = false;
	int pageIndex = 0;
	final int defaultLimit = 17;
	final int modeOne = 1;
	final int modeTwo = 2;

	final int modeThree = 3;
	final int modeFour = 4;
	private InvoiceQueryFragment searchFragment;
	private InvoiceQueryFragment2 listFragment;
	private RadioButton searchRadio;
	private RadioButton listRadio;

	@Override
	protected void initData() {
		loadData();
	}
	private void loadData() {

	}

	@Override
	protected void initView() {
		// Pan instead of resizing, and keep the keyboard hidden on entry.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_invoicequery);
		dbService = DbService.getInstance(getApplication());
		contentResolver = this.getBaseContext().getContentResolver();
		bindEvents();
		if (listFragment == null) {
			listFragment = new InvoiceQueryFragment2();
		}
		// The list fragment is shown first, matching the radio button checked below.
		getFragmentManager().beginTransaction().replace(R.id.fragInvoiceQuery, listFragment).commit();
		searchRadio = (RadioButton) findViewById(R.id.radioSearch);
		listRadio = (RadioButton) findViewById(R.id.radioList);
		// Checked before the listeners are set, so this does not fire onCheckedChanged and replace
		// the fragment a second time.
		listRadio.setChecked(true);
		searchRadio.setOnCheckedChangeListener(this);
		listRadio.setOnCheckedChangeListener(this);
	}
	private void bindEvents() {
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; the callback for the button being unchecked is
		// ignored.
		if (isChecked) {
            switch (buttonView.getId()) {
            case R.id.radioSearch:
            	if (buttonView == searchRadio) {
            		// A new search fragment is made each time, so its state isn't kept, while the
            		// list fragment is created once and reused.
            		searchFragment = new InvoiceQueryFragment();
            	}
    			getFragmentManager().beginTransaction().replace(R.id.fragInvoiceQuery, searchFragment).commit();
    			break;
            case R.id.radioList:
            	if (listFragment == null) {
            		listFragment = new InvoiceQueryFragment2();
            	}
                getFragmentManager().beginTransaction().replace(R.id.fragInvoiceQuery, listFragment).commit();
                break;
            }
        }
		
	}
}
