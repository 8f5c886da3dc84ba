/*
 * Invoice statistics screen. initView shows a summary fragment. showStatistics stores a result
 * list and date range, sets showingStats and posts message 1 to handler7, and onBackPressed uses
 * that flag to return to the summary instead of leaving. The print button asks for confirmation,
 * handing the dialog to ThreadedActionClickListener and ThreadedDismissClickListener.
 * printStatistics sends the stored figures to the shared serial printer.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.fragment.InvoiceSummaryFragment;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceStatistics;
import com.bellaza.invoice.ui.view.DialogBuilder;

import java.util.List;

public class InvoiceStaticActivity extends BaseBackActivity implements View.OnClickListener {
	List<InvoiceStatistics> statistics;
	InvoiceSummaryFragment statsFragment;
	ListView listView;
	String startDate, endDate;
	Button printButton = null;
	/**
	 * True between showStatistics and the next back press; it decides whether back restores the
	 * summary view or closes the activity.
	 */
	private boolean showingStats = false;
	/**
	 * Message 1 from showStatistics is processed by StatisticsHandlerCallback through this
	 * Handler's message queue.
	 */
	Handler handler7 = new Handler(new StatisticsHandlerCallback(this));

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.invoice_statictics);
		listView = (ListView) findViewById(R.id.showclassify);
		printButton = (Button) findViewById(R.id.print_confirm_button);
		printButton.setOnClickListener(this);
		contentResolver = getBaseContext().getContentResolver();

		statsFragment = new InvoiceSummaryFragment();
		getFragmentManager().beginTransaction().replace(R.id.invoiceContent, statsFragment).commit();
	}

	@Override
	public void onBackPressed() {
		if (showingStats) {
			showingStats = false;
			// Putting the same summary fragment back and hiding the list and print button reverses
			// the statistics view.
			getFragmentManager().beginTransaction().replace(R.id.invoiceContent, statsFragment).commit();
			listView.setVisibility(View.GONE);
			printButton.setVisibility(View.GONE);
			getSupportActionBar().setTitle("发票统计");
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		final DialogBuilder dialog = new DialogBuilder(this);
		dialog.setTitle("打印确认");
		dialog.setMessage("确认当前是用普通白纸打印统计信息？");
		dialog.setPositiveButton("确定", new ThreadedActionClickListener(this, dialog));
		dialog.setNegativeButton("取消", new ThreadedDismissClickListener(this, dialog));
		dialog.show();
	}

	void printStatistics() {
		// Nothing is printed without data, and only the first statistics row is used; later rows
		// are ignored.
		if (statistics == null || statistics.size() == 0) {
			return;
		}
		InvoiceStatistics row = statistics.get(0);
		StringBuilder printText = new StringBuilder();
		printText.append("时间：").append(startDate).append("到").append(endDate).append("\n");
		printText.append("已开发票份数:").append(row.issuedCount).append("\n");
		printText.append("正数发票份数:").append(row.positiveCount).append("\n");
		printText.append("正废发票份数:").append(row.positiveVoidCount).append("\n");
		printText.append("负数发票份数:").append(row.negativeCount).append("\n");
		printText.append("负废发票份数:").append(row.negativeVoidCount).append("\n");
		printText.append("空废发票份数:").append(row.blankVoidCount).append("\n");
		printText.append("期末库存份数:").append(row.closingStock).append("\n");
		printText.append("正数发票累计金额:").append(row.positiveAmount).append("\n");
		printText.append("正数发票累计税额:").append(row.positiveTax).append("\n");
		printText.append("正废发票累计金额:").append(row.positiveVoidAmount).append("\n");
		printText.append("正废发票累计税额:").append(row.positiveVoidTax).append("\n");
		printText.append("负数发票累计金额:").append(row.negativeAmount).append("\n");
		printText.append("负数发票累计税额:").append(row.negativeTax).append("\n");
		printText.append("负废发票累计金额:").append(row.negativeVoidAmount).append("\n");
		printText.append("负废发票累计税额:").append(row.negativeVoidTax).append("\n");
		printText.append("\n\n\n\n\n");
		// The printer is opened, written once with the whole text and closed again within this
		// call.
		InvoiceApp.serialPrinter.open();
		InvoiceApp.serialPrinter.printGBK(printText.toString());
		InvoiceApp.serialPrinter.close();
	}

	public void showStatistics(List<InvoiceStatistics> statistics, String startDate, String endDate) {
		this.statistics = statistics;
		showingStats = true;
		this.startDate = startDate;
		this.endDate = endDate;
		// The list and dates are stored before the message is posted, so the handler sees them
		// when it runs.
		handler7.sendEmptyMessage(1);
	}
}
