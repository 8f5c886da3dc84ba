/*
 * Builds the FPKJ request that issues an invoice, and reads the invoice code and number that the
 * reply assigns. Callers fill the fields through the setters and setItems, then call sign so that
 * signature is set, then call buildXml. buildXml picks a layout by InvoiceApp.baseInfo's invoice
 * type: "025" builds an sfxm item list inline, and any other type uses buildXml2, whose fyxm list
 * can add discount summary rows. In both layouts, issue type "1" puts a leading minus on item
 * amounts. parseResponse stores the return code and message and any fpdm and fphm found in the
 * output element.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.LogUtil;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class InvoiceIssueRequest implements InvoiceMessage {
	String issueDate;
	String taxControlCode;
	String signature;
	String returnCode;
	String returnMessage;
	/**
	 * Written only by the "025" layout, as zskl; buildXml2 does not send it.
	 */
	String taxKey; // 税控钥匙
	String sellerName;
	String invoiceTypeCode;
	String issueType;
	String buyerCode;
	String buyerName;
	/**
	 * Line items, one group each in either layout. This must be set with setItems before buildXml,
	 * since both layouts call items.size().
	 */
	List<InvoiceInfo> items;
	String totalWithTax;
	String totalTax;
	String totalAmount;
	String remark;
	String payee;
	String drawer;
	String originalInvoiceCode;
	String originalInvoiceNumber;
	/**
	 * Filled from the reply's fpdm and fphm, separately from invoiceCode and invoiceNumber, which
	 * are sent in the request.
	 */
	String responseInvoiceCode;
	String responseInvoiceNumber;
	/**
	 * These six fields start empty, so their elements carry empty text when the matching setter is
	 * never called.
	 */
	String reviewer = "";
	String invoiceCode = "";
	String invoiceNumber = "";
	String buyerAddress = "";
	String buyerBank = "";
	String checkCode = "";
	String taxpayerId;
	String sellerCode;
	String deviceNumber;
	String deviceKey;
	
	public InvoiceIssueRequest() {
		
	}
		
	public InvoiceIssueRequest(String _taxpayerId,
                               String _sellerCode,
                               String _deviceNumber,
                               String _deviceKey) {
		taxpayerId =  _taxpayerId;
		sellerCode = _sellerCode;
		deviceNumber = _deviceNumber;
		deviceKey = _deviceKey;
	}
	
	@Override
	public String buildXml() {
		// The choice follows InvoiceApp.baseInfo's invoice type, not the invoiceTypeCode field
		// that is written as fplxdm.
		if(InvoiceApp.baseInfo.getInvoiceType().equals("025")) {
			Document xmlDoc = DocumentHelper.createDocument();
			xmlDoc.setXMLEncoding("GBK");
			Element el = xmlDoc.addElement("business");
			el.addAttribute("id", "FPKJ");
			Element bodyel = el.addElement("body");
			Element inel = bodyel.addElement("input");
			inel.addElement("fpdm").setText(invoiceCode);
			inel.addElement("fphm").setText(invoiceNumber);
			inel.addElement("jqbh").setText(InvoiceApp.getActivatePhone());
			inel.addElement("zskl").setText(taxKey);
			inel.addElement("xhdwdm").setText(sellerCode);
			inel.addElement("xhdwmc").setText(sellerName);
			inel.addElement("sksbbh").setText(deviceNumber);
			inel.addElement("sksbkl").setText(deviceKey);
			inel.addElement("fplxdm").setText(invoiceTypeCode);
			inel.addElement("kplx").setText(issueType);
			// ghdwdm is left out when buyerCode is null or empty; buildXml2 instead always writes
			// ghdwsbh, empty in that case.
			if (buyerCode != null && buyerCode.length()>0) {
				inel.addElement("ghdwdm").setText(buyerCode);
			}
			inel.addElement("ghdwmc").setText(buyerName);
			Element sfxm = inel.addElement("sfxm");
			// The count is the item count only; this layout adds no extra rows.
			sfxm.addAttribute("count", items.size() + "");
			int itemCount = 1;
			for (final InvoiceInfo item: items) {
				Element groupel = sfxm.addElement("group");
				groupel.addAttribute("xh", itemCount + "");
				// Group children are mapped from InvoiceInfo getters as written here:
				// getInvoiceNumber feeds dj, getBuyerTaxNo sl, getIssueDate je, getBuyerName zsl
				// and getTotalAmount se.
				groupel.addElement("xm").setText(item.getInvoiceTypeCode());
				groupel.addElement("dj").setText(item.getInvoiceNumber());
				// For issue type "1", sl, je, se and hsje get a leading minus. The values are
				// prefixed as text, not parsed, so "12.50" becomes "-12.50".
				if (issueType.equals("1")) {
					groupel.addElement("sl").setText("-" + item.getBuyerTaxNo());
				} else {
					groupel.addElement("sl").setText(item.getBuyerTaxNo());
				}
				if (issueType.equals("1")) {
					groupel.addElement("je").setText("-" + item.getIssueDate());
				} else {
					groupel.addElement("je").setText(item.getIssueDate());
				}
				groupel.addElement("zsl").setText(item.getBuyerName());
				if (issueType.equals("1")) {
					groupel.addElement("se").setText("-" + item.getTotalAmount());
				} else {
					groupel.addElement("se").setText(item.getTotalAmount());
				}
				// hsdj and hsje are optional: each is written only when its getter returns a
				// non-empty string. The getter must not return null, since length() is called on
				// it.
				if (item.getSellerTaxNo().length() > 0) {
					groupel.addElement("hsdj").setText(item.getSellerTaxNo());
				}
				if (item.getSellerName().length() > 0) {
					if (issueType.equals("1")) {
						groupel.addElement("hsje").setText("-" + item.getSellerName());
					} else {
						groupel.addElement("hsje").setText(item.getSellerName());
					}
				}
				itemCount += 1;
			}
			// The three totals are negated the same way as the item amounts.
			if (issueType.equals("1")) {
				inel.addElement("hjje").setText("-" + totalAmount);
				inel.addElement("hjse").setText("-" + totalTax);
				inel.addElement("jshj").setText("-"+ totalWithTax);
			} else {
				inel.addElement("hjje").setText(totalAmount);
				inel.addElement("hjse").setText(totalTax);
				inel.addElement("jshj").setText(totalWithTax);
			}
			inel.addElement("bz").setText(remark);
			inel.addElement("skr").setText(payee);
			inel.addElement("kpr").setText(drawer);
			// originalInvoiceCode must have been set, even to empty, since length() is called on
			// it. yfpdm and yfphm appear only when it is non-empty.
			if (originalInvoiceCode.length() > 0) {
				inel.addElement("yfpdm").setText(originalInvoiceCode);
				inel.addElement("yfphm").setText(originalInvoiceNumber);
			}
			// signature is sent as qmz, so sign must run before buildXml for the element to carry
			// it.
			inel.addElement("kprq").setText(issueDate);
			inel.addElement("skm").setText(taxControlCode);
			inel.addElement("qmz").setText(signature);
			inel.addElement("jym").setText(checkCode);
			inel.addElement("swjgdm").setText(InvoiceConstants.taxAuthorityCode);
			
			return xmlDoc.asXML();
		}
		else {
			return buildXml2();
		}
	}
	
	public void setBuyerAddress(String s) {
		buyerAddress = s;
	}
		
	public void sign(String fpkjxx, String userPin) {
		// With bOnlyUi set, a fixed signature string is used and fpkjxx is ignored.
		if (InvoiceApp.bOnlyUi) {
			signature =
					"MIIBNgYJKoZIhvcNAQcCoIIBJzCCASMCAQExCzAJBgUrDgMCGgUAMAsGCSqGSIb3DQEHATGCAQIwgf8CAQEwXTBTMQswCQYDVQQGEwJDTjEbMBkGA1UECwwS5Zu95a6256iO5Yqh5oC75bGAMScwJQYDVQQDDB7nqI7liqHnlLXlrZDor4HkuabnrqHnkIbkuK3lv4MCBgEAAAAhjTAJBgUrDgMCGgUAMA0GCSqGSIb3DQEBAQUABIGAEGU77hmbqsE9+KcgwzeZLg0ijk0lXSp+X8SI35HPCr1rBzAe9ma7ShAtwU8egdQhe8qnu7Q11/zGk4VKWZiBA0OuLQ3XKJWCLKowFVF0aAZWDBfWJj1Z5gv5DvOuthxRYNbO6BfBUCkBl2hTjdNvPNVfCbUxqezRXRZfWg7juJw=";
		}
		else {
			// signData returns raw bytes, which are decoded as GBK. A null or empty result, or a
			// decoding failure, is only logged and leaves signature at its previous value.
			byte temp[] = InvoiceApp.invoiceJni.signData(userPin, "/data/data/com.bellaza.invoice/libukey.so", fpkjxx);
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
	
	/**
	 * Keeps the caller's list itself, so later changes to that list appear in the next buildXml.
	 */
	public void setItems(List<InvoiceInfo> invoiceItems) {
		items = invoiceItems;
	}
	
	@Override
	public boolean parseResponse(final Element rootel) {
		LogUtil.logLong("TaxMsgAtmFpkj analyElement");
		
		// rootel must contain body. Under output, returncode and returnmsg are required, while
		// fpdm and fphm are read only when present. A missing output leaves all four fields
		// unchanged, and the result is true in every case, so success shows only in getReturnCode.
		Element outel = rootel.element("body").element("output");
		if (outel != null) {
			// 处理错误信息
			returnCode = outel.element("returncode").getTextTrim();
			returnMessage = outel.element("returnmsg").getTextTrim();
			
			if (outel.element("fpdm") != null) {
				responseInvoiceCode = outel.element("fpdm").getTextTrim();
			}
			if (outel.element("fphm") != null) {
				responseInvoiceNumber = outel.element("fphm").getTextTrim();
			}
		}
		
		return true;
	}

	@Override
	public String getReturnCode() {
		return returnCode;
	}
	
	public void setBuyerBank(String s) {
		buyerBank = s;
	}

	@Override
	public String getReturnMessage() {
		return returnMessage;
	}
	
	public void setInvoiceCode(String s) {
		invoiceCode = s;
	}
	
	public String getResponseInvoiceCode() {
		return responseInvoiceCode;
	}
	
	public void setInvoiceNumber(String s) {
		invoiceNumber = s;
	}
	
	public String getResponseInvoiceNumber() {
		return responseInvoiceNumber;
	}

	public void setCheckCode(String s) {
		checkCode = s;
	}
	
	/**
	 * Builds the FPKJ request for every type other than "025". For issue type "0", consecutive
	 * items that share a non-empty getOriginalInvoiceNo and the same getBuyerName form a run.
	 * After each run whose items have a getPrintCount value, a summary group is inserted, so xh
	 * numbers count both item rows and summary rows.
	 */
	public String buildXml2() {
		int itemCount = 1;
		boolean bDiffRate = false;
		String lastRate = null;
		// Both formats give at least one integer digit and exactly two decimals, without grouping:
		// 0.5 becomes "0.50", 1234.567 becomes "1234.57".
		DecimalFormat df = new DecimalFormat("########0.00");
		DecimalFormat df2 = new DecimalFormat("########0.00");
		int nDisCount = 0;

		Document xmlDoc = DocumentHelper.createDocument();
		xmlDoc.setXMLEncoding("GBK");
		Element el = xmlDoc.addElement("business");
		el.addAttribute("id", "FPKJ");
		Element bodyel = el.addElement("body");
		Element inel = bodyel.addElement("input");
		inel.addElement("jqbh").setText(InvoiceApp.getActivatePhone());
		inel.addElement("sksbbh").setText(deviceNumber);
		inel.addElement("sksbkl").setText(deviceKey);
		inel.addElement("fplxdm").setText(invoiceTypeCode);
		inel.addElement("fpdm").setText(invoiceCode);
		inel.addElement("fphm").setText(invoiceNumber);
		inel.addElement("kplx").setText(issueType);
		inel.addElement("tspz").setText("00");
		inel.addElement("xhdwsbh").setText(sellerCode);
		inel.addElement("xhdwmc").setText(sellerName);
		// The seller address and bank lines are plain concatenations of the baseInfo values, with
		// no separator.
		inel.addElement("xhdwdzdh").setText(InvoiceApp.baseInfo.getAddr() + InvoiceApp.baseInfo.getPb());
		inel.addElement("xhdwyhzh").setText(InvoiceApp.baseInfo.getBank() + InvoiceApp.baseInfo.getAccount());;
		if (buyerCode != null && buyerCode.length()>0) {
			inel.addElement("ghdwsbh").setText(buyerCode);
		} else {
			inel.addElement("ghdwsbh").setText("");			
		}
		inel.addElement("ghdwmc").setText(buyerName);
		inel.addElement("ghdwdzdh").setText(buyerAddress);
		inel.addElement("ghdwyhzh").setText(buyerBank);		
		Element fyxm = inel.addElement("fyxm");
		// add discount row count
		if(issueType.equals("0")) {
			String lastDiscountInvoiceCode = "";
			String lastBuyerName = null;
			for(InvoiceInfo item:items) {
				if (item.getOriginalInvoiceNo() != null && item.getOriginalInvoiceNo().length()>0 )  {
					 if (!lastDiscountInvoiceCode.equals(item.getOriginalInvoiceNo()) ||
							 (lastBuyerName != null && !lastBuyerName.equals(item.getBuyerName()))) {
						 nDisCount++;
						 lastDiscountInvoiceCode = item.getOriginalInvoiceNo();
						 lastBuyerName = item.getBuyerName();
					 }
				}
				// An item with no original number closes the current run, so a later item with the
				// same number starts a new one.
				if (item.getOriginalInvoiceNo() == null ||
					item.getOriginalInvoiceNo().length()==0)
				{
					lastDiscountInvoiceCode = "";
					lastBuyerName = null;
				}
				if (lastBuyerName != null && !lastBuyerName.equals(item.getBuyerName())) {
					lastDiscountInvoiceCode = "";
					lastBuyerName = null;
				}
			}
			// Issue type "0" adds one to the count per run found; any other issue type counts
			// items only and writes no summary rows.
			fyxm.addAttribute("count", items.size() + nDisCount + "");			
		} else {
			fyxm.addAttribute("count", items.size() + "");			
		}

		double discountTaxTotal = 0;
		double discountTotal = 0;
		String lastBuyerName = null;
		int nDisCountItem = 0;
		String lastDiscountInvoiceCode = "";
		InvoiceInfo nextItem = null;
		int nItemAt = 0;
		// nextItem looks one entry ahead so that a run can be closed on its last item; it is null
		// on the final item.
		for (final InvoiceInfo item: items) {
			nItemAt += 1;			
			if (nItemAt < items.size()) {
				nextItem = items.get(nItemAt);
			} else {
				nextItem = null;
			}
			Element groupel = fyxm.addElement("group");
			groupel.addAttribute("xh", itemCount + "");
			// fphxz is 2 for an item with a getPrintCount value in a type "0" invoice and 0
			// otherwise; the summary rows added below get 1.
			if (item.getPrintCount() != null && item.getPrintCount().length()>0 && issueType.equals("0")) {
				groupel.addElement("fphxz").setText("2");
			} else {
				groupel.addElement("fphxz").setText("0");
			}
			groupel.addElement("spmc").setText(item.getInvoiceTypeCode());
			groupel.addElement("spsm").setText("");
			groupel.addElement("ggxh").setText(item.getTaxAmount());
			groupel.addElement("dw").setText(item.getCheckCode());
			// spsl gets a minus only when it is non-empty, so an empty quantity stays empty.
			if (issueType.equals("1") &&
				item.getBuyerTaxNo().length() > 0) {
				groupel.addElement("spsl").setText("-" + item.getBuyerTaxNo());				
			} else {
				groupel.addElement("spsl").setText(item.getBuyerTaxNo());				
			}
			if (issueType.equals("1")) {
				// For issue type "1" with a getPrintCount value, the group carries amounts net of
				// that value. Example: getIssueDate 100, getPrintCount 10 and getBuyerTaxNo 3 give
				// je "-90.00" and dj "30.00"; getTotalAmount 13 and getMachineNumber 1.3 give se
				// "11.70". Each parsed getter must hold a decimal number, or Double.valueOf
				// throws.
				if (item.getPrintCount() != null && item.getPrintCount().length()>0) { // discount 
					double Amount = Double.valueOf(item.getIssueDate());
					double Discount = Double.valueOf(item.getPrintCount());
					double Total = Double.valueOf(item.getTotalAmount());
					double Tax = Double.valueOf(item.getMachineNumber());
					double Qty = 0;
					if (item.getBuyerTaxNo().length()>0) {
						Qty =  Double.valueOf(item.getBuyerTaxNo());
					}
					
					double netTotal = Amount - Discount;
					double netTax = Total - Tax;
					double netPrice = 0;
					if (Qty > 0) {
						 netPrice = netTotal / Qty;
					}
					// dj is left empty when the quantity is missing or zero, or when the net
					// amount is not positive.
					if (netPrice > 0) {
						groupel.addElement("dj").setText(df2.format(netPrice));
					} else {
						groupel.addElement("dj").setText("");						
					}
								
					groupel.addElement("je").setText("-" + df.format(netTotal));
					groupel.addElement("sl").setText(item.getBuyerName());
					groupel.addElement("se").setText(df.format(netTax));
				} else {
					groupel.addElement("dj").setText(item.getInvoiceNumber());
					groupel.addElement("je").setText("-" + item.getIssueDate());
					groupel.addElement("sl").setText(item.getBuyerName());
					groupel.addElement("se").setText(item.getTotalAmount());
				}
			} else {
				groupel.addElement("dj").setText(item.getInvoiceNumber());
				groupel.addElement("je").setText(item.getIssueDate());
				groupel.addElement("sl").setText(item.getBuyerName());
				groupel.addElement("se").setText(item.getTotalAmount());
			}			
			// hsbz is 1 on every group, summary rows included.
			groupel.addElement("hsbz").setText("1");
			// lastRate follows getBuyerName, the value written as sl. A single change anywhere in
			// the list sets bDiffRate, and it stays set.
			if (lastRate != null && !lastRate.equals(item.getBuyerName())) {
				bDiffRate = true;
			}
			lastRate = item.getBuyerName();
			itemCount += 1;
			if(issueType.equals("0")) {
				// An item joins the open run only when it has a getPrintCount value and either no
				// run is open or it matches the run's original number and buyer. Its
				// getMachineNumber and getPrintCount values are then summed into the run totals.
				if (item.getPrintCount() != null && item.getPrintCount().length()>0 && 
					(lastDiscountInvoiceCode.equals("") || lastDiscountInvoiceCode.equals(item.getOriginalInvoiceNo())) &&
					(lastBuyerName == null || lastBuyerName.equals(item.getBuyerName()))
					) {
					discountTaxTotal += Double.valueOf(item.getMachineNumber());				
					discountTotal += Double.valueOf(item.getPrintCount());
					nDisCountItem++;
					lastDiscountInvoiceCode = item.getOriginalInvoiceNo();
					lastBuyerName = item.getBuyerName();
				}
				if (item.getOriginalInvoiceNo() == null ||
					item.getOriginalInvoiceNo().length()==0)
				{
					lastDiscountInvoiceCode = "";
					lastBuyerName = null;
				}
				if (lastBuyerName != null && !lastBuyerName.equals(item.getBuyerName())) {
					lastDiscountInvoiceCode = "";
					lastBuyerName = null;
				}
				// The run closes when there is no next item or the next one differs in original
				// number or buyer; nextItem.getOriginalInvoiceNo() must be non-null here. Example:
				// two items with original number 10, print counts 5 and 3 and machine numbers 0.65
				// and 0.39 yield rows 1 and 2. They are followed by summary row 3 with spmc
				// 折扣行数2(10%), je -8.00 and se -1.04.
				if ((nDisCountItem != 0) && (nextItem == null || !nextItem.getOriginalInvoiceNo().equals(item.getOriginalInvoiceNo()) || !nextItem.getBuyerName().equals(item.getBuyerName()))) { // end of discount
					Element groupel2 = fyxm.addElement("group");
					groupel2.addAttribute("xh", itemCount + "");
					groupel2.addElement("fphxz").setText("1");
					groupel2.addElement("spmc").setText("折扣行数" + nDisCountItem + "(" + item.getOriginalInvoiceNo() + "%)");
					groupel2.addElement("spsm").setText("");
					groupel2.addElement("ggxh").setText("");
					groupel2.addElement("dw").setText("");
					groupel2.addElement("spsl").setText("");
					groupel2.addElement("dj").setText("");					
					groupel2.addElement("je").setText("-" + df2.format(discountTotal));
					groupel2.addElement("sl").setText("");
					groupel2.addElement("se").setText("-" + df.format(discountTaxTotal));
					groupel2.addElement("hsbz").setText("1");
					// Run totals, item count and markers are reset, and xh advances so that
					// numbering continues after the summary row.
					discountTotal = 0;
					discountTaxTotal = 0;

					nDisCountItem = 0;
					lastDiscountInvoiceCode = "";
					lastBuyerName = null;
					itemCount += 1;
				}
			}
		}

		// zhsl is 99.01 when the sl values differ and the common value otherwise; it is omitted
		// when the item list is empty.
		if (bDiffRate) {
			inel.addElement("zhsl").setText("99.01");
		} else {
			if(lastRate != null) {
				inel.addElement("zhsl").setText(lastRate);
			}
		}
		// Totals stay unsigned only for type "0"; every other issue type gets a minus, whereas the
		// "025" layout checks for "1".
		if (issueType.equals("0")) {
			inel.addElement("hjje").setText(totalAmount);
			inel.addElement("hjse").setText(totalTax);
			inel.addElement("jshj").setText(totalWithTax);				
		} else {
			inel.addElement("hjje").setText("-" + totalAmount);
			inel.addElement("hjse").setText("-" + totalTax);				
			inel.addElement("jshj").setText("-" + totalWithTax);				
		}

		inel.addElement("bz").setText(remark);			
		inel.addElement("skr").setText(payee);
		inel.addElement("fhr").setText(reviewer);
		inel.addElement("kpr").setText(drawer);
		// qdbz is fixed at 0, and kpjh comes from InvoiceConstants.machineNo.
		inel.addElement("qdbz").setText("0");
		inel.addElement("kpjh").setText(InvoiceConstants.machineNo);
		if (originalInvoiceCode.length() > 0) {
			inel.addElement("yfpdm").setText(originalInvoiceCode);
			inel.addElement("yfphm").setText(originalInvoiceNumber);
		}
		inel.addElement("kprq").setText(issueDate);
		inel.addElement("skm").setText(taxControlCode);
		inel.addElement("qmz").setText(signature);
		inel.addElement("jym").setText(checkCode);
		inel.addElement("swjgdm").setText(InvoiceConstants.taxAuthorityCode);
		
		return xmlDoc.asXML();
	}
	public void setTaxKey(String s) {
		taxKey = s;
	}
	
	public void setSellerName(String s) {
		sellerName = s;
	}
	
	public void setBuyerName(String s) {
		buyerName = s;
	}

	public void setBuyerCode(String s) {
		buyerCode = s;
	}
	
	public void setInvoiceTypeCode(String s) {
		invoiceTypeCode = s;
	}
	
	public void setIssueType(String s) {
		issueType = s;
	}
	
	public void setTotalWithTax(String amount) {
		totalWithTax = amount;
	}
	
	public void setTotalTax(String amount) {
		totalTax = amount;
	}
	
	public void setTotalAmount(String amount) {
		totalAmount = amount;
	}
	
	public void setRemark(String s) {
		remark = s;
	}
	
	public void setReviewer(String s) {
		reviewer = s;
	}
	
	public void setPayee(String s) {
		payee = s;
	}
	
	public void setDrawer(String s) {
		drawer = s;
	}
	
	public void setOriginalInvoiceCode(String s) {
		originalInvoiceCode = s;
	}

	public void setOriginalInvoiceNumber(String s) {
		originalInvoiceNumber = s;
	}
	
	public void setTaxControlCode(String s) {
		taxControlCode = s;
	}
	
	public void setIssueDate(String s) {
		issueDate = s;
	}
}
