/*
 * Looks up issued invoices, either from the local database by code and number range or through the
 * tax device, including a not-uploaded query. A click checks the inputs, sets querying and submits
 * a LocalQueryTask or RemoteQueryTask to InvoiceApp.catcheThreadPool. The task posts message 0 to
 * show the loading dialog and runs queryLocalInvoices or queryRemoteInvoices on the worker thread.
 * Both end in handleQueryResult, which either records a no-results message or opens
 * InvoiceQueryResult, then posts message 1. QueryMessageHandler then clears querying, closes the
 * dialog and toasts message.
 */
package com.bellaza.invoice.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.FpmxItem;
import com.bellaza.invoice.dao.FpmxItemDao;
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

import de.greenrobot.dao.query.QueryBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class InvoiceQueryFragment2 extends Fragment implements View.OnClickListener {
	private LoadingDialog loadingDialog;

	public TextView labelEnd;
	public TextView labelStart;
	public EditText codeInput;
	public EditText startNoInput;
	public EditText endNoInput;
	public Button uploadQueryButton;
	public CheckBox rangeCheckBox;
	public Button queryButton;
	public DbService dbService;
	
	/**
	 * Set in onAttach; used as the context for dialogs and intents and to reach the application.
	 */
	public Activity activity;
	public View view = null;
	/**
	 * When true, query clicks take the same path as a checked range box.
	 */
	public boolean remoteOnly = false;
	/**
	 * Toasted when message 1 is handled; it is written on the worker thread before
	 * handleQueryResult posts that message.
	 */
	public String message = "";

	/**
	 * Future of the running query; each task sets it back to null when it finishes.
	 */
	Future <?> currentTask;

	private final int stateIdle = 0;
	/**
	 * Must stay 1, since QueryMessageHandler treats message 1 as the end of a query.
	 */
	private final int stateDone = 1;
	/**
	 * Set on each click, then read on the worker thread by queryRemoteInvoices and
	 * showQueryResult.
	 */
	private boolean uploadQuery = false;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Views are bound only on the first inflation; later calls return the same view with its
		// current input.
		if (view == null) {
			view = inflater.inflate(R.layout.invoice_query_fragment2, null);
			initViews();
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	// 1.读取控件
	// 2.设置监听
	// 3.初始化控件
	private void initViews() {
		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.invoice_query_fragment_linear_title7);
		linearLayout.setVisibility(View.VISIBLE);
		codeInput = (EditText) view.findViewById(R.id.id_query_invoiceCode);
		labelEnd = (TextView) view.findViewById(R.id.id_query_end_lbl);
		labelStart = (TextView) view.findViewById(R.id.id_query_start_lbl);
		startNoInput = (EditText) view.findViewById(R.id.id_query_invoice_no);
		endNoInput = (EditText) view.findViewById(R.id.id_query_end_invoice_no);
		// The end-number field starts hidden; QueryCheckListener shows it when the range box is
		// checked.
		endNoInput.setVisibility(View.GONE);
		labelEnd.setVisibility(View.GONE);

		startNoInput.setHint("查询发票号码");
		labelStart.setText("发票号码");
		uploadQueryButton = (Button) view.findViewById(R.id.id_query_invoice_up);
		queryButton = (Button) view.findViewById(R.id.id_query_invoice);
		queryButton.setText("查询发票");
		uploadQueryButton.setText("查询未上传");
		uploadQueryButton.setVisibility(View.VISIBLE);
		uploadQueryButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);

		rangeCheckBox = (CheckBox) view
				.findViewById(R.id.invoice_query_range_checkbox);
		codeInput.setText(InvoiceConstants.currentInvoiceCode);
		startNoInput.requestFocus();
		rangeCheckBox.setOnCheckedChangeListener(new QueryCheckListener(this));
		// Called after every view and listener is bound, so an override sees fully set-up views.
		onViewsInitialized();
	}

	// 子类可以重写此方法设置其它默认值
	public void onViewsInitialized() {

	}

	/**
	 * Built without a Looper argument, so messages run on the looper of the thread that creates
	 * the fragment; the tasks post 0 and 1 here.
	 */
	Handler handler = new Handler(new QueryMessageHandler(this));
	
	/**
	 * Does nothing when no dialog is open; otherwise it hides, retitles and reshows the current
	 * one.
	 */
	public void updateDialogMessage(Context context, String message) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog.setMessage(message);
			loadingDialog.show();
		}
	}

	public void showLoadingDialog(String message, boolean showProgress,
			boolean cancelable) {
		// A second call while a dialog exists is ignored, so its message is not updated.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity,
					android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
			loadingDialog.setMessage(message);
			loadingDialog.setShowProgress(showProgress);
			loadingDialog.setCancelable(cancelable);
			loadingDialog.show();
		}
	}

	// 处理发票查询结果
	public void handleQueryResult(final List<InvoiceRecord> invoices) {

		// Null and empty lists both give the no-records message, replacing any success text set
		// earlier.
		if (invoices == null || invoices.size() == 0 ) {
			message = "没有查询到相关记录";
		} else {
			showQueryResult(invoices);
		}
		// Posted in every case, so the dialog always closes and querying is cleared.
		handler.sendEmptyMessage(stateDone);
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Clearing the field lets the next showLoadingDialog build a new dialog.
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	public void showQueryResult(final List<InvoiceRecord> invoices) {
		// Passes the list through a static InvoiceApp field rather than the intent.
		InvoiceApp.listSearchFpxx =invoices;
		Intent intent = new Intent(activity, InvoiceQueryResult.class);
		if (uploadQuery) {
			intent.putExtra("invoiceTran", true);
		}
		activity.startActivity(intent);
	}

	// 从本地数据库按号码区间查询发票
	boolean queryLocalInvoices(String invoiceCode,String code_start,
			String code_end) {
		List<FpmxItem> fpmxItems = null;
		List<InvoiceRecord> invoices = null;
		
		String invoiceTypeCode = InvoiceApp.baseInfo.getInvoiceType();
		Gson gson = new Gson();

		QueryBuilder<FpmxItem> qb = dbService.fpmxItemDao.queryBuilder();
		// Keys are the code plus an 8-digit number, compared as strings. For example, code "C"
		// with start "00000010" and end "00000020" matches keys "C00000010" through "C00000020".
		// onClick enforces fixed lengths, so string order follows number order. Fplxdm must also
		// equal the base info invoice type.
		qb.where(qb.and(
				FpmxItemDao.Properties.Fpdmhm.ge(invoiceCode+code_start),
				FpmxItemDao.Properties.Fpdmhm.le(invoiceCode+code_end),
				FpmxItemDao.Properties.Fplxdm.eq(invoiceTypeCode)));

		fpmxItems = qb.list();
		// Each invoice the device reports is marked with false before the local rows are read, and
		// with true afterwards only when rows matched.
		List<InvoiceRecord> tempInvoices = InvoiceQueryFragment.queryDeviceInvoices(activity.getApplication());
		if(tempInvoices!=null)
			for(InvoiceRecord fp : tempInvoices){
				InvoiceIssueActivity.updateInvoiceStatus(getActivity().getApplication(), fp.invoiceCode, fp.invoiceNumber, false);
			}
		// With no matching rows, invoices stays null, so handleQueryResult reports no records and
		// the method returns false.
		if (fpmxItems != null && fpmxItems.size() > 0) {
			invoices = new ArrayList<InvoiceRecord>();
			for (FpmxItem item : fpmxItems) {
				// Each row keeps its record as JSON in mx. Rows whose sellerTaxNo differs from the
				// configured taxpayer number are dropped, so the list can end up empty even though
				// rows matched.
				InvoiceRecord invoice = gson.fromJson(item.getMx(),
						InvoiceRecord.class);
				// 过滤纳税人识别号
				if (invoice.sellerTaxNo.equals(InvoiceConstants.taxpayerId)) {
					invoices.add(invoice);

				}
			}
			
			if(tempInvoices!=null)
				for(InvoiceRecord fp : tempInvoices){
					InvoiceIssueActivity.updateInvoiceStatus(getActivity().getApplication(), fp.invoiceCode, fp.invoiceNumber, true);
				}

			message = "查询成功";
			// Returns true whenever rows matched the range, even if the sellerTaxNo filter then left
			// none.
			handleQueryResult(invoices);
			return true;
		}else{
			handleQueryResult(invoices);
			return false;
		}
	}

	boolean queryRemoteInvoices(String invoiceCode,String code_start,
			String code_end) {

		boolean result = false;
		// Needs at least one stored PwdItem; its PIN goes into the request as the device key.
		PwdItem pwdItem = DbService.getInstance(activity.getApplication()).loadAllPwd().get(0);
		InvoiceQueryRequest invoiceQueryRequest = new InvoiceQueryRequest();
		invoiceQueryRequest.setMachineNo(InvoiceApp.jqBh);
		invoiceQueryRequest.setTaxpayerNo(InvoiceConstants.taxpayerId);
		invoiceQueryRequest.setDeviceNo(InvoiceConstants.deviceNumber);
		invoiceQueryRequest.setDeviceKey(pwdItem.getTaxPin());
		invoiceQueryRequest.setInvoiceTypeCode(InvoiceConstants.invoiceType);
		boolean init;
		// Any null argument skips the device call, reports no records and returns false.
		if (invoiceCode == null || code_start == null || code_end == null) {

			handleQueryResult(null);
			return result;
		} else {
			int queryMode = 0;
			// Query mode is "1" for the not-uploaded query and "0" otherwise.
			if (uploadQuery) {
				queryMode = 1;
			}
			invoiceQueryRequest.setQueryMode(queryMode + "");
			// 拼接发票编号
			if (InvoiceApp.baseInfo.getInvoiceType().equals("007")) {
				// The condition is the code, start number and end number joined with no
				// separators. For example, a 12-character code with "00000010" and "00000020"
				// gives a 28-character string.
				invoiceQueryRequest.setQueryCondition(invoiceCode + code_start
						+ code_end);
			} else {
				invoiceQueryRequest.setQueryCondition(invoiceCode + code_start
						+ code_end);
			}
		}

		String sendXml = XmlDispatcher.buildXml(12, invoiceQueryRequest);
		
		// The device's reply bytes are decoded as GBK; a null buffer leaves outXml null.
		byte[] buffer = InvoiceApp.invoiceJni.operateDisk(sendXml);
		String outXml = null;
		try {
			outXml = buffer == null ? null : new String(buffer, "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		LogUtil.logLong("outXml:" + outXml.length());
		LogUtil.logLong("outXml:" + outXml);
		init = XmlDispatcher.analyXml(activity.getApplication(), outXml, invoiceQueryRequest);

		// Success needs both a parsed response and return code "0"; any other outcome reports the
		// device's return message.
		if (init == true
				&& invoiceQueryRequest.getReturnCode().equals("0")) {
			if (init == true) {

				result = true;

				message = "查询成功";

				handleQueryResult(invoiceQueryRequest.getInvoices());

			}
		} else {
			message = "查询失败:" + invoiceQueryRequest.getReturnMessage();
			handleQueryResult(null);
		}

		return result;

	}
	
	@Override
	public void onAttach(Activity activity) {
		// Runs before onCreateView, so activity and dbService are ready before any click can start
		// a query.
		super.onAttach(activity);
		this.activity = activity;
		dbService = DbService.getInstance(activity.getApplication());
	}

	@Override
	public void onClick(View v) {
		String invoiceCode = "";
		String startNo = "";
		// Read before the upload branch clears the inputs, so a not-uploaded query passes the end
		// box's earlier text as endNo.
		String endNo = endNoInput.getText().toString();

		uploadQuery = false;		
		// The not-uploaded button skips all input checks.
		if (v.getId() == R.id.id_query_invoice_up) {
			uploadQuery = true;
		} else {
			// Type "007" needs a 10-character code; other types need 12.
			if(InvoiceApp.baseInfo.getInvoiceType().equals("007")){
				if(codeInput.getText().toString().equals("") || codeInput.getText().toString().length() !=10 ){
					Toast.makeText(getActivity(), "请输入10位发票代码", Toast.LENGTH_SHORT).show();					
					return;
				}
			}else{
				if(codeInput.getText().toString().equals("") || codeInput.getText().toString().length() !=12 ){
					Toast.makeText(getActivity(), "请输入12位发票代码",Toast.LENGTH_SHORT).show();					
					return;
				}
			}
			if(startNoInput.getText().toString().equals("") || startNoInput.getText().toString().length() !=8 ){
				Toast.makeText(getActivity(), "请输入8位发票起始号码",Toast.LENGTH_SHORT).show();					
				return;
			}
			// An empty end number copies the start, so "00001234" alone searches the range
			// 00001234 to 00001234.
			if(endNo.equals("")){
				endNo = startNoInput.getText().toString();
			}else if(endNo.length() > 0 && endNo.length() !=8 ){
				Toast.makeText(getActivity(), "请输入8位发票截止号码", Toast.LENGTH_SHORT).show();					
				return;
			}
		}
		// For the not-uploaded query the code is empty and startNo is read from the cleared box,
		// so both are "".
		if (uploadQuery) {
			invoiceCode ="";
			startNoInput.setText("");
			endNoInput.setText("");
		} else {
			invoiceCode = codeInput.getText().toString();
		}
		startNo = startNoInput.getText().toString();

		// A click is ignored while querying is true. This method and the task set that flag.
		if (!querying) {
			querying = true;
			// A local range query runs only when the box is checked or remoteOnly is set, and the
			// click is not the not-uploaded one. Every other case goes to the device.
			if (rangeCheckBox.isChecked() || remoteOnly) {
				if (uploadQuery) {
					currentTask = InvoiceApp.catcheThreadPool.submit(new RemoteQueryTask(this,
							invoiceCode, startNo, endNo));
				} else {
					currentTask = InvoiceApp.catcheThreadPool.submit(new LocalQueryTask(this,
							invoiceCode, startNo, endNo));
				}
			} else {
				currentTask = InvoiceApp.catcheThreadPool.submit(new RemoteQueryTask(this,
						invoiceCode, startNo, endNo));
			}
		}
	}

	/**
	 * Set true by the click and the query tasks and reset to false by QueryMessageHandler on message 1.
	 */
	protected boolean querying = false;
}
