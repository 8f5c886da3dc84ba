/*
 * Builds an invoice summary for the date range typed into the inherited start and end fields. It
 * selects FpmxItem rows whose Fprq lies between the two date strings and whose Fplxdm equals the
 * configured invoice type. Each row's Mx JSON is parsed into an InvoiceRecord, and counts plus tax
 * and amount totals are tallied by status for records issued under InvoiceConstants.taxpayerId. A
 * non-empty tally goes to InvoiceStaticActivity.showStatistics; in every outcome statusMessage is
 * set before handler message 1 is sent. Menu item 1 instead pushes the chosen start date to the
 * native layer.
 */
package com.bellaza.invoice.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.FpmxItem;
import com.bellaza.invoice.dao.FpmxItemDao;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.message.InvoiceStatistics;
import com.bellaza.invoice.message.StatisticsQuery;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.invoiceUi.InvoiceStaticActivity;
import com.google.gson.Gson;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InvoiceSummaryFragment extends InvoiceQueryFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true); // indication that this fragment has options
									// menu
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			return true;
		// Menu id 1 joins the start year, month and day texts and appends six zeros as the time
		// part before handing the string to invoiceJni.setTime; break rather than return lets the
		// call also reach super below.
		case 1:
			String selTime=startYearText.getText().toString()+getPaddedText(startMonthText)+getPaddedText(startDayText)+"000000";
			InvoiceApp.invoiceJni.setTime(selTime);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void hideHeaderTip(){
		rootView.findViewById(R.id.header_summary).setVisibility(View.GONE);
		// Hiding the tip also turns on autoQuery for the inherited query logic.
		autoQuery=true;
	}
	
	
	@Override
	boolean queryFpmxInvoices() {
		String fplxDm = InvoiceApp.baseInfo.getInvoiceType();

		Gson gson = new Gson();
		QueryBuilder<FpmxItem> qb = dbService.fpmxItemDao
				.queryBuilder();

		String startTime=startYearText.getText().toString()+getPaddedText(startMonthText)+getPaddedText(startDayText);
		String endTime=endYearText.getText().toString()+getPaddedText(endMonthText)+getPaddedText(endDayText);
		LogUtil.logMessage("startTime:"+startTime+" endTime:"+endTime);
		// Fprq is compared as a string, so both bounds are inclusive and ordering is by
		// characters, not by calendar date.
		qb.where(qb.and(FpmxItemDao.Properties.Fprq
				.ge(startTime),
				FpmxItemDao.Properties.Fprq.le(endTime), 
				FpmxItemDao.Properties.Fplxdm.eq(fplxDm)));

		List<FpmxItem> itemList = qb.list();
		if (itemList != null && itemList.size() > 0) {
			// some invoices founded
			StatisticsQuery statisticsQuery = new StatisticsQuery();
			InvoiceStatistics mInvoiceStatistics = new InvoiceStatistics();
			// The day is taken through getPaddedText here, so the shown dates match the query
			// bounds.
			String startDate=startYearText.getText().toString()
			  +getPaddedText(startMonthText)+getPaddedText(startDayText);
			String endDate=endYearText.getText().toString()
			  +getPaddedText(endMonthText)+getPaddedText(endDayText);
			List<InvoiceStatistics> mStaticsList = new ArrayList<InvoiceStatistics>();
			
			// Status mapping used below: 0 feeds zf and positiveCount, 1 feeds cp and
			// negativeCount, 2 only counts into hc and blankVoidCount, 3 feeds qs and
			// positiveVoidCount, 4 feeds mj and negativeVoidCount; zSum counts every matching
			// seller record, including statuses outside 0 to 4.
			int zfSum = 0;
			int cpSum = 0;
			int hcSum = 0;
			int qsSum = 0;
			int mjSum = 0;
			int zSum = 0;
			double zfZzSum = 0;
			double zfHjsSum = 0;
			double cpZzSum = 0;
			double cpHjsSum = 0;
			double qsZzSum = 0;
			double qsHjsSum = 0;
			double mjZzSum = 0;
			double mjHjsSum = 0;
			// The pattern always prints at least one integer digit and exactly two decimals, e.g.
			// 1234.5 becomes 1234.50 and 0 becomes 0.00.
			DecimalFormat df = new DecimalFormat("########0.00");
			for (FpmxItem item : itemList) {
				InvoiceRecord mInvoiceRecord = gson.fromJson(item.getMx(),
						InvoiceRecord.class);
				// Rows from another seller are skipped entirely and add nothing to zSum.
				if(mInvoiceRecord.sellerTaxNo.equals(InvoiceConstants.taxpayerId)){
					zSum ++;
					if (mInvoiceRecord.invoiceStatus.equals("0")) {
						zfSum ++;
						// totalTax and totalAmount are parsed from strings; a non-numeric value
						// throws NumberFormatException and aborts the whole query.
						zfZzSum += Double.valueOf(mInvoiceRecord.totalTax);
						zfHjsSum += Double.valueOf(mInvoiceRecord.totalAmount);
					} else if(mInvoiceRecord.invoiceStatus.equals("1")){
						cpSum ++;
						cpZzSum += Double.valueOf(mInvoiceRecord.totalTax);
						cpHjsSum += Double.valueOf(mInvoiceRecord.totalAmount);
					} else if(mInvoiceRecord.invoiceStatus.equals("2")){
						hcSum ++;
					} else if(mInvoiceRecord.invoiceStatus.equals("3")){
						qsSum ++;
						qsZzSum += Double.valueOf(mInvoiceRecord.totalTax);
						qsHjsSum += Double.valueOf(mInvoiceRecord.totalAmount);
					} else if(mInvoiceRecord.invoiceStatus.equals("4")){
						mjSum ++;
						mjZzSum += Double.valueOf(mInvoiceRecord.totalTax);
						mjHjsSum += Double.valueOf(mInvoiceRecord.totalAmount);
					}
				}
			}
			
			mInvoiceStatistics.startDate = startDate;
			mInvoiceStatistics.endDate = endDate;
			mInvoiceStatistics.issuedCount = String
					.valueOf(zSum);
			mInvoiceStatistics.positiveCount = String
					.valueOf(zfSum);
			mInvoiceStatistics.positiveVoidCount = String
					.valueOf(qsSum);
			mInvoiceStatistics.negativeCount = String
					.valueOf(cpSum);
			mInvoiceStatistics.negativeVoidCount = String
					.valueOf(mjSum);
			mInvoiceStatistics.blankVoidCount = String
					.valueOf(hcSum);
			mInvoiceStatistics.positiveTax = String
					.valueOf(df.format(zfZzSum));
			mInvoiceStatistics.positiveAmount = String
					.valueOf(df.format(zfHjsSum));
			mInvoiceStatistics.positiveVoidTax = String
					.valueOf(df.format(qsZzSum));
			mInvoiceStatistics.positiveVoidAmount = String
					.valueOf(df.format(qsHjsSum));
			mInvoiceStatistics.negativeTax = String
					.valueOf(df.format(cpZzSum));
			mInvoiceStatistics.negativeAmount = String
					.valueOf(df.format(cpHjsSum));
			mInvoiceStatistics.negativeVoidTax = String
					.valueOf(df.format(mjZzSum));
			mInvoiceStatistics.negativeVoidAmount = String
					.valueOf(df.format(mjHjsSum));
			mStaticsList.add(mInvoiceStatistics);
			// Rows can exist while none belong to this seller; then zSum stays 0, the built
			// summary is dropped and the same no-record message as an empty query is posted.
			if(zSum==0){
				statusMessage="没有查询到相关记录";
				handler.sendEmptyMessage(1);
				return false;
			} else {
				((InvoiceStaticActivity) activity)
				.showStatistics(mStaticsList,startDate,endDate);
				statusMessage="查询成功";
				handler.sendEmptyMessage(1);
				return true;
			}
			
		} else {
			statusMessage="没有查询到相关记录";
			handler.sendEmptyMessage(1);
			return false;
		}
	}

}
