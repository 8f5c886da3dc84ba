/*
 * Builds a BSPFPCX query from five identifying strings and reads back the invoice ranges listed in
 * the reply. The five-argument constructor fills the values that buildXml writes as jqbh, nsrsbh,
 * bspbh, bspkl and fplxdm. parseResponse then sets returnCode, returnMessage and the reply's type
 * code. It also appends one InvoiceItem2 per group, and getInvoiceRanges exposes those items. When
 * InvoiceApp.bOnlyUi is set, the reply element is ignored and one fixed range is produced instead.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class InvoiceInfoQueryRequest implements InvoiceMessage {
	String machineNumber;
	String taxpayerId;
	String bspNumber;
	String invoiceTypeCode;
	String bspKey;
	String returnCode;
	String returnMessage;
	String responseInvoiceTypeCode;
	/**
	 * Filled by parseResponse and never cleared, so parsing a second reply into the same object
	 * appends to the ranges already held.
	 */
	List<InvoiceItem2> invoiceRanges;
	
	public InvoiceInfoQueryRequest() {
		// Only the list is created here; the five request fields keep their null defaults.
		invoiceRanges = new ArrayList<InvoiceItem2>();
	}
	
	public InvoiceInfoQueryRequest(String _machineNumber,
                            String _taxpayerId,
                            String _bspNumber,
                            String _bspKey,
                            String _invoiceTypeCode) {
		machineNumber = _machineNumber;
		taxpayerId =  _taxpayerId;
		bspNumber = _bspNumber;
		bspKey = _bspKey;
		invoiceTypeCode = _invoiceTypeCode;
		invoiceRanges = new ArrayList<InvoiceItem2>();
	}
	
	@Override
	public String buildXml() {
		Document xmlDoc = DocumentHelper.createDocument();
		xmlDoc.setXMLEncoding("GBK");
		Element el = xmlDoc.addElement("business");
		el.addAttribute("id", "BSPFPCX");
		Element bodyel = el.addElement("body");
		Element inel = bodyel.addElement("input");
		inel.addElement("jqbh").setText(machineNumber);
		inel.addElement("nsrsbh").setText(taxpayerId);
		inel.addElement("bspbh").setText(bspNumber);
		inel.addElement("bspkl").setText(bspKey);
		inel.addElement("fplxdm").setText(invoiceTypeCode);
		
		return xmlDoc.asXML();
	}

	@Override
	public boolean parseResponse(final Element rootel) {
		// With bOnlyUi set, rootel is not read at all, so it may be null. One fixed range of 1000
		// numbers, 12340000 to 12340999, is appended with return code 0.
		if (InvoiceApp.bOnlyUi) {
			returnCode = "0";
			returnMessage = "成功";
			responseInvoiceTypeCode = "025";
			InvoiceItem2 item;
			item = new InvoiceItem2();
			item.invoiceTypeCode = responseInvoiceTypeCode;
			item.invoiceCode = "100000000011";
			item.startNumber = "12340000";
			item.endNumber = "12340999";
			item.invoiceCount = "1000";
			item.remainingCount = "0";
			item.purchaseDate = "20150630";
			item.purchaser = "test";
			invoiceRanges.add(item);
		} else {
			// rootel must contain body, or element("output") is called on null. A missing output
			// only leaves the return fields and the range list unchanged.
			Element outel = rootel.element("body").element("output");
			if (outel != null) {
				// 处理错误信息
				returnCode = outel.element("returncode").getTextTrim();
				returnMessage = outel.element("returnmsg").getTextTrim();
				responseInvoiceTypeCode = outel.elementTextTrim("fplxdm");
				
				// fplxdm and fpdxx may be absent when only a return code and message are sent; every group
				// must carry all seven child elements. Otherwise getTextTrim is called on null.
				Element fpdxx = outel.element("fpdxx");
				List items = fpdxx != null ? fpdxx.elements("group") : new ArrayList();
				Iterator it = items.iterator();
				while (it.hasNext()) {
					InvoiceItem2 item = new InvoiceItem2();
					Element groupel = (Element) it.next();
					// Every group takes the single fplxdm value read once from output, not a value
					// of its own.
					item.invoiceTypeCode = responseInvoiceTypeCode;
					item.invoiceCode = groupel.element("fpdm").getTextTrim();
					item.startNumber = groupel.element("qshm").getTextTrim();
					item.endNumber = groupel.element("zzhm").getTextTrim();
					item.invoiceCount = groupel.element("fpfs").getTextTrim();
					item.remainingCount = groupel.element("syfs").getTextTrim();
					item.purchaseDate = groupel.element("lgrq").getTextTrim();
					item.purchaser = groupel.element("lgry").getTextTrim();
					
					invoiceRanges.add(item);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Returns the held list itself, not a copy, so changes made by the caller show up in later
	 * calls.
	 */
	public List<InvoiceItem2> getInvoiceRanges() {
		return invoiceRanges;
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
