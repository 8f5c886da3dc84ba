/*
 * Builds and reads one request/reply exchange whose XML business element has id FPGX. buildXml
 * writes the machine, taxpayer, device, type and confirm-flag fields into a document that declares
 * GBK encoding. parseResponse fills returnCode and returnMsg, which the two getters then expose.
 * Callers set the fields through the four-argument constructor and the two setters before
 * buildXml, and read the getters only after parseResponse.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

// 发票确认接口
public class InvoiceConfirmRequest implements InvoiceMessage {
	
	String invoiceTypeCode; // 发票类型代码
	String confirmFlag;
	String returnCode;
	String returnMsg;
	String machineNo; // 机器编号
	String taxpayerNo; // 税号
	String deviceNo; // 设备号
	String deviceKey; // 设备KEY
	
	public InvoiceConfirmRequest(){
	}
	
	/**
	 * Leaves invoiceTypeCode and confirmFlag null; set them with their setters before buildXml.
	 */
	public InvoiceConfirmRequest(String machineNo, String taxpayerNo, String deviceNo, String deviceKey){
		this.machineNo = machineNo;
		this.taxpayerNo = taxpayerNo;
		this.deviceNo = deviceNo;
		this.deviceKey = deviceKey;
	}

	@Override
	public String buildXml() {
		Document doc = DocumentHelper.createDocument();
		// setXMLEncoding only changes the declaration that asXML writes; the result is still a
		// Java String.
		doc.setXMLEncoding("GBK");
		Element business = doc.addElement("business");
		business.addAttribute("id", "FPGX");
		Element body = business.addElement("body");
		Element input = body.addElement("input");
		input.addElement("jqbh").setText(machineNo);
		input.addElement("nsrsbh").setText(taxpayerNo);
		input.addElement("sksbbh").setText(deviceNo);
		input.addElement("sksbkl").setText(deviceKey);
		input.addElement("fplxdm").setText(invoiceTypeCode);
		// confirmFlag goes into scqrbw as given, and nothing here checks its value.
		input.addElement("scqrbw").setText(confirmFlag);
		return doc.asXML();
	}

	@Override
	public boolean parseResponse(Element resp) {
		// With InvoiceApp.bOnlyUi set, resp is not read and a fixed success pair is stored.
		if(InvoiceApp.bOnlyUi) {
			returnCode = "0";
			returnMsg = "成功";
		}else {
			Element body = resp.element("body");
			Element output = body.element("output");
			// Without an output element, both return fields keep their earlier values (null on a
			// new object), yet true is still returned.
			if(output!=null){
				returnCode = output.element("returncode").getTextTrim();
				returnMsg = output.element("returnmsg").getTextTrim();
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
		return returnMsg;
	}

	public void setInvoiceTypeCode(String invoiceTypeCode) {
		this.invoiceTypeCode = invoiceTypeCode;
	}

	public void setConfirmFlag(String confirmFlag) {
		this.confirmFlag = confirmFlag;
	}
}
