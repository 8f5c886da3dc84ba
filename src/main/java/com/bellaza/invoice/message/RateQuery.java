/*
 * Queries the rates for one invoice type. buildXml sends the device number, taxpayer id, device
 * code, key and type code. parseResponse appends each group's sl text to rateList, but only when
 * the reply's fplxdm equals the requested type. getRates hands out that same list.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class RateQuery implements InvoiceMessage {

	String returnCode;
	String returnMessage;
	String deviceNo = "1234567890";
	String taxpayerId;
	String deviceCode;
	String deviceKey;
	String invoiceTypeCode;
	/**
	 * Appended to on every parseResponse call and never cleared, so parsing twice on one instance
	 * doubles the entries.
	 */
	List<String> rateList = new ArrayList<String>();

	public RateQuery() {

	}

	/**
	 * The no-argument constructor leaves invoiceTypeCode null, and the equals call in
	 * parseResponse would then throw once an output element is present.
	 */
	public RateQuery(String deviceNo, String taxpayerId, String deviceCode,
			String deviceKey, String invoiceTypeCode) {
		this.deviceNo = deviceNo;
		this.taxpayerId = taxpayerId;
		this.deviceCode = deviceCode;
		this.deviceKey = deviceKey;
		this.invoiceTypeCode = invoiceTypeCode;
	}

	@Override
	public String buildXml() {
		Document xmlDoc = DocumentHelper.createDocument();
		xmlDoc.setXMLEncoding("GBK");
		Element business = xmlDoc.addElement("business");
		business.addAttribute("id", "SQSLCX");
		Element body = business.addElement("body");
		Element input = body.addElement("input");
		input.addElement("jqbh").setText(deviceNo);
		input.addElement("nsrsbh").setText(taxpayerId);
		input.addElement("sksbbh").setText(deviceCode);
		input.addElement("sksbkl").setText(deviceKey);
		input.addElement("fplxdm").setText(invoiceTypeCode);

		return xmlDoc.asXML();
	}

	@Override
	public boolean parseResponse(Element business) {
		if (InvoiceApp.bOnlyUi) {
			returnCode = "0";
			returnMessage = "ok";
			rateList.add("0");
			rateList.add("0.03");
			rateList.add("0.06");
			rateList.add("0.17");
		} else {
			Element body = business.element("body");
			Element output = body.element("output");
			if (output != null) {
				// fplxdm, returncode and returnmsg are all required; a missing one throws in
				// getTextTrim.
				String tmp = output.element("fplxdm").getTextTrim();
				returnCode = output.element("returncode").getTextTrim();
				returnMessage = output.element("returnmsg").getTextTrim();

				// Example: a request for "025" answered with fplxdm "026" adds no rates, but
				// returnCode is still set, so a "0" code can come with an empty list.
				if (invoiceTypeCode.equals(tmp)) {
					// Once the types match, sqslxx is required, and each group inside it must hold
					// an sl element.
					Element sqslxx = output.element("sqslxx");
					@SuppressWarnings("unchecked")
					List<Element> elements = sqslxx.elements("group");
					for (Element element : elements) {
						LogUtil.logLong("get sl:"
								+ element.element("sl").getTextTrim());
						rateList.add(element.element("sl").getTextTrim());
					}
				}
				LogUtil.logLong("returncode:" + returnCode + " returnmsg:"
						+ returnMessage + " tmp:" + tmp);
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

	/**
	 * Returns the internal list itself, so changes a caller makes to it show up here.
	 */
	public List<String> getRates() {
		return rateList;
	}

}
