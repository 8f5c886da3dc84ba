/*
 * Only reads a reply: buildXml returns null, and parseResponse takes CODE and MESS from OUTPUT.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.print.LogUtil;

import org.dom4j.Element;

public class ZpScMessage implements InvoiceMessage {
	String code;
	String message;

	@Override
	public String buildXml() {

		return null;
	}

	@Override
	public boolean parseResponse(Element business) {
		LogUtil.logLong("TaxMsgZpSc analyElement");

		// OUTPUT is required; CODE and MESS keep null when absent.
		Element output = business.element("OUTPUT");
		if (output.element("CODE") != null) {
			code = output.element("CODE").getText();
		}

		if (output.element("MESS") != null) {
			message = output.element("MESS").getText();
		}

		output.element("DATA");

		return true;
	}

	@Override
	public String getReturnCode() {
		return code;
	}

	@Override
	public String getReturnMessage() {
		return message;
	}

}
