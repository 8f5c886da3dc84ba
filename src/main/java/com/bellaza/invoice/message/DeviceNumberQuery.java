/*
 * Sends jqbh and reads back the device number, a bspbh value and a qtxx value, which the three
 * extra getters expose. The fields are filled only by parseResponse, so every getter returns null
 * before it runs. When InvoiceApp.bOnlyUi is set, fixed values are assigned without reading the
 * element.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.LogUtil;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DeviceNumberQuery implements InvoiceMessage {

	String returnCode;
	String returnMessage;
	String deviceNumber;
	String bspCode;
	String deviceNo = "1234567890";
	String otherInfo;

	public DeviceNumberQuery(String snRead) {
		deviceNo = snRead;
	}

	@Override
	public String buildXml() {
		Document xmlDoc = DocumentHelper.createDocument();
		xmlDoc.setXMLEncoding("GBK");
		Element business = xmlDoc.addElement("business");
		business.addAttribute("id", "SKSBBH");
		Element body = business.addElement("body");

		// jqbh sits directly under body here, with no input element between them.
		body.addElement("jqbh").setText(deviceNo);

		return xmlDoc.asXML();
	}

	@Override
	public boolean parseResponse(Element business) {
		if (InvoiceApp.bOnlyUi) {
			deviceNumber = "123456789012345";
			bspCode = "";
			returnCode = "0";
			returnMessage = "成功";
		} else {
			Element body = business.element("body");
			Element output = body.element("output");
			// sksbbh, bspbh and qtxx are optional and keep their earlier values when absent.
			// returncode and returnmsg are required, and a missing one throws in getTextTrim.
			if (output != null) {
				if (output.element("sksbbh") != null)
					deviceNumber = output.element("sksbbh").getTextTrim();
				if (output.element("bspbh") != null)
					bspCode = output.element("bspbh").getTextTrim();
				if (output.element("qtxx") != null)
					otherInfo = output.element("qtxx").getTextTrim();
				returnCode = output.element("returncode").getTextTrim();
				returnMessage = output.element("returnmsg").getTextTrim();

				LogUtil.logLong("sksbbh:" + deviceNumber + " bspbh:" + bspCode
						+ " qtxx:" + otherInfo + " returncode:" + returnCode
						+ " returnmsg:" + returnMessage);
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

	public String getDeviceNumber() {
		return deviceNumber;
	}

	public String getBspCode() {
		return bspCode;
	}

	/**
	 * Returns the qtxx text.
	 */
	public String getDeviceInfo() {
		return otherInfo;
	}

}
