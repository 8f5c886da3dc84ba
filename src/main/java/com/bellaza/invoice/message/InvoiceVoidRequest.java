package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 发票作废(FPZF)
 */
public class InvoiceVoidRequest implements InvoiceMessage {
	/**** 输入参数 *****/
	String machineNo; // 机器编号
	String taxpayerId; // 纳税人识别号
	String deviceNo; // 设备编号
	String deviceKey; // 设备口令
	String taxControlKey; // 证书口令
	String invoiceType; // 发票类型代码
	String voidType; // 作废类型
	String invoiceCode;
	String invoiceNumber;
	String voiderName; // 作废人
	
	/**** 输出参数 *****/
	String resultInvoiceType;
	String resultInvoiceCode;
	String resultInvoiceNumber;
	String voidDate;
	String signature;
	String returnCode;
	String returnMessage;
	
	public InvoiceVoidRequest(){
	}
	/**
	 * taxControlKey is not set by this constructor, so zskl carries whatever setTaxControlKey
	 * stored.
	 */
	public InvoiceVoidRequest(String machineNo, String taxpayerId, String deviceNo, String deviceKey){
		this.machineNo = machineNo;
		this.taxpayerId = taxpayerId;
		this.deviceNo = deviceNo;
		this.deviceKey = deviceKey;
	}

	@Override
	public String buildXml(){
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		Element business = document.addElement("business");
		business.addAttribute("id", "FPZF");
		Element op = business.addElement("body");
		Element in = op.addElement("input");
		in.addElement("jqbh").setText(machineNo);
		in.addElement("nsrsbh").setText(taxpayerId);
		in.addElement("sksbbh").setText(deviceNo);
		in.addElement("sksbkl").setText(deviceKey);
		in.addElement("zskl").setText(taxControlKey);
		in.addElement("fplxdm").setText(invoiceType);
		in.addElement("zflx").setText(voidType);
		in.addElement("fpdm").setText(invoiceCode);
		in.addElement("fphm").setText(invoiceNumber);
		in.addElement("zfr").setText(voiderName);
		return document.asXML();
	}
	
	public void setTaxControlKey(String taxControlKey) {
		this.taxControlKey = taxControlKey;
	}
	/**
	 * Parse the response message
	 */
	@Override
	public boolean parseResponse(Element root){
		// With bOnlyUi set, the values come from InvoiceConstants and root is not read, so root may
		// be null.
		if(InvoiceApp.bOnlyUi){
			resultInvoiceType = InvoiceConstants.invoiceType;
			resultInvoiceCode = InvoiceConstants.currentInvoiceCode;
			// This is currentInvoiceNumber plus one as an int, so leading zeros are lost: "00000123"
			// gives "124". The value must parse as an int or NumberFormatException is thrown, and
			// "2147483647" wraps to "-2147483648".
			resultInvoiceNumber = String.valueOf(Integer.valueOf(InvoiceConstants.currentInvoiceNumber)+1);
			voidDate = "20151015";
			signature = "025025025025025025025";
			returnCode = "0";
			returnMessage = "ok";
			return true;
		}
		Element body = root.element("body");
		Element output = body.element("output");
		if(output!=null){
			// Every element except qmz is required when output exists, since a missing one throws
			// NullPointerException. qmz is trimmed here, unlike in the issue reply.
			resultInvoiceType = output.element("fplxdm").getTextTrim();
			resultInvoiceCode = output.element("fpdm").getTextTrim();
			resultInvoiceNumber = output.element("fphm").getTextTrim();
			voidDate = output.element("zfrq").getTextTrim();
			if(null!=output.element("qmz")){
				signature = output.element("qmz").getTextTrim();
			}
			returnCode = output.element("returncode").getTextTrim();
			returnMessage = output.element("returnmsg").getTextTrim();
		}
		// This returns true even without output, so success must be checked through getReturnCode.
		return true;
	}
	
	/**
	 * Get the request return code
	 */
	@Override
	public String getReturnCode(){
		return returnCode;
	}
	public void setInvoiceType(String invoiceType){
		this.invoiceType = invoiceType;
	}
	/**
	 * Get the request return message
	 */
	@Override
	public String getReturnMessage(){
		return returnMessage;
	}
	
	public void setVoidType(String voidType) {
		this.voidType = voidType;
	}
	/**
	 * @return the resultInvoiceType
	 */
	public String getResultInvoiceType() {
		return resultInvoiceType;
	}
	
	public void setInvoiceCode(String invoiceCode) {
		this.invoiceCode = invoiceCode;
	}
	/**
	 * @return the resultInvoiceCode
	 */
	public String getResultInvoiceCode() {
		return resultInvoiceCode;
	}
	
	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}
	/**
	 * @return the resultInvoiceNumber
	 */
	public String getResultInvoiceNumber() {
		return resultInvoiceNumber;
	}
	
	public void setVoiderName(String voiderName) {
		this.voiderName = voiderName;
	}
	/**
	 * @return the voidDate
	 */
	public String getVoidDate() {
		return voidDate;
	}
	/**
	 * @return the signature
	 */
	public String getSignature() {
		return signature;
	}
}
