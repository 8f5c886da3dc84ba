/*
 * Shows the invoices from a query as a card list, with options-menu filters by upload state,
 * signature and status, and an action button whose label and visibility depend on the active
 * filter. The list arrives as JSON in the launching intent or from InvoiceApp.listSearchFpxx.
 * onCreate counts the statuses once and builds the cards. Each filter rebuilds cardItems from
 * invoices2 and notifies the adapter that shares that list. Loading verify-error invoices,
 * re-signing, uploading, CSV export and terminal issuing run on InvoiceApp's thread pool and
 * report back through uiHandler. Results from detail screens update the card at selectedIndex.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceInfo;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.message.InvoiceTriple;
import com.bellaza.invoice.message.InvoiceVoidReport;
import com.bellaza.invoice.message.IssueInvoiceMessage;
import com.bellaza.invoice.message.XmlDispatcher;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.base.InvoiceRow;
import com.google.gson.Gson;

import it.gmariotti.cardslib.library.a.a_2;
import it.gmariotti.cardslib.library.view.CardListView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class InvoiceQueryResult extends BaseBackActivity {
	
	/**
	 * Message ids posted to uiHandler. The shown code sends code11 while fetching an invoice
	 * number, code12 on a terminal failure and code15 before a CSV export.
	 */
	private final int code0 = 0;
	private final int code1 = 1;
	private final int code2 = 2;
	private final int code3 = 3;
	private final int code4 = 4;
	private final int code5 = 5;
	private final int code6 = 6;
	private final int code7 = 7;
	private final int code8 = 8;
	private final int code9 = 9;
	private final int code10 = 10;
	private final int code11 = 11;
	private final int code12 = 12;
	private final int code13 = 13;
	private final int code14 = 14;
	private final int code15 = 15;
	private final int code16 = 16;
	
	/**
	 * modeAlt equals menu id 0x1, so a fresh screen starts in the "all" view and choosing "all"
	 * again does nothing.
	 */
	private final int modeNormal = 0x0;
	private final int modeAlt = 0x1;
	
	/**
	 * Set from the "proInvoice" extra. When true, no options menu is shown and the action button
	 * is relabelled for connecting to the self-service terminal and issuing there.
	 */
	boolean isProInvoice;
	
	/**
	 * Id of the current filter, matching menu item ids 1 to 8. Each menu case does nothing when
	 * its id is already current, so cards are rebuilt only on a change.
	 */
	int filterMode = modeAlt;
	
	//全部发票数量
	int totalCount = 0;
	//未上传发票数量
	int notUploadedCount = 0;
	//正数发票数量
	int positiveCount = 0;
	//作废发票数量
	int voidedCount = 0;
	//负数发票数量
	int negativeCount = 0;
	//未签名发票数量
	int signFailedCount = 0;
	
	/**
	 * onCreate does not count these, so the verify-error title shows 0 unless this is set
	 * elsewhere.
	 */
	int verifyErrorCount = 0;

	//空白作废发票数量
	int blankVoidedCount = 0;
	
	/**
	 * Cleared in onActivityResult for any request code other than 0.
	 */
	boolean resultPending = false;
	
	//发票转移过来
	private boolean isInvoiceTransfer = false;
	private Button btnAction;
	
	/**
	 * -1 means no card is selected. Otherwise it is the selected card's index in cardItems.
	 */
	int selectedIndex = -1;
	
	private CardListView cardListView;
	/**
	 * Cards currently shown. The adapter holds this same list, so every change is followed by
	 * notifyDataSetChanged. A card keeps its 1-based position in invoices2 even when filtered,
	 * e.g. the third invoice stays card 3 when it is the only not-uploaded one.
	 */
	ArrayList<a_2> cardItems = new ArrayList<a_2>();
	it.gmariotti.cardslib.library.a.k cardAdapter;
	
	String statusText;
	/**
	 * Text reported to the terminal by sendStatusCode. Each failure path sets it before that call.
	 */
	String resultMessage = "";

	/**
	 * Filled from the terminal reply in fetchInvoiceNumber and sent with every status report.
	 * Until then they are empty strings.
	 */
	String invoiceNumber ="";
	String invoiceCode="";
	
	List<String> textList;
	
	List<InvoiceRecord> invoiceList;
	
	List<InvoiceRow> invoiceRows = new ArrayList<InvoiceRow>();
	
	/**
	 * Future of the CSV export submitted by runBackgroundTask.
	 */
	Future<?> loadFuture;
	
	/**
	 * Created on the main thread, so messages sent here run the QueryResultHandler callback there.
	 * This lets background tasks touch the UI.
	 */
	Handler uiHandler = new Handler(new QueryResultHandler(this));
	
	/**
	 * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, so the
	 * filter menu appears as an action-bar overflow even on devices with a hardware menu key. Any
	 * failure is printed and the default behaviour remains.
	 */
	private void disablePermanentMenuKey()
	{    
	    try
	    {
	            ViewConfiguration config = ViewConfiguration.get(this);
	            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	            if(menuKeyField != null)
	            {
	            	menuKeyField.setAccessible(true);
	            	menuKeyField.setBoolean(config, false);
	            }
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }   
	}
	
	// Flattens the invoices into table rows: one row per detail line, a subtotal row per invoice and a final summary row
	final void buildInvoiceRows() {
		invoiceRows.clear();
		double amountSum = 0.0;
		double taxSum = 0.0;
		// Iterates the full list rather than cardItems, so the table covers every invoice whatever
		// filter is active.
		for (InvoiceRecord record : invoices2) {
			int line = 1;
			for (InvoiceInfo detail : record.items) {
				InvoiceRow row = new InvoiceRow();
				// only the first line of an invoice carries its header columns
				if (line == 1) {
					row.invoiceCode = record.invoiceCode;
					row.issueDate = record.issueDate;
					row.invoiceNumber = record.invoiceNumber;
					row.buyerName = record.buyerName;
				}
				row.productName = detail.getName();
				row.quantity = detail.getQuantity();
				// For invoice type "025" the tax-inclusive unit price and amount are used; other
				// types use the exclusive ones.
				if (InvoiceApp.baseInfo.getInvoiceType().equals("025")) {
					row.unitPrice = detail.getUnitPriceWithTax();
					row.amount = detail.getAmountWithTax();
				} else {
					row.unitPrice = detail.getPrice();
					row.amount = detail.getAmount();
				}
				if (detail.getTaxRate() != null && detail.getTaxRate().length() > 0) {
					// The rate is stored as a fraction: "0.13" becomes 0.13 × 100.0 = 13.0 and is
					// shown as "13.0%". A null or empty rate leaves the column unset.
					row.taxRate = String.valueOf(Double.valueOf(detail.getTaxRate()) * 100.0) + "%";
				}
				row.taxAmount = detail.getTax();
				invoiceRows.add(row);
				line++;
			}
			InvoiceRow subtotal = new InvoiceRow();
			// line is still 1 only when the invoice has no detail lines. The subtotal then carries
			// the header columns instead of the "小计" label.
			if (line == 1) {
				subtotal.invoiceCode = record.invoiceCode;
				subtotal.issueDate = record.issueDate;
				subtotal.buyerName = record.buyerName;
			} else {
				subtotal.productName = "小计";
			}
			if (record.totalAmount.length() > 0) {
				// Status "2" invoices, counted as blank-voided in onCreate, and invoices with an
				// empty total both contribute "0.00".
				if (record.invoiceStatus.equals("2")) {
					subtotal.amount = "0.00";
				} else {
					subtotal.amount = record.totalAmount;
				}
			} else {
				subtotal.amount = "0.00";
			}
			subtotal.taxAmount = record.totalTax;
			invoiceRows.add(subtotal);
			// Both sums parse the subtotal strings, so totalTax must be numeric. For example,
			// subtotals "100.00" and "50.50" give amountSum 150.5.
			amountSum += Double.valueOf(subtotal.amount);
			taxSum = Double.valueOf(subtotal.taxAmount) + taxSum;
		}
		// The summary row reuses columns as label/value pairs, in the exported column order: count,
		// amount total and tax total.
		InvoiceRow summary = new InvoiceRow();
		summary.invoiceCode = "份数";
		summary.invoiceNumber = String.valueOf(invoices2.size());
		summary.buyerName = "金额";
		// String.valueOf leaves the sums unformatted, e.g. "150.5" rather than "150.50".
		summary.issueDate = String.valueOf(amountSum);
		summary.productName = "税额";
		summary.quantity = String.valueOf(taxSum);
		invoiceRows.add(summary);
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		if(isProInvoice){
			return false;
		}
        menu.clear();
        menu.add(1, 0x1, 1, "全部(" + totalCount + ")");
        menu.add(1, 0x2, 1, "未上传(" + notUploadedCount + ")");
        menu.add(1, 0x3, 1, "正数发票(" + positiveCount + ")");
        menu.add(1, 0x4, 1, "作废发票(" + voidedCount + ")");
        menu.add(1, 0x5, 1, "负数发票(" + negativeCount + ")");
        menu.add(1, 0x6, 1, "签名失败发票(" + signFailedCount + ")");
        menu.add(1, 0x7, 1, "空白作废发票(" + blankVoidedCount + ")");
        menu.add(1, 0x8, 1, "查询验签错误发票");
        return true;
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(isProInvoice){
			return false;
		}
		menu.add(1, 0x1, 1, "全部(" + totalCount + ")");
		menu.add(1, 0x2, 1, "未上传(" + notUploadedCount + ")");
		menu.add(1, 0x3, 1, "正数发票(" + positiveCount + ")");
		menu.add(1, 0x4, 1, "作废发票(" + voidedCount + ")");
		menu.add(1, 0x5, 1, "负数发票(" + negativeCount + ")");
		menu.add(1, 0x6, 1, "签名失败发票(" + signFailedCount + ")");
		menu.add(1, 0x7, 1, "空白作废发票(" + blankVoidedCount + ")");
		menu.add(1, 0x8, 1, "查询验签错误发票");
		return true;
	}
	
	/**
	 * Records with uploadFlag "0", collected in onCreate alongside notUploadedCount.
	 */
	List<InvoiceRecord> unsignedInvoices = new ArrayList<InvoiceRecord>();
	
	/**
	 * Full query result and the source for every filter pass, the export rows and the terminal
	 * issue request. Deleting a card also removes its record here.
	 */
	List<InvoiceRecord> invoices2;
	
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        disablePermanentMenuKey();
    	
        getSupportActionBar().setTitle("查询结果");
        
    	Intent intent = getIntent();
    	if(intent!=null){
    		isProInvoice = intent.getBooleanExtra("proInvoice", false);
    		
    		String records = intent.getStringExtra("result");    		
    		isInvoiceTransfer = intent.getBooleanExtra("invoiceTran", false);
    		// A "result" extra takes precedence; without it the list shared through
    		// InvoiceApp.listSearchFpxx is used.
    		if (records!=null) {
        		invoices2 = new Gson().fromJson(records, new InvoiceItemListToken(this).getType());
			}else{
				invoices2 = InvoiceApp.listSearchFpxx;
			}    		
    	}
    	        
        setContentView(R.layout.invoice_query_result);
        
        cardListView = (CardListView) this.findViewById(R.id.myList);
        btnAction = (Button)findViewById(R.id.btnAction);
        btnAction.setText("发票导出");
        if(invoices2!=null){
    			totalCount = invoices2.size();
        }
        // Counts are taken once, over all records. One record can count as not uploaded, as
        // unsigned and in one status bucket. Statuses "0", "1" and "2" go to positive, negative
        // and blank-voided; any other value counts as voided.
        int index=0;
        for (InvoiceRecord item : invoices2) {
			index++;
			InvoiceCard card =new InvoiceCard(InvoiceQueryResult.this, InvoiceQueryResult.this, item, index);
			cardItems.add(card);
			if (item.uploadFlag.equals("0")) {
				unsignedInvoices.add(item);
				notUploadedCount++;
			}
			if (item.signature==null||item.signature.length() == 0) {
				signFailedCount++;
			}
			if (item.invoiceStatus.equals("0")) {
				positiveCount++;
			}else if(item.invoiceStatus.equals("1")){
				negativeCount++;
			}else if(item.invoiceStatus.equals("2")){
				blankVoidedCount++;
			}else{
				voidedCount++;
			}
		}
        
        getSupportActionBar().setTitle("查询结果（全部-" + totalCount + "）");
        
        cardAdapter = new it.gmariotti.cardslib.library.a.k(this, cardItems);
        cardAdapter.a(new CardLayoutListener(this));       
        cardAdapter.a(true);
        cardListView.setAdapter(cardAdapter);
        
        if (isProInvoice) {
        	btnAction.setVisibility(View.VISIBLE);
        	btnAction.setText("自助终端连接并开具");
		}
        
        btnAction.setOnClickListener(new ActionButtonClickListener(this));
        
        // Opening from an invoice transfer switches to the not-uploaded view (mode 2) with the
        // upload button. This replaces the cards just built.
        if (isInvoiceTransfer) {
        	getSupportActionBar().setTitle("查询结果（未上传-" + notUploadedCount + "）");
			filterMode = 2;
			cardItems.clear();
			btnAction.setVisibility(View.VISIBLE);
			btnAction.setText("发票上传");
			int index2=0;
			for (InvoiceRecord item : invoices2) {
				index2++;
				if (item.uploadFlag.equals("0")) {
					InvoiceCard card =new InvoiceCard(InvoiceQueryResult.this, InvoiceQueryResult.this, item, index2);
					cardItems.add(card);							
				}
			}
			cardAdapter.notifyDataSetChanged();
        }
	}  
    
    /**
     * Clears the list in both modes. LoadCardsTask refills it, and a silent call leaves the
     * button and dialog untouched.
     */
    void queryInvoices(boolean isSilent){
		// The list is emptied next, so any earlier index would point past its end.
		selectedIndex = -1;
		getSupportActionBar().setTitle("查询结果（验签错误发票-" + verifyErrorCount + "）");
		filterMode = 8;
		cardItems.clear();
		if (!isSilent) {
			btnAction.setVisibility(View.VISIBLE);
			btnAction.setText("作废并上传");
			cardAdapter.notifyDataSetChanged();
			showLoadingDialog(InvoiceQueryResult.this, "查询中...", false, false);
		}
		InvoiceApp.catcheThreadPool.execute(new LoadCardsTask(this));
	}
    
    /**
     * Shows a progress dialog and hands re-signing to SignFailedRetryTask on InvoiceApp's thread
     * pool.
     */
    void resignFailed() {
		showLoadingDialog(this, "正在对签名失败发票进行重签...", true, false);

		InvoiceApp.catcheThreadPool.execute(new SignFailedRetryTask(this));
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static list so a later instance opened without "result" does not show stale
		// invoices; one recreated, e.g. on rotation, still reads it.
		if (isFinishing()) InvoiceApp.listSearchFpxx = null;
		invoices2 = null;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
	}
	
	@Override
	   public boolean onOptionsItemSelected(MenuItem item) {
		if(isProInvoice){
			return super.onOptionsItemSelected(item);
		}
		
	   switch (item.getItemId()) {

	   case 0x1:
		   if(filterMode != 1){
				getSupportActionBar().setTitle("查询结果（全部-" + totalCount + "）");
				
				filterMode = 1;
				cardItems.clear();
				btnAction.setVisibility(View.VISIBLE);
				btnAction.setText("发票导出");
				int index=0;
				for (InvoiceRecord record : invoices2) {
					index++;
					InvoiceCard card =new InvoiceCard(InvoiceQueryResult.this, InvoiceQueryResult.this, record, index);
					cardItems.add(card);
				}
				cardAdapter.notifyDataSetChanged();
			}
	   break;

	   case 0x2:
		   if(filterMode != 2){
				getSupportActionBar().setTitle("查询结果（未上传-" + notUploadedCount + "）");
				filterMode = 2;
				cardItems.clear();
				btnAction.setVisibility(View.VISIBLE);
				btnAction.setText("发票上传");
				int index=0;
				for (InvoiceRecord record : invoices2) {
					index++;
					if (record.uploadFlag.equals("0")) {
						InvoiceCard card =new InvoiceCard(InvoiceQueryResult.this, InvoiceQueryResult.this, record, index);
						cardItems.add(card);
					}
				}
				cardAdapter.notifyDataSetChanged();
			}
	   break;
	   case 0x3:
		   if(filterMode != 3){
				getSupportActionBar().setTitle("查询结果（正数发票-" + positiveCount + "）");
				filterMode = 3;
				cardItems.clear();
				btnAction.setVisibility(View.GONE);
				
				int index=0;
				for (InvoiceRecord record : invoices2) {
					index++;
					if (record.invoiceStatus.equals("0")) {
						InvoiceCard card =new InvoiceCard(InvoiceQueryResult.this, InvoiceQueryResult.this, record, index);
						cardItems.add(card);
					}
				}
				cardAdapter.notifyDataSetChanged();
			}
		break;
	   case 0x4:
		   if(filterMode != 4){
				getSupportActionBar().setTitle("查询结果（作废发票-" + voidedCount + "）");
				filterMode = 4;
				cardItems.clear();
				btnAction.setVisibility(View.GONE);
				int index=0;
				for (InvoiceRecord record : invoices2) {
					index++;
					// Lists statuses "2", "3" and "4". Status "2" records are counted in
					// blankVoidedCount rather than voidedCount, so the title count can be below
					// the number of cards.
					if (record.invoiceStatus.equals("2") || record.invoiceStatus.equals("3")|| record.invoiceStatus.equals("4")) {
						InvoiceCard card =new InvoiceCard(InvoiceQueryResult.this, InvoiceQueryResult.this, record, index);
						cardItems.add(card);
					}
				}
				cardAdapter.notifyDataSetChanged();
			}
		break;
	   case 0x5:
		   if(filterMode != 5){
				getSupportActionBar().setTitle("查询结果（负数发票-" + negativeCount + "）");
				filterMode = 5;
				cardItems.clear();
				btnAction.setVisibility(View.GONE);
				int index=0;
				for (InvoiceRecord record : invoices2) {
					index++;
					if (record.invoiceStatus.equals("1")) {
						InvoiceCard card =new InvoiceCard(InvoiceQueryResult.this, InvoiceQueryResult.this, record, index);
						cardItems.add(card);
					}
				}
				cardAdapter.notifyDataSetChanged();
			}
		break;
	   case 0x6:
		   if(filterMode != 6){
				getSupportActionBar().setTitle("查询结果（签名失败发票-" + signFailedCount + "）");
				filterMode = 6;
				cardItems.clear();
				btnAction.setVisibility(View.VISIBLE);
				btnAction.setText("重新签名");
				int index=0;
				for (InvoiceRecord record : invoices2) {
					index++;
					// Null and empty signatures both count as unsigned, matching signFailedCount.
					if (record.signature==null||record.signature.length() == 0) {
						InvoiceCard card =new InvoiceCard(InvoiceQueryResult.this, InvoiceQueryResult.this, record, index);
						cardItems.add(card);
					}
				}
				cardAdapter.notifyDataSetChanged();
			}
	   break;
	   case 0x7:
		   if(filterMode != 7){
				getSupportActionBar().setTitle("查询结果（空白作废发票-" + blankVoidedCount + "）");
				filterMode = 7;
				cardItems.clear();
				btnAction.setVisibility(View.GONE);
				int index=0;
				for (InvoiceRecord record : invoices2) {
					index++;
					if (record.invoiceStatus.equals("2")) {
						InvoiceCard card =new InvoiceCard(InvoiceQueryResult.this, InvoiceQueryResult.this, record, index);
						cardItems.add(card);
					}
				}
				cardAdapter.notifyDataSetChanged();
			}
		break;
		case 0x8:
			if(filterMode != 8){
				// This view is filled in the background by queryInvoices instead of being filtered
				// here.
				queryInvoices(false);
			}
		break;
		default:break;
	   }
	       return super.onOptionsItemSelected(item);
	   }
	
	/**
	 * Sends a void report with the current code, number, resultMessage and the status as text,
	 * without waiting for a reply. The failure paths send 1.
	 */
	void sendStatusCode(int statusCode){
		InvoiceVoidReport report = new InvoiceVoidReport(invoiceCode, invoiceNumber, String.valueOf(statusCode), resultMessage);
		byte[] sendAtm = XmlDispatcher.buildAtmXml(1, report).getBytes();
		InvoiceApp.sendAtmNoRsp(sendAtm);
	}
	
	/**
	 * resultMessage is set first because sendStatusCode reads it. The UI is then notified and the
	 * terminal connection is closed.
	 */
	void failWithMessage(String msg){
		resultMessage = msg;
		sendStatusCode(1);
		uiHandler.sendEmptyMessage(code12);
		InvoiceApp.closeAtmConn();
	}
	
	void failFetchNumber(){
		resultMessage = "获取发票号码失败";
		sendStatusCode(1);
		uiHandler.sendEmptyMessage(code12);
		InvoiceApp.closeAtmConn();
	}
	
	int retryLimit = 5;
	
	/**
	 * Blocks on InvoiceApp.sendAtm. Returns true only when the reply has return code "00" and a
	 * non-empty invoice code and number. Every false path except a QR code shorter than 34
	 * characters first reports through failWithMessage or failFetchNumber.
	 */
	boolean fetchInvoiceNumber(String qrCode){
		if (qrCode.length() < 34) {
			return false;
		}
		boolean isValid = false;
		
		// QR characters 0–11 give the terminal address (see handleQrResult), 12–21 enter the
		// signature, 22–32 are the company tax number and 33 picks the prefix length.
		String companyTaxNo = qrCode.substring(22, 33);
		
		String taxTypeFirst = qrCode.substring(33, 34);
	
		// the taxpayer number prefix must match the local region code
		if(taxTypeFirst.equals("0")){
			// With "0" the first 5 characters must match taxAuthorityCode; otherwise 7 must match.
			// For example, a QR whose character 33 is "1" compares 7.
			if (companyTaxNo.substring(0, 5).equals(InvoiceConstants.taxAuthorityCode.substring(0, 5))){
				isValid = true;
			}
		}
		else{
			if (companyTaxNo.substring(0, 7).equals(InvoiceConstants.taxAuthorityCode.substring(0, 7))){
				isValid = true;
			}
		}
		
		if (!isValid) {
			failWithMessage("纳税人不在管辖范围之内");
			return false;
		}
		
		// The CA PIN comes from the first stored password record, so at least one must exist.
		PwdItem listPwdItems = DbService.getInstance(
				getApplication()).loadAllPwd().get(0);
		
		String invoiceType = null;
		
		List<InvoiceTriple> items = new ArrayList<InvoiceTriple>();
		// Builds one triple per invoice from issue date, buyer name and tax-inclusive total. The
		// last record's type becomes the request's invoice type.
		if (invoices2.size()!=0) {
			for (InvoiceRecord item : invoices2) {
				InvoiceTriple it = new InvoiceTriple();
				it.name = item.issueDate;
				it.value = item.buyerName;
				it.code = item.totalAmountWithTax;
				invoiceType = item.invoiceTypeCode;
				items.add(it);
			}
		}else{
			failFetchNumber();
			return false;
		}
		
		IssueInvoiceMessage issue = new IssueInvoiceMessage(InvoiceApp.getActivatePhone(), InvoiceConstants.taxpayerId);
		issue.setInvoiceType(invoiceType);
		
		// Signs the activated phone number joined with QR characters 12–21, using the CA PIN.
		issue.sign(InvoiceApp.getActivatePhone() + qrCode.substring(12, 22), listPwdItems.getCaPin());
		issue.setItems(items);
		
		String outXml = XmlDispatcher.buildAtmXml(1, issue);
		LogUtil.logLong("inXml:" + outXml);
		
		// code11 is posted before the blocking send and again after success, when resultMessage
		// holds the success text.
		uiHandler.sendEmptyMessage(code11);
		
		byte[] responseData = InvoiceApp.sendAtm(outXml.getBytes());
		
		String responseString;
		if (responseData!=null) {
			try {
				// The reply is decoded as GBK. analyAtmXml then fills the result fields of issue.
				responseString = new String(responseData, "gbk");
				if(responseString!=null){
					XmlDispatcher.analyAtmXml(getApplication(), responseString, issue);
					invoiceCode = issue.getInvoiceCode();
					invoiceNumber = issue.getInvoiceNumber();
					
					if (issue.getReturnCode().equals("00")&&
							invoiceCode != null&& 
							invoiceNumber != null && invoiceCode.length() != 0&&
							 invoiceNumber.length()!=0) {
						resultMessage = "获取发票号码成功";
						uiHandler.sendEmptyMessage(code11);

						return true;
					}else{
						failFetchNumber();
						return false;
					}
				}
			} catch (UnsupportedEncodingException e) {
				failFetchNumber();
				e.printStackTrace();
			}
		}else{
			failFetchNumber();
			return false;
		}
		return false;
	}
	
	/**
	 * Broadcasts the stop-timer action before uploading, then shows a progress dialog and runs
	 * ScUploadTask on the thread pool.
	 */
	void uploadInvoices(){
		
		sendBroadcast(new Intent("action.intent.crv.stop.scTimer"));
		
		showLoadingDialog(this, "正在上传发票...", true, false);

		InvoiceApp.catcheThreadPool.execute(new ScUploadTask(this));
	}
	

	/**
	 * On RESULT_OK, the first 12 characters of "qrCode" become a terminal address via
	 * InvoiceApp.string2max and issuing starts. Shorter codes and other results are ignored.
	 */
	void handleQrResult(Intent data, int resultCode){
		
		switch (resultCode) {
		case RESULT_OK:
			String qrCode = data.getStringExtra("qrCode");
            if (qrCode.length() >= 12) {
				String mac = InvoiceApp.string2max(qrCode
						.substring(0, 12));
				LogUtil.logLong("mac:" + mac + " qr:" + qrCode);
				
				connectAndIssue(mac, qrCode);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows a progress dialog, then runs InvoiceIssueTask with the address and the full QR code on
	 * the thread pool.
	 */
	void connectAndIssue(final String mac, final String qrCode){
		showLoadingDialog(this, "连接自助终端并开具发票...", false, false);

		InvoiceApp.catcheThreadPool.execute(new InvoiceIssueTask(this, mac, qrCode));
	}
	
	/**
	 * Posts code15 to the UI, then submits CsvExportTask and keeps its Future in loadFuture.
	 */
	public void runBackgroundTask(){
		uiHandler.sendEmptyMessage(code15);
		
		loadFuture = InvoiceApp.catcheThreadPool.submit(new CsvExportTask(this));
	}
		
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(requestCode == 0) { 
        	handleQrResult(data,resultCode);
    	} else {
    		if(requestCode == 1) { 
	    		switch (resultCode) {
	    		case RESULT_OK:
	    			if (data!=null) {
	    				boolean isDelete = data.getBooleanExtra("del", false);
	    				if (isDelete) {

							// Removes the selected card and its invoice. Only the total is
							// updated; the per-status counts keep their old values.
							invoices2.remove(((InvoiceCard) cardItems.remove(selectedIndex)).invoice);
							// totalCount becomes the number of cards left in the current view.
							totalCount = cardItems.size();
							getSupportActionBar().setTitle("查询结果（全部-" + totalCount + "）");
							cardAdapter.notifyDataSetChanged();						
						}
	    				
	    				String opera = data.getStringExtra("opera");
	    				
	    				if(opera!=null){
		    				InvoiceCard mCardView = (InvoiceCard) cardItems.get((int)selectedIndex);
		    				LogUtil.logLong("RESULT_OK mSelectId:" + selectedIndex);
		    				if (mCardView!=null) {
		    					// After re-signing, the card shows the "signQmz" text. After a
		    					// cancel, uploadFlag becomes "1" only when "scbz" is "1", and the
		    					// card refreshes its status.
		    					if(opera.equals("sign ok")){
			    					mCardView.setErrorMessage(data.getStringExtra("signQmz"));
			    				}else if(opera.equals("cancel ok")){
			    					String scbz = data.getStringExtra("scbz");
			    					if(scbz!=null&&scbz.equals("1")){
			    						mCardView.invoice.uploadFlag = "1";
			    					}else{
			    						mCardView.invoice.uploadFlag = "0";
			    					}
			    					mCardView.updateStatusAfterAction();
			    				}
							}
		    				
	    				}
					}
	    			
	    			break;

	    		default:
	    			break;
	    		}
    		}

    		resultPending = false; 
    	} 
    }
}
