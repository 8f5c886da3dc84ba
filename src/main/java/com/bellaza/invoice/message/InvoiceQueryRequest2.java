/*
 * Builds the FPSC request XML from seven input fields and reads the reply's type, operation,
 * count, details, return code and message into output fields. The constructor and setters must
 * fill the inputs before buildXml runs; the getters expose the results after parseResponse. When
 * InvoiceApp.bOnlyUi is set, parseResponse fills fixed literals instead of reading root.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 发票库存查询 (FPSC)
 */
public class InvoiceQueryRequest2 implements InvoiceMessage {
	/**** 输入参数 *****/
	String serialNumber; //机器编号 JQBH
	String taxpayerId; //纳税人识别号 NSRSBH
	String deviceNo; //设备编号 SKSBBH
	String deviceKey; //设备口令 SKSBKL
	String invoiceType; //发票类型 FPLXDM
	String invoiceCount; //发票张数 FPZS
	/**
	 * When bOnlyUi is set, this must be non-null before parseResponse runs, because equals is
	 * called on it. The value "2" selects a different fixed details string.
	 */
	String queryType; //操作类型 CZLX
	
	/**** 输出参数 *****/
	String resultInvoiceType; //发票类型 FPLXDM
	String resultQueryType; //操作类型 CZLX
	String resultInvoiceCount; //发票总数量 FPZS
	String invoiceDetails; //发票明细内容 FPMX
	String returnCode; //返回码 Returncode
	String returnMessage; //返回描述 Returnmsg
	
	public InvoiceQueryRequest2(){
		
	}
	public InvoiceQueryRequest2(String serialNumber, String taxpayerId, String deviceNo, String deviceKey){
		this.serialNumber = serialNumber;
		this.taxpayerId = taxpayerId;
		this.deviceNo = deviceNo;
		this.deviceKey = deviceKey;
	}
	
	@Override
	public String buildXml(){
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		Element business = document.addElement("business");
		business.addAttribute("id", "FPSC");
		Element op = business.addElement("body");
		Element in = op.addElement("input");
		in.addElement("jqbh").setText(serialNumber);
		in.addElement("nsrsbh").setText(taxpayerId);
		in.addElement("sksbbh").setText(deviceNo);
		in.addElement("sksbkl").setText(deviceKey);
		in.addElement("fplxdm").setText(invoiceType);
		in.addElement("fpzs").setText(invoiceCount);
		in.addElement("czlx").setText(queryType);
		return document.asXML();
	}
	
	public void setInvoiceType(String invoiceType){
		this.invoiceType = invoiceType;
	}
	/**
	 * Parse the response message
	 */
	@Override
	public boolean parseResponse(Element root){
		// root is not read on this path, so it may be null.
		if(InvoiceApp.bOnlyUi){
			resultInvoiceType = "025";
			resultQueryType = "0";
			resultInvoiceCount = "1";
			if(queryType.equals("2"))
				invoiceDetails = "15000120150115555809201510091500012015011555580920151009";
			else
				invoiceDetails = "123";
			returnCode = "0";
			returnMessage = "ok";
			return true;
		}
		// root must have a body child. Without an output element the fields keep their earlier
		// values.
		Element body = root.element("body");
		Element output = body.element("output");
		if(output!=null){
			// All six children must be present, since element() returns null for a missing one.
			// fpmx is read untrimmed.
			resultInvoiceType = output.element("fplxdm").getTextTrim();
			resultQueryType = output.element("czlx").getTextTrim();
			resultInvoiceCount = output.element("fpzs").getTextTrim();
			invoiceDetails = output.element("fpmx").getText();
			returnCode = output.element("returncode").getTextTrim();
			returnMessage = output.element("returnmsg").getTextTrim();
		}
		// Always true; success shows only in getReturnCode.
		return true;
	}
	
	/**
	 * Get the request return code
	 */
	@Override
	public String getReturnCode(){
		return returnCode;
	}
	public void setInvoiceCount(String invoiceCount){
		this.invoiceCount = invoiceCount;
	}
	/**
	 * Get the request return message
	 */
	@Override
	public String getReturnMessage(){
		return returnMessage;
	}
	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}
	/**
	 * @return the resultInvoiceCount
	 */
	public String getResultInvoiceCount() {
		return resultInvoiceCount;
	}
	/**
	 * @return the resultInvoiceType
	 */
	public String getResultInvoiceType() {
		return resultInvoiceType;
	}
	/**
	 * @return the invoiceDetails
	 */
	public String getInvoiceDetails() {
		return invoiceDetails;
	}
}
