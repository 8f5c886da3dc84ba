/*
 * Builds a GBK-declared XML request with business id SJCB and reads the matching reply into string
 * fields exposed through getters. Callers pass the four identity values to the constructor and
 * call setInvoiceType before buildXml, because buildXml writes each field as element text at the
 * moment it runs. parseResponse fills the result fields in one of two ways: with fixed values when
 * InvoiceApp.bOnlyUi is true, or from the body/output element of the reply otherwise. Whenever it
 * returns, it returns true, so success has to be judged from getReturnCode.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DeviceInfoMessage implements InvoiceMessage {
	
	public DeviceInfoMessage(){}
	
	/**
	 * Stores the request values as given; buildXml writes them unchanged as the text of jqbh,
	 * nsrsbh, sksbbh and sksbkl.
	 */
	public DeviceInfoMessage(String machineNo, String taxpayerId, String taxDeviceNo, String taxDeviceKey) {
		this.machineNo = machineNo;
		this.taxpayerId = taxpayerId;
		this.taxDeviceNo = taxDeviceNo;
		this.taxDeviceKey = taxDeviceKey;
	}

	@Override
	public String buildXml() {
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		
		Element businessEle = document.addElement("business");
		businessEle.addAttribute("id", "SJCB");
		Element bodyEle = businessEle.addElement("body");
		
		Element inputEle = bodyEle.addElement("input");
		inputEle.addElement("jqbh").setText(machineNo);
		inputEle.addElement("nsrsbh").setText(taxpayerId);
		inputEle.addElement("sksbbh").setText(taxDeviceNo);
		inputEle.addElement("sksbkl").setText(taxDeviceKey);
		// invoiceType stays null unless setInvoiceType was called before this point.
		inputEle.addElement("fplxdm").setText(invoiceType);
		
		return document.asXML();
	}

	public void setInvoiceType(String type){
		invoiceType = type;
	}
	
	@Override
	public boolean parseResponse(Element rootEle) {
		// When the UI-only flag is set, rootEle is not read at all and fixed values are assigned,
		// so callers see return code "0".
		if(InvoiceApp.bOnlyUi) {
			returnCode = "0";
			returnMessage = "ok";
			taxPeriod = "2015100120151031";
			invoiceDetail = "111";
			invoiceSummary = "111";
			invoiceTotal = "111";
			taxControlInvoiceTotal = "111";
			extraInfo = "111";
		} else {
			Element outputEle = rootEle.element("body").element("output");
			// Without an output element every result field keeps its previous value, which is null
			// on a new instance.
			if(outputEle != null){
				// returncode, returnmsg, sq and fphz are read without a null check, while fpmx,
				// fpdxx, szfphz and qtxx are each optional. fpmx, fpdxx and szfphz keep
				// surrounding whitespace because they use getText; the others are trimmed.
				returnCode = outputEle.element("returncode").getTextTrim();
				returnMessage = outputEle.element("returnmsg").getTextTrim();
				taxPeriod = outputEle.element("sq").getTextTrim();
				if(outputEle.element("fpmx") != null)
					invoiceDetail = outputEle.element("fpmx").getText();
				if(outputEle.element("fpdxx") != null)
					invoiceSummary = outputEle.element("fpdxx").getText();
				invoiceTotal = outputEle.element("fphz").getTextTrim();
				if(outputEle.element("szfphz") != null)
					taxControlInvoiceTotal = outputEle.element("szfphz").getText();
				if(outputEle.element("qtxx") != null)
					extraInfo = outputEle.element("qtxx").getTextTrim();
			}
		}
		
		return true;
	}

	@Override
	public String getReturnCode() {
		return returnCode;
	}

	@Override
	public String getReturnMessage() {
		return returnMessage;
	}

	public String getTaxPeriod() {
		return taxPeriod;
	}

	public String getInvoiceDetail() {
		return invoiceDetail;
	}

	public String getInvoiceSummary() {
		return invoiceSummary;
	}

	public String getInvoiceTotal() {
		return invoiceTotal;
	}

	public String getTaxControlInvoiceTotal() {
		return taxControlInvoiceTotal;
	}

	
	String machineNo;
	String taxpayerId, taxDeviceNo, taxDeviceKey;
	String returnCode, returnMessage;
	
	String invoiceType;
	String extraInfo;
	
	String taxPeriod, invoiceDetail, invoiceSummary, invoiceTotal, taxControlInvoiceTotal;
}
