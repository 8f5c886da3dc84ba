/*
 * Builds a statistics query for one invoice type and date range. Each tjxx group in the reply
 * becomes an InvoiceStatistics item appended to items. No constructor or setter fills the inputs,
 * so same-package code assigns the package-private fields before calling buildXml. Results sit in
 * items and invoiceTypeResult, which have no getters here and are read through package access.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class StatisticsQuery implements InvoiceMessage {

	String returnCode;
	String returnMessage;
	String deviceNo;
	String taxpayerId;
	String deviceCode;
	String deviceKey;
	String invoiceTypeCode;
	String startDate;
	String endDate;
	String invoiceTypeResult;
	/**
	 * Never cleared, so every parseResponse call appends to what earlier calls left.
	 */
	List<InvoiceStatistics> items = new ArrayList<InvoiceStatistics>();

	@Override
	public String buildXml() {
		Document xmlDoc = DocumentHelper.createDocument();
		xmlDoc.setXMLEncoding("GBK");
		Element business = xmlDoc.addElement("business");
		business.addAttribute("id", "TJXXCX");
		Element body = business.addElement("body");
		Element input = body.addElement("input");
		input.addElement("jqbh").setText(deviceNo);
		input.addElement("nsrsbh").setText(taxpayerId);
		input.addElement("sksbbh").setText(deviceCode);
		input.addElement("sksbkl").setText(deviceKey);
		input.addElement("fplxdm").setText(invoiceTypeCode);
		// The date range goes out as qsrq and zzrq.
		input.addElement("qsrq").setText(startDate);
		input.addElement("zzrq").setText(endDate);

		return xmlDoc.asXML();
	}

	@Override
	public boolean parseResponse(Element business) {
		// In this branch a single item is added, with every field set to "1".
		if (InvoiceApp.bOnlyUi) {
			returnCode = "0";
			returnMessage = "ok";
			invoiceTypeResult = "025";
			InvoiceStatistics item = new InvoiceStatistics();
			item.startDate = "1";
			item.endDate = "1";
			item.openingStock = "1";
			item.purchasedCount = "1";
			item.returnedCount = "1";
			item.positiveCount = "1";
			item.positiveVoidCount = "1";
			item.negativeCount = "1";
			item.negativeVoidCount = "1";
			item.blankVoidCount = "1";
			item.closingStock = "1";
			item.positiveAmount = "1";
			item.positiveTax = "1";
			item.positiveVoidAmount = "1";
			item.positiveVoidTax = "1";
			item.negativeAmount = "1";
			item.negativeTax = "1";
			item.negativeVoidAmount = "1";
			item.negativeVoidTax = "1";

			items.add(item);

		} else {
			Element body = business.element("body");
			Element output = body.element("output");
			if (output != null) {
				returnCode = output.element("returncode").getTextTrim();
				returnMessage = output.element("returnmsg").getTextTrim();

				// fplxdm and tjxx are read whatever the return code is, so a reply without them
				// throws even when it reports an error. A tjxx with no group children adds no
				// items.
				invoiceTypeResult = output.element("fplxdm").getTextTrim();
				Element tjxx = output.element("tjxx");

				@SuppressWarnings("unchecked")
				List<Element> elements = tjxx.elements("group");
				// Each group must carry all nineteen child elements read below, or getTextTrim
				// throws. Values are stored as trimmed text and never parsed as numbers.
				for (Element element : elements) {
					InvoiceStatistics item = new InvoiceStatistics();

					item.startDate = element.element("qsrq").getTextTrim();
					// The end date comes back under jzrq, although the request sends it as zzrq.
					item.endDate = element.element("jzrq").getTextTrim();
					item.openingStock = element.element("qckcfs").getTextTrim();
					item.purchasedCount = element.element("lgfpfs").getTextTrim();
					item.returnedCount = element.element("thfpfs").getTextTrim();
					item.positiveCount = element.element("zsfpfs").getTextTrim();
					item.positiveVoidCount = element.element("zffpfs").getTextTrim();
					item.negativeCount = element.element("fsfpfs").getTextTrim();
					item.negativeVoidCount = element.element("fffpfs").getTextTrim();
					item.blankVoidCount = element.element("kffpfs").getTextTrim();
					item.closingStock = element.element("qmkcfs").getTextTrim();
					item.positiveAmount = element.element("zsfpljje").getTextTrim();
					item.positiveTax = element.element("zsfpljse").getTextTrim();
					item.positiveVoidAmount = element.element("zffpljje").getTextTrim();
					item.positiveVoidTax = element.element("zffpljse").getTextTrim();
					item.negativeAmount = element.element("fsfpljje").getTextTrim();
					item.negativeTax = element.element("fsfpljse").getTextTrim();
					item.negativeVoidAmount = element.element("fffpljje").getTextTrim();
					item.negativeVoidTax = element.element("fffpljse").getTextTrim();

					items.add(item);
				}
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

}
