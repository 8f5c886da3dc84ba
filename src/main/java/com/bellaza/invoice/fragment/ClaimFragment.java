/*
 * Runs the invoice claiming screen, driven by a form of invoice code, count and start number, plus
 * an end number shown in zhView. The claim button checks the form, copies it into fields and
 * starts StartupTask on the shared thread pool. Each disk-backed step here reports its text
 * through errorMessage and returns whether it succeeded; the cipher text that claimNetInvoice
 * stores in invoiceSeq is what writeInvoiceInfo later writes to the disk. A scan result with
 * request code 0 is split into a MAC and the full QR text for ReceiveTask, while claimOnline signs
 * a requisition, sends it to the terminal and saves a successful claim in InvoiceApp.fplqItem,
 * which initViews uses to prefill the form.
 */
package com.bellaza.invoice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConfirmMessage;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceQueryMessage;
import com.bellaza.invoice.message.InvoiceRequisitionRequest;
import com.bellaza.invoice.message.PrintInvoiceMessage;
import com.bellaza.invoice.message.XmlDispatcher;
import com.bellaza.invoice.print.InvoicePrintHelper;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.view.DialogBuilder;

import java.io.UnsupportedEncodingException;

/**
 * 领购Fragment
 *
 */
public class ClaimFragment extends IssueDialogHost implements View.OnClickListener{
	
	/**
	 * initViews keeps exactly one of this button and claimButton enabled, chosen by
	 * baseInfo.getBWllpClearNeed().
	 */
	Button wllqClearButton;
	Button claimButton;	//领取发票按钮
	private Button offlineClaimButton; //离线离购按钮
	private TextView headerText;
	
	/**
	 * Holds the end number; claimNetInvoice and unlockInvoice read it from this view's text rather
	 * than from an input field.
	 */
	TextView zhView;
	EditText codeInput;
	EditText countInput;
	EditText startInput;
	DbService dbService;
	
	
	private final int stateIdle=1;
	private final int stateBusy=2;
	private final int stateDone=3;
	private final int stateError=4;
	private final int stateNone=0;
	
	boolean loaded = false;
	
	/**
	 * Set by claimOnline before it posts message 3, so the handler can show the outcome.
	 */
	String resultMessage;
	String serialNo;
	
	/**
	 * startNumber, invoiceCount and invoiceCode are copied from the inputs in onClick before the
	 * background task starts; invoiceSeq is filled by claimNetInvoice and consumed by
	 * writeInvoiceInfo.
	 */
	String startNumber,invoiceCount,invoiceCode,invoiceSeq;
	
	/**
	 * claimOnline signals completion through this handler with message code 3, whether the claim
	 * succeeded or not.
	 */
	Handler handler = new Handler(new ReceiveResultHandler(this));
	
	
	//左补零至8位
	String padNumber(int input)
	{
		// Each branch adds enough zeros to reach eight characters, e.g. 123 becomes "00000123";
		// values of eight or more digits, such as 123456789, are returned unchanged.
		if(input<10)
			return "0000000"+input;
		else if(input<100)
			return "000000"+input;
		else if(input<1000)
			return "00000"+input;
		else if(input<10000)
			return "0000"+input;
		else if(input<100000)
			return "000"+input;
		else if(input<1000000)
			return "00"+input;
		else if(input<10000000)
			return "0"+input;
		else return ""+input;
	}
	
	
	/**
	 * Binds the views, prefills the form and sets button states and listeners; onCreateView calls
	 * it once per inflated root view.
	 */
	private void initViews()
	{
		
		wllqClearButton = (Button)rootView.findViewById(R.id.btnClearInvoice);
		claimButton = (Button)rootView.findViewById(R.id.btnClaim);
		offlineClaimButton = (Button)rootView.findViewById(R.id.btnOfflineClaim);
		headerText = (TextView)rootView.findViewById(R.id.tvInvoiceItem);
		
		zhView = (TextView)rootView.findViewById(R.id.textZh);
		codeInput = (EditText)rootView.findViewById(R.id.editDm);
		countInput = (EditText)rootView.findViewById(R.id.editFpfs);
		startInput = (EditText)rootView.findViewById(R.id.editQh);
		
		headerText.setText(InvoiceConstants.taxpayerName);
		// This prefill can be replaced just below by a stored claim for type "007".
		codeInput.setText(InvoiceConstants.currentInvoiceCode);
		
		countInput.requestFocus();
		countInput.requestFocusFromTouch();
		
		// For type "007", a claim already saved by claimOnline (bFplq true) overrides the
		// prefilled code and fills count, start and end number.
		if(InvoiceApp.baseInfo.getInvoiceType().equals("007"))
		{
			if(InvoiceApp.fplqItem.bFplq)
			{
				codeInput.setText(InvoiceApp.fplqItem.fpdm);
				countInput.setText(InvoiceApp.fplqItem.fpfs);
				startInput.setText(InvoiceApp.fplqItem.fpqh);
				zhView.setText(InvoiceApp.fplqItem.fpzh);
			}
		}
		else
		{
			// Offline claiming is offered only for type "007"; every other type disables it here.
			offlineClaimButton.setEnabled(false);
		}
				
		dbService = DbService.getInstance(activity.getApplication());
		
		if(InvoiceApp.baseInfo.getBWllpClearNeed())
		{
			wllqClearButton.setEnabled(true);
			claimButton.setEnabled(false);
		}
		else
		{
			claimButton.setEnabled(true);
			wllqClearButton.setEnabled(false);
		}
		
		wllqClearButton.setOnClickListener(this);
		claimButton.setOnClickListener(this);
		offlineClaimButton.setOnClickListener(this);
		
		// Hidden when bNp10c is set, whatever enabled state was chosen above.
		if(InvoiceApp.bNp10c)
		{
			offlineClaimButton.setVisibility(View.GONE);
		}
		
		countInput.addTextChangedListener(new InvoiceStartWatcher(this));
		startInput.addTextChangedListener(new InvoiceEndWatcher(this));
	}
	
	/**
	 * Builds a custom dialog asking for the number of invoices; the confirm button hands the text
	 * field and builder to CaptureClickListener, and cancel to DialogDismissListener.
	 */
	void showInputDialog(Context ct)
	{
		DialogBuilder buider = new DialogBuilder(ct);
		LayoutInflater inflater = LayoutInflater.from(ct);
		 
        final View myView = inflater.inflate(R.layout.dialog_input, null);
		final EditText edit = (EditText) myView.findViewById(R.id.edInputVisit);
		TextView titleView = (TextView) myView.findViewById(R.id.dialog_title);
		
		edit.setText(""); 
		edit.setHint("请输入领购发票份数");
		// Limits entry to three characters, so the largest count that can be typed is "999".
		edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter( 3 )});
 
		titleView.setText("请输入领购发票份数");
 
        buider.setPositiveButton("确定",new CaptureClickListener(this,edit,buider));  
        
        buider.setNegativeButton("取消",new DialogDismissListener(this,buider)); 
         
        buider.setCustomView(myView);
         
        buider.show();
		
	}
	
	
    /**
     * Acts only on RESULT_OK with a QR text of at least 34 characters; anything else is ignored
     * without a message.
     */
    void handleScanResult(Intent data,int resultCode)
    {
    	String strQr = "";
    	String strMac = "";
    	
    	if (resultCode == Activity.RESULT_OK)
    	{
    		strQr = data.getStringExtra("qrCode");
    		if(strQr.length()>=34)
    		{
    			// The first 12 characters are converted by string2max into the MAC passed on with
    			// the full QR text.
    			strMac = strQr.substring(0,12);
    			strMac = InvoiceApp.string2max(strMac);
    			
    			LogUtil.logLong("mac:"+strMac+" qr:"+strQr);
    			claimFromQr(strMac,strQr);
    		}
    	}
    }
    
    /**
     * Shows a loading dialog, then runs ReceiveTask on the shared pool so the terminal exchange
     * stays off the calling thread.
     */
    void claimFromQr(String mac,String qr)
    {
    	InvoicePrintHelper.showLoadingDialog(getActivity(),"连接自助终端并领取发票...",false,false);
    	InvoiceApp.catcheThreadPool.execute(new ReceiveTask(this,qr,mac));
    }
    
    /**
     * Builds a signed requisition from app settings and the QR text, sends it to the terminal and
     * records the outcome in resultMessage; it always returns false.
     */
    boolean claimOnline(String qr)
    {
    	// Needs at least one stored password row; get(0) on an empty list throws
    	// IndexOutOfBoundsException.
    	PwdItem pwdItem = DbService.getInstance(getActivity().getApplication()).loadAllPwd().get(0);
    	
    	InvoiceRequisitionRequest req = new InvoiceRequisitionRequest(InvoiceApp.getActivatePhone());
    	req.setInvoiceTypeCode(InvoiceApp.baseInfo.getInvoiceType());
    	req.setInvoiceCount(serialNo);
    	req.setTaxpayerName(InvoiceConstants.taxpayerName);
    	req.setTaxpayerId(InvoiceConstants.taxpayerId);
    	// Signs the activation phone followed by QR characters 12 to 21, ten characters in all;
    	// handleScanResult's 34-character minimum keeps this substring in range.
    	req.sign(InvoiceApp.getActivatePhone()+qr.substring(12,22), pwdItem.getCaPin());
    	req.setTaxAuthorityCode(InvoiceConstants.taxAuthorityCode);
    	req.setTaxAuthorityName(InvoiceConstants.taxAuthorityName);
    	
    	String strSend = XmlDispatcher.buildAtmXml(4, req);
    	
    	LogUtil.logLong("inXml:" + strSend);
    	
    	byte[] ret = InvoiceApp.sendAtm(strSend.getBytes());
    	if (ret != null)
    	{
    		try{
    			// The terminal reply is decoded as GBK before parsing.
    			String result = new String(ret,"gbk");
    			if(result!=null)
    			{
    				XmlDispatcher.analyAtmXml(this.getActivity().getApplication(), result, req);
    			
    				// Success needs return code "00", a non-null invoice code and a positive count
    				// in invoiceMethod, e.g. "50" passes while "0" or an empty string fail.
    				if(req.getReturnCode()!=null&&req.getReturnCode().equals("00")&&req.getInvoiceCode()!=null && req.getInvoiceMethod()!=null&&req.getInvoiceMethod().length()>0&&Integer.valueOf(req.getInvoiceMethod())>0)
    				{
    					InvoiceApp.fplqItem.bFplq = true;
    					InvoiceApp.fplqItem.fpdm = req.getInvoiceCode();
    					InvoiceApp.fplqItem.fpfs = req.getInvoiceMethod();
    					InvoiceApp.fplqItem.fpqh = req.getStartNumber();
    					InvoiceApp.fplqItem.fpzh = req.getInvoiceSeries();
    					
    					// Persisted so that initViews can prefill the form from this claim later.
    					InvoiceApp.saveFplqItem();
    				
    					resultMessage = "领取成功，请进行网络购票";
    				}
    				else
    				{
    					resultMessage = "领取失败";
    				}
    			}
    		}catch(UnsupportedEncodingException e)
    		{
				e.printStackTrace();
				resultMessage = "领取失败，无有效返回";
    		}
    	}
    	else
    	{
    		resultMessage = "领取失败，无有效返回";
    	}
    	
    	// Sent on every path, success or failure; the receiver tells them apart only by
    	// resultMessage.
    	handler.sendEmptyMessage(3);
    	
    	return false;
    	
    	
    }
   
    void showToast(String msg)
    {
    	Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * First network step: queries the server with the form's code, range and count and, on
     * success, keeps the returned tax control info in invoiceSeq.
     */
    boolean claimNetInvoice()
    {
    	boolean bOK = true;
    	
    	String netXml = "";
    	String netResult = null;
    	String strErr = null;
    	String strErrorInfo;
    	byte[][] baRet = null;
    	
    	PwdItem pwdItem = DbService.getInstance(activity.getApplication()).loadAllPwd().get(0);
    	
    	// Every step needs jqBh, the taxpayer id and device number, and a connected disk. Otherwise it
    	// fails with "请确认税控盘连接状态" and nothing is sent.
    	if(InvoiceApp.jqBh!=null && InvoiceConstants.taxpayerId!=null && InvoiceConstants.deviceNumber!=null && InvoiceApp.bSkpConnect)
    	{
    		InvoiceQueryMessage msgWllqfp = new InvoiceQueryMessage(InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber);
    	
    		msgWllqfp.setExtraInfo("");
    		msgWllqfp.setBillingMachineNo("");
    		// The end number comes from zhView.
    		msgWllqfp.setInvoiceCode(invoiceCode);
    		msgWllqfp.setInvoiceType(InvoiceConstants.invoiceType);
    		msgWllqfp.setStartNumber(startNumber);
    		msgWllqfp.setEndNumber(zhView.getText().toString());
    		// The typed count is sent through setInvalidCount.
    		msgWllqfp.setInvalidCount(invoiceCount);
    	
    		netXml = XmlDispatcher.buildNetXml(7, msgWllqfp);
    	
    		// operateNet returns two arrays: index 0 holds the response XML and index 1 error
    		// text, and either may be null.
    		baRet = InvoiceApp.invoiceJni.operateNet(1, 
    			"/data/data/com.bellaza.invoice/libpkcs11.so", "/data/data/com.bellaza.invoice/cssssssign.cer", 
    			InvoiceApp.gpId, pwdItem.getCaPin(), InvoiceApp.baseInfo.getServer(),InvoiceApp.baseInfo.getPort(), 
    			InvoiceApp.baseInfo.getAccessUrl(), InvoiceConstants.taxpayerId, netXml);
    	
    		if(baRet!=null)
    		{
    			try{
    				if(baRet[0]!=null)
    					netResult = new String(baRet[0],"gbk");
    				if(baRet[1]!=null)
    					strErr = new String(baRet[1],"gbk");
    			}catch(UnsupportedEncodingException e)
    			{
    				e.printStackTrace();
    			}
    			
    			// Success requires the reply to parse and carry return code "0", unlike the "00"
    			// checked in claimOnline.
    			if( XmlDispatcher.analyNetXml(activity.getApplication(), netResult, msgWllqfp)&&msgWllqfp.getReturnCode().equals("0"))
    			{
    				LogUtil.logLong("invoiceNetWllqfp ok");
    				// writeInvoiceInfo writes this value to the disk as cipher text, so it must
    				// run after a successful call here.
    				invoiceSeq = msgWllqfp.getTaxControlInfo();
    				strErrorInfo = "领取发票成功，需进行购票信息写盘";
    			}
    			else
    			{
    				LogUtil.logLong("invoiceNetWllqfp return:"+msgWllqfp.getReturnMessage()+" strErr:"+strErr);
    				// The message shown prefers the server's return message, then the raw error
    				// text, then a fixed failure text.
    				strErrorInfo = msgWllqfp.getReturnMessage();
    				if(strErrorInfo==null)
    				{
    					if(strErr!=null)
    						strErrorInfo = strErr;
    					else
    						strErrorInfo = "领取发票失败";
    				}
    				bOK = false;
    			}
    		}
    		else
    		{
    			strErrorInfo = "领取发票失败，无有效返回";
    			bOK = false;
    		}
    	}
    	else
    	{
    		strErrorInfo = "请确认税控盘连接状态";
    		bOK = false;
    	}
    	
    	// errorMessage is overwritten on every call, so only the latest step's text survives.
    	errorMessage = strErrorInfo;
    	
    	return bOK;
    }
    
    /**
     * Second step: writes the cipher text from claimNetInvoice to the disk through operateDisk and
     * reports whether the disk accepted it.
     */
    boolean writeInvoiceInfo()
    {
    	boolean bOK = true;
    	
    	String localXml = "";
    	String localResult = null;
    	String strErrorInfo = "";
    	byte[] baRet = null;
    	
    	PwdItem pwdItem = DbService.getInstance(activity.getApplication()).loadAllPwd().get(0);
    	
    	if(InvoiceApp.jqBh!=null && InvoiceConstants.taxpayerId!=null && InvoiceConstants.deviceNumber!=null && InvoiceApp.bSkpConnect)
    	{
    		// The local disk message uses the tax PIN, while the network steps use the CA PIN.
    		PrintInvoiceMessage msgGpxxXp = new PrintInvoiceMessage(InvoiceApp.jqBh, InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber,pwdItem.getTaxPin(),InvoiceConstants.invoiceType);
    	
    		// invoiceSeq is still null if claimNetInvoice never succeeded, and that null is what
    		// gets sent.
    		msgGpxxXp.setCipherText(invoiceSeq);
    	
    		localXml =  XmlDispatcher.buildXml(7, msgGpxxXp);
    	
    		// operateDisk returns a single array with no separate error text, so a failure without
    		// a return message falls back only to the fixed text.
    		baRet = InvoiceApp.invoiceJni.operateDisk(localXml);
    		
    		try{
    			localResult = baRet == null ? null : new String(baRet,"gbk");
    		}catch(UnsupportedEncodingException e)
    		{
    			e.printStackTrace();
    		}
    			
    		if(XmlDispatcher.analyXml(activity.getApplication(), localResult, msgGpxxXp)&&msgGpxxXp.getReturnCode().equals("0"))
    		{
    			LogUtil.logLong("invoiceGpxxXp ok");
    			strErrorInfo = "购票信息写盘成功，需进行购票解锁";
    		}
    		else
    		{
    			LogUtil.logLong("invoiceGpxxXp return:"+msgGpxxXp.getReturnMessage()+" strErr:"+null);
    			strErrorInfo = msgGpxxXp.getReturnMessage();
    			if(strErrorInfo==null)
    				strErrorInfo = "购票信息写盘失败";
    			bOK = false;
    		}
    	}
    	else
    	{
    		strErrorInfo = "请确认税控盘连接状态";
    		bOK = false;
    	}
    	
    	errorMessage = strErrorInfo;
    	return bOK;
    }
    
    /**
     * Confirms the pending claim with the code and number range stored in baseInfo rather than the
     * form, otherwise building the same confirm message as unlockInvoice.
     */
    boolean unlockWllqInvoice()
    {
    	boolean bOK = true;
    	
    	String netXml = "";
    	String netResult = null;
    	String strErr = null;
    	String strErrorInfo;
    	byte[][] baRet = null;
    	
    	PwdItem pwdItem = DbService.getInstance(activity.getApplication()).loadAllPwd().get(0);
    	
    	if(InvoiceApp.jqBh!=null && InvoiceConstants.taxpayerId!=null && InvoiceConstants.deviceNumber!=null && InvoiceApp.bSkpConnect)
    	{
    		InvoiceConfirmMessage msgWllqfp = new InvoiceConfirmMessage(InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber);
    	
    		// Code, start and end number all come from the stored pending claim, so this step
    		// works without anything typed in the form.
    		msgWllqfp.setInvoiceCode(InvoiceApp.baseInfo.getWllqFpDm());
    		msgWllqfp.setInvoiceType(InvoiceConstants.invoiceType);
    		msgWllqfp.setStartNumber(InvoiceApp.baseInfo.getWllqFpQzhm());
    		msgWllqfp.setEndNumber(InvoiceApp.baseInfo.getWllqFpZzhmm());
    		msgWllqfp.setExtraInfo("");
    	
    		netXml = XmlDispatcher.buildNetXml(8, msgWllqfp);
    	
    		baRet = InvoiceApp.invoiceJni.operateNet(1, 
    			"/data/data/com.bellaza.invoice/libpkcs11.so", "/data/data/com.bellaza.invoice/cssssssign.cer", 
    			InvoiceApp.gpId, pwdItem.getCaPin(), InvoiceApp.baseInfo.getServer(),InvoiceApp.baseInfo.getPort(), 
    			InvoiceApp.baseInfo.getAccessUrl(), InvoiceConstants.taxpayerId, netXml);
    	
    		if(baRet!=null)
    		{
    			try{
    				if(baRet[0]!=null)
    					netResult = new String(baRet[0],"gbk");
    				if(baRet[1]!=null)
    					strErr = new String(baRet[1],"gbk");
    			}catch(UnsupportedEncodingException e)
    			{
    				e.printStackTrace();
    			}
    			
    			if( XmlDispatcher.analyNetXml(activity.getApplication(), netResult, msgWllqfp)&&msgWllqfp.getReturnCode().equals("0"))
    			{
    				LogUtil.logLong("invoiceNetWllqfp ok");
    				strErrorInfo = "发票购票成功，解锁成功";
    			}
    			else
    			{
    				LogUtil.logLong("invoiceNetWllqfp return:"+msgWllqfp.getReturnMessage()+" strErr:"+strErr);
    				strErrorInfo = msgWllqfp.getReturnMessage();
    				if(strErrorInfo==null)
    				{
    					if(strErr!=null)
    						strErrorInfo = strErr;
    					else 
    						strErrorInfo = "发票解锁失败";
    				}
    				bOK = false;
    			}
    		}
    		else
    		{
    			strErrorInfo = "发票解锁失败,无有效返回";
    			bOK = false;
    		}
    	}
    	else
    	{
    		strErrorInfo = "请确认税控盘连接状态";
    		bOK = false;
    	}
    	
    	errorMessage = strErrorInfo;
    	
    	return bOK;
    }
    
    /**
     * Final step of the form-driven flow: sends the confirm message for the typed code and start
     * number and the end number shown in zhView.
     */
    boolean unlockInvoice()
    {
    	boolean bOK = true;
    	
    	String netXml = "";
    	String netResult = null;
    	String strErr = null;
    	String strErrorInfo;
    	byte[][] baRet = null;
    	
    	PwdItem pwdItem = DbService.getInstance(activity.getApplication()).loadAllPwd().get(0);
    	
    	if(InvoiceApp.jqBh!=null && InvoiceConstants.taxpayerId!=null && InvoiceConstants.deviceNumber!=null && InvoiceApp.bSkpConnect)
    	{
    		InvoiceConfirmMessage msgFpjs = new InvoiceConfirmMessage(InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber);
    	
    		// Uses the values copied in onClick, so the form must have passed validation before
    		// this runs.
    		msgFpjs.setInvoiceCode(invoiceCode);
    		msgFpjs.setInvoiceType(InvoiceConstants.invoiceType);
    		msgFpjs.setStartNumber(startNumber);
    		msgFpjs.setEndNumber(zhView.getText().toString());
    		msgFpjs.setExtraInfo("");
    	
    		netXml = XmlDispatcher.buildNetXml(8, msgFpjs);
    	
    		baRet = InvoiceApp.invoiceJni.operateNet(1, 
    			"/data/data/com.bellaza.invoice/libpkcs11.so", "/data/data/com.bellaza.invoice/cssssssign.cer", 
    			InvoiceApp.gpId, pwdItem.getCaPin(), InvoiceApp.baseInfo.getServer(),InvoiceApp.baseInfo.getPort(), 
    			InvoiceApp.baseInfo.getAccessUrl(), InvoiceConstants.taxpayerId, netXml);
    	
    		if(baRet!=null)
    		{
    			try{
    				if(baRet[0]!=null)
    					netResult = new String(baRet[0],"gbk");
    				if(baRet[1]!=null)
    					strErr = new String(baRet[1],"gbk");
    			}catch(UnsupportedEncodingException e)
    			{
    				e.printStackTrace();
    			}
    			if( XmlDispatcher.analyNetXml(activity.getApplication(), netResult, msgFpjs)&&msgFpjs.getReturnCode().equals("0"))
    			{
    				LogUtil.logLong("invoiceNetWllqfp ok");
    				strErrorInfo = "发票购票成功，解锁成功";
    			}
    			else
    			{
    				LogUtil.logLong("invoiceNetWllqfp return:"+msgFpjs.getReturnMessage()+" strErr:"+strErr);
    				strErrorInfo = msgFpjs.getReturnMessage();
    				if(strErrorInfo==null)
    				{
    					if(strErr!=null)
    						strErrorInfo = strErr;
    					else 
    						strErrorInfo = "发票解锁失败";
    				}
    				bOK = false;
    			}
    		}
    		else
    		{
    			strErrorInfo = "发票解锁失败,无有效返回";
    			bOK = false;
    		}
    	}
    	else
    	{
    		strErrorInfo = "请确认税控盘连接状态";
    		bOK = false;
    	}
    	
    	errorMessage = strErrorInfo;
    	
    	return bOK;
    }
	
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
    	// Only request code 0 carries a scan result; other codes are ignored.
    	switch(requestCode) {
    		case 0:
    			handleScanResult(data,resultCode);
    			break;
    		default:
    			break;
    	}
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		// The view is inflated and initialised once and the same root is returned on later calls,
		// so listeners are not added twice.
		if(rootView==null)
		{
			rootView = inflater.inflate(R.layout.fragment_claim, null);
			initViews();
		}
		return rootView;
    }


	@Override
	public void onClick(View v) {
		boolean bFplq = false;
		
		switch(v.getId())
		{
			case R.id.btnClearInvoice:
				// Clearing the pending claim runs on the shared pool behind a progress dialog.
				showProgress("购票解锁确认...",true,false);
    			InvoiceApp.catcheThreadPool.execute(new GpxxInitTask(this));
				break;
			case R.id.btnClaim:
				// The inputs are copied here so the background steps read a fixed snapshot, not
				// text edited while they run.
				startNumber = startInput.getEditableText().toString();
				invoiceCount = countInput.getEditableText().toString();
				invoiceCode = codeInput.getEditableText().toString();
				
				if(!InvoiceApp.netState)
				{
					showToast("请确认网络连接状态");
					return;
				}
				
				// Only lengths are checked here; the start number must be exactly 8 characters.
				if(startNumber.length()!=8)
				{
					showToast("请输入8位发票起始号码");
					return;
				}
				
				if(invoiceCount.length()==0)
				{
					showToast("请输入发票份数");
					return;
				}
				
				// Type "007" takes a 10-character code and every other type a 12-character code,
				// e.g. "1234567890" passes only for "007".
				if(InvoiceApp.baseInfo.getInvoiceType().equals("007"))
				{
					if(invoiceCode.length()!=10)
					{
						showToast("请输入10位发票代码");
						return;
					}
				}
				else
				{
					if(invoiceCode.length()!=12)
    				{
    					showToast("请输入12位发票代码");
    					return;
    				}
				}
				
    			showProgress("正在网络购票...",true,false);
    			
    			// Runs StartupTask on the shared pool once every check above has passed.
    			InvoiceApp.catcheThreadPool.execute(new StartupTask(this));
    				
				break;
			case R.id.btnOfflineClaim:
				bFplq = InvoiceApp.fplqItem.bFplq;
				// The offline claim begins by asking for the count in the input dialog.
				showInputDialog(getActivity());
				break;
		}
	}
}
