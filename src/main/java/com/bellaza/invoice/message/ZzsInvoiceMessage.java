/*
 * Wraps a caller-supplied data string and CRC under ZZSFPXT, with a fixed SK_TYPE and the caller's
 * OP_TYPE. The reply's DATA is exposed through getData, while its CRC is stored but has no getter
 * here.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.print.LogUtil;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ZzsInvoiceMessage implements InvoiceMessage {

	String responseCode;
	String responseMessage;

	String opType;

	String inputData;
	String inputCrc;

	String data;
	String crc;

	/**
	 * msg becomes the DATA text and crc the CRC text of the request.
	 */
	public ZzsInvoiceMessage(String opType, String msg,
			String crc) {
		this.opType = opType;

		this.inputData = msg;
		this.inputCrc = crc;
	}

	@Override
	public String buildXml() {
		Document xmlDoc = DocumentHelper.createDocument();
		xmlDoc.setXMLEncoding("GBK");

		Element zzsfpxt = xmlDoc.addElement("ZZSFPXT");

		// SK_TYPE is always "SKP"; only OP_TYPE varies between requests.
		zzsfpxt.addElement("SK_TYPE").setText("SKP");
		zzsfpxt.addElement("OP_TYPE").setText(opType);
		Element input = zzsfpxt.addElement("INPUT");
		input.addElement("DATA").setText(inputData);
		input.addElement("CRC").setText(inputCrc);

		return xmlDoc.asXML();
	}

	/**
	 * responseCode and responseMessage are read beside INPUT, and DATA and CRC inside it. Text is
	 * taken untrimmed.
	 */
	@Override
	public boolean parseResponse(Element business) {
		LogUtil.logLong("TaxMsgZZSFPXT analyElement");

		Element responseCodeT = business.element("responseCode");
		if (responseCodeT != null) {
			responseCode = responseCodeT.getText();
		}

		Element responseMsg = business
				.element("responseMessage");

		if (responseMsg != null) {
			responseMessage = responseMsg.getText();
			LogUtil.logLong("responseMessage:"
					+ responseMessage);
		}

		// The reply is read from an INPUT element, the same name as in the request. INPUT is
		// required, and without it inputT.element throws, while DATA and CRC inside it are
		// optional.
		Element inputT = business.element("INPUT");
		Element dataEle = inputT.element("DATA");

		if (dataEle != null) {
			data = dataEle.getText();
		}

		Element crcEle = inputT.element("CRC");

		if (crcEle != null) {
			crc = crcEle.getText();
		}

		// Returns true whatever the response code was.
		return true;
	}

	@Override
	public String getReturnCode() {
		return responseCode;
	}

	@Override
	public String getReturnMessage() {
		return responseMessage;
	}

	public String getData() {
		return data;
	}
}
