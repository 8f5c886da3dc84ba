/*
 * Queries the invoice stock (GPXXCX) and publishes the result into InvoiceConstants: the current
 * invoice code and number, the levy method and the list of purchased invoice ranges. buildXml
 * sends only identity fields. parseResponse either fabricates a fixed answer in UI-only mode or
 * reads the device output, and in both cases it overwrites the shared InvoiceConstants values only
 * when the return code is "0". Other code reads those shared values later; for example,
 * InvoicePrintHelper parses levyMethod as an integer.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 查询发票信息.
 */

public class TicketInfoQueryMessage implements InvoiceMessage {
	String machineNumber;
	String taxpayerId;
	/**
	 * Filled from the reply's fplxdm; the request uses invoiceTypeCode instead.
	 */
	String invoiceType;
	String currentInvoiceCode;
	String currentInvoiceNumber;
	String levyMethod;

	String deviceNumber;
	String deviceKey;
	String invoiceTypeCode;
	String returnCode;

	String returnMessage;

	/**
	 * Collects the ranges parsed by this instance. It is not cleared here, so parsing twice on one
	 * object appends both sets before they are copied to InvoiceConstants.
	 */
	List<InvoiceItem2> invoiceRanges = new ArrayList<InvoiceItem2>();

	public TicketInfoQueryMessage() {
	}

	public TicketInfoQueryMessage(String machineNumber, String taxpayerId, String deviceNumber, String deviceKey, String invoiceTypeCode) {
		this.machineNumber = machineNumber;
		this.taxpayerId = taxpayerId;
		this.deviceNumber = deviceNumber;
		this.deviceKey = deviceKey;
		this.invoiceTypeCode = invoiceTypeCode;
	}

	public String buildXml() {
		Element subElement, elementInput;
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		Element bizElement = document.addElement("business");
		bizElement.addAttribute("id", "GPXXCX");
		Element bodyElement = bizElement.addElement("body");
		elementInput = bodyElement.addElement("input");
        /*<jqbh>jqbh</jqbh>
        <nsrsbh>纳税人识别号</nsrsbh>
        <sksbbh>税控设备代码</sksbbh>
        <sksbkl>税控设备口令</sksbkl>
        <fplxdm>发票类型代码 </fplxdm>*/
		subElement = elementInput.addElement("jqbh");
		subElement.setText(machineNumber);

		subElement = elementInput.addElement("nsrsbh");
		subElement.setText(taxpayerId);

		subElement = elementInput.addElement("sksbbh");
		subElement.setText(deviceNumber);

		subElement = elementInput.addElement("sksbkl");
		subElement.setText(deviceKey);

		subElement = elementInput.addElement("fplxdm");
		subElement.setText(invoiceTypeCode);

		return document.asXML();
	}

	public boolean parseResponse(Element rootElement) {
		if (InvoiceApp.bOnlyUi){
			returnCode = "0";
			returnMessage = "ok";
			invoiceType = "025";
			// The length of the simulated code depends on the configured type: a 10-digit code for
			// "007", a 12-digit code otherwise.
			if (InvoiceConstants.invoiceType.equals("007")){
				currentInvoiceCode = "1110012015";
			}	else {
				currentInvoiceCode = "111001201501";
			}

			currentInvoiceNumber = InvoiceConstants.currentInvoiceNumber;
			// Simulates the next invoice number. With no stored number it starts at 15555809;
			// otherwise it parses the stored number and adds one, so "15555809" becomes
			// "15555810".
			if (currentInvoiceNumber == null || currentInvoiceNumber.length() == 0){
				currentInvoiceNumber = "15555809";
			} else {
				int number = Integer.parseInt(currentInvoiceNumber);
				number++;
				currentInvoiceNumber= number+"";
			}
			levyMethod = "1000";

			// Always true in this branch, because returnCode was just set to "0".
			if (returnCode.equals("0")) {
				InvoiceConstants.currentInvoiceCode = currentInvoiceCode;
				InvoiceConstants.currentInvoiceNumber = currentInvoiceNumber;
				InvoiceConstants.levyMethod = levyMethod;
				// Adds one fixed simulated range.
				InvoiceItem2 invoiceItem2 = new InvoiceItem2();
				invoiceItem2.invoiceCode = "111001201501";
				invoiceItem2.startNumber = "15555800";
				invoiceItem2.endNumber = "15556879";
				invoiceItem2.invoiceCount = "1000";
				invoiceItem2.remainingCount = "8";
				invoiceItem2.purchaseDate = "20150826";
				invoiceItem2.purchaser = "ss";
				invoiceRanges.add(invoiceItem2);
				// The shared list is cleared and refilled rather than appended to, so readers see
				// only this instance's ranges.
				InvoiceConstants.invoiceRanges.clear();
				InvoiceConstants.invoiceRanges.addAll(invoiceRanges);
			}

		} else {
			Element bodyElement = rootElement.element("body");
			Element outputElement = bodyElement.element("output");

			// fplxdm, dqfpdm, dqfphm and zsyfs must all be present once output exists, since each
			// is read without a null check.
			if (outputElement != null) {
				returnCode = outputElement.element("returncode").getTextTrim();
				returnMessage = outputElement.element("returnmsg").getTextTrim();
				invoiceType = outputElement.element("fplxdm").getTextTrim();
				currentInvoiceCode = outputElement.element("dqfpdm").getTextTrim();
				currentInvoiceNumber = outputElement.element("dqfphm").getTextTrim();
				levyMethod = outputElement.element("zsyfs").getTextTrim();

				if (returnCode.equals("0")) {
					InvoiceConstants.currentInvoiceCode = currentInvoiceCode;
					InvoiceConstants.currentInvoiceNumber = currentInvoiceNumber;
					InvoiceConstants.levyMethod = levyMethod;

					// Inside fpdxx, each group element yields one InvoiceItem2, and all seven of
					// its child elements are required.
					Element subscriberElement = outputElement.element("fpdxx");

					Element elements;


					for (Iterator iteratorGroup2 = subscriberElement.elements(
							"group").iterator(); iteratorGroup2.hasNext(); ) {
						InvoiceItem2 invoiceItem2 = new InvoiceItem2();
						// Reassigning subscriberElement does not disturb the loop, because the
						// iterator was taken from fpdxx before the first pass.
						subscriberElement = (Element) iteratorGroup2.next();
						elements = subscriberElement.element("fpdm");
						invoiceItem2.invoiceCode = elements.getTextTrim();

						elements = subscriberElement.element("qshm");
						invoiceItem2.startNumber = elements.getTextTrim();

						elements = subscriberElement.element("zzhm");
						invoiceItem2.endNumber = elements.getTextTrim();

						elements = subscriberElement.element("fpfs");
						invoiceItem2.invoiceCount = elements.getTextTrim();

						elements = subscriberElement.element("syfs");
						invoiceItem2.remainingCount = elements.getTextTrim();

						elements = subscriberElement.element("lgrq");
						invoiceItem2.purchaseDate = elements.getTextTrim();

						elements = subscriberElement.element("lgry");
						invoiceItem2.purchaser = elements.getTextTrim();

						invoiceRanges.add(invoiceItem2);
					}
					InvoiceConstants.invoiceRanges.clear();
					InvoiceConstants.invoiceRanges.addAll(invoiceRanges);
				}
			}
		}

		// Always true; callers must check getReturnCode.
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
