/*
 * Builds the FPCX query request and turns its reply into a list of InvoiceRecord objects, each
 * with its InvoiceInfo line items. Callers fill the fields through the setters, call buildXml,
 * then pass the reply's root element to parseResponse and read getInvoices, getReturnCode and
 * getReturnMessage. parseResponse takes one of three paths: two fixed records when
 * InvoiceApp.bOnlyUi is set, an inline parser over sfxm groups when the configured invoice type is
 * "025", and parseStandardResponse over fyxm groups for any other type. Every path appends to the
 * one invoices list, and nothing here clears it, so a second reply adds to the first reply's
 * records.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

// 发票查询接口
public class InvoiceQueryRequest implements InvoiceMessage {
	
	String machineNo; // 机器编号
	String taxpayerNo; // 税号
	String deviceNo; // 设备号
	String deviceKey; // 设备KEY
	String invoiceTypeCode; // 发票类型代码
	String queryMode; // 查询方式
	String queryCondition; // 查询条件
	/**
	 * Created empty by the constructor and only ever appended to.
	 */
	List<InvoiceRecord> invoices;
	String returnCode;
	String returnMsg;
	
	/**
	 * Allocates invoices up front so every parse path can append without a null check.
	 */
	public InvoiceQueryRequest(){
		invoices = new ArrayList<InvoiceRecord>();
	}
	
	@Override
	public String buildXml() {
		Document doc = DocumentHelper.createDocument();
		doc.setXMLEncoding("GBK");
		Element business = doc.addElement("business");
		business.addAttribute("id", "FPCX");
		Element body = business.addElement("body");
		Element input = body.addElement("input");
		input.addElement("jqbh").setText(machineNo);
		input.addElement("nsrsbh").setText(taxpayerNo);
		input.addElement("sksbbh").setText(deviceNo);
		input.addElement("sksbkl").setText(deviceKey);
		input.addElement("fplxdm").setText(invoiceTypeCode);
		input.addElement("cxfs").setText(queryMode);
		// queryCondition must be set to a non-null value before this call. An empty string leaves
		// cxtj out entirely, so the input then has six children instead of seven.
		if(queryCondition.length()>0){
			input.addElement("cxtj").setText(queryCondition);
		}
		return doc.asXML();
	}

	/**
	 * Returns true on every path; the reply's own status goes into returnCode and returnMsg.
	 * Outside UI-only mode the type check calls InvoiceApp.baseInfo.getInvoiceType(), so baseInfo
	 * must be set by then.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean parseResponse(Element resp) {
		// UI-only mode appends two fixed records without reading resp. They differ only in invoice
		// number, uploadFlag and item name.
		if(InvoiceApp.bOnlyUi) {
			returnCode = "0";
			returnMsg = "ok";
			InvoiceRecord record = new InvoiceRecord();
			record.invoiceCode = "150001201501";
			record.invoiceNumber = "15555809";
			record.invoiceStatus = "0";
			record.uploadFlag = "1";
			record.issueDate = "20151008";
			record.issueDateTime = "201510080930";
			record.taxControlCode = "02500015638175245746";
			record.deviceNo = "499000105369";
			record.taxAuthorityName = "XXXX国家税务局";
			record.sellerTaxNo = "500102000000385";
			record.sellerName = "测试企业用户888";
			record.buyerTaxNo = "500102000000384";
			record.buyerName = "测试企业用户999";
			record.items = new ArrayList<InvoiceInfo>();
			InvoiceInfo info = new InvoiceInfo();
			info.setInvoiceTypeCode("测试项目");
			info.setInvoiceNumber("100");
			info.setBuyerTaxNo("1");
			info.setIssueDate("100");
			info.setBuyerName("0.03");
			info.setTotalAmount("3");
			info.setSellerName("103");
			info.setSellerTaxNo("103");
			record.items.add(info);
			record.totalAmount = "100";
			record.totalTax = "3";
			record.totalAmountWithTax = "103";
			record.remark = "";
			record.payee = "张三";
			record.drawer = "李四";
			record.originalInvoiceCode = "";
			record.originalInvoiceNumber = "";
			record.voidDate = "1";
			record.voider = "1";
			record.discountAmount = "0";
			record.signature = "123454321";
			record.verifyCode = "123456789012345678901123456789012345678901123456789012345678901123456789012345678901";
			invoices.add(record);
			
			// record and info are reassigned to new objects so the second entry does not alias the
			// first, which is already in invoices.
			record = new InvoiceRecord();
			record.invoiceCode = "150001201501";
			record.invoiceNumber = "15555810";
			record.invoiceStatus = "0";
			record.uploadFlag = "0";
			record.issueDate = "20151008";
			record.issueDateTime = "201510080930";
			record.taxControlCode = "02500015638175245746";
			record.deviceNo = "499000105369";
			record.taxAuthorityName = "XXXX国家税务局";
			record.sellerTaxNo = "500102000000385";
			record.sellerName = "测试企业用户888";
			record.buyerTaxNo = "500102000000384";
			record.buyerName = "测试企业用户999";
			record.items = new ArrayList<InvoiceInfo>();
			info = new InvoiceInfo();
			info.setInvoiceTypeCode("测试项目2");
			info.setInvoiceNumber("100");
			info.setBuyerTaxNo("1");
			info.setIssueDate("100");
			info.setBuyerName("0.03");
			info.setTotalAmount("3");
			info.setSellerName("103");
			info.setSellerTaxNo("103");
			record.items.add(info);
			record.totalAmount = "100";
			record.totalTax = "3";
			record.totalAmountWithTax = "103";
			record.remark = "";
			record.payee = "张三";
			record.drawer = "李四";
			record.originalInvoiceCode = "";
			record.originalInvoiceNumber = "";
			record.voidDate = "1";
			record.voider = "1";
			record.discountAmount = "0";
			record.signature = "123454321";
			record.verifyCode = "123456789012345678901123456789012345678901123456789012345678901123456789012345678901";
			invoices.add(record);
		}else if(!InvoiceApp.baseInfo.getInvoiceType().equals("025")){
			return parseStandardResponse(resp);
		}else{
			// Unlike parseStandardResponse, this path does not read fplxdm, jym or the address and
			// bank tags, so records keep those fields unset. Seller and buyer tax numbers come
			// from xhdwdm and ghdwdm here.
			Element body = resp.element("body");
			Element output = body.element("output");
			if(output!=null){
				returnCode = output.element("returncode").getTextTrim();
				returnMsg = output.element("returnmsg").getTextTrim();
				Element fpxx = output.element("fpxx");
				// dom4j's elements(name) returns a list that is empty when nothing matches, so a
				// reply with no groups leaves invoices unchanged. fpxx itself must be present.
				List<Element> items = fpxx.elements("group");
				if(items!=null){
					for(Element item : items){
						InvoiceRecord record = new InvoiceRecord();
						// Each tag is copied only if present, so a missing tag leaves that record
						// field at its default instead of overwriting it with empty text.
						if(item.element("fpdm")!=null)
							record.invoiceCode = item.element("fpdm").getTextTrim();
						if(item.element("fphm")!=null)
							record.invoiceNumber = item.element("fphm").getTextTrim();
						if(item.element("fpzt")!=null)
							record.invoiceStatus = item.element("fpzt").getTextTrim();
						if(item.element("scbz")!=null)
							record.uploadFlag = item.element("scbz").getTextTrim();
						if(item.element("kprq")!=null)
							record.issueDate = item.element("kprq").getTextTrim();
						if(item.element("kpsj")!=null)
							record.issueDateTime = item.element("kpsj").getTextTrim();
						if(item.element("skm")!=null)
							record.taxControlCode = item.element("skm").getTextTrim();
						if(item.element("sksbbh")!=null)
							record.deviceNo = item.element("sksbbh").getTextTrim();
						if(item.element("skdwmc")!=null)
							record.taxAuthorityName = item.element("skdwmc").getTextTrim();
						if(item.element("xhdwdm")!=null)
							record.sellerTaxNo = item.element("xhdwdm").getTextTrim();
						if(item.element("xhdwmc")!=null)
							record.sellerName = item.element("xhdwmc").getTextTrim();
						if(item.element("ghdwdm")!=null)
							record.buyerTaxNo = item.element("ghdwdm").getTextTrim();
						if(item.element("ghdwmc")!=null)
							record.buyerName = item.element("ghdwmc").getTextTrim();
						record.items = new ArrayList<InvoiceInfo>();
						Element sfxm = item.element("sfxm");
						// sfxm is read without a null guard, unlike the record-level tags, so each
						// group must carry an sfxm child.
						List<Element> invoiceItems = sfxm.elements("group");
						for(Element invoiceItem : invoiceItems){
							InvoiceInfo info = new InvoiceInfo();
							if(invoiceItem.element("xm")!=null)
								info.setInvoiceTypeCode(invoiceItem.element("xm").getText());
							// dj is kept only if it is present, non-blank and numerically above
							// zero. For example, "12.50" is stored, while "0" and "" are skipped.
							// Non-numeric text makes Double.valueOf throw NumberFormatException,
							// which ends the parse.
							if(invoiceItem.element("dj")!=null && invoiceItem.element("dj").getTextTrim().length()>0 && Double.valueOf(invoiceItem.elementTextTrim("dj"))>0)
								info.setInvoiceNumber(invoiceItem.element("dj").getTextTrim());
							if(invoiceItem.element("sl")!=null)
								info.setBuyerTaxNo(invoiceItem.element("sl").getTextTrim());
							if(invoiceItem.element("je")!=null)
								info.setIssueDate(invoiceItem.element("je").getTextTrim());
							if(invoiceItem.element("zsl")!=null)
								info.setBuyerName(invoiceItem.element("zsl").getTextTrim());
							if(invoiceItem.element("se")!=null)
								info.setTotalAmount(invoiceItem.element("se").getTextTrim());
							// hsdj follows the same present, non-blank and above-zero rule as dj.
							if(invoiceItem.element("hsdj")!=null && invoiceItem.element("hsdj").getTextTrim().length()>0 && Double.valueOf(invoiceItem.elementTextTrim("hsdj"))>0)
								info.setSellerName(invoiceItem.element("hsdj").getTextTrim());
							if(invoiceItem.element("hsje")!=null)
								info.setSellerTaxNo(invoiceItem.element("hsje").getTextTrim());
							record.items.add(info);
						}
						// The totals and later fields are read after the line items, but from the
						// record's own group, not from sfxm.
						if(item.element("hjje")!=null)
							record.totalAmount = item.element("hjje").getTextTrim();
						if(item.element("hjse")!=null)
							record.totalTax = item.element("hjse").getTextTrim();
						if(item.element("jshj")!=null)
							record.totalAmountWithTax = item.element("jshj").getTextTrim();
						if(item.element("bz")!=null)
							record.remark = item.element("bz").getTextTrim();
						if(item.element("skr")!=null)
							record.payee = item.element("skr").getTextTrim();
						if(item.element("kpr")!=null)
							record.drawer = item.element("kpr").getTextTrim();
						if(item.element("yfpdm")!=null)
							record.originalInvoiceCode = item.element("yfpdm").getTextTrim();
						if(item.element("yfphm")!=null)
							record.originalInvoiceNumber = item.element("yfphm").getTextTrim();
						if(item.element("zfrq")!=null)
							record.voidDate = item.element("zfrq").getTextTrim();
						if(item.element("zfr")!=null)
							record.voider = item.element("zfr").getTextTrim();
						if(item.element("ykfsje")!=null)
							record.discountAmount = item.element("ykfsje").getTextTrim();
						if(item.element("qmz")!=null)
							record.signature = item.element("qmz").getTextTrim();
						// Records are appended in reply order, each after all of its items.
						invoices.add(record);
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Parses the reply for every type other than "025". It reads fplxdm once from output and
	 * stamps it on every record, and also reads jym and the buyer and seller address-phone and
	 * bank-account tags. It takes line items from fyxm. Once output exists, returncode, returnmsg,
	 * fplxdm and fpxx are read without guards, so the reply must contain them.
	 */
	@SuppressWarnings("unchecked")
	public boolean parseStandardResponse(Element resp) {
		Element body = resp.element("body");
		Element output = body.element("output");
		if(output!=null){
			returnCode = output.element("returncode").getTextTrim();
			returnMsg = output.element("returnmsg").getTextTrim();
			// The type code from the reply overwrites the value set through setInvoiceTypeCode.
			invoiceTypeCode = output.element("fplxdm").getTextTrim();
			Element fpxx = output.element("fpxx");
			List<Element> items = fpxx.elements("group");
			if(items!=null){
				for(Element item : items){
					InvoiceRecord record = new InvoiceRecord();
					record.invoiceTypeCode = invoiceTypeCode;
					if(item.element("fpdm")!=null)
						record.invoiceCode = item.element("fpdm").getTextTrim();
					if(item.element("fphm")!=null)
						record.invoiceNumber = item.element("fphm").getTextTrim();
					if(item.element("fpzt")!=null)
						record.invoiceStatus = item.element("fpzt").getTextTrim();
					if(item.element("scbz")!=null)
						record.uploadFlag = item.element("scbz").getTextTrim();
					if(item.element("kprq")!=null)
						record.issueDate = item.element("kprq").getTextTrim();
					if(item.element("kpsj")!=null)
						record.issueDateTime = item.element("kpsj").getTextTrim();
					if(item.element("sksbbh")!=null)
						record.deviceNo = item.element("sksbbh").getTextTrim();
					if(item.element("skm")!=null)
						record.taxControlCode = item.element("skm").getTextTrim();
					if(item.element("jym")!=null)
						record.verifyCode = item.element("jym").getTextTrim();
					if(item.element("xhdwsbh")!=null)
						record.sellerTaxNo = item.element("xhdwsbh").getTextTrim();
					if(item.element("xhdwmc")!=null)
						record.sellerName = item.element("xhdwmc").getTextTrim();
					if(item.element("ghdwsbh")!=null)
						record.buyerTaxNo = item.element("ghdwsbh").getTextTrim();
					if(item.element("ghdwmc")!=null)
						record.buyerName = item.element("ghdwmc").getTextTrim();
					if(item.element("ghdwdzdh")!=null)
						record.buyerAddressPhone = item.element("ghdwdzdh").getTextTrim();
					if(item.element("ghdwyhzh")!=null)
						record.buyerBankAccount = item.element("ghdwyhzh").getTextTrim();
					if(item.element("xhdwdzdh")!=null)
						record.sellerAddressPhone = item.element("xhdwdzdh").getTextTrim();
					if(item.element("xhdwyhzh")!=null)
						record.sellerBankAccount = item.element("xhdwyhzh").getTextTrim();
					record.items = new ArrayList<InvoiceInfo>();
					// fyxm is read without a null check, so each group must include it.
					Element fyxm = item.element("fyxm");
					List<Element> invoiceItems = fyxm.elements("group");
					if(invoiceItems!=null){
						for(Element invoiceItem : invoiceItems){
							InvoiceInfo info = new InvoiceInfo();
							// fphxz is read first because the je and se branches below depend on
							// it.
							if(invoiceItem.element("fphxz")!=null)
								info.setInvoiceStatus(invoiceItem.element("fphxz").getTextTrim());
							// spmc is stored untrimmed, like xm on the other path.
							if(invoiceItem.element("spmc")!=null)
								info.setInvoiceTypeCode(invoiceItem.element("spmc").getText());
							if(invoiceItem.element("dj")!=null)
								info.setInvoiceNumber(invoiceItem.element("dj").getTextTrim());
							if(invoiceItem.element("spsl")!=null)
								info.setBuyerTaxNo(invoiceItem.element("spsl").getTextTrim());
							// When fphxz is exactly "1", je is forced negative: "100.00" becomes
							// "-100.00", and "-100.00" stays as it is. Any other or absent fphxz
							// keeps the text unchanged.
							if(invoiceItem.element("je")!=null) {
								if(info.getInvoiceStatus()!=null && info.getInvoiceStatus().equals("1")) {
									if(invoiceItem.element("je").getTextTrim().startsWith("-"))
										info.setIssueDate(invoiceItem.element("je").getTextTrim());
									else
										info.setIssueDate("-" + invoiceItem.element("je").getTextTrim());
								}else
									info.setIssueDate(invoiceItem.element("je").getTextTrim());
							}
							if(invoiceItem.element("sl")!=null)
								info.setBuyerName(invoiceItem.element("sl").getTextTrim());
							// se follows the same sign rule as je; for example, "13.00" becomes
							// "-13.00" when fphxz is "1".
							if(invoiceItem.element("se")!=null) {
								if(info.getInvoiceStatus()!=null && info.getInvoiceStatus().equals("1")) {
									if(invoiceItem.element("se").getTextTrim().startsWith("-"))
										info.setTotalAmount(invoiceItem.element("se").getTextTrim());
									else
										info.setTotalAmount("-" + invoiceItem.element("se").getTextTrim());
								}else
									info.setTotalAmount(invoiceItem.element("se").getTextTrim());
							}
							// dj and je are each stored a second time in further InvoiceInfo
							// fields, and the je copy repeats the same sign rule so both copies
							// agree.
							if(invoiceItem.element("dj")!=null)
								info.setSellerName(invoiceItem.element("dj").getTextTrim());
							if(invoiceItem.element("je")!=null) {
								if(info.getInvoiceStatus()!=null && info.getInvoiceStatus().equals("1")) {
									if(invoiceItem.element("je").getTextTrim().startsWith("-"))
										info.setSellerTaxNo(invoiceItem.element("je").getTextTrim());
									else
										info.setSellerTaxNo("-" + invoiceItem.element("je").getTextTrim());
								}else
									info.setSellerTaxNo(invoiceItem.element("je").getTextTrim());
							}
							// ggxh goes to setTaxAmount and dw to setCheckCode, both as trimmed
							// text.
							if(invoiceItem.element("ggxh")!=null)
								info.setTaxAmount(invoiceItem.element("ggxh").getTextTrim());
							if(invoiceItem.element("dw")!=null)
								info.setCheckCode(invoiceItem.element("dw").getTextTrim());
							record.items.add(info);
						}
					}
					if(item.element("hjje")!=null)
						record.totalAmount = item.element("hjje").getTextTrim();
					if(item.element("hjse")!=null)
						record.totalTax = item.element("hjse").getTextTrim();
					if(item.element("jshj")!=null)
						record.totalAmountWithTax = item.element("jshj").getTextTrim();
					if(item.element("bz")!=null)
						record.remark = item.element("bz").getTextTrim();
					if(item.element("skr")!=null)
						record.payee = item.element("skr").getTextTrim();
					if(item.element("kpr")!=null)
						record.drawer = item.element("kpr").getTextTrim();
					if(item.element("yfpdm")!=null)
						record.originalInvoiceCode = item.element("yfpdm").getTextTrim();
					if(item.element("yfphm")!=null)
						record.originalInvoiceNumber = item.element("yfphm").getTextTrim();
					if(item.element("zfrq")!=null)
						record.voidDate = item.element("zfrq").getTextTrim();
					if(item.element("zfr")!=null)
						record.voider = item.element("zfr").getTextTrim();
					if(item.element("ykfsje")!=null)
						record.discountAmount = item.element("ykfsje").getTextTrim();
					if(item.element("qmz")!=null)
						record.signature = item.element("qmz").getTextTrim();
					invoices.add(record);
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
		return returnMsg;
	}

	public void setMachineNo(String machineNo) {
		this.machineNo = machineNo;
	}

	public void setTaxpayerNo(String taxpayerNo) {
		this.taxpayerNo = taxpayerNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	/**
	 * Returns the field itself rather than a copy, so the caller sees records added by later
	 * parses and can change the list.
	 */
	public List<InvoiceRecord> getInvoices() {
		return invoices;
	}

	public void setDeviceKey(String deviceKey) {
		this.deviceKey = deviceKey;
	}

	public void setInvoiceTypeCode(String invoiceTypeCode) {
		this.invoiceTypeCode = invoiceTypeCode;
	}

	public void setQueryMode(String queryMode) {
		this.queryMode = queryMode;
	}

	public void setQueryCondition(String queryCondition) {
		this.queryCondition = queryCondition;
	}
	
}
