/*
 * Builds the CXQM request, which asks for the qmz value of one invoice identified by invoiceCode
 * and invoiceNumber, and keeps that value for getSignature. The two-argument constructor sets the
 * machine and taxpayer numbers. The six setters supply the device number and key, invoice type,
 * certificate password and invoice identity, all before buildXml. After parseResponse,
 * getReturnCode, getReturnMessage and getSignature report the result.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

// 签名值查询接口
public class QmzQueryRequest implements InvoiceMessage {
	
	String deviceNo; // 设备号
	String deviceKey; // 设备KEY
	String invoiceTypeCode; // 发票类型代码
	/**
	 * buildXml writes this as plain text into zskl.
	 */
	String certPassword; // 证书密钥
	String invoiceCode; // 发票代码
	String invoiceNumber; // 发票号码
	String signature;
	String returnCode;
	String returnMsg;
	String machineNo; // 机器编号
	String taxpayerNo; // 税号
	
	public QmzQueryRequest(){
	}
	
	/**
	 * The other fields stay null until their setters run.
	 */
	public QmzQueryRequest(String machineNo, String taxpayerNo){
		this.machineNo = machineNo;
		this.taxpayerNo = taxpayerNo;
	}

	@Override
	public String buildXml() {
		Document doc = DocumentHelper.createDocument();
		doc.setXMLEncoding("GBK");
		Element business = doc.addElement("business");
		business.addAttribute("id", "CXQM");
		Element body = business.addElement("body");
		Element input = body.addElement("input");
		input.addElement("jqbh").setText(machineNo);
		input.addElement("nsrsbh").setText(taxpayerNo);
		input.addElement("sksbbh").setText(deviceNo);
		input.addElement("sksbkl").setText(deviceKey);
		input.addElement("fplxdm").setText(invoiceTypeCode);
		input.addElement("zskl").setText(certPassword);
		input.addElement("fpdm").setText(invoiceCode);
		input.addElement("fphm").setText(invoiceNumber);
		return doc.asXML();
	}

	@Override
	public boolean parseResponse(Element resp) {
		// UI-only mode stores a fixed signature and success values without reading resp.
		if(InvoiceApp.bOnlyUi) {
			returnCode = "0";
			returnMsg = "成功";
			signature = "1234567890";
		}else {
			Element body = resp.element("body");
			Element output = body.element("output");
			// Once output exists, all three tags are read without guards. If output is absent,
			// signature keeps its earlier value, null on a new object.
			if(output!=null){
				returnCode = output.element("returncode").getTextTrim();
				returnMsg = output.element("returnmsg").getTextTrim();
				signature = output.element("qmz").getTextTrim();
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
	
	public String getSignature(){
		return signature;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public void setDeviceKey(String deviceKey) {
		this.deviceKey = deviceKey;
	}

	public void setInvoiceTypeCode(String invoiceTypeCode) {
		this.invoiceTypeCode = invoiceTypeCode;
	}

	public void setCertPassword(String certPassword) {
		this.certPassword = certPassword;
	}

	public void setInvoiceCode(String invoiceCode) {
		this.invoiceCode = invoiceCode;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}
}
