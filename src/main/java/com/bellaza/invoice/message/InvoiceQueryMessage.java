/*
 * Builds a GBK-declared WLLQFP request and parses its reply into invoice type, code, number range,
 * issue mode, receive date and the gpxxmw text. Device number, taxpayer id and billing machine
 * number go on body as attributes. Invoice type, code, start and end numbers, a count and extra
 * info go into input children, all taken from fields set beforehand. parseResponse iterates over
 * every output child of body, so with several outputs the last one's values win. In UI-only mode
 * it swaps rootEle for a parsed built-in reply, so both modes share one parsing loop.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.LogUtil;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class InvoiceQueryMessage implements InvoiceMessage {
	
	public InvoiceQueryMessage(){}
	
	public InvoiceQueryMessage(String taxpayerId, String deviceNo) {
		this.taxpayerId = taxpayerId;
		this.deviceNo = deviceNo;
	}

	@Override
	public String buildXml() {
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		
		Element businessEle = document.addElement("business");
		businessEle.addAttribute("id", "WLLQFP");
		Element bodyEle = businessEle.addElement("body");
		
		bodyEle.addAttribute("skph", deviceNo);
		bodyEle.addAttribute("nsrsbh", taxpayerId);
		// billingMachineNo is set only through setBillingMachineNo and is written as given.
		bodyEle.addAttribute("kpjh", billingMachineNo);
		
		Element inputEle = bodyEle.addElement("input");
		inputEle.addElement("fplxdm").setText(invoiceType);
		inputEle.addElement("fpdm").setText(invoiceCode);
		inputEle.addElement("fpqshm").setText(startNumber);
		inputEle.addElement("fpzzhm").setText(endNumber);
		// invalidCount is sent as the string it was set to; this class does no numeric check or
		// formatting.
		inputEle.addElement("zfs").setText(invalidCount);
		
		inputEle.addElement("qtxx").setText(extraInfo);
		
		return document.asXML();
	}

	public void setInvoiceType(String invoiceType){
		this.invoiceType = invoiceType;
	}
	
	@Override
	public boolean parseResponse(Element rootEle) {
		// These fixed values are replaced by the loop below, because the built-in reply has an
		// element for each of them.
		if(InvoiceApp.bOnlyUi) {
			returnCode = "0";
			returnMessage = "ok";
			respInvoiceType = "025";
			respInvoiceCode = "111";
			respStartNumber = "111";
			respEndNumber = "111";
			issueMode = "111";
			receiveDate = "111";
			taxControlInfo = "111";
			// UI-only mode: parse a canned response instead
			Document doc = null;
			try {
				doc = DocumentHelper.parseText("<business id=\"WLLQFP\"><body><output><fplxdm>025</fplxdm><fpdm>111000010025</fpdm><qshm>35775335</qshm><zzhm>35775335</zzhm><fpfs>1</fpfs><lgrq>20151201</lgrq><gpxxmw>EC20455386949ABC87761132CBA9108C87761132CBA9108C21A9A5062DA5973056BAF0EFF15F22E0</gpxxmw><returncode>0</returncode><returnmsg>成功</returnmsg></output></body></business>");
			} catch (DocumentException e) {
				e.printStackTrace();
			}
			LogUtil.logChunks("get document suc");
			// From here on rootEle refers to the built-in reply, so the caller's element is never
			// read in UI-only mode.
			rootEle = doc.getRootElement();
		}
			
		@SuppressWarnings("unchecked")
		List<Element> outputEles = rootEle.element("body").elements("output");
		
		for(Element ele: outputEles){
			if(ele != null){
				// returncode is read without a null check; every other tag is optional and skipped
				// when absent.
				returnCode = ele.element("returncode").getTextTrim();
				// returnmsg takes priority, and returnmessage is consulted only when returnmsg is
				// missing, so replies using either tag fill returnMessage.
				if(ele.element("returnmsg") != null)
					returnMessage = ele.element("returnmsg").getTextTrim();
				else if(ele.element("returnmessage") != null)
					returnMessage = ele.element("returnmessage").getTextTrim();
				if(ele.element("fplxdm") != null)
					respInvoiceType = ele.element("fplxdm").getTextTrim();
				if(ele.element("fpdm") != null)
					respInvoiceCode = ele.element("fpdm").getTextTrim();
				if(ele.element("qshm") != null)
					respStartNumber = ele.element("qshm").getTextTrim();
				if(ele.element("zzhm") != null)
					respEndNumber = ele.element("zzhm").getTextTrim();
				if(ele.element("fpfs") != null)
					issueMode = ele.element("fpfs").getTextTrim();
				if(ele.element("lgrq") != null)
					receiveDate = ele.element("lgrq").getTextTrim();
				// gpxxmw is read with getText and keeps any surrounding whitespace, while the
				// other fields are trimmed.
				if(ele.element("gpxxmw") != null)
					taxControlInfo = ele.element("gpxxmw").getText();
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

	public String getTaxControlInfo() {
		return taxControlInfo;
	}

	public void setEndNumber(String end){
		endNumber = end;
	}

	public void setInvalidCount(String count){
		invalidCount = count;
	}

	public void setBillingMachineNo(String no){
		billingMachineNo = no;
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
	String invalidCount;
	String billingMachineNo;
	String extraInfo;
	
	String respInvoiceType, respInvoiceCode, respStartNumber, respEndNumber, issueMode, receiveDate, taxControlInfo;
}
