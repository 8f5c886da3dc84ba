/*
 * Builds the FPLYSQ request from the machine number, invoice count, type code and taxpayer and tax
 * authority details set beforehand. It then reads the invoice code and numbering values returned
 * in the reply. sign fills signature, which buildXml sends as qmz, so sign must come before
 * buildXml; otherwise qmz is empty. parseResponse stores the return code and message plus any of
 * fpdm, fpqh, fpfs and fpzh, which the getters expose.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.LogUtil;

import java.io.UnsupportedEncodingException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class InvoiceRequisitionRequest implements InvoiceMessage {
	String invoiceCount;
	String invoiceTypeCode;
	String taxpayerId;
	String taxpayerName;
	String taxAuthorityCode;
	String taxAuthorityName;	
	String invoiceCode;
	String startNumber;
	String invoiceMethod;
	String invoiceSeries;
	String returnCode;
	String returnMessage;
	String signature; // 签名
	String machineNumber;
	
	public InvoiceRequisitionRequest() {
		signature = "";
	}
	
	public InvoiceRequisitionRequest(String _machineNumber) {
		machineNumber = _machineNumber;
		signature = "";
	}
	
	@Override
	public String buildXml() {
		Document xmlDoc = DocumentHelper.createDocument();
		xmlDoc.setXMLEncoding("GBK");
		Element el = xmlDoc.addElement("business");
		el.addAttribute("id", "FPLYSQ");
		Element bodyel = el.addElement("body");
		Element inel = bodyel.addElement("input");
		// machineNumber has no setter here, so it comes only from the one-argument constructor.
		inel.addElement("jqbh").setText(machineNumber);
		inel.addElement("fpzs").setText(invoiceCount);
		inel.addElement("fplxdm").setText(invoiceTypeCode);
		inel.addElement("nsrsbh").setText(taxpayerId);
		inel.addElement("nsrmc").setText(taxpayerName);
		inel.addElement("swjgdm").setText(taxAuthorityCode);
		inel.addElement("swjgmc").setText(taxAuthorityName);
		inel.addElement("qmz").setText(signature);
		
		return xmlDoc.asXML();
	}

	public void setTaxAuthorityName(String s) {
		taxAuthorityName = s;
	}
	
	/**
	 * 签名
	 * 
	 * @param val 待签名的字符串
	 * @param userPin 签名所用的PIN
	 */
	public void sign(String val, String userPin) {
		// With bOnlyUi set, the text to be signed is stored as the signature unchanged.
		if (InvoiceApp.bOnlyUi) {
			signature = val;
		}
		else {
			LogUtil.logLong("val:" + val);
			// The returned bytes are decoded as GBK. A null or empty result, or a decoding
			// failure, is only logged, leaving signature empty or at its last value.
			byte temp[] = InvoiceApp.invoiceJni.signData(userPin, "/data/data/com.bellaza.invoice/libukey.so", val);
			if (temp != null && temp.length > 0) {
				try {
					signature = new String(temp, "gbk");
					LogUtil.logLong("qmz:" + signature);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					LogUtil.logLong("setQmz UnsupportedEncodingException:" + e);
				}
			} else {
				LogUtil.logLong("setQmz err");
			}
		}
	}
	
	@Override
	public boolean parseResponse(final Element rootel) {
		// rootel must contain body, and output must hold returncode and returnmsg. The four
		// optional fields keep their earlier values when absent, and the method returns true in
		// every case.
		Element outel = rootel.element("body").element("output");
		if (outel != null) {
			// 处理错误信息
			returnCode = outel.element("returncode").getTextTrim();
			returnMessage = outel.element("returnmsg").getTextTrim();
			
			if (outel.element("fpdm") != null) {
				invoiceCode = outel.element("fpdm").getTextTrim();
			}
			if (outel.element("fpqh") != null) {
				startNumber = outel.element("fpqh").getTextTrim();
			}
			if (outel.element("fpfs") != null) {
				invoiceMethod = outel.element("fpfs").getTextTrim();
			}
			if (outel.element("fpzh") != null) {
				invoiceSeries = outel.element("fpzh").getTextTrim();
			}
		}
		
		return true;
	}

	@Override
	public String getReturnCode() {
		return returnCode;
	}
	
	public void setTaxAuthorityCode(String s) {
		taxAuthorityCode = s;
	}

	@Override
	public String getReturnMessage() {
		return returnMessage;
	}
	
	public void setTaxpayerName(String s) {
		taxpayerName = s;
	}
	
	public String getStartNumber() {
		return startNumber;
	}
	
	public void setTaxpayerId(String s) {
		taxpayerId = s;
	}
	
	public String getInvoiceMethod() {
		return invoiceMethod;
	}

	public void setInvoiceCount(String s) {
		invoiceCount = s;
	}
	
	public String getInvoiceSeries() {
		return invoiceSeries;
	}

	public void setInvoiceTypeCode(String s) {
		invoiceTypeCode = s;
	}

	public String getInvoiceCode() {
		return invoiceCode;
	}
}
