/*
 * Builds a request that sends a device number and key, then reads the reply into fields and into
 * the shared static InvoiceConstants and InvoiceApp.baseInfo. Callers take the GBK request text
 * from buildXml, pass the reply's root element to parseResponse, and then read getReturnCode and
 * getReturnMessage. On a return code of "0", parseResponse copies taxpayer, tax authority, date,
 * version and machine values into InvoiceConstants. It also reconciles the invoice type selected
 * in baseInfo with the type list in the reply. When InvoiceApp.bOnlyUi is set, no element is read,
 * and fixed values go through the same reconciliation.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.LogUtil;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DeviceInfoQuery implements InvoiceMessage {

	String returnCode;
	String returnMessage;
	String deviceCode;
	/**
	 * Kept only when the no-argument constructor is used; the two-argument constructor replaces it
	 * with the value the caller read.
	 */
	String deviceNo = "1234567890";
	String taxpayerId;
	String taxpayerName;
	String taxAuthorityCode;
	String taxAuthorityName;
	String invoiceTypeCode;
	String currentDate;
	String enableDate;
	String version;
	String machineNo;
	String enterpriseType;
	String records;
	String otherControl;
	String issueFlag;

	/**
	 * Sent as sksbkl; it stays null when the no-argument constructor is used.
	 */
	String deviceKey;

	public DeviceInfoQuery() {

	}

	public DeviceInfoQuery(String snRead, String deviceKey) {
		this.deviceNo = snRead;
		this.deviceKey = deviceKey;
	}

	@Override
	public String buildXml() {
		// The request nests business (with its id attribute), then body, then input holding jqbh
		// and sksbkl. parseResponse reads the reply back along business, body and output.
		Document xmlDoc = DocumentHelper.createDocument();
		xmlDoc.setXMLEncoding("GBK");
		Element business = xmlDoc.addElement("business");
		business.addAttribute("id", "SKPXXCX");
		Element body = business.addElement("body");

		Element input = body.addElement("input");
		input.addElement("jqbh").setText(deviceNo);
		input.addElement("sksbkl").setText(deviceKey);

		return xmlDoc.asXML();
	}

	@Override
	public boolean parseResponse(Element business) {
		if (InvoiceApp.bOnlyUi) {
			deviceCode = "499000105369";
			returnCode = "0";
			returnMessage = "ok";
			taxpayerId = "500102000000385";
			taxpayerName = "测试版本1234abcd";
			taxAuthorityCode = "00000000000";
			taxAuthorityName = "XXXX国家税务局";
			invoiceTypeCode = "025026007";
			currentDate = "20151218092949";
			enableDate = "20151009";
			version = "100150128";
			machineNo = "0";
			enterpriseType = "00";

			// returnCode was assigned "0" just above, so this block always runs in this branch.
			if (returnCode.equals("0")) {
				InvoiceConstants.taxpayerId = taxpayerId;
				InvoiceConstants.taxpayerName = taxpayerName;
				InvoiceConstants.taxAuthorityCode = taxAuthorityCode;
				InvoiceConstants.taxAuthorityName = taxAuthorityName;
				InvoiceConstants.invoiceType = invoiceTypeCode;
				// invoiceType is overwritten below by the reconciliation, while invoiceTypes keeps
				// the full code list.
				InvoiceConstants.invoiceTypes = invoiceTypeCode;

				// Worked example: with invoiceTypeCode "025026007" and no type in baseInfo, the
				// first three characters "025" are chosen. The contains test then passes, and
				// InvoiceConstants.invoiceType becomes "025". If baseInfo already held "004", it
				// is not in the list, so the else branch resets it to "025".
				if (InvoiceApp.baseInfo.getInvoiceType() == null
						|| InvoiceApp.baseInfo.getInvoiceType().equals("")) {
					// 设备上传空白发票类型为空，以默认的类型设置
					if (invoiceTypeCode.length() >= 3) {
						InvoiceApp.baseInfo.setInvoiceType(invoiceTypeCode
								.substring(0, 3));
					} else {
						InvoiceApp.baseInfo.setInvoiceType("025");
					}
				}

				if (invoiceTypeCode.contains(InvoiceApp.baseInfo
						.getInvoiceType())) {
					InvoiceConstants.invoiceType = InvoiceApp.baseInfo.getInvoiceType();
				} else { // 不包含
					// Reached with an empty code list: the block above set "025", and
					// "".contains("025") is false. The length test then fails, so both baseInfo
					// and InvoiceConstants.invoiceType end up as "".
					if (invoiceTypeCode.length() >= 3) {
						InvoiceApp.baseInfo.setInvoiceType(invoiceTypeCode
								.substring(0, 3));
					} else {
						InvoiceApp.baseInfo.setInvoiceType("");
					}
					InvoiceConstants.invoiceType = InvoiceApp.baseInfo.getInvoiceType();
				}

				InvoiceConstants.currentDate = currentDate;
				InvoiceConstants.enableDate = enableDate;
				InvoiceConstants.version = version;
				InvoiceConstants.machineNo = machineNo;
				InvoiceConstants.enterpriseType = enterpriseType;
				InvoiceConstants.issueFlag = issueFlag;
			}
		} else {
			Element body = business.element("body");
			Element output = body.element("output");

			// Without an output element nothing is read or logged and the return code keeps its
			// earlier value (null on a new instance), yet the method still returns true, so
			// callers have to check getReturnCode.
			if (output != null) {
				// returncode and returnmsg are required: dom4j's element() returns null for a
				// missing child, so getTextTrim would throw a NullPointerException.
				returnCode = output.element("returncode").getTextTrim();
				returnMessage = output.element("returnmsg").getTextTrim();

				if (returnCode.equals("0")) {
					// Every field in this block is required except ffbz, blxx and qtkzxx, which
					// are read only when present and otherwise keep their earlier values.
					deviceCode = output.element("sksbbh").getTextTrim();
					taxpayerId = output.element("nsrsbh").getTextTrim();
					taxpayerName = output.element("nsrmc").getTextTrim();
					taxAuthorityCode = output.element("swjgdm").getTextTrim();
					taxAuthorityName = output.element("swjgmc").getTextTrim();
					invoiceTypeCode = output.element("fplxdm").getTextTrim();
					currentDate = output.element("dqsz").getTextTrim();
					enableDate = output.element("qysj").getTextTrim();
					if (output.element("ffbz") != null) {
						issueFlag = output.element("ffbz").getTextTrim();
					}
					version = output.element("bbh").getTextTrim();
					machineNo = output.element("kpjh").getTextTrim();
					enterpriseType = output.element("qylx").getTextTrim();

					if (output.element("blxx") != null) {
						records = output.element("blxx").getTextTrim();
					}

					if (output.element("qtkzxx") != null) {
						otherControl = output.element("qtkzxx").getTextTrim();
					}

					InvoiceConstants.taxpayerId = taxpayerId;
					InvoiceConstants.taxpayerName = taxpayerName;
					InvoiceConstants.taxAuthorityCode = taxAuthorityCode;
					InvoiceConstants.taxAuthorityName = taxAuthorityName;

					// Same reconciliation as in the bOnlyUi branch; see the worked example there.
					if (InvoiceApp.baseInfo.getInvoiceType() == null
							|| InvoiceApp.baseInfo.getInvoiceType().equals("")) {
						// 设备上传空白发票类型为空，以默认的类型设置
						if (invoiceTypeCode.length() >= 3) {
							InvoiceApp.baseInfo.setInvoiceType(invoiceTypeCode
									.substring(0, 3));
						} else {
							InvoiceApp.baseInfo.setInvoiceType("025");
						}
					}

					if (invoiceTypeCode.contains(InvoiceApp.baseInfo
							.getInvoiceType())) {
						InvoiceConstants.invoiceType = InvoiceApp.baseInfo
								.getInvoiceType();
					} else { // 不包含
						if (invoiceTypeCode.length() >= 3) {
							InvoiceApp.baseInfo.setInvoiceType(invoiceTypeCode
									.substring(0, 3));
						} else {
							InvoiceApp.baseInfo.setInvoiceType("");
						}
						InvoiceConstants.invoiceType = InvoiceApp.baseInfo
								.getInvoiceType();
					}

					InvoiceConstants.invoiceTypes = invoiceTypeCode;

					InvoiceConstants.currentDate = currentDate;
					InvoiceConstants.enableDate = enableDate;
					InvoiceConstants.version = version;
					InvoiceConstants.machineNo = machineNo;
					InvoiceConstants.enterpriseType = enterpriseType;
					InvoiceConstants.issueFlag = issueFlag;
				}

				// Logged for every reply with an output element, including non-zero return codes,
				// where the detail fields still print their earlier values (null on a new
				// instance).
				LogUtil.logLong("sksbbh:" + deviceCode + " nsrsbh:"
						+ taxpayerId + " nsrmc:" + taxpayerName + " swjgdm:"
						+ taxAuthorityCode + " swjgmc:" + taxAuthorityName
						+ " fplxdm:" + invoiceTypeCode + " dqsz:" + currentDate
						+ " qysj:" + enableDate + " bbh:" + version + " kpjh:"
						+ machineNo + " qylx:" + enterpriseType + " blxx:"
						+ records + " qtkzxx:" + otherControl + " returncode:"
						+ returnCode + " returnmsg:" + returnMessage);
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
