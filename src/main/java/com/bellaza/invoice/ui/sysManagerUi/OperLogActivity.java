/*
 * Shows InvoiceApp.listLog grouped by day. parseLogs turns each row into a KeyValuePair and starts
 * a new PagedResult whenever the day of month changes, storing the day in pageNo and the month in
 * pageSize. initView parses once into logGroups and attaches an OperLogAdapter built on this
 * activity.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.widget.ListView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.base.KeyValuePair;
import com.bellaza.invoice.ui.base.PagedResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OperLogActivity extends BaseBackActivity {
	
	private ListView logListView = null;
	List<PagedResult> logGroups = null;
	
	/**
	 * Each row is key, timestamp "MM/dd hh:mm:ss", label; the value shown is the timestamp from
	 * index 6 on, e.g. "hh:mm:ss". Only adjacent day changes split groups, so rows must be ordered
	 * by day: days 3, 3, 4 give a day-3 group of two and a day-4 group of one. An empty list
	 * returns an empty result.
	 */
	public List<PagedResult> parseLogs(List<String[]> logs) throws ParseException{
		List<PagedResult> logDetails = new ArrayList<PagedResult>();
		PagedResult detail = new PagedResult();
		int day,preDay = -1;
		List<KeyValuePair> items = new ArrayList<KeyValuePair>();
		for(int i = 0, len = logs.size(); i < len; i++){
			KeyValuePair item = new KeyValuePair();
			String timestamp = logs.get(i)[1];
			
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd hh:mm:ss");
			Date dateTime = sdf.parse(timestamp);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateTime);
			day = cal.get(Calendar.DAY_OF_MONTH);
			String timeLabel = timestamp.substring(6);
			
			item.setKey(logs.get(i)[0]);
			item.setLabel(logs.get(i)[2]);
			item.setValue(timeLabel);
			// A new day closes the current group and opens another holding this item; a one-row
			// list never takes this branch.
			if(preDay != -1 && preDay != day){//不同天
				detail.setItems(items);
				logDetails.add(detail);
				detail = new PagedResult();
				detail.setPageNo(day);
				detail.setPageSize(cal.get(Calendar.MONTH) + 1);
				items = new ArrayList<KeyValuePair>();
				items.add(item);
			}else{
				detail.setPageNo(day);
				detail.setPageSize(cal.get(Calendar.MONTH) + 1);
				items.add(item);
			}
			preDay = day;
			// The last row closes the group still open, so the final day is kept.
			if(i == logs.size() - 1){
				detail.setPageNo(day);
				detail.setPageSize(cal.get(Calendar.MONTH) + 1);
				detail.setItems(items);
				logDetails.add(detail);
				
			}
		}
		
		return logDetails;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {

		setContentView(R.layout.activity_oplog);
		contentResolver = getBaseContext().getContentResolver();
		logListView = (ListView)findViewById(R.id.loglist);
		try {
			// On a parse failure logGroups stays null and the error is only printed.
			logGroups = parseLogs(InvoiceApp.listLog);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		OperLogAdapter logListAdapter = new OperLogAdapter(this);
		logListView.setAdapter(logListAdapter);
		
	}

}
