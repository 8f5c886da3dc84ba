/*
 * Builds the FPKJSQ request XML for issuing an invoice and reads the issued invoice code and
 * number back from the reply. Callers fill the request through the constructor, setInvoiceType,
 * setItems and sign before calling buildXml, because buildXml reads items and the signature as
 * they stand at that moment. parseResponse then stores the output fields, and the getters return
 * them.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 发票开具请求.
 */

public class IssueInvoiceMessage implements InvoiceMessage {
	String machineNumber;
	String taxpayerId;
	String invoiceType;
	String invoiceCode;
	String invoiceNumber;
	/**
	 * Starts empty, so buildXml writes an empty qmz element when sign was never called or signing
	 * produced nothing.
	 */
	String signature = "";
	String checkFlag;

	List<InvoiceTriple> items;

	String returnCode;
	String returnMessage;



	public IssueInvoiceMessage() {

	}

	public IssueInvoiceMessage(String machineNumber, String taxpayerId) {
		this.machineNumber = machineNumber;
		this.taxpayerId = taxpayerId;
	}


	public String buildXml() {
		Element subElement, elements, elementInput, group;
		// items must be set before this call; its size becomes the count attribute, so three
		// triples give count="3".
		int count = items.size();
		int index = 0;


		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		Element bizElement = document.addElement("business");
		bizElement.addAttribute("id", "FPKJSQ");
		Element bodyElement = bizElement.addElement("body");
		elementInput = bodyElement.addElement("input");
		subElement = elementInput.addElement("jqbh");
		subElement.setText(machineNumber);
		subElement = elementInput.addElement("nsrsbh");
		subElement.setText(taxpayerId);
		subElement = elementInput.addElement("fplxdm");
		subElement.setText(invoiceType);
		subElement = elementInput.addElement("swjgdm");
		subElement.setText(InvoiceConstants.taxAuthorityCode);
		subElement = elementInput.addElement("qmz");
		subElement.setText(signature);



		// kpxx is nested inside input, not beside it. elementInput is rebound here so that the
		// groups go under kpxx.
		elementInput = elementInput.addElement("kpxx");
		elementInput.addAttribute("count", "" + count);

		for (InvoiceTriple item : items) {
			// Incremented before use, so xh numbering starts at 1.
			index++;
			group = elementInput.addElement("group");
			group.addAttribute("xh", index + "");
			elements = group.addElement("ykrq");
			elements.setText(item.name);
			elements = group.addElement("ghdwmc");
			elements.setText(item.value);
			elements = group.addElement("hsje");
			elements.setText(item.code);
		}

		return document.asXML();
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public void sign(String key, String qmz) {
		// In UI-only mode the key itself is stored as the signature and the native signer is
		// skipped.
		if (InvoiceApp.bOnlyUi){
			this.signature = key;
			return;
		}
		// signData gets the data to sign, the path of the native key library and the key; the
		// bytes it returns are decoded as GBK.
		byte[] qmzBytes = InvoiceApp.invoiceJni.signData(qmz, "/data/data/com.bellaza.invoice/libukey.so", key);
		if (qmzBytes != null && qmzBytes.length > 0) {
			try {
				signature = new String(qmzBytes, "gbk");
				LogUtil.logLong("qmz:" + signature);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				LogUtil.logLong("setQmz UnsupportedEncodingException:" + e);
			}
		} else {
			// A null or empty result leaves signature at its previous value.
			LogUtil.logLong("setQmz err");
		}
	}

	public void setItems(List<InvoiceTriple> list) {
		this.items = list;
	}

	public boolean parseResponse(Element rootElement) {
		LogUtil.logLong("TaxMsgFpkjSq analyElement");

		Element bodyElement = rootElement.element("body");
		Element outputElement = bodyElement.element("output");
		// Without an output element nothing is stored and earlier values remain. Once output
		// exists, returncode and returnmsg must be present, while fpdm, fphm and jsbz are
		// optional.
		if (outputElement != null) {
			returnCode = outputElement.element("returncode").getTextTrim();
			returnMessage = outputElement.element("returnmsg").getTextTrim();
			if (outputElement.element("fpdm") != null)
				invoiceCode = outputElement.element("fpdm").getTextTrim();
			if (outputElement.element("fphm") != null)
				invoiceNumber = outputElement.element("fphm").getTextTrim();
			if (outputElement.element("jsbz") != null)
				checkFlag = outputElement.element("jsbz").getTextTrim();
		}

		// Returns true in every case, so success has to be read from getReturnCode.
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

	public String getInvoiceCode() {
		return invoiceCode;
	}
	public String getInvoiceNumber() {
		return invoiceNumber;
	}

}
