/*
 * Android service that carries invoice data between a tax device reached through
 * InvoiceApp.invoiceJni and a remote server. Each static operation builds request XML with
 * XmlDispatcher and sends it either to the device (operateDisk) or over the network (operateNet,
 * with the PKCS#11 library path, certificate path and CA PIN). It then decodes the reply bytes and
 * parses them back into the same message object. Outcomes go into the shared static lastError, and
 * queryUploadResult leaves uploadResultCode for updateInvoiceUpload to send back to the device.
 * Every operation reads the first stored PwdItem for its PINs. The lifecycle methods register a
 * receiver in onCreate, schedule ScTimerUploadTask in startScTimer, and cancel and unregister both
 * in onDestroy.
 */
package com.bellaza.invoice.main;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Base64;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.message.InvoiceConfirmRequest;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceDetailResult;
import com.bellaza.invoice.message.InvoiceDetailUpload;
import com.bellaza.invoice.message.InvoiceDetailUploadItem;
import com.bellaza.invoice.message.InvoiceQueryRequest2;
import com.bellaza.invoice.message.XmlDispatcher;
import com.bellaza.invoice.message.ZpScMessage;
import com.bellaza.invoice.message.ZzsInvoiceMessage;
import com.bellaza.invoice.print.LogUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class InvoiceService extends Service{

	static boolean uploadInProgress=false;
	public static boolean autoUploadEnabled=false;
	private Timer scTimer=null;
	/**
	 * Handle of the periodic upload task on InvoiceApp.scheduledThreadPool. It is null when
	 * nothing is scheduled; startScTimer replaces it and onDestroy cancels it.
	 */
	ScheduledFuture<?> scTimerFuture;
	boolean timerActive=false;
	/**
	 * Static, so a single value is shared by every caller. Operations set it to null on success or
	 * to a failure message on error, and readers use getLastError.
	 */
	private static String lastError=null;
	/**
	 * Filled from the first result's resultName by queryUploadResult and sent as the confirm flag
	 * by updateInvoiceUpload. It keeps its last value between calls and is null until the first
	 * success.
	 */
	static String uploadResultCode;
	/**
	 * Built with this service so the receiver can call back into it. It is registered in onCreate
	 * and must be unregistered in onDestroy.
	 */
	private final BroadcastReceiver receiver = new ServiceActionReceiver(this);
	
	/**
	 * Every helper reads lst.get(0), so at least one PwdItem must be stored; an empty list throws.
	 * This method returns the filled request when the code is "0" or "09d106", and null otherwise
	 * or when jqBh, deviceNumber or taxpayerId is null.
	 */
	public static InvoiceQueryRequest2 queryInvoiceRecord(Application app, int recNum) {
		InvoiceQueryRequest2 invoiceQueryRequest = null;
		DbService dbService;
		dbService = DbService.getInstance(app);

		List<PwdItem> lst = dbService.loadAllPwd();

		PwdItem pwdItem = lst.get(0);
		if(InvoiceApp.jqBh==null || InvoiceConstants.deviceNumber==null ||InvoiceConstants.taxpayerId==null){
			
			invoiceQueryRequest = null;
		}
		else{
			invoiceQueryRequest = new InvoiceQueryRequest2(InvoiceApp.jqBh,InvoiceConstants.taxpayerId,InvoiceConstants.deviceNumber,pwdItem.getTaxPin());
			invoiceQueryRequest.setInvoiceType(InvoiceConstants.invoiceType);
			invoiceQueryRequest.setInvoiceCount(""+recNum);
			invoiceQueryRequest.setQueryType("0");
			// Message kind 21 is also used by queryInvoiceStatus and queryInvoiceData; the three
			// queries differ only in count, query type and the charset used to decode the reply.
			String xmlStr = XmlDispatcher.buildXml(21, invoiceQueryRequest);
			// A null reply from the device leaves outXml null, and analyXml then receives null.
			byte[] bRet = InvoiceApp.invoiceJni.operateDisk(xmlStr);
			String outXml=null;
			try {
				if(bRet!=null)
					outXml = new String(bRet,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				outXml=null;
			}
			if(XmlDispatcher.analyXml(app, outXml, invoiceQueryRequest) && invoiceQueryRequest.getReturnCode().equals("0")){
				setLastError(null);
				LogUtil.logMessage("fpsc ok1");
			}
			else{
				// Reached when parsing failed or the code is not "0"; a missing code gives a null
				// result with the message that the reply XML has no return value.
				if(invoiceQueryRequest.getReturnCode()==null){
					invoiceQueryRequest = null;
					setLastError("发票实时上传失败：返回xml无返回值信息");
				}
				else{
					LogUtil.logMessage("fpsc return:" + invoiceQueryRequest.getReturnMessage());
					setLastError("发票实时上传失败：" + invoiceQueryRequest.getReturnMessage());
					// return code 09d106 is accepted like a success
					if(invoiceQueryRequest.getReturnCode().equals("09d106")){
						setLastError(null);
					}
					else
						invoiceQueryRequest = null;
				}
			}
			
		}
		return invoiceQueryRequest;
		
	}

	public static String getLastError() {
		return lastError;
	}

	/**
	 * Asks the device for invoice details with query type "2" and a count of 5, and returns only
	 * the detail text. It returns null when an identifier is missing or the code is neither "0"
	 * nor "09d106". Unlike the other queries it never sets lastError, and it decodes the reply as
	 * GBK.
	 */
	public static String queryInvoiceData(Application app) {
		String InvoiceDetails = null;
		DbService dbService;
		dbService = DbService.getInstance(app);

		List<PwdItem> lst = dbService.loadAllPwd();

		PwdItem pwdItem = lst.get(0);
		InvoiceQueryRequest2 invoiceQueryRequest = null;
		if(InvoiceApp.jqBh==null || InvoiceConstants.deviceNumber==null ||InvoiceConstants.taxpayerId==null){
			
			invoiceQueryRequest = null;
		}
		else{
			invoiceQueryRequest = new InvoiceQueryRequest2(InvoiceApp.jqBh,InvoiceConstants.taxpayerId,InvoiceConstants.deviceNumber,pwdItem.getTaxPin());
			invoiceQueryRequest.setInvoiceType(InvoiceConstants.invoiceType);
			invoiceQueryRequest.setInvoiceCount("5");
			invoiceQueryRequest.setQueryType("2");
			String xmlStr = XmlDispatcher.buildXml(21, invoiceQueryRequest);
			byte[] bRet = InvoiceApp.invoiceJni.operateDisk(xmlStr);
			String outXml=null;
			try {
				if(bRet!=null)
					outXml = new String(bRet,"gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				outXml=null;
			}
			// "0".equals is null-safe, so a reply without a code falls into the else branch
			// instead of throwing.
			if(XmlDispatcher.analyXml(app, outXml, invoiceQueryRequest) && "0".equals(invoiceQueryRequest.getReturnCode())){
				InvoiceDetails =invoiceQueryRequest.getInvoiceDetails();
			}
			else{
				LogUtil.logMessage("fpsc return:" + invoiceQueryRequest.getReturnMessage());
				if("09d106".equals(invoiceQueryRequest.getReturnCode())){						
					InvoiceDetails =invoiceQueryRequest.getInvoiceDetails();
				}
			}
		}
		return InvoiceDetails;
		
	}
	/**
	 * Encodes the content's bytes in the named charset. Base64.DEFAULT wraps the output with
	 * newlines, and an unknown charset name returns null. uploadInvoiceDetails relies on this with
	 * "gbk".
	 */
	static public String encodeBase64(String content, String code) {
		String encodeResult=null;
		try {
			encodeResult = Base64.encodeToString(content.getBytes(code), Base64.DEFAULT);
			LogUtil.logMessage("encodeToString >>> " + encodeResult);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			encodeResult=null;
		}

		return encodeResult;
		
	} 
	
	public static void setLastError(String lastError) {
		InvoiceService.lastError = lastError;
	}
	
	/**
	 * Takes the path for invoice type 007. The body is deviceNumber + invoiceType + a
	 * three-digit serial + the detail text, for example "…" + "007" + "012" + details when
	 * the invoice count is "12".
	 */
	public static boolean uploadInvoiceDetails(Application app, InvoiceQueryRequest2 invoiceQueryRequest){
		DbService dbService;
		dbService = DbService.getInstance(app);

		List<PwdItem> lst = dbService.loadAllPwd();

		PwdItem pwdItem = lst.get(0);
		LogUtil.logMessage("msg.getFpmx len:"+invoiceQueryRequest.getInvoiceDetails().length());
		LogUtil.logMessage("");
		// left-pad the detail serial to three digits
		String tmpdetailSerial = invoiceQueryRequest.getResultInvoiceCount();
		while(tmpdetailSerial.length()<3)
			tmpdetailSerial="0"+tmpdetailSerial;			
		String ywbw = InvoiceConstants.deviceNumber + InvoiceConstants.invoiceType + tmpdetailSerial + invoiceQueryRequest.getInvoiceDetails();
		String sw=encodeBase64(ywbw, "gbk");
		String nsrsbh=ywbw;
		// The digest is taken over the plain body (as GBK bytes), not over the Base64 text in sw.
		String md5str=md5Hex(nsrsbh);
		LogUtil.logMessage("md5:"+md5str+"src len:"+nsrsbh.length() + " data: " + nsrsbh);
		
		String spyj="9020";
		ZzsInvoiceMessage msg =new ZzsInvoiceMessage(spyj, sw, md5str);
		
		LogUtil.logMessage("invoiceZzfpSc");
        String xmlStr = XmlDispatcher.buildZsfpXml(1, msg);
        // Mode 0 with kpHxId, whereas the other network calls use mode 1. The reply holds two byte
        // arrays: [0] is the response XML and [1] is native error text, both decoded as GBK.
        byte[] [] bRet2 = InvoiceApp.invoiceJni.operateNet(0, "/data/data/com.bellaza.invoice/libpkcs11.so", "/data/data/com.bellaza.invoice/cssssssign.cer",
        		InvoiceApp.kpHxId, pwdItem.getCaPin(), InvoiceApp.baseInfo.getServer(), InvoiceApp.baseInfo.getPort(), InvoiceApp.baseInfo.getAccessUrl(), InvoiceConstants.taxpayerId, xmlStr);
        if(bRet2!=null){
        	String errStr = null;
        	byte[] bRet = bRet2[0];
			String outXml=null;
			try {
				if(bRet!=null)
					outXml = new String(bRet,"gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				outXml=null;
			}
			if(bRet2[1]!=null)
				try {
					errStr = new String(bRet2[1],"gbk");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

	        // The parse result is ignored; success is judged only by whether msg carries data.
	        XmlDispatcher.analyZsfpXml(app,outXml, msg);
	        
	        String ywbwData = msg.getData();
	        // With no data, the error prefers the server's message, then the native error text,
	        // then the "no return value" message.
	        if(ywbwData==null){
	        	
	        	if(msg.getReturnMessage()!=null){
	        		
	        		setLastError(msg.getReturnMessage());
	        	}
	        	else{	        		
	        		if(errStr!=null)
	        			setLastError("发票实时上传失败(网络)："+errStr);
	        		else
	        			setLastError("发票实时上传失败(网络)：无返回值");
	        	}
				
	        	return false;
	        }
	        // The data is Base64 text whose decoded GBK content is a second XML document, parsed
	        // into ZpScMessage below.
	        ywbwData = decodeBase64(ywbwData);
	        if(ywbwData==null)
	        	return false;
	        
	        ZpScMessage msg2 = new ZpScMessage();
	        LogUtil.logMessage("ywbwData:"+ywbwData);
			XmlDispatcher.analyZsfpXml(app, ywbwData, msg2);
			// The inner reply succeeds only with code "0000", unlike "0" from the device and "00"
			// from the detail-upload channel.
			if(msg2.getReturnCode()==null || !msg2.getReturnCode().equals("0000")){
				setLastError(msg2.getReturnMessage());
				// lastError was just set to the inner return message, so this test asks whether
				// that message was null.
				if(lastError==null){
					if(errStr!=null)
							setLastError("发票实时上传失败(网络)："+errStr);	        		
					else
						setLastError("发票实时上传失败(网络)");
				}
				else
					setLastError("发票实时上传失败(网络)："+lastError);
				return false;
			}
        }else
        {        	
			setLastError("发票实时上传失败(网络)："+"无返回值");
			return false;
        }
        
		return true;

	}
	

	/**
	 * Same as queryInvoiceRecord with a count of 5; a null return code yields null with a
	 * message.
	 */
	public static InvoiceQueryRequest2 queryInvoiceStatus(Application app) {
		InvoiceQueryRequest2 invoiceQueryRequest = null;
		DbService dbService;
		dbService = DbService.getInstance(app);

		List<PwdItem> lst = dbService.loadAllPwd();

		PwdItem pwdItem = lst.get(0);
		if(InvoiceApp.jqBh==null || InvoiceConstants.deviceNumber==null ||InvoiceConstants.taxpayerId==null){
			
			invoiceQueryRequest = null;
		}
		else{
			invoiceQueryRequest = new InvoiceQueryRequest2(InvoiceApp.jqBh,InvoiceConstants.taxpayerId,InvoiceConstants.deviceNumber,pwdItem.getTaxPin());
			invoiceQueryRequest.setInvoiceType(InvoiceConstants.invoiceType);
			invoiceQueryRequest.setInvoiceCount("5");
			invoiceQueryRequest.setQueryType("0");
			String xmlStr = XmlDispatcher.buildXml(21, invoiceQueryRequest);
			byte[] bRet = InvoiceApp.invoiceJni.operateDisk(xmlStr);
			String outXml=null;
			try {
				if(bRet!=null)
					outXml = new String(bRet,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				outXml=null;
			}
			// With a null return code the else branch still runs and stores a message built from
			// getReturnMessage, then nulls the request.
			if(XmlDispatcher.analyXml(app, outXml, invoiceQueryRequest) && "0".equals(invoiceQueryRequest.getReturnCode())){
				setLastError(null);
				LogUtil.logMessage("fpsc ok");
			}
			else{
				LogUtil.logMessage("fpsc return:" + invoiceQueryRequest.getReturnMessage());
				setLastError("发票实时上传失败："+invoiceQueryRequest.getReturnMessage());
				if("09d106".equals(invoiceQueryRequest.getReturnCode())){
					setLastError(null);
				}
				else
					invoiceQueryRequest = null;
			}
		}
		return invoiceQueryRequest;
		
	}

	/**
	 * Unlike encodeBase64 it uses the platform default charset, which is UTF-8 on Android, so
	 * there is no exception path.
	 */
	public static String encodeBase64Default(String content) {
		String encodeResult=null;
		encodeResult = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
		LogUtil.logMessage("encodeToString >>> " + encodeResult);
		return encodeResult;
	}


	public static boolean uploadInvoiceNet(Application app, InvoiceQueryRequest2 invoiceQueryRequest) {
		boolean rs=true;
		// type 007 is uploaded through the detail upload channel
		if(InvoiceConstants.invoiceType.equals("007") == true){
			rs = uploadInvoiceDetails(app, invoiceQueryRequest);
			return rs;
		}
		// A single upload item is filled from the fields the device query left in the request:
		// result type, result count as serial, and detail text.
		List<InvoiceDetailUploadItem> details = new ArrayList<InvoiceDetailUploadItem>();
		DbService dbService;
		dbService = DbService.getInstance(app);

		List<PwdItem> lst = dbService.loadAllPwd();

		PwdItem pwdItem = lst.get(0);
		InvoiceDetailUpload msg = new InvoiceDetailUpload(InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber);
		
		InvoiceDetailUploadItem item = new InvoiceDetailUploadItem();
		item.invoiceTypeCode = invoiceQueryRequest.getResultInvoiceType();
		item.detailSerial = invoiceQueryRequest.getResultInvoiceCount();
		item.detailText = invoiceQueryRequest.getInvoiceDetails();
		details.add(item);
		msg.setDetails(details);
		
		LogUtil.logMessage("invoiceFpNetSc");
        String xmlStr = XmlDispatcher.buildNetXml(1, msg);
        // Mode 1 with kpId; the reply layout is the same two-array form as in
        // uploadInvoiceDetails.
        byte[] [] bRet2 = InvoiceApp.invoiceJni.operateNet(1, "/data/data/com.bellaza.invoice/libpkcs11.so", "/data/data/com.bellaza.invoice/cssssssign.cer",
        		InvoiceApp.kpId, pwdItem.getCaPin(), InvoiceApp.baseInfo.getServer(), InvoiceApp.baseInfo.getPort(), InvoiceApp.baseInfo.getAccessUrl(), InvoiceConstants.taxpayerId, xmlStr);
        if(bRet2!=null){
        	String errStr = null;
        	byte[] bRet = bRet2[0];
			String outXml=null;
			try {
				if(bRet!=null)
					outXml = new String(bRet,"gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				outXml=null;
			}
			if(bRet2[1]!=null)
				try {
					errStr = new String(bRet2[1],"gbk");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			// A parse failure reports the native error text when there is one, since no server
			// message is available.
			if(!XmlDispatcher.analyNetXml(app, outXml, msg)){
				LogUtil.logMessage("fpsc false get xml err:"+errStr);
				if(errStr!=null)
					setLastError("发票实时上传失败(网络)："+errStr);					
				else
					setLastError("发票实时上传失败(网络)");
				return false;
			}
			String retVal = msg.getReturnCode();
			// This channel signals success with "00".
			if(retVal!=null&& retVal.equals("00")){
				LogUtil.logMessage("fpsc return ok:" + msg.getReturnMessage());
				setLastError(null);
			}
			else{
				LogUtil.logMessage("fpsssc return err:" + msg.getReturnMessage()+" errStr:"+errStr);
				// Braces are absent: the first else pairs with the errStr test, the second with
				// the return-message test.
				if(msg.getReturnMessage()==null)
					if(errStr!=null)
						setLastError("发票实时上传失败(网络)："+errStr);
					else
						setLastError("发票实时上传失败(网络)");
				else
					setLastError("发票实时上传失败(网络)："+msg.getReturnMessage());
				LogUtil.logMessage("fpsssc err");
				return false;
			}
        }
        else{
        	setLastError("发票实时上传失败(网络)："+"无返回值");
        	rs= false;
        }
        
		return rs;

	}

	

	/**
	 * cryptData must be non-null, because getBytes is called on it directly. Input bytes use the
	 * default charset and the decoded bytes are read as GBK. Base64.decode throws
	 * IllegalArgumentException on malformed input, and that exception is not caught here.
	 */
	static public String decodeBase64(String cryptData) {
		byte[] b0 = cryptData.getBytes();
		LogUtil.logMessage("getFromBASE64 begin:"+b0.length);
		String retVal=null;
		byte[] b1 = Base64.decode(b0, Base64.NO_PADDING);
		try {
			retVal = new String(b1,"gbk");
			LogUtil.logMessage("getFromBASE64 end:"+retVal);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			retVal=null;
		}
		return retVal;
	}
	
	public static boolean queryUploadResult(Application app){
		boolean rs=true;
		DbService dbService;
		dbService = DbService.getInstance(app);

		List<PwdItem> lst = dbService.loadAllPwd();

		PwdItem pwdItem = lst.get(0);
		
		List<String> tts = new ArrayList<String>();
		InvoiceDetailResult msg = new InvoiceDetailResult(InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber);
		
		// Only the current invoice type is queried, so the results list is expected to hold its
		// entry first.
		tts.add(InvoiceConstants.invoiceType);
		msg.setInvoiceTypeCodes(tts);	
		byte[] [] bRet2;
		String xmlStr = XmlDispatcher.buildNetXml(2, msg);
		// Type 007 authenticates with kpPtId and every other type with kpId; both use network mode
		// 1.
		if(InvoiceConstants.invoiceType.equals("007"))
			bRet2 = InvoiceApp.invoiceJni.operateNet(1, "/data/data/com.bellaza.invoice/libpkcs11.so", "/data/data/com.bellaza.invoice/cssssssign.cer",
        		InvoiceApp.kpPtId, pwdItem.getCaPin(), InvoiceApp.baseInfo.getServer(), InvoiceApp.baseInfo.getPort(), InvoiceApp.baseInfo.getAccessUrl(), InvoiceConstants.taxpayerId, xmlStr);
		else
		bRet2 = InvoiceApp.invoiceJni.operateNet(1, "/data/data/com.bellaza.invoice/libpkcs11.so", "/data/data/com.bellaza.invoice/cssssssign.cer",
        		InvoiceApp.kpId, pwdItem.getCaPin(), InvoiceApp.baseInfo.getServer(), InvoiceApp.baseInfo.getPort(), InvoiceApp.baseInfo.getAccessUrl(), InvoiceConstants.taxpayerId, xmlStr);
        if(bRet2!=null){
        	String errStr = null;
        	byte[] bRet = bRet2[0];
			String outXml=null;
			try {
				if(bRet!=null)
					outXml = new String(bRet,"gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				outXml=null;
			}
			if(bRet2[1]!=null)
				try {
					errStr = new String(bRet2[1],"gbk");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			if(!XmlDispatcher.analyNetXml(app, outXml, msg)){
				if(errStr!=null)
					setLastError("获取上传结果失败："+errStr);
				else
					setLastError("获取上传结果失败");
				LogUtil.logMessage("fpsc false get xml err");
				return false;
			}
			String retVal = msg.getReturnCode();
			if(retVal!=null&& retVal.equals("00")){
				// Assumes at least one result; an empty list throws IndexOutOfBoundsException
				// before lastError is cleared.
				uploadResultCode = msg.getResults().get(0).resultName;
				LogUtil.logMessage("fpscjg return ok:" + msg.getReturnMessage());
				setLastError(null);
			}
			else{
				LogUtil.logMessage("fpscjg return err:" + msg.getReturnMessage()+" errStr:"+errStr);
				// Same unbraced nesting as in uploadInvoiceNet: the first else belongs to the
				// errStr test.
				if(msg.getReturnMessage()==null)
					if(errStr!=null)
						setLastError("获取上传结果失败："+errStr);
					else
						setLastError("发票实时上传失败，获取上传结果失败");
				else
					setLastError("获取上传结果失败："+msg.getReturnMessage());
				LogUtil.logMessage("fpsc ok");
				return false;
			}

        }
        else{
        	setLastError("获取上传结果失败："+"无返回结果");
        	rs= false;
        }
        
		return rs;
		
	}
	
	static public String md5Hex(String src) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		byte[] bs;
		try {
			bs = md5.digest(src.getBytes("gbk"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		// Each byte becomes two lowercase hex digits, so the result is always 32 characters. For
		// example 0x0a gives "0a" and -1 (0xff) gives "ff".
		StringBuilder sb = new StringBuilder(40);
		for (byte x : bs) {
			// Masking with 0xff turns negative bytes into 0..255 before the padding test and the
			// conversion.
			if ((x & 0xff) < 0x10)
				sb.append("0");
			sb.append(Integer.toHexString(x & 0xff));
		}
		return sb.toString();
	}

	
	public static boolean updateInvoiceUpload(Application app) {
		boolean rs=false;
		DbService dbService;
		dbService = DbService.getInstance(app);

		List<PwdItem> lst = dbService.loadAllPwd();

		PwdItem pwdItem = lst.get(0);
		InvoiceConfirmRequest invoiceQueryRequest = new InvoiceConfirmRequest(InvoiceApp.jqBh,InvoiceConstants.taxpayerId,InvoiceConstants.deviceNumber,pwdItem.getTaxPin());
		invoiceQueryRequest.setInvoiceTypeCode(InvoiceConstants.invoiceType);
		// Carries whatever the last successful queryUploadResult stored; if that never ran the
		// flag is null.
		invoiceQueryRequest.setConfirmFlag(uploadResultCode);
		// Message kind 22 is the confirmation request, sent to the device rather than the network.
		String xmlStr = XmlDispatcher.buildXml(22, invoiceQueryRequest);
		byte[] bRet = InvoiceApp.invoiceJni.operateDisk(xmlStr);
		String outXml=null;
		if(bRet!=null){
			try {
				// On an encoding exception outXml stays null and analyXml receives null.
				outXml = new String(bRet,"gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(!XmlDispatcher.analyXml(app, outXml, invoiceQueryRequest)){
				setLastError("更新发票上传失败：解析xml失败");
				LogUtil.logMessage("fpsc false get xml err");
				return false;
			}
			String retVal = invoiceQueryRequest.getReturnCode();
			// The device signals success with "0"; any other code, including null, leaves rs
			// false.
			if(retVal!=null && retVal.equals("0")){
				LogUtil.logMessage("invoiceFpGx return ok:" + invoiceQueryRequest.getReturnMessage());
				setLastError(null);
				rs=true;
			}
			else{
				setLastError("更新发票上传失败："+invoiceQueryRequest.getReturnMessage());
				LogUtil.logMessage("invoiceFpGx return err:" + invoiceQueryRequest.getReturnMessage());
			}

		}
		else{
			setLastError("更新发票上传失败："+"无返回结果");
			rs= false;
		}
		return rs;

	}

	@Override
	public void onDestroy() {
		LogUtil.logMessage("InvoiceService onDestroy");
		// cancel(true) may interrupt an upload that is running at that moment.
		if(scTimerFuture!=null){
			scTimerFuture.cancel(true);
			scTimerFuture=null;
		}
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	/**
	 * The field is cleared before cancel(true) so that nothing holding this object sees a future
	 * that is already being cancelled. cancel(true) may interrupt a run in progress. The upload then
	 * runs every 600 s, or at the server's interval (minutes) when its parameters are in use.
	 */
	void startScTimer() {
		if(scTimerFuture!=null){
			ScheduledFuture<?> muspuTmp=scTimerFuture;
	        scTimerFuture=null;
	        muspuTmp.cancel(true);
		}
		int period = 600;
		// getScsjjg is parsed as whole minutes, for example "30" gives 1800 seconds. Non-numeric
		// text throws NumberFormatException, and "0" gives a period that scheduleAtFixedRate
		// rejects.
		if(InvoiceApp.uploadInfo.getBUse())
			period = Integer.valueOf(InvoiceApp.uploadInfo.getScsjjg())*60;
		// The first run comes one full period after scheduling, not immediately.
		scTimerFuture = InvoiceApp.scheduledThreadPool.scheduleAtFixedRate(new ScTimerUploadTask(this), period, period, TimeUnit.SECONDS);
		LogUtil.logMessage("startScTimer:"+period);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
	/**
	 * Binding is not offered; other components drive the service through start commands and the
	 * three broadcast actions.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.logMessage("InvoiceService onCreate");
		// The receiver listens for service init, timer restart and timer stop.
		IntentFilter filter = new IntentFilter(InvoiceApp.ACTION_CRV_SVR_INIT);
		filter.addAction(InvoiceApp.ACTION_CRV_RESTART_SC_TIMER);
		filter.addAction(InvoiceApp.ACTION_CRV_STOP_SC_TIMER);
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
		registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	/**
	 * The base implementation calls onStart and returns the default restart mode of Service.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logMessage("InvoiceService onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

}
