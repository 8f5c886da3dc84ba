/*
 * Builds a one-page A4 PDF of a 增值税电子普通发票 (VAT electronic ordinary invoice) from an InvoiceRecord,
 * using iText. writeInvoice stacks tables from top to bottom: a header with the machine number,
 * title and code/number/date/verify code; the buyer and cipher block; an eight-column item table
 * whose rows come from addItemRow; the amount in words and in figures; the seller and remark
 * block; and a signature line. After that it places a seal image, a QR code and a double rule at
 * absolute positions. invoiceStatus decides whether item values and totals carry a minus sign.
 * Values are also read from InvoiceConstants and InvoiceApp.
 */
package com.bellaza.invoice.util;

import android.content.Context;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceInfo;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.print.AmountParser;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.print.MoneyToChinese;
import com.bellaza.invoice.print.TaxRegionCodes;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BarcodeQRCode;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Holds no state: both methods are static, and they share the item layout only through the table
 * that writeInvoice passes to addItemRow.
 */
public class InvoicePdfExporter {	
	/**
	 * Appends exactly eight cells to table2, so table2 needs eight columns (as in writeInvoice)
	 * for each call to fill one row under 名称, 规格型号, 单位, 数量, 单价, 金额, 税率, 税额 in that order. With
	 * isNegative false, values print as stored. With isNegative true, quantity and amounts get a
	 * leading "-"; when getPrintCount is non-empty, it is subtracted from the amount and
	 * getMachineNumber from the tax, so the row shows net figures. getBuyerName and getTotalAmount
	 * are dereferenced without null checks.
	 */
	public static void addItemRow(InvoiceRecord invoice,
			InvoiceInfo info, BaseColor baseColor, Font FontChinese3, PdfPTable table2,boolean isNegative) {
		List<InvoiceInfo> itemList = invoice.items;
		String originalInvoiceCode = invoice.originalInvoiceCode;
		String originalInvoiceNumber = invoice.originalInvoiceNumber;
		
		// Both patterns give at least one integer digit plus exactly three or two decimals, so 30
		// formats as "30.000" and "30.00".
		final DecimalFormat DEC_FORMAT_3 = new DecimalFormat("########0.000");
		final DecimalFormat DEC_FORMAT = new DecimalFormat("########0.00");

		String itemName = info.getInvoiceTypeCode();
		Paragraph paragraph15 = new Paragraph(itemName, FontChinese3);
		// Only this first cell keeps its left border, and every cell drops its top and bottom
		// borders, so stacked rows read as unbroken columns between the header and the total row.
		PdfPCell cell15 = new PdfPCell();
		cell15.setBorderColor(baseColor);
		cell15.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell15.setPhrase(paragraph15);
		cell15.setBorderWidthBottom(0);
		cell15.setBorderWidthTop(0);
		table2.addCell(cell15);

		String itemSpec = info.getTaxAmount();
		Paragraph paragraph16 = new Paragraph(itemSpec, FontChinese3);
		PdfPCell cell16 = new PdfPCell();
		cell16.setBorderColor(baseColor);
		cell16.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell16.setPhrase(paragraph16);
		cell16.setBorderWidthBottom(0);
		cell16.setBorderWidthTop(0);
		cell16.setBorderWidthLeft(0);
		table2.addCell(cell16);

		String itemUnit = info.getCheckCode();
		Paragraph paragraph17 = new Paragraph(itemUnit, FontChinese3);
		PdfPCell cell17 = new PdfPCell();
		cell17.setBorderColor(baseColor);
		cell17.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell17.setPhrase(paragraph17);
		cell17.setBorderWidthBottom(0);
		cell17.setBorderWidthTop(0);
		cell17.setBorderWidthLeft(0);
		table2.addCell(cell17);

		Paragraph paragraph18;
		// In negative mode, the quantity gets "-" only when it parses above zero; an empty, zero
		// or negative quantity leaves the cell empty, and non-numeric text throws
		// NumberFormatException.
		if (isNegative) {
			if(info.getBuyerTaxNo()!=null&&info.getBuyerTaxNo().length()>0) {
				if(Double.valueOf(info.getBuyerTaxNo())>0) {
					String quantity = "-" + info.getBuyerTaxNo();
					paragraph18 = new Paragraph(quantity, FontChinese3);
				} else {					
					paragraph18 = new Paragraph("", FontChinese3);
				}
			} else {
				paragraph18 = new Paragraph("", FontChinese3);
			}
		} else {
			String quantity = info.getBuyerTaxNo();
			paragraph18 = new Paragraph(quantity, FontChinese3);
		}

		PdfPCell cell18 = new PdfPCell();
		cell18.setBorderColor(baseColor);
		cell18.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell18.setPhrase(paragraph18);
		cell18.setBorderWidthBottom(0);
		cell18.setBorderWidthTop(0);
		cell18.setBorderWidthLeft(0);
		table2.addCell(cell18);

		Paragraph paragraph19;
		// Negative rows with a getPrintCount value recompute the unit price from the net amount as
		// (getIssueDate - getPrintCount) / quantity to three decimals, so 100, 10 and 3 give
		// "30.000". An empty or zero quantity leaves the cell blank and avoids dividing by zero.
		// The price carries no minus sign, unlike quantity and amount.
		if (isNegative) {
			if(info.getPrintCount()!=null&&info.getPrintCount().length()>0) {
				double fileCount =Double.valueOf(info.getPrintCount());
				double fileIssueDate =Double.valueOf(info.getIssueDate());
				if(info.getBuyerTaxNo()!=null&&info.getBuyerTaxNo().length()>0) {
					double fileQuantity =Double.valueOf(info.getBuyerTaxNo());
					if(fileQuantity==0) {
						paragraph19 = new Paragraph("", FontChinese3);
					} else {
						String singlePrice = DEC_FORMAT_3.format((fileIssueDate-fileCount)/fileQuantity);
						paragraph19 = new Paragraph(singlePrice, FontChinese3);
					}
				} else {					
					paragraph19 = new Paragraph("", FontChinese3);
				}
			} else {
				// Without getPrintCount, the stored getInvoiceNumber text is shown, just as in
				// positive mode.
				String singlePrice = info.getInvoiceNumber();

				paragraph19 = new Paragraph(singlePrice, FontChinese3);
			}
		} else {
			String singlePrice = info.getInvoiceNumber();

			paragraph19 = new Paragraph(singlePrice, FontChinese3);
		}
		PdfPCell cell19 = new PdfPCell();
		cell19.setBorderColor(baseColor);
		cell19.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell19.setPhrase(paragraph19);
		cell19.setBorderWidthBottom(0);
		cell19.setBorderWidthTop(0);
		cell19.setBorderWidthLeft(0);
		table2.addCell(cell19);

		Paragraph paragraph20;
		// Negative rows print the amount net of getPrintCount with two decimals, so 100 and 10
		// give "-90.00"; without getPrintCount, "-" is put in front of the stored text.
		if (isNegative) {
			if(info.getPrintCount()!=null&&info.getPrintCount().length()>0) {
				double fileCount =Double.valueOf(info.getPrintCount());
				String singlePrice = "-" + (DEC_FORMAT.format(Double.valueOf(info.getIssueDate())-fileCount));
				paragraph20 = new Paragraph(singlePrice, FontChinese3);
			} else {
				String singlePrice = "-" + info.getIssueDate();

				paragraph20 = new Paragraph(singlePrice, FontChinese3);
			}
		} else {
			String singlePrice = info.getIssueDate();

			paragraph20 = new Paragraph(singlePrice, FontChinese3);
		}
		PdfPCell cell20 = new PdfPCell();
		cell20.setBorderColor(baseColor);
		cell20.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell20.setPhrase(paragraph20);
		cell20.setBorderWidthBottom(0);
		cell20.setBorderWidthTop(0);
		cell20.setBorderWidthLeft(0);
		table2.addCell(cell20);
		
		Paragraph paragraph21;

		// getBuyerName holds a fraction that prints as a percentage through
		// String.valueOf(double), so "0.25" becomes 25.0 and "25.0%". A non-empty value of zero or
		// less prints "***", and an empty one prints nothing.
		if(info.getBuyerName().length()>0&&Double.valueOf(info.getBuyerName())>0) {
			String amount = String.valueOf(Double.valueOf(info.getBuyerName())*100);
			String taxRate = new StringBuilder(amount).append("%").toString();
			paragraph21 = new Paragraph(taxRate, FontChinese3);
		} else if(info.getBuyerName().length()>0) {
			paragraph21 = new Paragraph("***", FontChinese3);
		} else {
			paragraph21 = new Paragraph("", FontChinese3);
		}

		PdfPCell cell21 = new PdfPCell();
		cell21.setBorderColor(baseColor);
		cell21.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell21.setPhrase(paragraph21);
		cell21.setBorderWidthBottom(0);
		cell21.setBorderWidthTop(0);
		cell21.setBorderWidthLeft(0);
		table2.addCell(cell21);

		Paragraph paragraph22;
		// A non-zero tax is printed; in negative rows it gets "-" and, when getPrintCount is set,
		// is net of getMachineNumber, so 13 and 1.3 give "-11.70".
		if(info.getTotalAmount().length()>0&&Double.valueOf(info.getTotalAmount())!=0) {
			if(isNegative) {
				if(info.getPrintCount()!=null&&info.getPrintCount().length()>0) {
					double filePrice =Double.valueOf(info.getMachineNumber());
					String taxAmount = "-" + (DEC_FORMAT.format(Double.valueOf(info.getTotalAmount())-filePrice));
					paragraph22 = new Paragraph(taxAmount, FontChinese3);
				} else {
					String taxAmount = "-" +info.getTotalAmount();
					paragraph22 = new Paragraph(taxAmount, FontChinese3);
				}
			} else {
				String taxAmount = info.getTotalAmount();
				paragraph22 = new Paragraph(taxAmount, FontChinese3);
			}
		} else {
			// Zero or empty tax shows a blank when the rate is positive, and "***" when the rate
			// cell also printed "***" or nothing.
			if(info.getBuyerName().length()>0&&Double.valueOf(info.getBuyerName())>0) {
				
				paragraph22 = new Paragraph(" ", FontChinese3);
			} else {
				
				paragraph22 = new Paragraph("***", FontChinese3);
			} 
		}
		PdfPCell cell22 = new PdfPCell();
		cell22.setBorderColor(baseColor);
		cell22.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell22.setPhrase(paragraph22);
		cell22.setBorderWidthBottom(0);
		cell22.setBorderWidthTop(0);
		cell22.setBorderWidthLeft(0);
		table2.addCell(cell22);
	}
	/**
	 * Parses many string fields with Double.valueOf, so they must be numeric or the call throws
	 * NumberFormatException. invoice.items, invoiceStatus and the total strings are dereferenced
	 * without null checks.
	 */
	public static void writeInvoice(File file, InvoiceRecord invoice, Context context) throws DocumentException,
			FileNotFoundException {

		// A4 is 595 by 842 points; left and right margins of 80 leave 435 points for flowing
		// content, and top and bottom margins are 18.
		Rectangle rectPageSize = new Rectangle(PageSize.A4);
		
		Document doc = new Document(rectPageSize, 80, 80, 18, 18);

		// The writer must be bound to the document before open(). A FileNotFoundException from the
		// stream leaves this method before anything is opened.
		PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(
				file));
		// Brown is used for every label font and border in this layout; values are printed in
		// black.
		BaseColor baseColor = new BaseColor(128, 49, 0);
		writer.setInitialLeading(30);
		writer.setStrictImageSequence(true);
		// Everything after open() sits inside the try, so the finally below closes the document
		// even when a later step throws.
		doc.open();
		try {

		String ttf = context.getResources().getString(R.string.MICROSOFT_TTF);
		BaseFont baseFont;
		Font FontChinese2 = null;
		Font FontChinese25 = null;
		Font FontChinese = null;
		Font FontChinese3 = null;
		Font FontChinese35 = null;
		Font FontChinese4 = null;
		Font FontChineseRed = null;
		Font FontChinese45 = null;
		// iText reads a ",1" suffix as the index of a font inside a TrueType collection, so the
		// resource string must name such a collection. IDENTITY_H with EMBEDDED embeds the glyphs,
		// so the Chinese text needs no installed font.
		String msYaHei = ttf + ","+ "1";
		try {
			baseFont = BaseFont.createFont(msYaHei, BaseFont.IDENTITY_H,BaseFont.EMBEDDED);
			// Sizes are in points: 2 for a spacer line, 7 for red, 8 for brown labels and black
			// values, 18 for the title, 5.8 and 4.5 for shrunk long values, and 7.8 for the cipher
			// text.
			FontChinese = new Font(baseFont);
			FontChinese.setColor(baseColor);
			FontChinese.setSize(2);

			FontChineseRed = new Font(baseFont);
			FontChineseRed.setColor(BaseColor.RED);
			FontChineseRed.setSize(7);

			FontChinese2 = new Font(baseFont);
			FontChinese2.setColor(baseColor);
			FontChinese2.setSize(8);

			FontChinese25 = new Font(baseFont);
			FontChinese25.setColor(baseColor);
			FontChinese25.setSize(18);
			
			FontChinese3 = new Font(baseFont);
			FontChinese3.setColor(BaseColor.BLACK);
			FontChinese3.setSize(8);
			
			FontChinese35 = new Font(baseFont);
			FontChinese35.setColor(BaseColor.BLACK);
			FontChinese35.setSize(5.8f);
			
			FontChinese4 = new Font(baseFont);
			FontChinese4.setColor(BaseColor.BLACK);
			FontChinese4.setSize(4.5f);
			
			FontChinese45 = new Font(baseFont);
			FontChinese45.setColor(BaseColor.BLACK);
			FontChinese45.setSize(7.8f);

		} catch (IOException e) {
			// On failure, only the stack trace is printed and all eight fonts stay null; the
			// layout below still runs with those nulls.
			e.printStackTrace();
		}
		doc.newPage();

		// Shared by the buyer and seller tables: a narrow label column, the party details, another
		// narrow label column, then the cipher or remark text, in proportions 10:135:10:100.
		float[] columnWidths = { 10f, 135f, 10f, 100f };

		Rectangle rectPageSize2 = new Rectangle(PageSize.A4);
		float[] columnWidthsmax = { 1f, 2f, 1f };

		// The header row has three cells in proportions 1:2:1: machine number, title, then code,
		// number, date and verify code.
		PdfPTable table = new PdfPTable(columnWidthsmax);
		table.getDefaultCell().setBorderColor(baseColor);
		table.getDefaultCell().setLeading(1.1f,1.1f);

		// 595 minus 36 gives a locked width of 559 points, wider than the 435 points between the
		// margins. Each table below uses the same locked width, so their edges line up.
		table.setTotalWidth(PageSize.A4.getWidth() - 36);
		table.setLockedWidth(true);
		table.setWidthPercentage(columnWidthsmax, rectPageSize2);
		table.getDefaultCell().setBorderWidth(0);

		Paragraph pMachineNumberTitle = new Paragraph();
		// The machine number comes from InvoiceConstants.deviceNumber, not from the invoice
		// record.
		pMachineNumberTitle.add(new Chunk("机器编号：", FontChinese2));
		pMachineNumberTitle.add(new Chunk(InvoiceConstants.deviceNumber, FontChinese3));
		PdfPCell cMachineNumber = new PdfPCell();
		cMachineNumber.setHorizontalAlignment(Element.ALIGN_LEFT);
		cMachineNumber.setVerticalAlignment(Element.ALIGN_BOTTOM);
		cMachineNumber.setBorderWidth(0);
		cMachineNumber.setPhrase(pMachineNumberTitle);
		table.addCell(cMachineNumber);

		PdfPCell cProvince = new PdfPCell();
		Paragraph pProvinceTitle = new Paragraph();
		String provinceName = "";
		
		// The region comes from the invoice code when one is set, otherwise from
		// InvoiceConstants.taxAuthorityCode. When both are empty or the lookup returns null, the
		// title carries no region.
		if(invoice.invoiceCode.length()>0) {
			provinceName = TaxRegionCodes.getRegionNameByCode(invoice.invoiceCode);
		} else {
			if(InvoiceConstants.taxAuthorityCode.length()>0) {
				provinceName = TaxRegionCodes.getRegionNameByCode(InvoiceConstants.taxAuthorityCode);
			}
		}
		
		String provinceStr = "";
		
		if (provinceName != null) {
			if (provinceName.length() > 0) {
				// Dropping "省" and "市" leaves the bare region name, which goes in front of the
				// title text.
				provinceStr = provinceName
						.replace("省", "").replace("市", "");
			}
		}
		for (int i = 0; i < provinceStr.length(); i++) {
		}
		
		LogUtil.logLong("province:" + provinceStr);

		pProvinceTitle.add(new Chunk(provinceStr + "增值税电子普通发票\n",FontChinese25));

		// The red chunk repeats the region, and the trailing blank lines give the title cell its
		// height.
		pProvinceTitle.add(new Chunk("\n" + provinceStr + "\n\n\n\n",FontChineseRed));

		cProvince.setHorizontalAlignment(Element.ALIGN_CENTER);
		cProvince.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cProvince.setBorderWidth(0);

		cProvince.setPhrase(pProvinceTitle);

		table.addCell(cProvince);

		Paragraph pNumberTitle = new Paragraph();
		pNumberTitle.add(new Chunk("发票代码：", FontChinese2));
		pNumberTitle.add(new Chunk(invoice.invoiceCode + "\n", FontChinese3));
		pNumberTitle.add(new Chunk("发票号码：", FontChinese2));
		pNumberTitle.add(new Chunk(invoice.invoiceNumber + "\n", FontChinese3));
		pNumberTitle.add(new Chunk("开票日期：", FontChinese2));
		String fileDate = "";
		// issueDate is split as four characters, two characters and the rest, so an eight-digit
		// yyyyMMdd value prints as yyyy年MM月dd日; a value shorter than six characters throws
		// StringIndexOutOfBoundsException.
		if(invoice.issueDate!=null) {
			fileDate = new StringBuilder(invoice.issueDate.substring(0, 4)).append("年")
					.append(invoice.issueDate.substring(4, 6)).append("月")
					.append(invoice.issueDate.substring(6, invoice.issueDate.length())).append("日").toString();
		} else {
			fileDate = invoice.issueDate;
		}
		
		pNumberTitle.add(new Chunk(fileDate + "\n", FontChinese3));
		pNumberTitle.add(new Chunk("校 验 码：", FontChinese2));
		String fileCheckCode = "";
		// A non-empty verify code prints as four groups of five characters separated by spaces. It
		// needs at least 20 characters, and anything after the twentieth is not printed.
		if(invoice.verifyCode!=null&&invoice.verifyCode.length()>0) {
			fileCheckCode = new StringBuilder(invoice.verifyCode.substring(0, 5)).append(" ")
					.append(invoice.verifyCode.substring(5, 10)).append(" ")
					.append(invoice.verifyCode.substring(10, 15)).append(" ")
					.append(invoice.verifyCode.substring(15, 20)).toString();
			pNumberTitle.add(new Chunk(fileCheckCode, FontChinese3));
		}
		
		PdfPCell cNumber = new PdfPCell();
		cNumber.setLeading(1.2f,1.2f);
		cNumber.setHorizontalAlignment(Element.ALIGN_LEFT);
		cNumber.setVerticalAlignment(Element.ALIGN_BOTTOM);
		cNumber.setPhrase(pNumberTitle);
		cNumber.setBorderWidth(0);
		table.addCell(cNumber);
		// Each table is added once complete; the tables stack vertically in the order they are
		// added.
		doc.add(table);

		// Buyer block: vertical 购买方 label, the name, tax number, address and bank lines, the
		// vertical 密码区 label, then the cipher text.
		PdfPTable table1 = new PdfPTable(columnWidths);

		table1.getDefaultCell().setBorderColor(baseColor);

		table1.setTotalWidth(PageSize.A4.getWidth() - 36);
		table1.setLockedWidth(true);
		table1.setWidthPercentage(columnWidths, rectPageSize2);

		Paragraph pgoufangTit = new Paragraph("购\n买\n方\n", FontChinese2);
		PdfPCell cgoufangTit = new PdfPCell();
		cgoufangTit.setLeading(1.45f,1.45f);
		cgoufangTit.setBorderColor(baseColor);
		cgoufangTit.setBorderWidthRight(0);
		cgoufangTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cgoufangTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cgoufangTit.setPhrase(pgoufangTit);
		table1.addCell(cgoufangTit);

		Phrase pshimingTit = new Phrase();
		pshimingTit.add(new Chunk(new StringBuilder("名").append("    ").append("    ").append("称：").toString(),
				FontChinese2));
		// Long values shrink to fit by length in half-width columns (a line holds about 58 at 8pt
		// and 80 at 5.8pt): above 58 they drop from 8pt to 5.8pt. The address and bank fields
		// drop further to 4.5pt above 80.
		if (AmountParser.charLength(invoice.buyerName) > 58) {
			// String.valueOf makes a null field print as the text "null" instead of throwing.
			pshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.buyerName)).append("\n").toString(), FontChinese35));
		} else {
			pshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.buyerName)).append("\n").toString(), FontChinese3));
		}
		
		pshimingTit.add(new Chunk("纳税人识别号：", FontChinese2));
		pshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.buyerTaxNo)).append("\n").toString(), FontChinese3));
		pshimingTit.add(new Chunk("地 址、电 话：", FontChinese2));
		if (AmountParser.charLength(invoice.buyerAddressPhone) > 58) {
			if (AmountParser.charLength(invoice.buyerAddressPhone) > 80) {
				pshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.buyerAddressPhone)).append("\n").toString(), FontChinese4));
			} else {
				pshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.buyerAddressPhone)).append("\n").toString(), FontChinese35));
			}

		} else {
			pshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.buyerAddressPhone)).append("\n").toString(), FontChinese3));
		}
		
		pshimingTit.add(new Chunk("开户行及账号：", FontChinese2));
		if (AmountParser.charLength(invoice.buyerBankAccount) > 58) {
			if (AmountParser.charLength(invoice.buyerBankAccount) > 80) {
				pshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.buyerBankAccount)).append("\n").toString(), FontChinese4));
			} else {
				pshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.buyerBankAccount)).append("\n").toString(), FontChinese35));
			}

		} else {
			pshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.buyerBankAccount)).append("\n").toString(), FontChinese3));

		}

		// The 2pt line adds only a small gap under the bank line, so the cell hardly grows.
		pshimingTit.add(new Chunk(" \n", FontChinese));

		PdfPCell cshimingTit = new PdfPCell();
		cshimingTit.setLeading(1.2f,1.2f);
		cshimingTit.setBorderColor(baseColor);
		cshimingTit.setBorderWidthRight(0);
		cshimingTit.setHorizontalAlignment(Element.ALIGN_MIDDLE);
		cshimingTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cshimingTit.setPhrase(pshimingTit);
		table1.addCell(cshimingTit);

		Phrase pshengfenNumberTit = new Phrase("密\n码\n区\n", FontChinese2);
		PdfPCell cshengfenNumberTit = new PdfPCell();
		cshengfenNumberTit.setLeading(1.45f,1.45f);
		cshengfenNumberTit.setBorderColor(baseColor);
		cshengfenNumberTit.setBorderWidthRight(0);
		cshengfenNumberTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cshengfenNumberTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cshengfenNumberTit.setPhrase(pshengfenNumberTit);
		table1.addCell(cshengfenNumberTit);

		// A 112-character cipher text is spaced out and printed as four lines
		String password;
		// Each of the 112 characters is followed by a space, giving 224 characters; cutting at 56,
		// 112 and 168 puts 28 cipher characters on each line. Any other length, including empty,
		// prints unchanged, and a null taxControlCode throws at length().
		if(invoice.taxControlCode.length()==112) {
			password = "";
			for(int i =0;i<112;i++) {
				password = password + invoice.taxControlCode.substring(i,i+1)+" ";
			}
			
			password = new StringBuilder(password.substring(0, 56)).append("\n")
					.append(password.substring(56, 112)).append("\n")
					.append(password.substring(112, 168)).append("\n")
					.append(password.substring(168, 224)).toString();
		} else {
			password = invoice.taxControlCode;
		}

		Phrase pshengfenNumber = new Phrase(password, FontChinese45);
		PdfPCell cshengfenNumber = new PdfPCell();
		cshengfenNumber.setLeading(1.2f,1.2f);
		cshengfenNumber.setBorderColor(baseColor);
		cshengfenNumber.setBorderWidthLeft(0.5f);
		cshengfenNumber.setHorizontalAlignment(Element.ALIGN_MIDDLE);
		cshengfenNumber.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cshengfenNumber.setPhrase(pshengfenNumber);
		table1.addCell(cshengfenNumber);
		doc.add(table1);

		// Eight columns, matching the eight cells addItemRow writes per row, in proportions that
		// sum to 253.
		float[] columnwidth12 = { 65f, 32f, 15f, 25f, 25f, 38f, 15f, 38f };
		PdfPTable tableArticles = new PdfPTable(columnwidth12);
		tableArticles.getDefaultCell().setBorderColor(baseColor);
		tableArticles.setTotalWidth(PageSize.A4.getWidth() - 36);
		tableArticles.setLockedWidth(true);

		Paragraph ptCol1 = new Paragraph("货 物 或 应 税 劳 务、服 务 名 称",
				FontChinese2);
		PdfPCell cellArticleCol1 = new PdfPCell();
		cellArticleCol1.setBorderColor(baseColor);
		cellArticleCol1.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellArticleCol1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellArticleCol1.setPhrase(ptCol1);
		cellArticleCol1.setBorderWidthBottom(0);
		cellArticleCol1.setBorderWidthTop(0);
		tableArticles.addCell(cellArticleCol1);

		Paragraph ptCol2 = new Paragraph("规 格 型 号", FontChinese2);
		PdfPCell cellArticleCol2 = new PdfPCell();
		cellArticleCol2.setBorderColor(baseColor);
		cellArticleCol2.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellArticleCol2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellArticleCol2.setPhrase(ptCol2);
		cellArticleCol2.setBorderWidthBottom(0);
		cellArticleCol2.setBorderWidthTop(0);
		cellArticleCol2.setBorderWidthLeft(0);
		tableArticles.addCell(cellArticleCol2);

		Paragraph ptCol3 = new Paragraph("单位", FontChinese2);
		PdfPCell cellArticleCol3 = new PdfPCell();
		cellArticleCol3.setBorderColor(baseColor);
		cellArticleCol3.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellArticleCol3.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellArticleCol3.setPhrase(ptCol3);
		cellArticleCol3.setBorderWidthBottom(0);
		cellArticleCol3.setBorderWidthTop(0);
		cellArticleCol3.setBorderWidthLeft(0);
		tableArticles.addCell(cellArticleCol3);

		Paragraph ptCol4 = new Paragraph("数  量", FontChinese2);
		PdfPCell cellArticleCol4 = new PdfPCell();
		cellArticleCol4.setBorderColor(baseColor);
		cellArticleCol4.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellArticleCol4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellArticleCol4.setPhrase(ptCol4);
		cellArticleCol4.setBorderWidthBottom(0);
		cellArticleCol4.setBorderWidthTop(0);
		cellArticleCol4.setBorderWidthLeft(0);
		tableArticles.addCell(cellArticleCol4);

		Paragraph ptCol5 = new Paragraph("单  价", FontChinese2);
		PdfPCell cellArticleCol5 = new PdfPCell();
		cellArticleCol5.setBorderColor(baseColor);
		cellArticleCol5.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellArticleCol5.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellArticleCol5.setPhrase(ptCol5);
		cellArticleCol5.setBorderWidthBottom(0);
		cellArticleCol5.setBorderWidthTop(0);
		cellArticleCol5.setBorderWidthLeft(0);
		tableArticles.addCell(cellArticleCol5);

		Paragraph ptCol6 = new Paragraph("金    额", FontChinese2);
		PdfPCell cellArticleCol6 = new PdfPCell();
		cellArticleCol6.setBorderColor(baseColor);
		cellArticleCol6.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellArticleCol6.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellArticleCol6.setPhrase(ptCol6);
		cellArticleCol6.setBorderWidthBottom(0);
		cellArticleCol6.setBorderWidthTop(0);
		cellArticleCol6.setBorderWidthLeft(0);
		tableArticles.addCell(cellArticleCol6);

		Paragraph ptCol7 = new Paragraph("税率", FontChinese2);
		PdfPCell cellArticleCol7 = new PdfPCell();
		cellArticleCol7.setBorderColor(baseColor);
		cellArticleCol7.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellArticleCol7.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellArticleCol7.setPhrase(ptCol7);
		cellArticleCol7.setBorderWidthBottom(0);
		cellArticleCol7.setBorderWidthTop(0);
		cellArticleCol7.setBorderWidthLeft(0);
		tableArticles.addCell(cellArticleCol7);

		Paragraph ptCol8 = new Paragraph("税    额", FontChinese2);
		PdfPCell cellArticleCol8 = new PdfPCell();
		cellArticleCol8.setBorderColor(baseColor);
		cellArticleCol8.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellArticleCol8.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellArticleCol8.setPhrase(ptCol8);
		cellArticleCol8.setBorderWidthBottom(0);
		cellArticleCol8.setBorderWidthTop(0);
		cellArticleCol8.setBorderWidthLeft(0);
		tableArticles.addCell(cellArticleCol8);
		
		// Same three- and two-decimal patterns as in addItemRow, used here for the discount row
		// label and sums.
		final DecimalFormat DEC_FORMAT_3 = new DecimalFormat("########0.000");
		final DecimalFormat DEC_FORMAT = new DecimalFormat("########0.00");
		
		// Loop state: i counts printed rows, discount rows included, for the padding below.
		// itemIndex is the 1-based position of the item. The other variables hold the group key
		// (getOriginalInvoiceNo, getBuyerName), the sums of getMachineNumber and getPrintCount,
		// and how many items were summed.
		String buyerNameValue = null;
		String originalInvoiceValue = "";
		int fileCount = 0;
		int i = 0;
		int itemIndex = 0;
		double taxAmountValue = 0;
		double sellerNameValue = 0;
		for(InvoiceInfo item : invoice.items) {
			i++;
			itemIndex++;
			
			// Invoice statuses "0" and "3" print item values as they are; every other status prints
			// them as negatives. Only statuses "0" and "3" get discount grouping.
			if(invoice.invoiceStatus.equals("0")||invoice.invoiceStatus.equals("3")) {
				addItemRow(invoice, item, baseColor, FontChinese3, tableArticles, false);
			} else {
				addItemRow(invoice, item, baseColor, FontChinese3, tableArticles, true);
			}
			
			if(invoice.invoiceStatus.equals("0")||invoice.invoiceStatus.equals("3")) {
				InvoiceInfo itemNext = null;
				// itemIndex was already incremented, so it indexes the following item; for the
				// last item itemNext stays null.
				if (itemIndex < invoice.items.size()) {
					itemNext = invoice.items.get(itemIndex);
				}
						
				// Consecutive discounted items of the same group are summed up
				if((item.getPrintCount()!=null&&item.getPrintCount().length()>0)&&(originalInvoiceValue.equals("")||originalInvoiceValue.equals(item.getOriginalInvoiceNo()))&&(buyerNameValue == null || buyerNameValue.equals(item.getBuyerName()))) {
					// An item joins the open group when getPrintCount is non-empty and its
					// getOriginalInvoiceNo and getBuyerName match the stored key, or no key is
					// stored yet. Its own row was printed with raw values, so the discount appears
					// only through the separate row added below.
					sellerNameValue +=Double.valueOf(item.getMachineNumber());
					taxAmountValue +=Double.valueOf(item.getPrintCount());
					fileCount ++;
					originalInvoiceValue = item.getOriginalInvoiceNo();
					buyerNameValue = item.getBuyerName();
				} else { 
					// An item that does not join clears the key but keeps the sums and count, so
					// the end check below can still flush them.
					originalInvoiceValue = "";
					buyerNameValue = null;
				}
				
				// At the end of a group, one discount row is added
				if(fileCount!=0&&(itemNext==null||(!itemNext.getOriginalInvoiceNo().equals(item.getOriginalInvoiceNo()))||(!itemNext.getBuyerName().equals(item.getBuyerName())))) {
					// The discount row counts toward the ten-row total. getRemark and
					// getSellerName of the group's last item are parsed here, so non-numeric
					// values throw NumberFormatException.
					i ++;
					double taxRateNew=Double.valueOf(item.getRemark())/((Double.valueOf(item.getSellerName())))*100.00;
	
					InvoiceInfo invoiceInfoDiscount = new InvoiceInfo();
					// Take two items with getPrintCount "5" and "3.5", getMachineNumber "0.65" and
					// "0.40", and getOriginalInvoiceNo "10". They give the label "折扣行数2(10.000%)",
					// amount "-8.50" and tax "-1.05". getOriginalInvoiceNo must parse as a number.
					invoiceInfoDiscount.setInvoiceTypeCode("折扣行数" + fileCount + "(" + DEC_FORMAT_3.format(Double.valueOf(item.getOriginalInvoiceNo())) + "%)");
					invoiceInfoDiscount.setIssueDate("-" + (DEC_FORMAT.format(taxAmountValue)));
					invoiceInfoDiscount.setTotalAmount("-" + (DEC_FORMAT.format(sellerNameValue)));
					invoiceInfoDiscount.setBuyerName(item.getBuyerName());
					// Passing false makes addItemRow print the already negative sums as they are,
					// while the rate cell repeats the group's getBuyerName rate. A tax sum of zero
					// formats as "-0.00", which compares equal to 0, so it falls to the blank or
					// "***" case.
					addItemRow(invoice, invoiceInfoDiscount, baseColor, FontChinese3, tableArticles, false);
					
					// Reset, so the next group starts with an empty key and zero sums.
					taxAmountValue = 0;
					originalInvoiceValue = "";
					fileCount = 0;
					sellerNameValue = 0;
					buyerNameValue = null;
				}
			}
		}
		 
		// Fill the item table up to ten rows
		while(10 - i > 0) {
			i ++;
			// Each blank row is eight cells. The first is added with its left border, then the
			// cell's left border is set to zero before the remaining seven are added.
			Paragraph paragraph = new Paragraph(" ", FontChinese3);
			PdfPCell cell = new PdfPCell();
			cell.setBorderColor(baseColor);
			cell.setBorderWidthBottom(0);
			cell.setBorderWidthTop(0);
			cell.setPhrase(paragraph);
			tableArticles.addCell(cell);
			cell.setBorderWidthLeft(0);
			tableArticles.addCell(cell);
			tableArticles.addCell(cell);
			tableArticles.addCell(cell);
			tableArticles.addCell(cell);
			tableArticles.addCell(cell);
			tableArticles.addCell(cell);
			tableArticles.addCell(cell);
		}
		
		// Total row cells drop their top border and keep the bottom one, which closes the item
		// columns. The label sits under the name column, and the next four cells stay empty under
		// spec, unit, quantity and price.
		Paragraph pHeJiTit = new Paragraph("合          计", FontChinese2);
		PdfPCell cHeJiTit = new PdfPCell();
		cHeJiTit.setBorderColor(baseColor);
		cHeJiTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cHeJiTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cHeJiTit.setPhrase(pHeJiTit);
		cHeJiTit.setBorderWidthTop(0);
		tableArticles.addCell(cHeJiTit);
		
		Paragraph paragraph = new Paragraph("", FontChinese3);
		PdfPCell cell = new PdfPCell();
		cell.setBorderColor(baseColor);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell.setPhrase(paragraph);
		cell.setBorderWidthTop(0);
		cell.setBorderWidthLeft(0);
		tableArticles.addCell(cell);
		
		paragraph = new Paragraph("", FontChinese3);
		cell = new PdfPCell();
		cell.setBorderColor(baseColor);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell.setPhrase(paragraph);
		cell.setBorderWidthTop(0);
		cell.setBorderWidthLeft(0);
		tableArticles.addCell(cell);
		
		paragraph = new Paragraph("", FontChinese3);
		cell = new PdfPCell();
		cell.setBorderColor(baseColor);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell.setPhrase(paragraph);
		cell.setBorderWidthTop(0);
		cell.setBorderWidthLeft(0);
		tableArticles.addCell(cell);		

		paragraph = new Paragraph("", FontChinese3);
		cell = new PdfPCell();
		cell.setBorderColor(baseColor);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell.setPhrase(paragraph);
		cell.setBorderWidthTop(0);
		cell.setBorderWidthLeft(0);
		tableArticles.addCell(cell);
		
		Paragraph paragraph2;
		// Statuses "1" and "4" always show a single leading minus: a value that already starts with
		// "-" is kept, otherwise "-" is prepended.
		if ((invoice.invoiceStatus.equals("1")||invoice.invoiceStatus.equals("4"))) {
			if(invoice.totalAmount.startsWith("-")) {
				paragraph2 = new Paragraph("￥" + invoice.totalAmount, FontChinese3);
			} else {
				paragraph2 = new Paragraph("￥-" + invoice.totalAmount, FontChinese3);
			}
		} else {
			// Other statuses print the total amount as stored, sign included.
			paragraph2 = new Paragraph("￥" + invoice.totalAmount, FontChinese3);
		}

		PdfPCell cell2 = new PdfPCell();
		cell2.setBorderColor(baseColor);
		cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell2.setPhrase(paragraph2);
		cell2.setBorderWidthTop(0);
		cell2.setBorderWidthLeft(0);
		tableArticles.addCell(cell2);
		
		Paragraph paragraph21 = new Paragraph("", FontChinese3);
		PdfPCell cell21 = new PdfPCell();
		cell21.setBorderColor(baseColor);
		cell21.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell21.setPhrase(paragraph21);
		cell21.setBorderWidthTop(0);
		cell21.setBorderWidthLeft(0);
		tableArticles.addCell(cell21);
		
		Paragraph paragraph22;
		// An empty or zero total tax prints "***"; totalTax must be non-null and, when non-empty,
		// numeric.
		if(invoice.totalTax.length()>0&&Double.valueOf(invoice.totalTax)!=0) {
			if((invoice.invoiceStatus.equals("1")||invoice.invoiceStatus.equals("4"))) {
				if(invoice.totalTax.startsWith("-")) {
					paragraph22 = new Paragraph("￥" + invoice.totalTax, FontChinese3);
				} else {
					paragraph22 = new Paragraph("￥-" + invoice.totalTax, FontChinese3);
				}
			} else {
				paragraph22 = new Paragraph("￥" + invoice.totalTax, FontChinese3);
			}		
		} else {
			paragraph22 = new Paragraph("***", FontChinese3);
		}	

		PdfPCell cell22 = new PdfPCell();
		cell22.setBorderColor(baseColor);
		cell22.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell22.setPhrase(paragraph22);
		cell22.setBorderWidthTop(0);
		cell22.setBorderWidthLeft(0);
		tableArticles.addCell(cell22);

		doc.add(tableArticles);

		// Amount row: the 价税合计 label, the amount in Chinese uppercase, the "(小写)" label, then the
		// numeric total with tax.
		float[] columnWidthsdaxie = { 66f, 80f, 20f, 60f };
		PdfPTable table3 = new PdfPTable(columnWidthsdaxie);

		table3.setTotalWidth(PageSize.A4.getWidth() - 36);
		table3.setLockedWidth(true);
		table3.getDefaultCell().setBorderColor(baseColor);

		table1.setWidthPercentage(columnWidths, rectPageSize2);
		table1.getDefaultCell().setBorderColor(BaseColor.GRAY);

		Paragraph pCombinedTit = new Paragraph("价 税 合 计 ( 大 写 ) ", FontChinese2);
		PdfPCell cCombinedTit = new PdfPCell();
		cCombinedTit.setBorderColor(baseColor);
		cCombinedTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cCombinedTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cCombinedTit.setPhrase(pCombinedTit);
		cCombinedTit.setPaddingBottom(4);
		cCombinedTit.setBorderWidthTop(0);
		cCombinedTit.setBorderWidthBottom(0);
		table3.addCell(cCombinedTit);

		Paragraph pTotallettersTit;
		if ((invoice.invoiceStatus.equals("1")||invoice.invoiceStatus.equals("4"))) {
			// For statuses "1" and "4", "(负数)" marks the amount as negative when the value has no
			// minus of its own. The value itself goes to MoneyToChinese unchanged and "整" is
			// appended.
			if(!invoice.totalAmountWithTax.startsWith("-")) {
				pTotallettersTit = new Paragraph("(负数)" + MoneyToChinese.toChineseAmount(invoice.totalAmountWithTax) + "整", FontChinese3);
			} else {
				pTotallettersTit = new Paragraph(MoneyToChinese.toChineseAmount(invoice.totalAmountWithTax) + "整", FontChinese3);
			}
		} else {
			pTotallettersTit = new Paragraph(MoneyToChinese.toChineseAmount(invoice.totalAmountWithTax) + "整", FontChinese3);
		}

		PdfPCell cTotallettersTit = new PdfPCell();
		cTotallettersTit.setBorderColor(baseColor);
		cTotallettersTit.setHorizontalAlignment(Element.ALIGN_LEFT);
		cTotallettersTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cTotallettersTit.setPhrase(pTotallettersTit);
		cTotallettersTit.setBorderWidthTop(0);
		cTotallettersTit.setBorderWidth(0);
		table3.addCell(cTotallettersTit);

		Paragraph plinghaoTit = new Paragraph("(小 写 )", FontChinese2);
		PdfPCell clinghaoTit = new PdfPCell();
		clinghaoTit.setBorderColor(baseColor);
		clinghaoTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		clinghaoTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		clinghaoTit.setPhrase(plinghaoTit);
		clinghaoTit.setBorderWidthTop(0);
		clinghaoTit.setBorderWidth(0);
		table3.addCell(clinghaoTit);
		
		Paragraph paragraph4;
		if((invoice.invoiceStatus.equals("1")||invoice.invoiceStatus.equals("4"))) {
			// Same single-minus rule as for the totals above, applied here to totalAmountWithTax.
			if(invoice.totalAmountWithTax.startsWith("-")) {
				paragraph4 = new Paragraph("￥" + invoice.totalAmountWithTax, FontChinese3);
			} else {
				paragraph4 = new Paragraph("￥-" + invoice.totalAmountWithTax, FontChinese3);
			}		
		} else {
			paragraph4 = new Paragraph("￥" + invoice.totalAmountWithTax, FontChinese3);
		}	

		PdfPCell cell4 = new PdfPCell();
		cell4.setBorderColor(baseColor);
		cell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell4.setPhrase(paragraph4);
		cell4.setBorderWidthLeft(0);
		cell4.setBorderWidthBottom(0);
		cell4.setBorderWidthTop(0);
		table3.addCell(cell4);
		doc.add(table3);

		// Seller block with the same four columns as the buyer block: vertical 销售方 label, seller
		// details, vertical 备注 label, then the remark text.
		PdfPTable table4 = new PdfPTable(columnWidths);
		table4.getDefaultCell().setBorderColor(BaseColor.GRAY);

		table4.setTotalWidth(PageSize.A4.getWidth() - 36);
		table4.setLockedWidth(true);
		table4.setWidthPercentage(columnWidths, rectPageSize2);

		Phrase pxiaoshoufangTit = new Phrase("销\n售\n方", FontChinese2);
		PdfPCell cxiaoshoufangTit = new PdfPCell();
		cxiaoshoufangTit.setLeading(1.45f,1.45f);
		cxiaoshoufangTit.setBorderColor(baseColor);
		cxiaoshoufangTit.setBorderWidthRight(0);
		cxiaoshoufangTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cxiaoshoufangTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cxiaoshoufangTit.setPhrase(pxiaoshoufangTit);
		table4.addCell(cxiaoshoufangTit);

		Phrase pxiaoshoufangshimingTit = new Phrase();
		pxiaoshoufangshimingTit.add(new Chunk(new StringBuilder("名").append("    ").append("    ").append("称：").toString(),
				FontChinese2));
		if (AmountParser.charLength(invoice.sellerName) > 58) {
			pxiaoshoufangshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.sellerName)).append("\n").toString(), FontChinese35));
		} else {
			pxiaoshoufangshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.sellerName)).append("\n").toString(), FontChinese3));
		}
		
		pxiaoshoufangshimingTit.add(new Chunk("纳税人识别号：", FontChinese2));
		pxiaoshoufangshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.sellerTaxNo)).append("\n").toString(), FontChinese3));
		pxiaoshoufangshimingTit.add(new Chunk("地 址、电 话：", FontChinese2));
		
		// An empty seller address and phone falls back to InvoiceApp.baseInfo's getAddr and getPb
		// joined with no separator, and the 58 and 80 size steps apply to the joined text.
		// sellerAddressPhone must be non-null.
		if(invoice.sellerAddressPhone.length()>0) {
			if (AmountParser.charLength(invoice.sellerAddressPhone) > 58) {
				if (AmountParser.charLength(invoice.sellerAddressPhone) > 80) {
					pxiaoshoufangshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.sellerAddressPhone)).append("\n").toString(), FontChinese4));
				} else {
					pxiaoshoufangshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.sellerAddressPhone)).append("\n").toString(), FontChinese35));
				}
	
			} else {
				pxiaoshoufangshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.sellerAddressPhone)).append("\n").toString(), FontChinese3));
			}
		} else {
			if (AmountParser.charLength(new StringBuilder(String.valueOf(InvoiceApp.baseInfo.getAddr())).append(InvoiceApp.baseInfo.getPb()).toString()) > 58) {
				if (AmountParser.charLength(new StringBuilder(String.valueOf(InvoiceApp.baseInfo.getAddr())).append(InvoiceApp.baseInfo.getPb()).toString()) > 80) {
					pxiaoshoufangshimingTit.add(new Chunk(new StringBuilder(String.valueOf(InvoiceApp.baseInfo.getAddr()))
							.append(InvoiceApp.baseInfo.getPb()).append("\n").toString(), FontChinese4));
				} else {
					pxiaoshoufangshimingTit.add(new Chunk(new StringBuilder(String.valueOf(InvoiceApp.baseInfo.getAddr()))
							.append(InvoiceApp.baseInfo.getPb()).append("\n").toString(), FontChinese35));
				}
	
			} else {
				pxiaoshoufangshimingTit.add(new Chunk(new StringBuilder(String.valueOf(InvoiceApp.baseInfo.getAddr()))
						.append(InvoiceApp.baseInfo.getPb()).append("\n").toString(), FontChinese3));
			}
		}
		
		pxiaoshoufangshimingTit.add(new Chunk("开户行及账号：", FontChinese2));
		// Same fallback for the bank line: getBank and getAccount are joined directly when
		// sellerBankAccount is empty; sellerBankAccount must be non-null.
		if(invoice.sellerBankAccount.length()>0) {
			if (AmountParser.charLength(invoice.sellerBankAccount) > 58) {
				if (AmountParser.charLength(invoice.sellerBankAccount) > 80) {
					pxiaoshoufangshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.sellerBankAccount)).append("\n").toString(), FontChinese4));
				} else {
					pxiaoshoufangshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.sellerBankAccount)).append("\n").toString(), FontChinese35));
				}
	
			} else {
				pxiaoshoufangshimingTit.add(new Chunk(new StringBuilder(String.valueOf(invoice.sellerBankAccount)).append("\n").toString(), FontChinese3));
			}
		} else {
			if (AmountParser.charLength(new StringBuilder(String.valueOf(InvoiceApp.baseInfo.getBank()))
					.append(InvoiceApp.baseInfo.getAccount()).toString()) > 58) {
				if (AmountParser.charLength(new StringBuilder(String.valueOf(InvoiceApp.baseInfo.getBank()))
						.append(InvoiceApp.baseInfo.getAccount()).toString()) > 80) {
					pxiaoshoufangshimingTit.add(new Chunk(new StringBuilder(String.valueOf(InvoiceApp.baseInfo.getBank()))
							.append(InvoiceApp.baseInfo.getAccount()).append("\n").toString(), FontChinese4));
				} else {
					pxiaoshoufangshimingTit.add(new Chunk(new StringBuilder(String.valueOf(InvoiceApp.baseInfo.getBank()))
							.append(InvoiceApp.baseInfo.getAccount()).append("\n").toString(), FontChinese35));
				}
	
			} else {
				pxiaoshoufangshimingTit.add(new Chunk(new StringBuilder(String.valueOf(InvoiceApp.baseInfo.getBank()))
						.append(InvoiceApp.baseInfo.getAccount()).append("\n").toString(), FontChinese3));
			}
		}
		
		PdfPCell cxiaoshoufangshimingTit = new PdfPCell();
		cxiaoshoufangshimingTit.setBorderWidthRight(0);
		cxiaoshoufangshimingTit.setLeading(1.2f,1.2f);
		cxiaoshoufangshimingTit.setBorderColor(baseColor);
		cxiaoshoufangshimingTit
				.setHorizontalAlignment(Element.ALIGN_MIDDLE);
		cxiaoshoufangshimingTit.setPhrase(pxiaoshoufangshimingTit);
		table4.addCell(cxiaoshoufangshimingTit);

		Phrase pbeizhuTit = new Phrase("备\n \n \n注", FontChinese2);
		PdfPCell cbeizhuTit = new PdfPCell();
		cbeizhuTit.setBorderWidthRight(0);
		cbeizhuTit.setPaddingBottom(5);
		cbeizhuTit.setLeading(1.2f,1.2f);
		cbeizhuTit.setBorderColor(baseColor);
		cbeizhuTit.setBorderWidthRight(0);
		cbeizhuTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cbeizhuTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cbeizhuTit.setPhrase(pbeizhuTit);
		table4.addCell(cbeizhuTit);

		String beizhu = "";
		// A non-empty originalInvoiceCode adds a first remark line naming the original code and
		// number. The remark follows, and StringBuilder appends a null remark as the text "null".
		if(invoice.originalInvoiceCode!=null&&invoice.originalInvoiceCode.length()>0) {
			beizhu = new StringBuilder(beizhu).append("对应正数发票代码:")
					.append(invoice.originalInvoiceCode).append("号码:")
					.append(invoice.originalInvoiceNumber).append("\n").toString();
		}

		beizhu = new StringBuilder(beizhu).append(invoice.remark).toString();

		Phrase pbeizhu = new Phrase(beizhu, FontChinese3);
		PdfPCell cbeizhu = new PdfPCell();
		cbeizhu.setBorderColor(baseColor);
		cbeizhu.setBorderWidthLeft(0.5f);
		cbeizhu.setHorizontalAlignment(Element.ALIGN_MIDDLE);
		cbeizhu.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cbeizhu.setPhrase(pbeizhu);
		table4.addCell(cbeizhu);
		doc.add(table4);

		// Four equal columns for payee, reviewer, drawer and the seal label. The default cell has
		// no border, and addCell with a paragraph uses that default cell.
		float[] columnWidthsshoukuan = { 1f, 1f, 1f, 1f };
		PdfPTable tableshoukuan = new PdfPTable(columnWidthsshoukuan);
		tableshoukuan.setTotalWidth(PageSize.A4.getWidth() - 36);
		tableshoukuan.setLockedWidth(true);
		tableshoukuan.getDefaultCell().setBorderWidth(0);
		Paragraph psoukuanren = new Paragraph("收 款 人：", FontChinese2);
		psoukuanren.add(new Chunk(invoice.payee, FontChinese3));
		tableshoukuan.addCell(psoukuanren);
		Paragraph pfushenren = new Paragraph("复  核：", FontChinese2);
		pfushenren.add(new Chunk(invoice.reviewer, FontChinese3));
		tableshoukuan.addCell(pfushenren);
		Paragraph pkaipiaoren = new Paragraph("开 票 人：", FontChinese2);
		pkaipiaoren.add(new Chunk(invoice.drawer, FontChinese3));
		tableshoukuan.addCell(pkaipiaoren);
		tableshoukuan.addCell(new Paragraph("销 售 方：( 章 )", FontChinese2));
		doc.add(tableshoukuan);

		Image img = null;
		try {
			// If the seal image cannot be read, only the stack trace is printed and the page is
			// written without it.
			img = Image.getInstance(InvoiceApp.invoiceZhangPath);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (img != null) {
			LogUtil.logLong("get img2");
			// Scaled to 10% and pinned by absolute coordinates, in points from the bottom-left
			// corner, near the top of the 842-point page rather than in the text flow.
			img.scalePercent(10);
			img.setAbsolutePosition(259, 765);

			doc.add(img);
		}

		// QR payload: a fixed "01,10," prefix, then code, number, total amount, issue date and
		// verify code, comma-separated in that order; null fields appear as "null" through string
		// concatenation.
		String codestring = "01,10," + invoice.invoiceCode + ","
				+ invoice.invoiceNumber + "," + invoice.totalAmount + ","
				+ invoice.issueDate + "," + invoice.verifyCode; 
		try {
			// The value Crc16Codec.toGbkHex returns for the whole payload is appended as a last
			// field; if it throws UnsupportedEncodingException, the payload goes out without that
			// field.
			String codeCRC = Crc16Codec.toGbkHex(codestring);
			codestring = new StringBuilder(codestring).append(",").append(codeCRC).toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		

		// trim() removes leading and trailing whitespace from the payload before it is encoded.
		BarcodeQRCode qrcode = new BarcodeQRCode(codestring.trim(), 1, 1, null);

		Image img3 = qrcode.getImage();

		// Scaled to 170% and pinned at (20, 770), in the top-left corner of the page.
		img3.scalePercent(170);
		img3.setAbsolutePosition(20, 770);

		doc.add(img3);
		// Direct content draws outside the table flow: two 1pt brown lines from x 200 to 400 at y
		// 796 and 792 form a double rule near the top, centred close to the page middle of 297.5.
		PdfContentByte cb = writer.getDirectContent();
		cb.setColorStroke(baseColor);
		cb.setLineWidth(1f);
		cb.moveTo(200, 796);
		cb.lineTo(400, 796);
		cb.stroke();
		PdfContentByte cb2 = writer.getDirectContent();
		cb2.setColorStroke(baseColor);
		cb2.setLineWidth(1f);
		cb2.moveTo(200, 792);
		cb2.lineTo(400, 792);
		cb2.stroke();
		} finally {
			// Closing finishes the PDF file; this also runs when a step above throws, and that
			// exception still propagates.
			doc.close();
		}
	}
}
