/*
 * Builds a GBK-declared request with business id SKPBSP and reads back only a return code and
 * message. The request carries the device identity, a bsp number and key, an invoice type and an
 * operation type. The identity comes from the constructor; the other values come from setters,
 * which must be called before buildXml because the request is built from the fields as they stand
 * at that moment. hzxx and qtxx are written only when their fields are non-null, and parseResponse
 * returns true on every path, leaving success to getReturnCode.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DeviceOperationMessage implements InvoiceMessage {
	
	public DeviceOperationMessage(){}
	
	public DeviceOperationMessage(String machineNo, String taxpayerId, String taxDeviceNo, String taxDeviceKey) {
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
		businessEle.addAttribute("id", "SKPBSP");
		Element bodyEle = businessEle.addElement("body");
		
		Element inputEle = bodyEle.addElement("input");
		inputEle.addElement("jqbh").setText(machineNo);
		inputEle.addElement("nsrsbh").setText(taxpayerId);
		inputEle.addElement("sksbbh").setText(taxDeviceNo);
		inputEle.addElement("sksbkl").setText(taxDeviceKey);
		inputEle.addElement("bspbh").setText(bspNo);
		inputEle.addElement("bspkl").setText(bspKey);
		inputEle.addElement("fplxdm").setText(invoiceType);
		inputEle.addElement("czlx").setText(operationType);
		
		// Null omits the element entirely, while an empty string still emits an empty hzxx.
		if(summaryInfo != null)
			inputEle.addElement("hzxx").setText(summaryInfo);
		
		if(extraInfo != null)
			inputEle.addElement("qtxx").setText(extraInfo);
		
		return document.asXML();
	}

	public void setBspNo(String no){
		bspNo = no;
	}
	
	@Override
	public boolean parseResponse(Element rootEle) {
		// In UI-only mode the reply is ignored and a zero return code is reported.
		if(InvoiceApp.bOnlyUi) {
			returnCode = "0";
			returnMessage = "成功";
		} else {
			Element outputEle = rootEle.element("body").element("output");
			// A reply without an output element leaves returnCode and returnMessage null on a
			// fresh instance.
			if(outputEle != null){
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

	public void setBspKey(String key){
		bspKey = key;
	}

	@Override
	public String getReturnMessage() {
		return returnMessage;
	}

	public void setInvoiceType(String type){
		invoiceType = type;
	}

	public void setOperationType(String type){
		operationType = type;
	}

	public void setSummaryInfo(String info){
		summaryInfo = info;
	}

	
	String machineNo;
	String taxpayerId, taxDeviceNo, taxDeviceKey;
	String returnCode, returnMessage;
	
	String invoiceType;
	String operationType;
	
	String bspNo, bspKey;
	String summaryInfo;
	
	String extraInfo;
}
