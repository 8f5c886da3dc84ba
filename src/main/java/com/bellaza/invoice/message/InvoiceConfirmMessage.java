/*
 * Builds a GBK-declared WLLQFPJGQR request and reads the reply's output element. Device number and
 * taxpayer id go on body as attributes, and invoice type, code, start number, end number and extra
 * info go into input children as text. All setters must be called before buildXml, since any unset
 * field stays null. parseResponse stores the echoed invoice type, an optional gpxxjgqr result and
 * the return code and message, and it returns true on every path.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class InvoiceConfirmMessage implements InvoiceMessage {
	
	public InvoiceConfirmMessage(){}
	
	public InvoiceConfirmMessage(String taxpayerId, String deviceNo) {
		this.taxpayerId = taxpayerId;
		this.deviceNo = deviceNo;
	}

	@Override
	public String buildXml() {
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		
		Element businessEle = document.addElement("business");
		businessEle.addAttribute("id", "WLLQFPJGQR");
		Element bodyEle = businessEle.addElement("body");
		
		// The two constructor arguments become body attributes rather than input elements.
		bodyEle.addAttribute("skph", deviceNo);
		bodyEle.addAttribute("nsrsbh", taxpayerId);
		
		Element inputEle = bodyEle.addElement("input");
		inputEle.addElement("fplxdm").setText(invoiceType);
		inputEle.addElement("fpdm").setText(invoiceCode);
		inputEle.addElement("qshm").setText(startNumber);
		inputEle.addElement("zzhm").setText(endNumber);
		
		// The qtxx element is added on every call, even when extraInfo was never set.
		inputEle.addElement("qtxx").setText(extraInfo);
		
		return document.asXML();
	}

	public void setInvoiceType(String invoiceType){
		this.invoiceType = invoiceType;
	}
	
	@Override
	public boolean parseResponse(Element rootEle) {
		// UI-only mode ignores rootEle and reports return code "0" with invoice type "025".
		if(InvoiceApp.bOnlyUi) {
			respInvoiceType = "025";
			confirmResult = "1";
			returnCode = "0";
			returnMessage = "ok";
		} else {
			Element outputEle = rootEle.element("body").element("output");
			if(outputEle != null){
				// fplxdm, returncode and returnmsg are read without null checks; only gpxxjgqr is
				// treated as optional.
				respInvoiceType = outputEle.element("fplxdm").getTextTrim();
				if(outputEle.element("gpxxjgqr") != null)
					confirmResult = outputEle.element("gpxxjgqr").getTextTrim();
				returnCode = outputEle.element("returncode").getTextTrim();
				returnMessage = outputEle.element("returnmsg").getTextTrim();
			}
		}
		
		return true;
	}

	@Override
	public String getReturnCode() {
		return returnCode;
	}

	public void setInvoiceCode(String code){
		invoiceCode = code;
	}

	@Override
	public String getReturnMessage() {
		return returnMessage;
	}

	public void setStartNumber(String start){
		startNumber = start;
	}

	public void setEndNumber(String end){
		endNumber = end;
	}

	public void setExtraInfo(String info){
		extraInfo = info;
	}

	
	String taxpayerId, deviceNo;
	String returnCode, returnMessage;
	
	String invoiceType;
	String invoiceCode;
	String startNumber;
	String endNumber;
	String extraInfo;
	
	String respInvoiceType, confirmResult;
}
