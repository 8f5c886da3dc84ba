/*
 * Builds the FPKJ request XML that issues an invoice and reads the device's reply into the output
 * fields. Both ends branch on InvoiceApp.baseInfo.getInvoiceType(): for "025", buildXml writes its
 * own layout and parseResponse reads it; for any other type, buildStandardXml and
 * parseLegacyResponse are used instead. Before buildXml is called, the constructor and setters
 * must fill the inputs, including items, issueType and a non-null originalInvoiceCode. After
 * parsing, the getters return the results. When InvoiceApp.bOnlyUi is set, both parsers ignore
 * root and fill fixed literal values.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import java.text.DecimalFormat;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 开票（FPKJ）
 */
public class InvoiceIssueRequest2 implements InvoiceMessage {
	/**** 输入参数 *****/
	String machineNo; // 机器编号
	String taxpayerCode; // 纳税人识别号
	String deviceNo; // 设备编号
	String deviceKey; // 设备口令
	String taxKey; // 证书口令
	String invoiceTypeCode; // 发票类型代码
	String issueType; // 开票类别，0-正票，1-负票
	String requestInvoiceCode; // 发票代码
	String requestInvoiceNumber; // 发票号码
	String originalInvoiceCode; // 原发票代码
	String originalInvoiceNumber; // 原发票号码
	String sellerName; // 销货单位名称
	String buyerTaxId; // 购货单位识别号
	String buyerName; // 购货单位名称
	/**
	 * Defaults to "" so that ghdwdzdh and ghdwyhzh still get empty text when the setter is never
	 * called; only buildStandardXml writes these two fields.
	 */
	String buyerAddress = "";
	String buyerBank = "";
	List<InvoiceInfo> items; // 销售明细项目清单 
	String remark; // 备注
	String payee; // 收款人
	String reviewer; // 复核人
	String issuer; // 开票人
	/**** 输出参数 *****/
	String returnCode; // 返回码
	String returnMessage; // 返回信息
	String invoiceType; // 发票类型代码
	String invoiceCode; // 发票代码
	String invoiceNumber; // 发票号码
	String issueDate; // 开票日期
	String checkCode; // 税控码
	String verifyCode; // 校验码
	String signature; // 签名值
	/**
	 * The three totals are copied into the XML as text; for negative invoices the builders put a
	 * leading "-" in front of each.
	 */
	String totalAmount;
	String totalTax;
	String totalWithTax;
	
	public InvoiceIssueRequest2(){
	}
	
	public InvoiceIssueRequest2(String machineNo, String taxpayerCode, String deviceNo, String deviceKey){
		this.machineNo = machineNo;
		this.taxpayerCode = taxpayerCode;
		this.deviceNo = deviceNo;
		this.deviceKey = deviceKey;
	}


	/**
	 * Build the request XML
	 */
	@Override
	public String buildXml(){
		// parseResponse makes the same "025" check, so the request and the reply are always
		// handled in the same layout.
		if(!InvoiceApp.baseInfo.getInvoiceType().equals("025")){
			return buildStandardXml();
		}
		Document document = DocumentHelper.createDocument();
		// Sets the encoding named in the XML declaration that asXML writes.
		document.setXMLEncoding("GBK");
		Element business = document.addElement("business");
		business.addAttribute("id", "FPKJ");
		Element op = business.addElement("body");
		Element in = op.addElement("input");
		in.addElement("jqbh").setText(machineNo);
		in.addElement("zskl").setText(taxKey);
		in.addElement("xhdwdm").setText(taxpayerCode);
		in.addElement("xhdwmc").setText(sellerName);
		in.addElement("sksbbh").setText(deviceNo);
		in.addElement("sksbkl").setText(deviceKey);
		in.addElement("fplxdm").setText(invoiceTypeCode);
		in.addElement("fpdm").setText(requestInvoiceCode);
		in.addElement("fphm").setText(requestInvoiceNumber);
		in.addElement("kplx").setText(issueType);
		// ghdwdm is left out entirely when there is no buyer tax id; buildStandardXml instead
		// writes an empty ghdwsbh.
		if(buyerTaxId!=null&&buyerTaxId.length()>0){
			in.addElement("ghdwdm").setText(buyerTaxId);
		}
		in.addElement("ghdwmc").setText(buyerName);
		Element sfxms = in.addElement("sfxm");
		// items must be non-null. An empty list gives count "0" and no group elements.
		sfxms.addAttribute("count", items.size()+"");
		int i=1;
		for(InvoiceInfo item : items){
			Element sfxm = sfxms.addElement("group");
			// xh numbers the groups from 1, in list order.
			sfxm.addAttribute("xh",i+"");
			sfxm.addElement("xm").setText(item.getInvoiceTypeCode());
			sfxm.addElement("dj").setText(item.getEffectiveInvoiceNumber());
			// For issueType "1", each non-empty amount gets a "-" prefix, for example "100.00"
			// becomes "-100.00"; an empty value stays empty.
			if(item.getBuyerTaxNo().length()>0&&issueType.equals("1")){
				sfxm.addElement("sl").setText("-"+item.getBuyerTaxNo());
			}else{
				sfxm.addElement("sl").setText(item.getBuyerTaxNo());
			}
			if(item.getEffectiveIssueDate().length()>0&&issueType.equals("1")){
				sfxm.addElement("je").setText("-"+item.getEffectiveIssueDate());
			}else{
				sfxm.addElement("je").setText(item.getEffectiveIssueDate());
			}
			sfxm.addElement("zsl").setText(item.getBuyerName());
			if(item.getEffectiveTotalAmount().length()>0&&issueType.equals("1")){
				sfxm.addElement("se").setText("-"+item.getEffectiveTotalAmount());
			}else{
				sfxm.addElement("se").setText(item.getEffectiveTotalAmount());
			}
			// The test uses getSellerTaxNo, but the text comes from getEffectiveSellerTaxNo.
			if(item.getSellerTaxNo().length()>0){
				sfxm.addElement("hsdj").setText(item.getEffectiveSellerTaxNo());
			}
			if(item.getEffectiveSellerName().length()>0){
				if(issueType.equals("1")){
					sfxm.addElement("hsje").setText("-"+item.getEffectiveSellerName());
				}else{
					sfxm.addElement("hsje").setText(item.getEffectiveSellerName());
				}
			}
			i++;
		}
		// Only issueType "1" negates the totals here, while buildStandardXml negates them for any
		// value other than "0".
		if(issueType.equals("1")){
			in.addElement("hjje").setText("-"+totalAmount);
			in.addElement("hjse").setText("-"+totalTax);
			in.addElement("jshj").setText("-"+totalWithTax);
		}else{
			in.addElement("hjje").setText(totalAmount);
			in.addElement("hjse").setText(totalTax);
			in.addElement("jshj").setText(totalWithTax);
		}
		in.addElement("bz").setText(remark);
		in.addElement("skr").setText(payee);
		in.addElement("kpr").setText(issuer);
		// originalInvoiceCode must be non-null, because length() is called on it. yfpdm and yfphm
		// are written only when it is non-empty.
		if(originalInvoiceCode.length()>0){
			in.addElement("yfpdm").setText(originalInvoiceCode);
			in.addElement("yfphm").setText(originalInvoiceNumber);
		}
		return document.asXML();
	}
	
	public void setBuyerAddress(String buyerAddress){
		this.buyerAddress = buyerAddress;
	}

	/**
	 * Fill the invoice items
	 * @param items
	 */
	public void setItems(List<InvoiceInfo> items){
		this.items = items;
	}
	
	/**
	 * Parse the response message
	 */
	@Override
	public boolean parseResponse(Element root){
		// Chooses the same layout that buildXml chose, based on the configured invoice type.
		if(!InvoiceApp.baseInfo.getInvoiceType().equals("025")){
			return parseLegacyResponse(root);
		}
		// Fixed values are used without reading root, so root may be null on this path.
		if(InvoiceApp.bOnlyUi){
			returnCode = "0";
			returnMessage="开具成功";
			invoiceType = "025";
			invoiceCode = "150001201501";
			invoiceNumber = "15555809";
			issueDate = "20151130";
			checkCode = "02500015638175245746";
			signature = "456";
			return true;
		}
		// root must have a body child. If there is no output element, every result field keeps its
		// earlier value and true is still returned.
		Element body = root.element("body");
		Element output = body.element("output");
		if(output!=null){
			// When output is present, it must contain returncode and returnmsg, since element()
			// returns null for a missing child.
			returnCode = output.element("returncode").getTextTrim();
			returnMessage = output.element("returnmsg").getTextTrim();
			if(output.element("fplxdm")!=null){
				invoiceType = output.element("fplxdm").getTextTrim();
			}
			// A missing or empty fplxdm falls back to the configured invoice type. A value kept
			// from an earlier parse also counts as present.
			if(null==invoiceType||invoiceType.length()==0){
				invoiceType = InvoiceApp.baseInfo.getInvoiceType();
			}
			if(output.element("fpdm")!=null){
				invoiceCode = output.element("fpdm").getTextTrim();
			}
			if(output.element("fphm")!=null){
				invoiceNumber = output.element("fphm").getTextTrim();
			}
			if(output.element("kprq")!=null){
				issueDate = output.element("kprq").getTextTrim();
			}
			if(output.element("skm")!=null){
				// skm and qmz are read with getText rather than getTextTrim, so any whitespace
				// around them is kept.
				checkCode = output.element("skm").getText();
			}
			if(output.element("qmz")!=null){
				signature = output.element("qmz").getText();
			}
		}
		
		// Always true, so callers must check getReturnCode to learn whether the issue succeeded.
		return true;
	}
	/**
	 * Get the request return code
	 */
	@Override
	public String getReturnCode(){
		return returnCode;
	}
	public void setBuyerBank(String buyerBank){
		this.buyerBank = buyerBank;
	}
	/**
	 * Parse the response message
	 */
	public boolean parseLegacyResponse(Element root){
		if(InvoiceApp.bOnlyUi){
			returnCode = "0";
			returnMessage="开具成功";
			invoiceType = InvoiceApp.baseInfo.getInvoiceType();
			// The fixed reply echoes the requested code and number when a code was supplied;
			// otherwise fixed literals are used.
			if(requestInvoiceCode!=null&&requestInvoiceCode.length()>0){
				invoiceCode = requestInvoiceCode;
				invoiceNumber = requestInvoiceNumber;
			}else{
				invoiceCode = "150001201501";
				invoiceNumber = "15555809";
			}
			issueDate = "20151201";
			checkCode = "03/+2*658-7670<7/-61+9+629>62>//8-<+83*0581+15940>7779-7/>>10056+4>58/6-8>551274>08-1>482-/870016>9>192546713-/>";
			signature = "456";
			verifyCode = "02500015638175245746";
			return true;
		}
		Element body = root.element("body");
		Element output = body.element("output");
		if(output!=null){
			returnCode = output.element("returncode").getTextTrim();
			returnMessage = output.element("returnmsg").getTextTrim();
			if(output.element("fplxdm")!=null){
				invoiceType = output.element("fplxdm").getTextTrim();
			}
			if(null==invoiceType||invoiceType.length()==0){
				invoiceType = InvoiceApp.baseInfo.getInvoiceType();
			}
			if(output.element("fpdm")!=null){
				invoiceCode = output.element("fpdm").getTextTrim();
			}
			if(output.element("fphm")!=null){
				invoiceNumber = output.element("fphm").getTextTrim();
			}
			if(output.element("kprq")!=null){
				issueDate = output.element("kprq").getTextTrim();
			}
			if(output.element("skm")!=null){
				checkCode = output.element("skm").getText();
			}
			// jym is read only in this layout, which is the only place verifyCode is set from a
			// reply.
			if(output.element("jym")!=null){
				verifyCode = output.element("jym").getText();
			}
			if(output.element("qmz")!=null){
				signature = output.element("qmz").getText();
			}
		}
		
		return true;
    }
	/**
	 * Get the request return message
	 */
	@Override
	public String getReturnMessage(){
		return returnMessage;
	}
	
	public void setBuyerTaxId(String buyerTaxId) {
		this.buyerTaxId = buyerTaxId;
	}
	/**
	 * @return the invoiceType
	 */
	public String getInvoiceType() {
		return invoiceType;
	}
	
	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}
	/**
	 * @return the invoiceCode
	 */
	public String getInvoiceCode() {
		return invoiceCode;
	}
	
	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}
	/**
	 * @return the invoiceNumber
	 */
	public String getInvoiceNumber() {
		return invoiceNumber;
	}
	
	public void setTaxKey(String taxKey) {
		this.taxKey = taxKey;
	}
	/**
	 * @return the issueDate
	 */
	public String getIssueDate() {
		return issueDate;
	}
	
	public void setInvoiceTypeCode(String invoiceTypeCode) {
		this.invoiceTypeCode = invoiceTypeCode;
	}
	/**
	 * @return the checkCode
	 */
	public String getCheckCode() {
		return checkCode;
	}
	
	public void setIssueType(String issueType) {
		this.issueType = issueType;
	}
	/**
	 * @return the verifyCode
	 */
	public String getVerifyCode() {
		return verifyCode;
	}
	public void setTotalWithTax(String totalWithTax){
		this.totalWithTax = totalWithTax;
	}
	/**
	 * @return the signature
	 */
	public String getSignature() {
		return signature;
	}
	public void setTotalTax(String totalTax){
		this.totalTax = totalTax;
	}
	/*
	 * 	非025发票类型的开票报文
	 */
	public String buildStandardXml(){
		// 0 表示明细行税率不一致
		int flag = 1;
		// Holds the sl value (getBuyerName) of the most recent item row. It stays null when there
		// are no items.
		String zhsl=null;
		// Rate key of the discount group being summed; "" means no group is open.
		String group="";
		// Counted in the pre-pass: the number of discount rows added to the fyxm count.
		int group2=0;
		// df1 and df2p both format to two decimals, for example 3.5 gives "3.50"; df3 gives three
		// decimals, for example 13 gives "13.000".
		DecimalFormat df1 = new DecimalFormat("########0.00");
		DecimalFormat df2p = new DecimalFormat("########0.00");
		DecimalFormat df3 = new DecimalFormat("######0.000");
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		Element business = document.addElement("business");
		business.addAttribute("id", "FPKJ");
		Element op = business.addElement("body");
		Element in = op.addElement("input");
		in.addElement("jqbh").setText(machineNo);
		in.addElement("sksbbh").setText(deviceNo);
		in.addElement("sksbkl").setText(deviceKey);
		in.addElement("zskl").setText(taxKey);
		in.addElement("fplxdm").setText(invoiceTypeCode);
		in.addElement("fpdm").setText(requestInvoiceCode);
		in.addElement("fphm").setText(requestInvoiceNumber);
		in.addElement("kplx").setText(issueType);
		in.addElement("tspz").setText("00");
		in.addElement("xhdwsbh").setText(taxpayerCode);
		in.addElement("xhdwmc").setText(sellerName);
		// Address and phone are joined with no separator; bank and account on the next line are
		// joined the same way.
		in.addElement("xhdwdzdh").setText(InvoiceApp.baseInfo.getAddr()+InvoiceApp.baseInfo.getPb());
		in.addElement("xhdwyhzh").setText(InvoiceApp.baseInfo.getBank()+InvoiceApp.baseInfo.getAccount());
		if(buyerTaxId!=null&&buyerTaxId.length()>0){
			in.addElement("ghdwsbh").setText(buyerTaxId);
		}else{
			in.addElement("ghdwsbh").setText("");
		}
		in.addElement("ghdwmc").setText(buyerName);
		in.addElement("ghdwdzdh").setText(buyerAddress);
		in.addElement("ghdwyhzh").setText(buyerBank);
		Element sfxms = in.addElement("fyxm");
		// 正票时，统计需要追加的折扣行数
		if(issueType.equals("0")){
			String groupMark = "";
			String groupMark2 = null;
			for(InvoiceInfo itemtemp:items){
				if(itemtemp.getDiscountRate()!=null&&itemtemp.getDiscountRate().length()>0){
					if(!groupMark.equals(itemtemp.getDiscountRate())||(groupMark2!=null&&!groupMark2.equals(itemtemp.getBuyerName()))){
						group2++;
						groupMark = itemtemp.getDiscountRate();
						groupMark2 = itemtemp.getBuyerName();
					}
				}
				if(itemtemp.getDiscountRate()==null||itemtemp.getDiscountRate().length()==0){
					groupMark = "";
					groupMark2 = null;
				}
				if(groupMark2!=null&&!groupMark2.equals(itemtemp.getBuyerName())){
					groupMark = "";
					groupMark2 = null;
				}
			}
			// This count must equal the number of groups the main loop writes, since the main loop
			// adds one discount row per closed group.
			sfxms.addAttribute("count", (group2+items.size())+"");
		}else{
			sfxms.addAttribute("count", items.size()+"");
		}
		
		String groupMark2 = null;
		// 折扣税额
		double dec1 = 0.00;
		// 折扣金额
		double dec2 = 0.00;
		// 当前折扣行包含的明细行数
		int spzkxh1 = 0;
		int k=0;
		int j=1;
		InvoiceInfo lastInvoiceInfo = null;
		for(InvoiceInfo item : items){
			k++;
			// lastInvoiceInfo is set to the item after the current one, or null for the final
			// item. It decides below whether the current discount group closes.
			lastInvoiceInfo = null;
			if(k<items.size()){
				lastInvoiceInfo = items.get(k);
			}
			Element sfxm = sfxms.addElement("group");
			sfxm.addAttribute("xh",j+"");
			// fphxz is "2" for a discounted item on a positive invoice and "0" otherwise; the
			// discount rows written below use "1".
			if(item.getPrintCount()!=null&&item.getPrintCount().length()>0&&issueType.equals("0")){
				sfxm.addElement("fphxz").setText("2");
			}else{
				sfxm.addElement("fphxz").setText("0");
			}
			sfxm.addElement("spmc").setText(item.getInvoiceTypeCode());
			sfxm.addElement("spsm").setText("");
			sfxm.addElement("ggxh").setText(item.getTaxAmount());
			sfxm.addElement("dw").setText(item.getCheckCode());
			sfxm.addElement("spsl").setText(item.getBuyerTaxNo());
			// For a negative invoice, the discount is subtracted from the item itself.
			// getIssueDate, getPrintCount, getTotalAmount and getMachineNumber must all parse as
			// doubles.
			if(issueType.equals("1")){
				if(item.getPrintCount()!=null&&item.getPrintCount().length()>0){
					// 扣除折扣后的金额与税额
					double dj = Double.valueOf(item.getIssueDate());
					double dj_dec = Double.valueOf(item.getPrintCount());
					double se = Double.valueOf(item.getTotalAmount());
					double se_dec = Double.valueOf(item.getMachineNumber());
					double sl = 0.00;
					if(item.getBuyerTaxNo().length()>0){
						sl = Double.valueOf(item.getBuyerTaxNo());
					}
					// Example: getIssueDate "100", getPrintCount "10", getTotalAmount "13",
					// getMachineNumber "1.3" and quantity "3" give je "90.00", se "11.70" and dj
					// "30.00".
					double dj_new = dj-dj_dec;
					double se_new = se-se_dec;
					double price = 0.00;
					if(sl>0){
						price = dj_new/sl;
					}
					//金额填充
					if(price>0){
						sfxm.addElement("dj").setText(df2p.format(price));
					}else{
						// dj is empty when the quantity is empty or zero, or when the net amount
						// is not positive.
						sfxm.addElement("dj").setText("");
					}
					sfxm.addElement("je").setText(df1.format(dj_new));
					sfxm.addElement("sl").setText(item.getBuyerName());
					sfxm.addElement("se").setText(df1.format(se_new));
				}else{
					sfxm.addElement("dj").setText(item.getInvoiceNumber());
					sfxm.addElement("je").setText(item.getIssueDate());
					sfxm.addElement("sl").setText(item.getBuyerName());
					sfxm.addElement("se").setText(item.getTotalAmount());
				}
			}else{
				sfxm.addElement("dj").setText(item.getInvoiceNumber());
				sfxm.addElement("je").setText(item.getIssueDate());
				sfxm.addElement("sl").setText(item.getBuyerName());
				sfxm.addElement("se").setText(item.getTotalAmount());
			}
			sfxm.addElement("hsbz").setText("0");
			
			// flag drops to 0 as soon as two consecutive item rows carry different sl values.
			if(zhsl!=null&&!zhsl.equals(item.getBuyerName())){
				flag = 0;
			}
			zhsl = item.getBuyerName();
			// j also advances for each discount row, so xh stays consecutive across both kinds of
			// row.
			j++;
			// 正票时，相同折扣率与税率的明细汇总成一行折扣行
			if(issueType.equals("0")){
				// An item joins the open group only if it is discounted and shares the group's
				// rate and sl value. It opens a new group when none is open.
				if(item.getPrintCount()!=null&&item.getPrintCount().length()>0
						&&(group.equals("")||group.equals(item.getDiscountRate()))&&(groupMark2==null||groupMark2.equals(item.getBuyerName()))){
					dec1 += Double.valueOf(item.getMachineNumber());
					dec2 += Double.valueOf(item.getPrintCount());
					spzkxh1 ++;
					group = item.getDiscountRate();
					groupMark2 = item.getBuyerName();
				}
				if(item.getDiscountRate()==null||item.getDiscountRate().length()==0){
					group = "";
					groupMark2 = null;
				}
				if(groupMark2!=null&&!groupMark2.equals(item.getBuyerName())){
					group = "";
					groupMark2 = null;
				}
				
				// The group is closed and written when it holds items and either this is the final
				// item or the next item's rate or sl value differs.
				if(spzkxh1!=0&&(lastInvoiceInfo==null||(!lastInvoiceInfo.getDiscountRate().equals(item.getDiscountRate())||!lastInvoiceInfo.getBuyerName().equals(item.getBuyerName())))){
					sfxm = sfxms.addElement("group");
					sfxm.addAttribute("xh",j+"");
					sfxm.addElement("fphxz").setText("1");
					// Example: two items at rate "10" give the name "折扣行数2(10.000%)".
					sfxm.addElement("spmc").setText("折扣行数"+spzkxh1+"("+df3.format(Double.valueOf(item.getDiscountRate()))+"%)");
					sfxm.addElement("spsm").setText("");
					sfxm.addElement("ggxh").setText("");
					sfxm.addElement("dw").setText("");
					sfxm.addElement("spsl").setText("");
					sfxm.addElement("dj").setText("");		
					// Sums below 0.01 are written without a sign, for example "0.00"; larger sums
					// are negated, for example 20 gives "-20.00".
					if(dec2<0.01){
						sfxm.addElement("je").setText(df2p.format(dec2));
					}else{
						sfxm.addElement("je").setText("-"+df2p.format(dec2));
					}
					sfxm.addElement("sl").setText(item.getBuyerName());
					if(dec1<0.01){
						sfxm.addElement("se").setText(df1.format(dec1));
					}else{
						sfxm.addElement("se").setText("-"+df1.format(dec1));
					}
					sfxm.addElement("hsbz").setText("1");
					// Resets the sums and the count so that the next group starts empty.
					dec1 = 0.00;
					dec2 = 0.00;
					spzkxh1 = 0;
					j++;
					group = "";
					groupMark2 = null;
				}
			}
			
		}
		// 综合税率，明细税率不一致时为99.01
		if(flag==0){
			// When the sl values differ, 99.01 is written as the overall rate. Otherwise the
			// shared value is used, and the element is left out when there are no items.
			in.addElement("zhsl").setText("99.01");
		}else if(zhsl!=null){
			in.addElement("zhsl").setText(zhsl);
		}
		// Any issueType other than "0" negates the totals.
		if(issueType.equals("0")){
			in.addElement("hjje").setText(totalAmount);
			in.addElement("hjse").setText(totalTax);
			in.addElement("jshj").setText(totalWithTax);
		}else{
			in.addElement("hjje").setText("-"+totalAmount);
			in.addElement("hjse").setText("-"+totalTax);
			in.addElement("jshj").setText("-"+totalWithTax);
		}
		in.addElement("bz").setText(remark);
		in.addElement("skr").setText(payee);
		in.addElement("fhr").setText(reviewer);
		in.addElement("kpr").setText(issuer);
		in.addElement("qdbz").setText("0");
		// kpjh comes from InvoiceConstants.machineNo, not from this request's machineNo.
		in.addElement("kpjh").setText(InvoiceConstants.machineNo);
		// As in buildXml, originalInvoiceCode must be non-null here.
		if(originalInvoiceCode.length()>0){
			in.addElement("yfpdm").setText(originalInvoiceCode);
			in.addElement("yfphm").setText(originalInvoiceNumber);
		}
		return document.asXML();
	}


	public void setTotalAmount(String totalAmount){
		this.totalAmount = totalAmount;
	}

	public void setRemark(String remark){
		this.remark = remark;
	}

	public void setReviewer(String reviewer){
		this.reviewer = reviewer;
	}

	public void setPayee(String payee){
		this.payee = payee;
	}

	public void setIssuer(String issuer){
		this.issuer = issuer;
	}

	public void setOriginalInvoiceCode(String originalInvoiceCode){
		this.originalInvoiceCode = originalInvoiceCode;
	}

	public void setRequestInvoiceNumber(String requestInvoiceNumber){
		this.requestInvoiceNumber = requestInvoiceNumber;
	}

	public void setRequestInvoiceCode(String requestInvoiceCode){
		this.requestInvoiceCode = requestInvoiceCode;
	}


	public void setOriginalInvoiceNumber(String originalInvoiceNumber){
		this.originalInvoiceNumber = originalInvoiceNumber;
	}
	
	
}
