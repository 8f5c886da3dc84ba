/*
 * Sends the request whose business element has id FPDR and reads back its return code and message.
 * buildXml emits eight input fields in a fixed order, and parseResponse stores returncode and
 * returnmsg. No constructor or setter is declared here, so code in the same package fills the
 * package-private fields before buildXml.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

// 发票导入接口
public class InvoiceImportRequest implements InvoiceMessage {
	
	String machineNo; // 机器编号
	String taxpayerNo; // 税号
	String serviceType;
	String bspCode;
	String bspKey;
	String deviceNo; // 设备号
	String deviceKey; // 设备KEY
	String invoiceTypeCode; // 发票类型代码
	String returnCode;
	String returnMsg;
	
	@Override
	public String buildXml() {
		Document doc = DocumentHelper.createDocument();
		doc.setXMLEncoding("GBK");
		Element business = doc.addElement("business");
		business.addAttribute("id", "FPDR");
		Element body = business.addElement("body");
		Element input = body.addElement("input");
		input.addElement("jqbh").setText(machineNo);
		input.addElement("nsrsbh").setText(taxpayerNo);
		input.addElement("jzlx").setText(serviceType);
		input.addElement("bspbh").setText(bspCode);
		input.addElement("bspkl").setText(bspKey);
		input.addElement("sksbbh").setText(deviceNo);
		input.addElement("sksbkl").setText(deviceKey);
		input.addElement("fplxdm").setText(invoiceTypeCode);
		return doc.asXML();
	}

	@Override
	public boolean parseResponse(Element resp) {
		// In UI-only mode the reply is ignored and success values are stored. parseResponse
		// returns true on every path, so callers must check getReturnCode for the outcome.
		if(InvoiceApp.bOnlyUi)
		{
			returnCode = "0";
			returnMsg = "成功";
		} else
		{
			Element body = resp.element("body");
			Element output = body.element("output");
			if (output != null)
			{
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
}
