/*
 * Lets the user choose a date range, by two date pickers or by a preset spinner, and searches the
 * locally stored invoices of the current invoice type in that range. The six year, month and day
 * text fields are the shared state: every listener writes them and every query reads them back as
 * yyyyMMdd strings. A button tap checks the range, sets querying and submits a task to
 * InvoiceApp.catcheThreadPool. The task posts message 0 to show the loading dialog and runs the
 * query, and showQueryResult posts message 1, which clears querying, hides the dialog and toasts
 * statusMessage.
 */
package com.bellaza.invoice.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.FpmxItem;
import com.bellaza.invoice.dao.FpmxItemDao;
import com.bellaza.invoice.dao.PreFpmxItem;
import com.bellaza.invoice.dao.PreFpmxItemDao;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceQueryRequest;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.message.XmlDispatcher;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.invoiceUi.InvoiceIssueActivity;
import com.bellaza.invoice.ui.invoiceUi.InvoiceQueryResult;
import com.bellaza.invoice.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.pickerview.DatePickerView;
import com.pickerview.PickerType;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;

public class InvoiceQueryFragment extends Fragment implements View.OnClickListener {
	public Activity activity;
	protected View rootView;
	private LoadingDialog loadingDialog;
	/**
	 * Set to the submitted task by onClick or the preset listener, and reset to null by each task
	 * once its query returns.
	 */
	Future<?> queryFuture;// 正在查询
	/**
	 * Shown as a toast when message 1 is handled; the query methods set it just before that
	 * message is posted.
	 */
	protected String statusMessage = ""; // 状态信息
	public DbService dbService;
	final int defaultSpinnerIndex = 0;
	final int customSpinnerIndex = 1;
	public Button preQueryButton;
	public Button queryButton;
	public int currentYear;
	public int currentMonth;
	public int currentDay;
	protected boolean autoQuery = false;// 选择之后自动查询
	public TextView startYearText;
	public TextView startMonthText;
	public TextView startDayText;
	public TextView endYearText;
	public TextView endMonthText;
	public TextView endDayText;
	public CheckBox preInvoiceCheckBox;
	LinearLayout startDateLayout;
	LinearLayout endDateLayout;
	DatePickerView startDatePicker; // 时间选择控件
	DatePickerView endDatePicker; // 时间选择控件
	/**
	 * Months with 31 and 30 days, kept as strings so PresetItemSelectedListener can test
	 * String.valueOf(month) against the lists below; a month in neither list is treated as
	 * February.
	 */
	String[] longMonths = { "1", "3", "5", "7", "8", "10", "12" };// 大月
	String[] shortMonths = { "4", "6", "9", "11" };// 小月
	final List<String> longMonthList = Arrays.asList(longMonths);
	final List<String> shortMonthList = Arrays.asList(shortMonths);
	Spinner presetSpinner;
	/**
	 * Makes PresetItemSelectedListener drop its first callback, so the initial selection doesn't
	 * overwrite the date fields.
	 */
	boolean skipSpinnerEvent = true;
	/**
	 * True while a query task runs. The click handler and worker task set it and message 1 on the
	 * handler clears it.
	 */
	boolean querying = false;
	/**
	 * Messages posted here from pool threads go to QueryHandlerCallback: 0 shows the loading
	 * dialog and 1 ends the query.
	 */
	Handler handler = new Handler(new QueryHandlerCallback(this));

	/**
	 * 查询税控设备中的发票
	 * 
	 * @return 发票列表，失败时为 null
	 */
	public static List<InvoiceRecord> queryDeviceInvoices(Application application) {
		// Needs at least one stored password item, because get(0) throws on an empty list. That
		// item's tax PIN is sent as the device key.
		PwdItem pwdItem = DbService.getInstance(application).loadAllPwd().get(0);

		InvoiceQueryRequest invoiceQueryParam = new InvoiceQueryRequest();
		invoiceQueryParam.setMachineNo(InvoiceApp.jqBh);
		invoiceQueryParam.setTaxpayerNo(InvoiceConstants.taxpayerId);
		invoiceQueryParam.setDeviceNo(InvoiceConstants.deviceNumber);
		invoiceQueryParam.setDeviceKey(pwdItem.getTaxPin());
		invoiceQueryParam.setInvoiceTypeCode(InvoiceConstants.invoiceType);
		invoiceQueryParam.setQueryMode("1");
		invoiceQueryParam.setQueryCondition("");

		// 按报文类型 12 生成请求 XML
		String outXml = XmlDispatcher.buildXml(12, invoiceQueryParam);
		// The request XML goes to the native disk interface. The reply bytes are decoded as GBK,
		// and a null reply becomes a null string.
		byte[] respByte = InvoiceApp.invoiceJni.operateDisk(outXml);
		String respString = null;
		try {
			respString = respByte == null ? null : new String(respByte, "gbk");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// After this call, the return code and invoice list are read back from the same request
		// object. A failed analysis, or any return code other than "0", yields null.
		boolean bFalg = XmlDispatcher.analyXml(application, respString,
				invoiceQueryParam);
		if (bFalg == true) {
		} else {
			return null;
		}

		// 查询成功
		if (invoiceQueryParam.getReturnCode().equals("0")) {
			List<InvoiceRecord> invoices = invoiceQueryParam.getInvoices();
			return invoices;
		}
		return null;
	}

	/**
	 * Creates a dialog only when none is held, so a second call before hideLoading keeps the first
	 * dialog and its title.
	 */
	final void showLoading(String title, boolean showLoading, boolean cancelable) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity,
					android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
			loadingDialog.setMessage(title);
			loadingDialog.setShowProgress(showLoading);
			loadingDialog.setCancelable(cancelable);
			loadingDialog.show();
		}
	}

	/**
	 * Clearing the reference lets the next showLoading build a new dialog.
	 */
	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	/**
	 * Finds the views, fills all six date fields with today's date, and wires the buttons, the
	 * preset spinner and both date pickers. It needs activity, which onAttach has already set.
	 */
	private void initViews() {
		startYearText = (TextView) rootView.findViewById(R.id.start_year_text);
		startMonthText = (TextView) rootView
				.findViewById(R.id.start_month_text);
		startDayText = (TextView) rootView.findViewById(R.id.start_day_text);
		endYearText = (TextView) rootView.findViewById(R.id.end_year_text);
		endMonthText = (TextView) rootView.findViewById(R.id.end_month_text);
		endDayText = (TextView) rootView.findViewById(R.id.end_day_text);
		preInvoiceCheckBox = (CheckBox) rootView
				.findViewById(R.id.preinvoice_checkBox);
		endDateLayout = (LinearLayout) rootView
				.findViewById(R.id.end_date_layout);
		startDateLayout = (LinearLayout) rootView.findViewById(R.id.start_date_layout);
		presetSpinner = (Spinner) rootView.findViewById(R.id.spinner_preset);
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH) + 1;// 月份从0开始
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		startYearText.setText(currentYear + "");
		endYearText.setText(currentYear + "");
		// Month and day are padded, so day 5 shows "05" and the concatenated date always has eight
		// digits.
		startMonthText.setText(padTwoDigits(currentMonth + ""));
		endMonthText.setText(padTwoDigits(currentMonth + ""));
		startDayText.setText(padTwoDigits(currentDay + ""));
		endDayText.setText(padTwoDigits(currentDay + ""));

		preQueryButton = (Button) rootView.findViewById(R.id.bt_preview);
		queryButton = (Button) rootView.findViewById(R.id.bt_query);
		preQueryButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		hideHeaderTip();
		// When InvoiceApp.bNp10c is set, only the stored-invoice query button stays visible.
		if (InvoiceApp.bNp10c) {
			// 隐藏预览
			preQueryButton.setVisibility(View.GONE);
		}
		// Position 0 is the prompt entry; the listener maps positions 1 to 4 to today, this week,
		// this month and last month.
		ArrayAdapter adapter = new ArrayAdapter(getActivity(),
				R.layout.spinner_simple_item, new String[] { "请选择", "当天", "本周",
						"本月", "上月" });
		presetSpinner.setAdapter(adapter);
		// 日期控件设置
		startDatePicker = new DatePickerView(activity, PickerType.YEAR_MONTH_DAY);
		startDatePicker.setCyclic(true);
		startDatePicker.setOnDateSelectListener(new StartDatePickListener(this));
		endDatePicker = new DatePickerView(activity, PickerType.YEAR_MONTH_DAY);
		endDatePicker.setCyclic(true);
		endDatePicker.setOnDateSelectListener(new EndDatePickListener(this));
		// set click listener
		startDateLayout.setOnClickListener(new StartDateClickListener(this));
		endDateLayout.setOnClickListener(new EndDateClickListener(this));
		setupSpinnerListener();
	}

	/**
	 * Pads one-character text to two characters, so "7" becomes "07" and the yyyyMMdd string keeps
	 * eight digits. Empty or longer text is returned unchanged.
	 */
	public String getPaddedText(TextView textView) {
		String text = textView.getText().toString();
		if (text.length() == 1) {
			text = "0" + text;
		}
		return text;
	}

	/**
	 * Same padding as getPaddedText, used for values computed from a Calendar.
	 */
	public String padTwoDigits(String text) {
		if (text.length() == 1)
			text = "0" + text;
		return text;
	}

	/**
	 * Called from the query methods on a pool thread. A null or empty list only sets the
	 * no-records message. Otherwise the list is stored in InvoiceApp.listSearchFpxx and
	 * InvoiceQueryResult is started with the proInvoice extra. Both paths post message 1, which
	 * ends the query.
	 */
	public void showQueryResult(List<InvoiceRecord> listSearchFpxx, boolean proInvoice) {
		if (listSearchFpxx == null || listSearchFpxx.size() == 0) {
			statusMessage = "没有查询到相关记录";
		} else {
			InvoiceApp.listSearchFpxx = listSearchFpxx;
			Intent intent = new Intent(activity, InvoiceQueryResult.class);
			intent.putExtra("proInvoice", proInvoice);
			activity.startActivity(intent);
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * Runs on a pool thread. It selects stored rows whose Fprq lies between the start and end
	 * yyyyMMdd strings, inclusive, and whose Fplxdm equals the current invoice type. It also
	 * refreshes statuses from the device. It returns true whenever a row matched, even if the
	 * seller filter then leaves none.
	 */
	boolean queryFpmxInvoices() {
		String currentProductInfo = InvoiceApp.baseInfo.getInvoiceType();
		Gson gson = new Gson();
		QueryBuilder<FpmxItem> queryBuilder = dbService.fpmxItemDao
				.queryBuilder();
		String startTime = startYearText.getText().toString()
				+ getPaddedText(startMonthText) + getPaddedText(startDayText);
		String endTime = endYearText.getText().toString()
				+ getPaddedText(endMonthText) + getPaddedText(endDayText);
		LogUtil.logLong("startTime:" + startTime + " endTime:" + endTime);
		queryBuilder.where(
				queryBuilder.and(FpmxItemDao.Properties.Fprq.ge(startTime),
						FpmxItemDao.Properties.Fprq.le(endTime),
						FpmxItemDao.Properties.Fplxdm.eq(currentProductInfo)));
		List<FpmxItem> listSearchResult = queryBuilder.list();

		// Each invoice the device reports goes to updateInvoiceStatus with false here, and again
		// with true further down when local rows were found.
		List<InvoiceRecord> listDeviceInvoice = queryDeviceInvoices(activity.getApplication());
		if (listDeviceInvoice != null) {
			for (InvoiceRecord invoiceRecord : listDeviceInvoice) {
				InvoiceIssueActivity.updateInvoiceStatus(getActivity().getApplication(),
						invoiceRecord.invoiceCode, invoiceRecord.invoiceNumber, false);
			}
		}
		if (listSearchResult != null && listSearchResult.size() > 0) {
			List<InvoiceRecord> invoiceMxs = new ArrayList<InvoiceRecord>();
			for (FpmxItem item : listSearchResult) {
				InvoiceRecord invoiceRecord = gson.fromJson(item.getMx(),
						InvoiceRecord.class);
				// Keeps only records issued under InvoiceConstants.taxpayerId. If every record is
				// dropped, showQueryResult gets an empty list and replaces the success message
				// with the no-records one.
				if (invoiceRecord.sellerTaxNo.equals(InvoiceConstants.taxpayerId)) {
					invoiceMxs.add(invoiceRecord);
				}
			}
			if (listDeviceInvoice != null) {
				for (InvoiceRecord invoiceRecord : listDeviceInvoice) {
					InvoiceIssueActivity.updateInvoiceStatus(getActivity().getApplication(),
							invoiceRecord.invoiceCode, invoiceRecord.invoiceNumber, true);
				}
			}
			// Set before showQueryResult, so message 1 toasts it when results exist.
			statusMessage = "查询成功";
			showQueryResult(invoiceMxs, false);
			return true;
		} else {
			showQueryResult(null, false);
		}
		return false;
	}

	public void hideHeaderTip() {
		rootView.findViewById(R.id.text_tip).setVisibility(View.GONE);
	}

	public void setupSpinnerListener() {
		presetSpinner.setOnItemSelectedListener(new PresetItemSelectedListener(this));
	}

	// 查询一段时间的预制发票
	boolean queryPreFpmxInvoices() {
		// Uses the same range and type filter as queryFpmxInvoices, but over the PreFpmxItem table
		// and without contacting the device; results open with proInvoice true.
		String currentProductInfo = InvoiceApp.baseInfo.getInvoiceType();
		Gson gson = new Gson();
		QueryBuilder<PreFpmxItem> queryBuilder = dbService.preFpmxItemDao
				.queryBuilder();
		String startTime = startYearText.getText().toString()
				+ getPaddedText(startMonthText) + getPaddedText(startDayText);
		String endTime = endYearText.getText().toString()
				+ getPaddedText(endMonthText) + getPaddedText(endDayText);
		LogUtil.logLong("startTime:" + startTime + " endTime:" + endTime);
		queryBuilder.where(queryBuilder.and(
				PreFpmxItemDao.Properties.Fprq.ge(startTime),
				PreFpmxItemDao.Properties.Fprq.le(endTime),
				PreFpmxItemDao.Properties.Fplxdm.eq(currentProductInfo)));
		List<PreFpmxItem> listSearchResult = queryBuilder.list();
		if (listSearchResult != null && listSearchResult.size() > 0) {
			List<InvoiceRecord> invoiceMxs = new ArrayList<InvoiceRecord>();
			for (PreFpmxItem item : listSearchResult) {
				InvoiceRecord invoiceRecord = gson.fromJson(item.getMx(),
						InvoiceRecord.class);
				// Copies the row id into each record passed on to InvoiceQueryResult.
				invoiceRecord.preInvoiceId = item.getId(); // 预制发票id
				if (invoiceRecord.sellerTaxNo.equals(InvoiceConstants.taxpayerId)) {
					invoiceMxs.add(invoiceRecord);
				}
			}
			statusMessage = "查询成功";
			showQueryResult(invoiceMxs, true);
			return true;
		} else {
			// On this path showQueryResult ignores proInvoice and only sets the message and posts
			// message 1.
			showQueryResult(null, false);
		}
		return false;
	}

	/**
	 * Formats in the default time zone as yyyyMMdd; both date pick listeners cut this string at 4
	 * and 6.
	 */
	public static String formatDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String times = sdf.format(date);
		return times;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored before onCreateView runs, because initViews builds the date pickers from this
		// activity and the loading dialog uses it too.
		this.activity = activity;
		dbService = DbService.getInstance(activity.getApplication());
		LogUtil.logLong("onAttach");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_query:
			// Taps are ignored while querying is true.
			if (!querying) {
				String startTime = startYearText.getText().toString()
						+ getPaddedText(startMonthText)
						+ getPaddedText(startDayText);
				String endTime = endYearText.getText().toString()
						+ getPaddedText(endMonthText)
						+ getPaddedText(endDayText);
				// Both values are eight-digit yyyyMMdd numbers, so integer order is date order. A
				// start on day 10 against an end on day 1 of the same month fails and only toasts
				// the error through message 1.
				int istartTime = Integer.valueOf(startTime);
				int iendTime = Integer.valueOf(endTime);
				if (istartTime > iendTime) {
					statusMessage = "请选择正确的开始时间";
					handler.sendEmptyMessage(1);
				} else {
					// Set here on the UI thread before submitting, so a second tap before the task
					// starts is also ignored.
					querying = true;
					queryFuture = InvoiceApp.catcheThreadPool.submit(new InvoiceQueryTask(this));
				}
			}
			break;
		case R.id.bt_preview:
			// Same range check as the query button, but the task searches the PreFpmxItem table.
			if (!querying) {
				String startTime = startYearText.getText().toString()
						+ getPaddedText(startMonthText)
						+ getPaddedText(startDayText);
				String endTime = endYearText.getText().toString()
						+ getPaddedText(endMonthText)
						+ getPaddedText(endDayText);
				int istartTime = Integer.valueOf(startTime);
				int iendTime = Integer.valueOf(endTime);
				if (istartTime > iendTime) {
					statusMessage = "请选择正确的开始时间";
					handler.sendEmptyMessage(1);
				} else {
					querying = true;
					queryFuture = InvoiceApp.catcheThreadPool.submit(new PreInvoiceQueryTask(this));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated and initialised only once; later calls return the same view,
		// so the date fields keep their values.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.invoice_fragment_query, null);
			initViews();
			LogUtil.logLong("onCreateView");
		}
		return rootView;
	}
}
