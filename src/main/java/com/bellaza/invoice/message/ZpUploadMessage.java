/*
 * Builds an FPXT/INPUT request whose HZXX holds a second XML document. buildHzxx produces that
 * document and InvoiceService.encodeBase64Default encodes it. Both documents take the taxpayer id,
 * machine number and device number from InvoiceConstants, so those must be set before buildXml.
 * Reply parsing reads only CODE and MESS from OUTPUT.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceService;
import com.bellaza.invoice.print.LogUtil;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ZpUploadMessage implements InvoiceMessage {
	String code;
	String message;

	String cssj;
	String bssj;
	/**
	 * The constructor always overwrites this default, even with null. The value goes out twice, as
	 * ZQBZ and as sfzq.
	 */
	String zqbz = "Y";

	String qssj;
	String jzsj;
	String fphz;
	String szfphz;

	public ZpUploadMessage(String cssj, String bssj, String zqbz,
			String qssj, String jzsj, String fphz, String szfphz) {
		this.cssj = cssj;
		this.bssj = bssj;
		this.zqbz = zqbz;

		this.qssj = qssj;
		this.jzsj = jzsj;
		this.fphz = fphz;
		this.szfphz = szfphz;
	}

	@Override
	public String buildXml() {
		Document xmlDoc = DocumentHelper.createDocument();
		xmlDoc.setXMLEncoding("GBK");

		Element fpxt = xmlDoc.addElement("FPXT");
		Element input = fpxt.addElement("INPUT");

		input.addElement("NSRSBH").setText(InvoiceConstants.taxpayerId);
		input.addElement("KPJH").setText(InvoiceConstants.machineNo);
		input.addElement("SBBH").setText(InvoiceConstants.deviceNumber);
		// HASH carries the taxpayer id, as in the other FPXT requests.
		input.addElement("HASH").setText(InvoiceConstants.taxpayerId);
		input.addElement("CSSJ").setText(cssj);
		input.addElement("ISLOCK").setText("N");
		input.addElement("ZQBZ").setText(zqbz);

		// The inner document is serialized to a string with its own GBK declaration before
		// encoding, so HZXX is text rather than nested elements.
		input.addElement("HZXX").setText(
				InvoiceService.encodeBase64Default(buildHzxx()));

		return xmlDoc.asXML();
	}

	@Override
	public boolean parseResponse(Element business) {
		LogUtil.logLong("TaxMsgZZSFPXT analyElement");

		Element output = business.element("OUTPUT");
		if (output.element("CODE") != null) {
			code = output.element("CODE").getText();
		}

		if (output.element("MESS") != null) {
			message = output.element("MESS").getText();
		}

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

	/**
	 * Public, so it can be called on its own. It combines the constructor's bssj, zqbz, qssj,
	 * jzsj, fphz and szfphz with values that are fixed in the code.
	 */
	public String buildHzxx() {
		Document xmlDoc = DocumentHelper.createDocument();
		xmlDoc.setXMLEncoding("GBK");

		Element taxDataFromHy = xmlDoc.addElement("taxDataFromHy");
		// czlx is fixed at "01".
		taxDataFromHy.addElement("czlx").setText("01");

		Element informationAboutTaxpayer = taxDataFromHy
				.addElement("informationAboutTaxpayer");
		informationAboutTaxpayer.addElement("nsrsbh").setText(
				InvoiceConstants.taxpayerId);
		informationAboutTaxpayer.addElement("kpjh").setText(
				InvoiceConstants.machineNo);
		informationAboutTaxpayer.addElement("bssj").setText(bssj);
		informationAboutTaxpayer.addElement("sksbh").setText(
				InvoiceConstants.deviceNumber);
		informationAboutTaxpayer.addElement("sksblx")
				.setText("1000141021");
		informationAboutTaxpayer.addElement("sfssq").setText("N");
		informationAboutTaxpayer.addElement("sfzq").setText(zqbz);
		// bspz is fixed at "02" here, separate from any bspz in ZpJkhcMessage.
		informationAboutTaxpayer.addElement("bspz").setText("02");
		informationAboutTaxpayer.addElement("qssj").setText(qssj);
		informationAboutTaxpayer.addElement("jzsj").setText(jzsj);

		Element summaryStockDataForPp = taxDataFromHy
				.addElement("summaryStockDataForPp");
		// Every value in this section is a constant and does not depend on the constructor
		// arguments, so each request carries the same figures.
		summaryStockDataForPp.addElement("qckc").setText("0");
		summaryStockDataForPp.addElement("bqxg").setText("20");
		summaryStockDataForPp.addElement("qmkc").setText("20");
		summaryStockDataForPp.addElement("bqth").setText("0");
		summaryStockDataForPp.addElement("fgfc").setText("0");
		summaryStockDataForPp.addElement("fcth").setText("0");
		summaryStockDataForPp.addElement("zczsje").setText("0.00");
		summaryStockDataForPp.addElement("zczsse").setText("0.00");
		summaryStockDataForPp.addElement("zcfsje").setText("-0");
		summaryStockDataForPp.addElement("zcfsse").setText("-0");
		summaryStockDataForPp.addElement("zfje").setText("0");
		summaryStockDataForPp.addElement("zfse").setText("0");
		summaryStockDataForPp.addElement("zcfs").setText("0");
		summaryStockDataForPp.addElement("zczsfs").setText("0");
		summaryStockDataForPp.addElement("zcfsfs").setText("0");
		summaryStockDataForPp.addElement("zffs").setText("0");

		Element skpData = taxDataFromHy.addElement("skpData");

		// fphz and szfphz pass through unchanged from the constructor.
		skpData.addElement("fphz").setText(fphz);
		skpData.addElement("szfphz").setText(szfphz);

		return xmlDoc.asXML();
	}
}
