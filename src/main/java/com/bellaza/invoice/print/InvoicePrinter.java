/*
 * Lays out and prints one invoice on a serial printer, using values passed in through the setters
 * and kept as instance state that the print methods read. printInvoice is the entry point.
 * Depending on invoice type and print settings, it picks one of four paths: the full ruled layout
 * with a QR code (printFullInvoice), a user XML template (analyzeTemplate), one of four roll
 * layouts that lead into printNarrowInvoice or printWideInvoice with a row budget for the item
 * area, or a plain labelled text block. Each layout measures item columns and pads them to fixed
 * stops. It estimates how many rows the items take and fills the rest of the item area with blank
 * lines so the totals land in place. It sends text with printGBK, mixed with raw control bytes.
 * Call the setters before printing, setItems above all, because every layout iterates items
 * without a null check.
 */
package com.bellaza.invoice.print;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceInfo;
import com.bellaza.invoice.util.Crc16Codec;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Every field defaults to an empty string, except items, which stays null until setItems, and the
 * two row counts, which start at zero. The printer is reached only through static members of
 * InvoiceApp, so this class holds no port of its own.
 */
public class InvoicePrinter {
	private String invoiceNumber = "";
	private String invoiceCode = "";
	/**
	 * Only setRows writes frontRows and tailRows, and only the plain-text fallback in printInvoice
	 * reads them, as part of its five-row budget.
	 */
	private int frontRows;
	private int tailRows;
	/**
	 * When originalCode is non-empty, printFullInvoice switches to its negative form: minus signs
	 * on item amounts and totals, the 销项负数 marker, and a line naming the original code and number.
	 * The roll, template and fallback layouts ignore both fields.
	 */
	private String originalNumber = "";
	private String originalCode = "";
	/**
	 * In printFullInvoice the remark is split at 42 AmountParser.charLength units. The first part
	 * goes beside the taxpayer id and the rest below the address line, depending on originalCode.
	 */
	private String remark = "";
	private String buyerName = "";
	private String buyerTaxNo = "";
	private String totalAmount = "";
	private String totalTax = "";
	private String totalWithTax = "";
	/**
	 * The roll, template and fallback layouts print this value whole. printFullInvoice prints it
	 * only when it is exactly 112 characters long, as four 28-character slices placed beside the
	 * buyer block.
	 */
	private String taxControlCode = "";
	/**
	 * The QR payload uses this value unchanged. printFullInvoice then rewrites this field into
	 * four space-separated groups of five, so a non-empty value needs at least 20 characters.
	 */
	private String checkCode = "";
	private String drawer = "";
	/**
	 * printFullInvoice reads the first eight characters as a four-character year, two-character
	 * month and two-character day. A shorter value throws StringIndexOutOfBoundsException there.
	 * The other layouts print it as given.
	 */
	private String issueDate = "";
	private String cashier = "";
	private String reviewer = "";
	/**
	 * memoLine1 and memoLine2 print only in printFullInvoice's 112-character tax-control-code
	 * branch, each on a line with one slice. countLines reads them there, so they must not be
	 * null.
	 */
	private String memoLine1 = "";
	private String memoLine2 = "";
	/**
	 * Stays null until setItems is called, and every layout iterates it directly, so printing
	 * before setItems throws NullPointerException.
	 */
	private List<InvoiceInfo> items;

	/**
	 * Prints the narrow roll layout and returns true only if all five printGBK calls succeed. i is
	 * the row budget for the item area. Each item's rows are estimated from its measured width
	 * against the font's narrow width, and any shortfall is filled with blank lines so the totals
	 * start at the same place on the form. On the first failed write the method closes the port
	 * and returns false. On success it feeds printAfterFeed, calls locate and closes.
	 */
	private boolean printNarrowInvoice(int i) {
		boolean flag;
		// j is the printable width of one line. It decides whether an item line is counted as one,
		// two or three printed rows.
		int j = InvoiceApp.getFontParam().getNarrowWidth();
		int k = 0;
		// Both names are measured before any text is built, because their widths decide how many
		// newlines follow each name. A name that wraps uses up the spare rows, so the next field
		// stays on its form row.
		double d = AmountParser.textWidth(buyerName);
		double d1 = AmountParser.textWidth(InvoiceConstants.taxpayerName);
		// This method opens the port itself, and every exit path below closes it again, whatever
		// state printInvoice left it in.
		InvoiceApp.serialPrinter.open();
		InvoiceApp.serialPrinter.feed((byte) InvoiceApp.printSetItem.printBeginFeed);
		InvoiceApp.serialPrinter.rowSpace((byte) 23);
		// The header puts invoiceNumber and InvoiceApp.jqBh on two separate lines. The wide layout
		// puts them on one line.
		String s = "         " + invoiceNumber + "\n          " + InvoiceApp.jqBh + "\n";
		String s1;
		// A narrower name leaves more blank lines after it. Widths up to 164.5 get three newlines,
		// up to 444.5 two, and anything wider one. For example, a name measured at 300 ends with
		// two newlines, leaving one row for its wrap.
		if (d1 <= 164.5D)
			s1 = "           " + InvoiceConstants.taxpayerName + "\n\n\n";
		else
			if (d1 <= 444.5D)
				s1 = "           " + InvoiceConstants.taxpayerName + "\n\n";
			else
				s1 = "           " + InvoiceConstants.taxpayerName + "\n";
		s1 = s1 + "            " + InvoiceConstants.taxpayerId + "\n";
		String s3 = "         " + issueDate + "\n        " + cashier + "\n";
		String s2;
		if (d <= 164.5D)
			s2 = "           " + buyerName + "\n\n\n";
		else
			if (d <= 444.5D)
				s2 = "           " + buyerName + "\n\n";
			else
				s2 = "           " + buyerName + "\n";
		s2 = s2 + "            " + buyerTaxNo + "\n" + "\n";
		// s5 gathers the item lines, the padding and the totals, and is sent last as a single
		// block.
		String s5 = "";
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			InvoiceInfo fphInfo = (InvoiceInfo) iterator.next();
			// Each item line has four columns: getInvoiceTypeCode, then getEffectiveSellerTaxNo,
			// getBuyerTaxNo and getEffectiveSellerName, each passed through
			// NumberStringUtil.toDigitString. After each of the first three, spaces are added
			// until the measured line reaches the next stop: 90, 180, then 230.
			double d2 = AmountParser.textWidth(fphInfo.getInvoiceTypeCode());
			LogUtil.logLong((new StringBuilder("len1:")).append(d2).toString());
			String s7 = (new StringBuilder(String.valueOf(""))).append(fphInfo.getInvoiceTypeCode()).toString();
			// The loop runs while the double counter stays above zero, so it rounds up. A width of
			// 50 gives (90-50+9)/10 = 4.9 and five spaces, and a width of 85 gives 1.4 and two
			// spaces. At 90 or wider a single space still separates the columns.
			if (d2 < 90D) {
				for (double d4 = ((90D - d2) + 9D) / 10D; d4 > 0.0D; d4--)
					s7 = (new StringBuilder(String.valueOf(s7))).append(" ").toString();

			} else {
				s7 = (new StringBuilder(String.valueOf(s7))).append(" ").toString();
			}
			s7 = s7 + NumberStringUtil.toDigitString(fphInfo.getEffectiveSellerTaxNo());
			double d3 = AmountParser.textWidth(s7);
			LogUtil.logLong((new StringBuilder("len2:")).append(d3).toString());
			// The stop is checked against the width of the whole line so far, not the column
			// alone, so a long first column pushes every later column to the right.
			if (d3 < 180D) {
				for (double d5 = ((180D - d3) + 9D) / 10D; d5 > 0.0D; d5--)
					s7 = (new StringBuilder(String.valueOf(s7))).append(" ").toString();

			} else {
				s7 = (new StringBuilder(String.valueOf(s7))).append(" ").toString();
			}
			s7 = s7 + NumberStringUtil.toDigitString(fphInfo.getBuyerTaxNo());
			double d6 = AmountParser.textWidth(s7);
			LogUtil.logLong((new StringBuilder("len3:")).append(d6).toString());
			if (d6 < 230D) {
				for (double d8 = ((230D - d6) + 9D) / 10D; d8 > 0.0D; d8--)
					s7 = (new StringBuilder(String.valueOf(s7))).append(" ").toString();

			} else {
				s7 = (new StringBuilder(String.valueOf(s7))).append(" ").toString();
			}
			s7 = s7 + NumberStringUtil.toDigitString(fphInfo.getEffectiveSellerName());
			double d7 = AmountParser.textWidth(s7);
			LogUtil.logLong((new StringBuilder("len4:")).append(d7).toString());
			s5 = (new StringBuilder(String.valueOf(s5))).append(s7).append("\n").toString();
			if (d7 > j * 2) {
				k += 3;
			} else {
				if (d7 > j)
					k += 2;
				else
					k++;
			}
		}

		// j1 is how many rows of the budget are still free. With printRoll57x152 (i = 4) and two
		// one-row items, two blank lines are added. When the items overrun the budget nothing is
		// added and the totals move down.
		int j1 = i - k;
		if (j1 > 0) {
			for (int k1 = 0; k1 < j1; k1++)
				s5 = (new StringBuilder(String.valueOf(s5))).append("\n").toString();

		}
		// 前边的信息 , 金额，税额，合计，大写，校验码
		s5 = s5 + "       " + totalAmount;// 合计金额
		s5 = s5 + "\n       " + totalTax;// 合计税额
		s5 = s5 + "\n        " + totalWithTax;// 价税合计
		// Every layout applies the same rule: the Chinese amount gets 整 appended unless it already
		// ends in 分. toChineseAmount runs again inside each branch rather than reusing strPrice.
		String strPrice = MoneyToChinese.toChineseAmount(totalWithTax);// 价税合计
		if (strPrice.endsWith("分")) {
			s5 = s5 + "\n        " + MoneyToChinese.toChineseAmount(totalWithTax);// 价税合计
		} else {
			s5 = s5 + "\n        " + MoneyToChinese.toChineseAmount(totalWithTax) + "整";// 价税合计
		}
		
		// The two trailing newlines follow the code, so printAfterFeed starts from a fresh line.
		s5 = s5 + "\n       " + taxControlCode;// 校验码
		s5 = s5 + "\n";
		s5 = s5 + "\n";
		LogUtil.logLong((new StringBuilder("-------------strPrint------------:\n")).append(s).append(s1).append(s3).append(s2).append(s5).toString());
		// The header, seller, date and buyer strings and the item block are sent in that order.
		// rowSpace alternates between 23 and 22 before each one, and the nested else chain stops
		// at the first write that returns false.
		if (!InvoiceApp.serialPrinter.printGBK(s)) {
			InvoiceApp.serialPrinter.close();
			flag = false;
		} else {
			InvoiceApp.serialPrinter.rowSpace((byte) 22);
			if (!InvoiceApp.serialPrinter.printGBK(s1)) {
				InvoiceApp.serialPrinter.close();
				flag = false;
			} else {
				InvoiceApp.serialPrinter.rowSpace((byte) 23);
				if (!InvoiceApp.serialPrinter.printGBK(s3)) {
					InvoiceApp.serialPrinter.close();
					flag = false;
				} else {
					InvoiceApp.serialPrinter.rowSpace((byte) 22);
					if (!InvoiceApp.serialPrinter.printGBK(s2)) {
						InvoiceApp.serialPrinter.close();
						flag = false;
					} else {
						InvoiceApp.serialPrinter.rowSpace((byte) 23);
						if (!InvoiceApp.serialPrinter.printGBK(s5)) {
							InvoiceApp.serialPrinter.close();
							flag = false;
						} else {
							// This is the only branch that feeds printAfterFeed and calls locate,
							// so a failed write leaves the paper where that write stopped.
							InvoiceApp.serialPrinter.feed((byte) InvoiceApp.printSetItem.printAfterFeed);
							InvoiceApp.serialPrinter.locate();
							InvoiceApp.serialPrinter.close();
							flag = true;
						}
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Wide-roll counterpart of printNarrowInvoice, using the same item-column logic with stops at
	 * 110, 210 and 300 and the font's wide width. Header fields share lines: the number with
	 * InvoiceApp.jqBh, and the date with the cashier. A name measuring over 724.5 prints at
	 * rowSpace 18, set back to 23 afterwards, and a row budget over 12 prints the items at
	 * rowSpace 22. The method returns false, with the port closed, on the first printGBK that
	 * fails.
	 */
	private boolean printWideInvoice(int i) {
		boolean flag;
		int j = InvoiceApp.getFontParam().getWideWidth();
		int k = 0;
		double d = AmountParser.textWidth(buyerName);
		double d1 = AmountParser.textWidth(InvoiceConstants.taxpayerName);
		InvoiceApp.serialPrinter.open();
		InvoiceApp.serialPrinter.feed((byte) InvoiceApp.printSetItem.printBeginFeed);
		InvoiceApp.serialPrinter.rowSpace((byte) 23);
		String s = "         " + invoiceNumber + "           " + InvoiceApp.jqBh + "\n";
		String s1;
		// A taxpayer name up to 304.5 wide is followed by a blank line. A wider one is not, so its
		// wrap takes that second row.
		if (d1 <= 304.5D)
			s1 = "           " + InvoiceConstants.taxpayerName + "\n\n";
		else
			s1 = "           " + InvoiceConstants.taxpayerName + "\n";
		String s2 = "            " + InvoiceConstants.taxpayerId + "\n         " + issueDate + "          " + cashier + "\n";
		String s3;
		if (d <= 304.5D)
			s3 = "           " + buyerName + "\n\n";
		else
			s3 = "           " + buyerName + "\n";
		// Here the buyer tax number begins the item block rather than the buyer string, and two
		// newlines separate it from the first item.
		String s6 = "           " + buyerTaxNo + "\n\n";
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			InvoiceInfo fphInfo = (InvoiceInfo) iterator.next();
			double d2 = AmountParser.textWidth(fphInfo.getInvoiceTypeCode());
			LogUtil.logLong((new StringBuilder("len1:")).append(d2).toString());
			String s8 = (new StringBuilder(String.valueOf(""))).append(fphInfo.getInvoiceTypeCode()).toString();
			// Same rounding-up padding as in the narrow layout, but with stop 110, so a first
			// column 60 wide gets (110-60+9)/10 = 5.9, which is six spaces.
			if (d2 < 110D) {
				for (double d4 = ((110D - d2) + 9D) / 10D; d4 > 0.0D; d4--)
					s8 = (new StringBuilder(String.valueOf(s8))).append(" ").toString();

			} else {
				s8 = (new StringBuilder(String.valueOf(s8))).append(" ").toString();
			}
			s8 = s8 + NumberStringUtil.toDigitString(fphInfo.getEffectiveSellerTaxNo());
			double d3 = AmountParser.textWidth(s8);
			LogUtil.logLong((new StringBuilder("len2:")).append(d3).toString());
			if (d3 < 210D) {
				for (double d5 = ((210D - d3) + 9D) / 10D; d5 > 0.0D; d5--)
					s8 = (new StringBuilder(String.valueOf(s8))).append(" ").toString();

			} else {
				s8 = (new StringBuilder(String.valueOf(s8))).append(" ").toString();
			}
			s8 = s8 + NumberStringUtil.toDigitString(fphInfo.getBuyerTaxNo());
			double d6 = AmountParser.textWidth(s8);
			LogUtil.logLong((new StringBuilder("len3:")).append(d6).toString());
			if (d6 < 300D) {
				for (double d8 = ((300D - d6) + 9D) / 10D; d8 > 0.0D; d8--)
					s8 = (new StringBuilder(String.valueOf(s8))).append(" ").toString();

			} else {
				s8 = (new StringBuilder(String.valueOf(s8))).append(" ").toString();
			}
			s8 = s8 + NumberStringUtil.toDigitString(fphInfo.getEffectiveSellerName());
			double d7 = AmountParser.textWidth(s8);
			LogUtil.logLong((new StringBuilder("len4:")).append(d7).toString());
			s6 = (new StringBuilder(String.valueOf(s6))).append(s8).append("\n").toString();
			if (d7 > j * 2) {
				k += 3;
			} else {
				if (d7 > j)
					k += 2;
				else
					k++;
			}
		}

		// With printRoll76x177 (i = 14) and ten one-row items, four blank lines follow the items.
		int j1 = i - k;
		if (j1 > 0) {
			for (int k1 = 0; k1 < j1; k1++)
				s6 = (new StringBuilder(String.valueOf(s6))).append("\n").toString();

		}
		// 金额，税额，合计，大写，校验码
		s6 = s6 + "           " + totalAmount;
		s6 = s6 + "\n           " + totalTax;
		s6 = s6 + "\n           " + totalWithTax;
		String strPrice = MoneyToChinese.toChineseAmount(totalWithTax);// 价税合计
		if (strPrice.endsWith("分")) {
			s6 = s6 + "\n        " + MoneyToChinese.toChineseAmount(totalWithTax);// 价税合计
		} else {
			s6 = s6 + "\n        " + MoneyToChinese.toChineseAmount(totalWithTax) + "整";// 价税合计
		}
		
		s6 = s6 + "\n       " + taxControlCode;
		s6 = s6 + "\n";
		s6 = s6 + "\n";
		LogUtil.logLong((new StringBuilder("-------------strPrint------------:\n")).append(s).append(s1).append(s2).append(s3).append(s6).toString());
		if (!InvoiceApp.serialPrinter.printGBK(s)) {
			InvoiceApp.serialPrinter.close();
			flag = false;
		} else {
			// Only a taxpayer name over 724.5 tightens the spacing to 18. The spacing goes back to
			// 23 only after s2 has printed, so the taxpayer id, date and cashier line also use the
			// tighter spacing.
			if (d1 > 724.5D)
				InvoiceApp.serialPrinter.rowSpace((byte) 18);
			if (!InvoiceApp.serialPrinter.printGBK(s1)) {
				InvoiceApp.serialPrinter.close();
				flag = false;
			} else if (!InvoiceApp.serialPrinter.printGBK(s2)) {
				InvoiceApp.serialPrinter.close();
				flag = false;
			} else {
				if (d1 > 724.5D)
					InvoiceApp.serialPrinter.rowSpace((byte) 23);
				// The buyer name gets the same treatment on its own width, d. The spacing goes
				// back to 23 after s3 and before the item block.
				if (d > 724.5D)
					InvoiceApp.serialPrinter.rowSpace((byte) 18);
				if (!InvoiceApp.serialPrinter.printGBK(s3)) {
					InvoiceApp.serialPrinter.close();
					flag = false;
				} else {
					if (d > 724.5D)
						InvoiceApp.serialPrinter.rowSpace((byte) 23);
					// printRoll76x177 passes 14 and so prints the items at rowSpace 22.
					// printRoll76x152 passes 7 and keeps whatever spacing is already set.
					if (i > 12)
						InvoiceApp.serialPrinter.rowSpace((byte) 22);
					if (!InvoiceApp.serialPrinter.printGBK(s6)) {
						InvoiceApp.serialPrinter.close();
						flag = false;
					} else {
						InvoiceApp.serialPrinter.feed((byte) InvoiceApp.printSetItem.printAfterFeed);
						InvoiceApp.serialPrinter.locate();
						InvoiceApp.serialPrinter.close();
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Interprets an XML template. The root gives the item-area row budget (prtLine) and the line
	 * width, and each child element, taken in document order, is one printer action. Returns false
	 * for a null template, XML that fails to parse, or PrintGBK text that cannot be printed on
	 * retry; otherwise returns true after the last child. Commands go to
	 * InvoiceApp.serialNp10Printer when InvoiceApp.bNp10c is set and to serialPrinter otherwise,
	 * except for the per-element sequence and the first PrintGBK attempt.
	 */
	private boolean analyzeTemplate(String template) {
		if (template == null) {
			return false;
		}
		Document document = null;
		// columnSpace starts from the font settings, and any ColumnSpace element replaces it. It
		// therefore affects only width measurements of PrintGBK elements that come after that
		// element.
		double columnSpace = InvoiceApp.getFontParam().getColumnSpace();
		int lineWidth = 0;
		LogUtil.logLong((new StringBuilder("analyInvoiceTmplate:")).append(template).toString());
		try {
			SAXReader reader = new SAXReader();
			try {
				// templates may not declare a DOCTYPE, which keeps external entities out
				reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (SAXException e) {
				// If the parser rejects this feature, only the stack trace is printed and parsing
				// still goes ahead.
				e.printStackTrace();
			}
			document = reader.read(new StringReader(template));
		} catch (DocumentException e) {
			e.printStackTrace();
			LogUtil.logLong((new StringBuilder("analyInvoiceTmplate DocumentException:")).append(e).toString());
		}

		if (document == null) {
			LogUtil.logLong("analyInvoiceTmplate get document err");
			return false;
		}
		Element root = document.getRootElement();
		// Both root attributes are required. A missing one makes attribute() return null so
		// getText throws, and non-numeric text throws NumberFormatException. Neither is caught
		// here.
		int prtLine = Integer.valueOf(root.attribute("prtLine").getText().trim()).intValue();
		lineWidth = Integer.valueOf(root.attribute("width").getText().trim()).intValue();
		List<Element> children = root.elements();
		Iterator<Element> nodes = children.iterator();
		// Walks the children once. The break on an exhausted iterator is the only normal way out,
		// and the failing PrintGBK branch returns early.
		do {
			if (!nodes.hasNext())
				break;
			Element node = nodes.next();
			String tagName = node.getName();
			LogUtil.logLong((new StringBuilder("ele:")).append(node.getName()).toString());
			// This fixed sequence goes to serialPrinter before every element, whichever printer
			// InvoiceApp.bNp10c selects for the element itself.
			InvoiceApp.serialPrinter.sendBytes(new byte[] { 0x1b, 0x44, 0x01, 0x07, 0x0e, 0x15, 0x00 });
			if (tagName.equals("Feed")) {
				// Feed, RowSpace and ColumnSpace each take an integer body that is cast to byte,
				// so values above 127 wrap to negative bytes: 200 becomes -56.
				int feed = Integer.valueOf(node.getTextTrim()).intValue();
				if (InvoiceApp.bNp10c)
					InvoiceApp.serialNp10Printer.feed((byte) feed);
				else
					InvoiceApp.serialPrinter.feed((byte) feed);
				LogUtil.logLong((new StringBuilder("funValue:")).append(feed).toString());
			} else if (tagName.equals("RowSpace")) {
				int rowSpace = Integer.valueOf(node.getTextTrim()).intValue();
				if (InvoiceApp.bNp10c)
					InvoiceApp.serialNp10Printer.rowSpace((byte) rowSpace);
				else
					InvoiceApp.serialPrinter.rowSpace((byte) rowSpace);
				LogUtil.logLong((new StringBuilder("funValue:")).append(rowSpace).toString());
			} else if (tagName.equals("ColumnSpace")) {
				int columnValue = Integer.valueOf(node.getTextTrim()).intValue();
				if (InvoiceApp.bNp10c)
					InvoiceApp.serialNp10Printer.columnSpace((byte) columnValue);
				else
					InvoiceApp.serialPrinter.columnSpace((byte) columnValue);
				columnSpace = columnValue;
				LogUtil.logLong((new StringBuilder("funValue:")).append(columnValue).toString());
			} else if (tagName.equals("PrintGBK")) {
				// A PrintGBK element joins its pieces into one string and prints it once. A piece
				// may carry fData (prefix), lData (suffix), line (rows to fill) and toChinese (any
				// value selects the Chinese amount form), plus a Data or XmData child.
				List<Element> pieces = node.elements();
				String gbkText = "";
				String lData = null;
				String line = null;
				String toChinese = null;
				for (Iterator<Element> pieceIterator = pieces.iterator(); pieceIterator.hasNext();) {
					Element piece = pieceIterator.next();
					String fData = "";
					// These are reset for each piece so that an attribute on one piece never
					// carries over to the next.
					lData = line = toChinese = null;
					if (piece.attribute("fData") != null)
						fData = piece.attribute("fData").getText();
					if (piece.attribute("lData") != null)
						lData = piece.attribute("lData").getText();
					if (piece.attribute("line") != null)
						line = piece.attribute("line").getText();
					if (piece.attribute("toChinese") != null)
						toChinese = piece.attribute("toChinese").getText();
					// Template attributes write line breaks and tabs as the two-character escapes
					// backslash-n and backslash-t. Here they become real newline and tab
					// characters.
					if (fData != null)
						fData = fData.replace("\\n", "\n").replace("\\t", "\t");
					if (lData != null)
						lData = lData.replace("\\n", "\n").replace("\\t", "\t");
					String text;
					if (fData != null)
						text = fData;
					else
						text = "";
					// A piece adds text only through a Data or XmData child. A piece with fData
					// alone prints nothing.
					if (piece.element("Data") != null) {
						// Because of toLowerCase, keys match regardless of case. Each known key
						// appends one invoice value after fData: fphm appends invoiceNumber, skm
						// appends taxControlCode, and so on. An unknown key leaves just fData.
						String dataKey = piece.element("Data").getTextTrim().toLowerCase();
						if (dataKey.equals("fphm"))
							text = (new StringBuilder(String.valueOf(text))).append(invoiceNumber).toString();
						else if (dataKey.equals("jqbh"))
							text = (new StringBuilder(String.valueOf(text))).append(InvoiceApp.jqBh).toString();
						else if (dataKey.equals("nsrmc"))
							text = (new StringBuilder(String.valueOf(text))).append(InvoiceConstants.taxpayerName).toString();
						else if (dataKey.equals("nsrsbh"))
							text = (new StringBuilder(String.valueOf(text))).append(InvoiceConstants.taxpayerId).toString();
						else if (dataKey.equals("kprq"))
							text = (new StringBuilder(String.valueOf(text))).append(issueDate).toString();
						else if (dataKey.equals("sky"))
							text = (new StringBuilder(String.valueOf(text))).append(cashier).toString();
						else if (dataKey.equals("ghmc"))
							text = (new StringBuilder(String.valueOf(text))).append(buyerName).toString();
						else if (dataKey.equals("ghdm"))
							text = (new StringBuilder(String.valueOf(text))).append(buyerTaxNo).toString();
						else if (dataKey.equals("sum")) {
							// With toChinese present the amount is written in Chinese, with 整
							// added unless it ends in 分. Without toChinese the plain string from
							// setTotals is used. taxsum and totalsumwithtax below follow the same
							// pattern.
							if (toChinese != null)
								if (MoneyToChinese.toChineseAmount(totalAmount).endsWith("分"))
									text = (new StringBuilder(String.valueOf(text))).append(MoneyToChinese.toChineseAmount(totalAmount)).toString();
								else
									text = (new StringBuilder(String.valueOf(text))).append(MoneyToChinese.toChineseAmount(totalAmount) + "整").toString();
							else
								text = (new StringBuilder(String.valueOf(text))).append(totalAmount).toString();
						} else if (dataKey.equals("taxsum")) {
							if (toChinese != null)
								if (MoneyToChinese.toChineseAmount(totalTax).endsWith("分"))
									text = (new StringBuilder(String.valueOf(text))).append(MoneyToChinese.toChineseAmount(totalTax)).toString();
								else
									text = (new StringBuilder(String.valueOf(text))).append(MoneyToChinese.toChineseAmount(totalTax) + "整").toString();
							else
								text = (new StringBuilder(String.valueOf(text))).append(totalTax).toString();
						} else if (dataKey.equals("totalsumwithtax")) {
							if (toChinese != null)
								if (MoneyToChinese.toChineseAmount(totalWithTax).endsWith("分"))
									text = (new StringBuilder(String.valueOf(text))).append(MoneyToChinese.toChineseAmount(totalWithTax)).toString();// 价税合计
								else
									text = (new StringBuilder(String.valueOf(text))).append(MoneyToChinese.toChineseAmount(totalWithTax) + "整").toString();
							else
								text = (new StringBuilder(String.valueOf(text))).append(totalWithTax).toString();
						} else if (dataKey.equals("skm"))
							text = (new StringBuilder(String.valueOf(text))).append(taxControlCode).toString();
						// lData takes precedence over line. With a suffix the text is only
						// extended. Otherwise line asks for the text followed by enough newlines
						// to fill that many rows.
						if (lData != null) {
							text = (new StringBuilder(String.valueOf(text))).append(lData).toString();
						} else if (line != null) {
							double rowsLeft = Integer.valueOf(line).intValue() - AmountParser.measureWidth(text, columnSpace, 0) / lineWidth;
							do {
								text = (new StringBuilder(String.valueOf(text))).append("\n").toString();
								rowsLeft -= 1.0D;
							} while (rowsLeft > 0.0D);
						}
						gbkText = (new StringBuilder(String.valueOf(gbkText))).append(text).toString();
						LogUtil.logLong((new StringBuilder("prtString:")).append(text).toString());
					}
					// XmData prints every item as a table row. The prtLen attributes of XmMcData,
					// XmDjData and XmSlData give where the second, third and fourth columns start,
					// in measureWidth units. A missing or blank prtLen leaves 0, so that column
					// just follows after a space.
					if (piece.element("XmData") != null) {
						LogUtil.logLong("XmData get");
						Element xmData = piece.element("XmData");
						int rows = 0;
						int mcLen = 0;
						int djLen = 0;
						int slLen = 0;
						if (xmData.element("XmMcData") != null && xmData.element("XmMcData").attribute("prtLen") != null) {
							String prtLen = xmData.element("XmMcData").attribute("prtLen").getText().trim();
							if (prtLen.length() > 0)
								mcLen = Integer.valueOf(prtLen).intValue();
						}
						if (xmData.element("XmDjData") != null && xmData.element("XmDjData").attribute("prtLen") != null) {
							String prtLen = xmData.element("XmDjData").attribute("prtLen").getText().trim();
							if (prtLen.length() > 0)
								djLen = Integer.valueOf(prtLen).intValue();
						}
						if (xmData.element("XmSlData") != null && xmData.element("XmSlData").attribute("prtLen") != null) {
							String prtLen = xmData.element("XmSlData").attribute("prtLen").getText().trim();
							if (prtLen.length() > 0)
								slLen = Integer.valueOf(prtLen).intValue();
						}
						if (xmData.element("XmJeData") != null && xmData.element("XmJeData").attribute("prtLen") != null) {
							xmData.element("XmJeData").attribute("prtLen").getText().trim().length();
						}
						LogUtil.logLong((new StringBuilder("XmData mcLen:")).append(mcLen).append(" djLen:").append(djLen).append(" slLen:").append(slLen).toString());
						// The three positions are divided by ten, with integer division, and sent
						// as the middle values of a seven-byte command before the rows; prtLen 125
						// becomes 12. The byte cast wraps any prtLen from 1280 up.
						if (InvoiceApp.bNp10c)
							InvoiceApp.serialNp10Printer.sendBytes(new byte[] { 27, 68, 1, (byte) (mcLen / 10), (byte) (djLen / 10), (byte) (slLen / 10), 0 });
						else
							InvoiceApp.serialPrinter.sendBytes(new byte[] { 27, 68, 1, (byte) (mcLen / 10), (byte) (djLen / 10), (byte) (slLen / 10), 0 });
						String itemsText = "";
						for (Iterator itemIterator = items.iterator(); itemIterator.hasNext();) {
							InvoiceInfo fphInfo = (InvoiceInfo) itemIterator.next();
							// Each row starts with fData, then the four item fields in the same
							// order as the roll layouts.
							String itemLine = (new StringBuilder(String.valueOf(fData))).append(fphInfo.getInvoiceTypeCode()).toString();
							double pos = AmountParser.measureWidth(itemLine, columnSpace, 0);
							LogUtil.logLong((new StringBuilder("len1:")).append(pos).toString());
							// A column narrower than its prtLen ends with a tab and is counted as
							// exactly prtLen wide. A wider one gets a space and keeps its own
							// width, so pos tracks where the next column starts.
							if (pos < mcLen) {
								pos = mcLen;
								itemLine = (new StringBuilder(String.valueOf(itemLine))).append("\t").toString();
							} else {
								pos += AmountParser.measureWidth(" ", columnSpace, 0);
								itemLine = (new StringBuilder(String.valueOf(itemLine))).append(" ").toString();
							}
							itemLine = (new StringBuilder(String.valueOf(itemLine))).append(NumberStringUtil.toDigitString(fphInfo.getEffectiveSellerTaxNo())).toString();
							pos += AmountParser.measureWidth(NumberStringUtil.toDigitString(fphInfo.getEffectiveSellerTaxNo()), columnSpace, 0);
							LogUtil.logLong((new StringBuilder("len2:")).append(pos).toString());
							if (pos < djLen) {
								pos = djLen;
								itemLine = (new StringBuilder(String.valueOf(itemLine))).append("\t").toString();
							} else {
								pos += AmountParser.measureWidth(" ", columnSpace, 0);
								itemLine = (new StringBuilder(String.valueOf(itemLine))).append(" ").toString();
							}
							itemLine = (new StringBuilder(String.valueOf(itemLine))).append(NumberStringUtil.toDigitString(fphInfo.getBuyerTaxNo())).toString();
							pos += AmountParser.measureWidth(NumberStringUtil.toDigitString(fphInfo.getBuyerTaxNo()), columnSpace, 0);
							LogUtil.logLong((new StringBuilder("len3:")).append(pos).toString());
							if (pos < slLen) {
								pos = slLen;
								itemLine = (new StringBuilder(String.valueOf(itemLine))).append("\t").toString();
							} else {
								pos += AmountParser.measureWidth(" ", columnSpace, 0);
								itemLine = (new StringBuilder(String.valueOf(itemLine))).append(" ").toString();
							}
							itemLine = (new StringBuilder(String.valueOf(itemLine))).append(NumberStringUtil.toDigitString(fphInfo.getEffectiveSellerName())).toString();
							double rowWidth = AmountParser.measureWidth(itemLine, columnSpace, 0);
							LogUtil.logLong((new StringBuilder("len4:")).append(rowWidth).toString());
							itemsText = (new StringBuilder(String.valueOf(itemsText))).append(itemLine).append("\n").toString();
							// Row estimate per item: above twice lineWidth three rows, above
							// lineWidth two, else one.
							if (rowWidth > lineWidth * 2) {
								rows += 3;
							} else {
								if (rowWidth > lineWidth)
									rows += 2;
								else
									rows++;
							}
						}

						// prtLine is the root's row budget. For example, prtLine 6 with two
						// one-row items and one three-row item leaves one blank line, and
						// overrunning items add none.
						int padRows = prtLine - rows;
						if (padRows > 0) {
							for (int pad = 0; pad < padRows; pad++)
								itemsText = (new StringBuilder(String.valueOf(itemsText))).append("\n").toString();

						}
						gbkText = (new StringBuilder(String.valueOf(gbkText))).append(itemsText).toString();
					}
				}

				LogUtil.logLong((new StringBuilder("gbkData:")).append(gbkText).toString());
				// Nothing is sent for an empty string. The first attempt always goes to
				// serialPrinter. Only when it fails is the text sent again, to serialNp10Printer
				// or serialPrinter according to InvoiceApp.bNp10c, and a second failure returns
				// false.
				if (gbkText != null && gbkText.length() > 0 && !InvoiceApp.serialPrinter.printGBK(gbkText))
					if (InvoiceApp.bNp10c) {
						if (!InvoiceApp.serialNp10Printer.printGBK(gbkText))
							return false;
					} else if (!InvoiceApp.serialPrinter.printGBK(gbkText))
						return false;
			} else if (tagName.equals("Print128Code")) {
				// Each attribute present is parsed as an integer, so a non-numeric height, width
				// or pos throws NumberFormatException.
				if (node.attribute("height") != null)
					Integer.valueOf(node.attribute("height").getText().trim()).intValue();
				if (node.attribute("width") != null)
					Integer.valueOf(node.attribute("width").getText().trim()).intValue();
				if (node.attribute("pos") != null)
					Integer.valueOf(node.attribute("pos").getText().trim()).intValue();
			} else if (tagName.equals("Locate")) {
				// locate is called whatever the element's text is, because both branches make the
				// same call.
				if (node.getTextTrim().equals("true")) {
					if (InvoiceApp.bNp10c)
						InvoiceApp.serialNp10Printer.locate();
					else
						InvoiceApp.serialPrinter.locate();
				} else {
					if (InvoiceApp.bNp10c)
						InvoiceApp.serialNp10Printer.locate();
					else
						InvoiceApp.serialPrinter.locate();
				}
			}
		} while (true);
		// Every child has been handled; errors other than a failed print have already ended the
		// method through exceptions.
		return true;
	}

	/**
	 * Right-aligns s in a field of i characters by putting spaces in front: padLeft("12", 5) gives
	 * three spaces and then 12. It counts chars, not printed width. A string already i long or
	 * longer comes back unchanged, and null gives null, which string concatenation in the callers
	 * turns into the text null.
	 */
	String padLeft(String s, int i) {
		if (s != null) {
			String s1 = "";
			for (int j = i - s.length(); j > 0; j--)
				s1 = (new StringBuilder(String.valueOf(s1))).append(" ").toString();

			s1 = (new StringBuilder(String.valueOf(s1))).append(s).toString();
			return s1;
		} else {
			return null;
		}
	}

	/**
	 * Builds the amount column for tax rate s and amount s1, right-aligned in i characters: ***
	 * when the rate is zero, blanks when the amount is zero, and otherwise the amount text as
	 * given. If either argument is null the result is null. Both are parsed with Double.valueOf,
	 * amount first, so non-numeric input throws NumberFormatException.
	 */
	String formatAmount(String s, String s1, int i) {
		String s2 = null;
		if (s1 != null && s != null) {
			double d = Double.valueOf(s1).doubleValue();
			if (Double.valueOf(s).doubleValue() == 0.0D)
				s2 = padLeft("***", i);
			else
				if (d == 0.0D)
					s2 = padLeft("", i);
				else
					s2 = padLeft(s1, i);
		}
		return s2;
	}

	/**
	 * printInvoice's fallback layout subtracts these two counts, together with its item rows, from
	 * 5 to get the number of blank padding lines.
	 */
	public void setRows(int i, int j) {
		frontRows = i;
		tailRows = j;
	}

	/**
	 * Used only where the tax control code is exactly 112 characters, on the line with its third
	 * slice.
	 */
	public void setMemoLine1(String s) {
		memoLine1 = s;
	}

	/**
	 * The name's measured width picks the blank lines after it in the roll layouts. In
	 * printFullInvoice, countLines picks plain, condensed or split printing, so the name must not
	 * be null there.
	 */
	public void setBuyer(String s, String s1) {
		buyerName = s;
		buyerTaxNo = s1;
	}

	/**
	 * The totals stay as text and print as given. printFullInvoice also parses totalTax with
	 * Double.valueOf to choose the *** form, and every layout passes totalWithTax to
	 * MoneyToChinese.
	 */
	public void setTotals(String s, String s1, String s2) {
		totalAmount = s;
		totalTax = s1;
		totalWithTax = s2;
	}

	/**
	 * Keeps the caller's list object itself, so changes made to it before printing show up in the
	 * output.
	 */
	public void setItems(List<InvoiceInfo> list) {
		items = list;
	}

	/**
	 * Row budget 7 for the items on the wide roll; this budget does not turn on rowSpace 22.
	 */
	public boolean printRoll76x152() {
		return printWideInvoice(7);
	}

	/**
	 * Turns a rate fraction into a whole percent, right-aligned in i characters. For example,
	 * "0.13" times 100 formats as 13%, and at width 4 that becomes a space followed by 13%.
	 * DecimalFormat's default HALF_EVEN rounding applies, so 0.125 gives 12%. A zero rate gives
	 * *** padded, null gives null, and non-numeric input throws NumberFormatException.
	 */
	String formatPercent(String s, int i) {
		String s1 = null;
		if (s == null) {
			s1 = null;
		} else {
			DecimalFormat percentFormat = new DecimalFormat("########0");
			double d = Double.valueOf(s).doubleValue() * 100D;
			if (d != 0.0D) {
				s1 = (new StringBuilder(String.valueOf(percentFormat.format(d)))).append("%").toString();
				String s2 = "";
				for (int j = i - s1.length(); j > 0; j--)
					s2 = (new StringBuilder(String.valueOf(s2))).append(" ").toString();

				s1 = (new StringBuilder(String.valueOf(s2))).append(s1).toString();
			} else {
				s1 = padLeft("***", i);
			}
		}
		return s1;
	}

	public void setMemoLine2(String s) {
		memoLine2 = s;
	}

	/**
	 * A non-empty code switches printFullInvoice to its negative form. The number is printed only
	 * beside that code.
	 */
	public void setOriginalInvoice(String s, String s1) {
		originalNumber = s;
		originalCode = s1;
	}

	/**
	 * Row budget 14, which is above 12, so printWideInvoice prints the items at rowSpace 22.
	 */
	public boolean printRoll76x177() {
		return printWideInvoice(14);
	}

	/**
	 * Decides how a text fits a field of i units, counting each character that
	 * AmountParser.isChinese accepts as two and every other character as one. Returns 0 when it
	 * fits as counted, 1 when it fits only if every character counts as one (callers print it
	 * condensed), and 2 otherwise (callers split after i characters). With i = 44, 30 Chinese plus
	 * 10 others totals 70, but 40 ≤ 44 gives 1; 40 plus 10 gives 2. Null s throws.
	 */
	int countLines(String s, int i) {
		int iChinese = 0;
		int iEnglish = 0;
		int k = 0;
		char chars[] = s.toCharArray();
		for (int j = 0; j < chars.length; j++)
			if (AmountParser.isChinese(chars[j]))
				iChinese++;
			else
				iEnglish++;

		// A result of 2 needs more than i characters in total, so a caller's substring(0, 44) on
		// that result cannot run past the end.
		if (iChinese * 2 + iEnglish > i) {
			if (iChinese + iEnglish <= i)
				k = 1;
			else
				k = 2;
		} else {
			k = 0;
		}
		return k;
	}

	public void setReviewer(String s) {
		reviewer = s;
	}

	/**
	 * The number appears in every layout. The code appears only in printFullInvoice and its QR
	 * payload.
	 */
	public void setInvoiceNumberAndCode(String s, String s1) {
		invoiceNumber = s;
		invoiceCode = s1;
	}

	/**
	 * Row budget 4 on the narrow roll, so up to four one-row items fit before the totals.
	 */
	public boolean printRoll57x152() {
		return printNarrowInvoice(4);
	}

	public void setTaxControlCode(String s) {
		taxControlCode = s;
	}

	public boolean printRoll57x177() {
		return printNarrowInvoice(10);
	}

	/**
	 * Sends a single fixed 47-byte command in one sendData call. Positions not assigned below stay
	 * zero from array creation. printFullInvoice calls this after the tab before the Chinese total
	 * amount.
	 */
	void printLogoBitmap() {
		byte abyte0[] = new byte[47];
		abyte0[0] = 27;
		abyte0[1] = 42;
		abyte0[2] = 39;
		abyte0[3] = 14;
		abyte0[6] = 60;
		abyte0[9] = (byte) 255;
		abyte0[11] = 1;
		
		abyte0[12] = (byte) 129;
		abyte0[13] = (byte) 128;
		abyte0[14] = (byte) 3;

		abyte0[15] = (byte) 129;
		abyte0[16] = (byte) 192;
		abyte0[17] = (byte) 3;

		abyte0[18] = (byte) 66;
		abyte0[19] = (byte) 192;
		abyte0[20] = (byte) 6;

		abyte0[21] = (byte) 36;
		abyte0[22] = (byte) 96;
		abyte0[23] = (byte) 6;

		abyte0[24] = (byte) 24;
		abyte0[25] = (byte) 96;
		abyte0[26] = (byte) 6;

		abyte0[27] = (byte) 24;
		abyte0[28] = (byte) 96;
		abyte0[29] = (byte) 6;

		abyte0[30] = (byte) 36;
		abyte0[31] = (byte) 96;
		abyte0[32] = (byte) 3;

		abyte0[33] = (byte) 66;
		abyte0[34] = (byte) 192;
		abyte0[35] = (byte) 3;

		abyte0[36] = (byte) 129;
		abyte0[37] = (byte) 192;
		abyte0[38] = (byte) 1;

		abyte0[39] = (byte) 129;
		abyte0[40] = (byte) 128;
		abyte0[42] = (byte) 255;
		abyte0[45] = 60;
		InvoiceApp.serialPrinter.sendData(abyte0);
	}

	public void setRemark(String s) {
		remark = s;
	}

	/**
	 * Prints the full ruled layout for invoice type 007: QR code, header, buyer block beside the
	 * tax control code, item rows with discount summaries, totals, seller block, remark and
	 * signers. Tab-stop arrays sent before each block set the columns, and line-spacing and feed
	 * commands set vertical position. countLines governs long text. A result of 1 prints
	 * condensed. A result of 2 splits after 44 characters at spacing 24 and feeds back, and
	 * bWrapped then makes the next line send feed18 and restore lineSpacing36. Return values of
	 * printGBK are not checked.
	 */
	void printFullInvoice() {
		String qrData;
		int wrapCount = 0;
		boolean bWrapped = false;
		int hdj = 0;
		int j = 0;
		double d = 0.0D;
		// Head margin from the settings: a positive value feeds forward, a negative one feeds
		// back, and zero sends nothing.
		int i = InvoiceApp.getMaginHead();
		// printer control sequences
		byte unitCmd[] = { 27, 40, 85, 1, 0, 60 };
		byte chineseOn[] = { 28, 38 };
		byte chineseOff[] = { 28, 46 };
		byte charSpacing0[] = { 28, 83, 0, 0 };
		byte charSpacing2[] = { 28, 83, 0, 2 };
		byte charSpacing16[] = { 28, 83, 0, 16 };
		byte chineseFontCmd[] = { 28, 107, 2 };
		byte condensedOn[] = { 28, 15 };
		byte condensedOff[] = { 28, 18 };
		byte scriptOn[] = { 28, 114, 1 };
		byte scriptOff[] = { 28, 114, 0 };
		byte chineseSizeCmd[] = { 28, 89, 22, 32, 0 };
		byte leftMargin0[] = { 27, 108, 0 };
		byte leftMargin14[] = { 27, 108, 14 };
		byte leftMargin21[] = { 27, 108, 21 };
		byte rightMargin30[] = { 27, 81, 30 };
		byte rightMargin35[] = { 27, 81, 35 };
		byte rightMargin44[] = { 27, 81, 44 };
		byte rightMargin47[] = { 27, 81, 47 };
		byte rightMargin55[] = { 27, 81, 55 };
		byte alignRight[] = { 27, 97, 2 };
		byte alignLeft[] = { 27, 97, 0 };
		byte lineSpacing24[] = { 27, 51, 24 };
		byte lineSpacing26[] = { 27, 51, 26 };
		byte lineSpacing36[] = { 27, 51, 36 };
		byte lineSpacing31[] = { 27, 51, 31 };
		byte backFeed36[] = { 27, 106, 36 };
		byte backFeed26[] = { 27, 106, 26 };
		byte backFeed24[] = { 27, 106, 24 };
		byte headBackFeed[] = { 27, 106, 24 };
		byte feed12[] = { 27, 74, 12 };
		byte feed4[] = { 27, 74, 4 };
		byte feed8[] = { 27, 74, 8 };
		byte feed18[] = { 27, 74, 18 };
		byte feed24[] = { 27, 74, 24 };
		byte headFeed[] = { 27, 74, 8 };
		byte feed29[] = { 27, 74, 29 };
		byte backFeed200[] = { 27, 106, -56 };
		byte feed164[] = { 27, 74, -92 };
		byte tailFeed8[] = { 27, 74, 8 };
		// Each tabs array goes out just before the block whose \t separators rely on it, so
		// editing one moves only that block's columns.
		byte tabsCode[] = { 27, 68, 6, 46, 0 };
		byte tabsBuyer[] = { 27, 68, 9, 33, 0 };
 	    byte tabsItems[] = { 27, 68, 14, 21, 25, 30, 36, 44, 47, 0 };
		byte tabsTotal[] = { 27, 68, 15, 43, 0 };
		byte tabsSigners[] = { 27, 68, 6, 20, 32, 0 };
		byte absolutePos[] = { 27, 36, 46, 0 };
		// QR hints: UTF-8 text, zero margin around the code, and error correction level M.
		Hashtable hashtable = new Hashtable();
		hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hashtable.put(EncodeHintType.MARGIN, 0);
		hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
		InvoiceApp.serialPrinter.sendData(new byte[] { 27, 64 });
		InvoiceApp.serialPrinter.sendData(lineSpacing24);
		if (i > 0) {
			// The margin is divided by 1.41111111 and truncated into byte 2 of the feed command. A
			// margin of 10 gives 7.08 and is sent as 7; -5 goes to headBackFeed as 3.
			headFeed[2] = (byte) (int) (i / 1.41111111D);
			InvoiceApp.serialPrinter.sendData(headFeed);
		} else if (i < 0) {
			headBackFeed[2] = (byte) (int) (Math.abs(i) / 1.41111111D);
			InvoiceApp.serialPrinter.sendData(headBackFeed);
		}

		try {
			// QR payload: the fixed prefix 01,04, then invoiceCode, invoiceNumber, totalAmount,
			// issueDate and checkCode joined by commas, then a comma and Crc16Codec.toGbkHex of
			// everything before it. checkCode is still unspaced here, because the grouping into
			// fives happens later.
			qrData = (new StringBuilder("01,04,")).append(invoiceCode).append(",").append(invoiceNumber).append(",").append(totalAmount).append(",").append(issueDate).append(",").append(checkCode).toString();
			qrData = (new StringBuilder(String.valueOf(qrData))).append(",").append(Crc16Codec.toGbkHex(qrData)).toString();
			LogUtil.logLong((new StringBuilder("qrData:")).append(qrData).toString());
			QRCodeWriter qrWriter = new QRCodeWriter();
			// The code is requested at 146 by 146, but the loops below read only the first 144
			// rows and columns, which is six bands of 24 dots.
			BitMatrix matrix = qrWriter.encode(qrData, BarcodeFormat.QR_CODE, 146, 146, hashtable);
			// the code is sent as six bands of 24 dots, three bytes per column
			byte qrRows[][] = new byte[6][432];
			// Each column of a band is packed into three bytes holding 24 vertical dots. Band 0
			// covers image rows 0 to 23 and band 5 rows 120 to 143. Within a column, the topmost
			// dot goes into bit 7 of the first byte and the lowest into bit 0 of the third. The y
			// formula counts back from row 143 to produce that order.
			for (int row = 5; row >= 0; row--) {
				Arrays.fill(qrRows[row], (byte) 0);
				for (int x = 0; x < 144; x++) {
					for (int band = 0; band < 3; band++) {
						for (int bit = 0; bit < 8; bit++)
							if (matrix.get(x, (143 - ((5 - row) * 24 + band * 8 + bit))))
								qrRows[row][x * 3 + 2 - band] |= 1 << bit;

					}

				}

			}

			// Each band is sent as the 5-byte header plus its 432 bytes (144 columns times 3) in
			// one 437-byte buffer that is refilled for each band.
			byte qrHeader[] = { 27, 42, 39, -112, 0 };
			byte qrLine[] = new byte[437];
			System.arraycopy(qrHeader, 0, qrLine, 0, 5);
			for (int row = 0; row < 6; row++) {
				System.arraycopy(qrRows[row], 0, qrLine, 5, 432);
				InvoiceApp.serialPrinter.sendData(qrLine);
				// A newline goes between bands but not after the last, and a 50 ms pause follows
				// each band.
				if (row != 5)
					InvoiceApp.serialPrinter.printGBK("\n");
				Thread.sleep(50L);
			}

		} catch (WriterException e) {
			// An encoding or sleep failure only prints a stack trace, and the rest of the invoice
			// still prints after it.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		InvoiceApp.serialPrinter.sendData(chineseOn);
		InvoiceApp.serialPrinter.sendData(charSpacing2);
		
		InvoiceApp.serialPrinter.sendData(backFeed26);
		InvoiceApp.serialPrinter.sendData(backFeed26);
		InvoiceApp.serialPrinter.sendData(tabsCode);
		// For type 007 the code gets three spaces after the two tabs, and both inner branches
		// print the same text. Other types get one space.
		if (InvoiceApp.baseInfo.getInvoiceType().equals("007")) {
			if (originalCode != null && originalCode.length() > 0)
				InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t\t   ")).append(invoiceCode).append("\n").toString());
			else
				InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t\t   ")).append(invoiceCode).append("\n").toString());
		} else {
			InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t\t ")).append(invoiceCode).append("\n").toString());
		}
		
		
		// With an original code, the machine-number line carries the 销项负数 marker before the
		// invoice number.
		if (InvoiceApp.baseInfo.getInvoiceType().equals("007")) {
			if (originalCode != null && originalCode.length() > 0)
				InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t机器编号 :     销项负数\t     ")).append(invoiceNumber).append("\n").toString());
			else
				InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t机器编号 :\t     ")).append(invoiceNumber).append("\n").toString());
		} else {
			InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t机器编号 :\t     ")).append(invoiceNumber).append("\n").toString());
		}
		// Prints the date as four characters, 年, two characters, 月, two characters, 日, so
		// issueDate needs at least eight characters.
		InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t\t")).append(issueDate.substring(0, 4)).append("年").append(issueDate.substring(4, 6)).append("月").append(issueDate.substring(6, 8)).append("日").append("\n").toString());
		// No newline follows, so the device number stays on this line and the buyer block starts
		// after the newline sent with tabsBuyer.
		InvoiceApp.serialPrinter.printGBK("\t" + InvoiceConstants.deviceNumber);
		
		InvoiceApp.serialPrinter.sendData(tabsBuyer);
		InvoiceApp.serialPrinter.sendData(lineSpacing36);
		InvoiceApp.serialPrinter.printGBK("\n");
		InvoiceApp.serialPrinter.printGBK("\t");
		// The buyer name is printed plain, condensed, or split after 44 characters with the rest
		// on the next tab stop. A split sets wrapCount to 1, and the two memo lines can raise it
		// further.
		switch (countLines(buyerName, 44)) {
		case 1: // '\001'
			InvoiceApp.serialPrinter.sendData(condensedOn);
			InvoiceApp.serialPrinter.printGBK(buyerName);
			InvoiceApp.serialPrinter.sendData(condensedOff);
			break;

		case 2: // '\002'
			InvoiceApp.serialPrinter.sendData(condensedOn);
			InvoiceApp.serialPrinter.sendData(lineSpacing24);
			InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(buyerName.substring(0, 44)))).append("\n").toString());
			
	        InvoiceApp.serialPrinter.printGBK("\t"+buyerName.substring(44, buyerName.length()));
	        
			InvoiceApp.serialPrinter.sendData(condensedOff);
			InvoiceApp.serialPrinter.sendData(backFeed24);
			wrapCount = 1;
			bWrapped = true;
			break;

		case 0: // '\0'
			InvoiceApp.serialPrinter.printGBK(buyerName);
			break;
		}
		
		// Only a 112-character code takes this branch. Its four 28-character slices print with
		// charSpacing16, each followed by charSpacing2 for the text after it, and they are laid
		// out beside buyerTaxNo, memoLine1 and memoLine2. Any other length leaves the code out and
		// prints just the buyer tax number and blank lines.
		if (taxControlCode.length() == 112) { // 税控码
			InvoiceApp.serialPrinter.sendData(charSpacing16);

			InvoiceApp.serialPrinter.printGBK("\t" + taxControlCode.substring(0, 28) + "\n");

			InvoiceApp.serialPrinter.sendData(charSpacing2);

			// After a split buyer name, feed18 moves past the name's second line before the tax
			// number. lineSpacing36 is restored after the next slice.
			if (bWrapped) {
				InvoiceApp.serialPrinter.sendData(feed18);
			}
			InvoiceApp.serialPrinter.printGBK("\t" + buyerTaxNo);

			InvoiceApp.serialPrinter.sendData(charSpacing16);

			InvoiceApp.serialPrinter.printGBK("\t" + taxControlCode.substring(28, 56) + "\n");

			InvoiceApp.serialPrinter.sendData(charSpacing2);

			if (bWrapped) {
				InvoiceApp.serialPrinter.sendData(lineSpacing36);
				bWrapped = false;
			}
			InvoiceApp.serialPrinter.printGBK("\t");
			// Same three-way handling as the buyer name. A split adds to wrapCount and sets
			// bWrapped for the slice that follows.
			switch (countLines(memoLine1, 44)) {
			case 1: // '\001'
				InvoiceApp.serialPrinter.sendData(condensedOn);
				InvoiceApp.serialPrinter.printGBK(memoLine1);
				InvoiceApp.serialPrinter.sendData(condensedOff);
				break;

			case 2: // '\002'
				InvoiceApp.serialPrinter.sendData(condensedOn);
				InvoiceApp.serialPrinter.sendData(lineSpacing24);
				InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(memoLine1.substring(0, 44)))).append("\n").toString());
				InvoiceApp.serialPrinter.printGBK("\t" + memoLine1.substring(44, memoLine1.length()));
				InvoiceApp.serialPrinter.sendData(condensedOff);
				InvoiceApp.serialPrinter.sendData(backFeed24);
				wrapCount++;
				bWrapped = true;
				break;

			case 0: // '\0'
				InvoiceApp.serialPrinter.printGBK(memoLine1);
				break;
			}
			
			InvoiceApp.serialPrinter.sendData(charSpacing16);

			InvoiceApp.serialPrinter.printGBK("\t" + taxControlCode.substring(56, 84) + "\n");
			if (bWrapped) {
				InvoiceApp.serialPrinter.sendData(feed18);
				InvoiceApp.serialPrinter.sendData(lineSpacing36);
				bWrapped = false;
			}

			InvoiceApp.serialPrinter.sendData(charSpacing2);

			InvoiceApp.serialPrinter.printGBK("\t");
			switch (countLines(memoLine2, 44)) {
			case 2: // '\002'
				InvoiceApp.serialPrinter.sendData(condensedOn);
				InvoiceApp.serialPrinter.sendData(lineSpacing24);
				InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(memoLine2.substring(0, 44)))).append("\n").toString());
				InvoiceApp.serialPrinter.printGBK("\t" + memoLine2.substring(44, memoLine2.length()));
				InvoiceApp.serialPrinter.sendData(condensedOff);
				InvoiceApp.serialPrinter.sendData(backFeed24);

				wrapCount++;
				bWrapped = true;
				break;

			case 1: // '\001'
				InvoiceApp.serialPrinter.sendData(condensedOn);
				InvoiceApp.serialPrinter.printGBK(memoLine2);
				InvoiceApp.serialPrinter.sendData(condensedOff);
				break;

			case 0: // '\0'
				InvoiceApp.serialPrinter.printGBK(memoLine2);
				break;
			}
			InvoiceApp.serialPrinter.sendData(charSpacing16);

			InvoiceApp.serialPrinter.printGBK("\t" + taxControlCode.substring(84, 112) + "\n");
			if (bWrapped) {
				InvoiceApp.serialPrinter.sendData(feed18);
				InvoiceApp.serialPrinter.sendData(lineSpacing36);
				bWrapped = false;
			}
			InvoiceApp.serialPrinter.sendData(charSpacing2);

		} else {
			InvoiceApp.serialPrinter.printGBK("\n");

			if (bWrapped)
				InvoiceApp.serialPrinter.sendData(feed18);
			InvoiceApp.serialPrinter.printGBK("\t" + buyerTaxNo + "\t\n");
			if (bWrapped) {
				InvoiceApp.serialPrinter.sendData(lineSpacing36);
				bWrapped = false;
			}
			
			
			InvoiceApp.serialPrinter.printGBK("\n");

			InvoiceApp.serialPrinter.printGBK("\n");
		}

		// wrapCount reaches 3 only when the buyer name and both memo lines were all split. In that
		// case feed24 replaces the newline before the items.
		if (wrapCount == 3)
			InvoiceApp.serialPrinter.sendData(feed24);
		else
			InvoiceApp.serialPrinter.printGBK("\n");
		InvoiceApp.serialPrinter.sendData(tabsItems);
		// Three decimals for unit prices and two for amounts, used in the discount summaries and
		// the negative rows.
		DecimalFormat priceFormat = new DecimalFormat("########0.000");
		DecimalFormat amountFormat = new DecimalFormat("########0.00");
		InvoiceApp.serialPrinter.sendData(lineSpacing31);
		try {
			// Pauses 200 ms after the tab and spacing commands, before the first item row.
			Thread.sleep(200L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Discount grouping state. s17 holds the group's getOriginalInvoiceNo and s18 its tax
		// rate, d sums getDiscountAmount, d2 sums getMachineNumber, and j counts the group's rows.
		// hdj counts printed item rows for the padding after the loop.
		String s17 = "";
		String s18 = null;
		double d2 = 0.0D;
		double d3 = 0.0D;
		int k3;

		int rows = items.size();
		int tIndex = 0;
		for (Iterator iterator1 = items.iterator(); iterator1.hasNext();) {
			InvoiceInfo item = (InvoiceInfo) iterator1.next();
			tIndex++;
			// Normal invoice. Every item prints first. An item with a discount amount joins the
			// current group when its getOriginalInvoiceNo and tax rate match the group's, or when
			// no group is open. Any other item clears s17 and s18 without being added.
			if (originalCode == null || originalCode.length() == 0) {
				InvoiceInfo fphInfo1 = null;
				// Looks ahead to the next item, so the summary can print right after the last
				// member of a group.
				if (tIndex < rows) {
					fphInfo1 = (InvoiceInfo) items.get(tIndex);
				}
				hdj++;
				
				// Three text columns each end in a tab. The two quantity-like fields then print at
				// charSpacing0, padded to 9 and 10, and the spacing goes back to charSpacing2 for
				// the amount, rate and amount columns.
				InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(item.getInvoiceTypeCode()))).append("\t").append(item.getInvoiceStatus()).append("\t").append(item.getCheckCode()).append("\t").toString());// 项目名称
				InvoiceApp.serialPrinter.sendData(charSpacing0);
				InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(padLeft(item.getBuyerTaxNo(), 9)))).append("\t").append(padLeft(item.getInvoiceNumber(), 10)).toString());// 项目数量
				InvoiceApp.serialPrinter.sendData(charSpacing2);
				
				InvoiceApp.serialPrinter.printGBK("\t"+padLeft(item.getIssueDate(), 14)+" \t"
						+formatPercent(item.getTaxRate(), 4)+"\t"
						+formatAmount(item.getTaxRate(), item.getTotalAmount(), 14)+" \n");//含税金额
				
				// A group is built only from items whose getDiscountAmount is non-empty. The sums
				// parse getMachineNumber and getDiscountAmount with Double.valueOf, so both must
				// be numeric on such items.
				if (item.getDiscountAmount() != null && item.getDiscountAmount().length() > 0) {
					if (s17.equals("") || s17.equals(item.getOriginalInvoiceNo())) {
						if (s18 == null || s18.equals(item.getTaxRate())) {
							d2 += Double.valueOf(item.getMachineNumber()).doubleValue();
							d += Double.valueOf(item.getDiscountAmount()).doubleValue();
							j++;
							s17 = item.getOriginalInvoiceNo();
							s18 = item.getTaxRate();
						} else {
							s17 = "";
							s18 = null;
						}
					} else {
						s17 = "";
						s18 = null;
					}
				} else {
					s17 = "";
					s18 = null;
				}
				// A summary prints only when j is above zero and the next item does not continue
				// the group, either because it differs in getOriginalInvoiceNo or tax rate or
				// because this is the last item. Three matching discounted items followed by one
				// with another getOriginalInvoiceNo print their summary after the third.
				if (j == 0 || (fphInfo1 != null && fphInfo1.getOriginalInvoiceNo().equals(item.getOriginalInvoiceNo())
						&& fphInfo1.getTaxRate().equals(item.getTaxRate())))
					continue;
				d3 = Double.valueOf(item.getRemark()).doubleValue() / Double.valueOf(item.getSellerTaxNo()).doubleValue() * 100D;
				fphInfo1 = new InvoiceInfo();
				// The summary label is 折扣行数 and the group size j, followed by getOriginalInvoiceNo
				// formatted to three decimals and a % sign in parentheses. Both sums print
				// negative with two decimals, so d = 12.5 shows -12.50.
				fphInfo1.setInvoiceTypeCode("折扣行数"+j+"("+priceFormat.format(Double.valueOf(item.getOriginalInvoiceNo()))+"%)");
				fphInfo1.setIssueDate((new StringBuilder("-")).append(amountFormat.format(d)).toString());
				fphInfo1.setTotalAmount((new StringBuilder("-")).append(amountFormat.format(d2)).toString());

				InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(fphInfo1.getInvoiceTypeCode()))).append("\t\t\t\t\t").append(padLeft(fphInfo1.getIssueDate(), 14)).append(" \t").append(formatPercent(item.getTaxRate(), 4)).append("\t").append(formatAmount(item.getTaxRate(), fphInfo1.getTotalAmount(), 14))
						.append(" \n").toString());
				// Clears the group so the next discounted item starts a new one. The summary line
				// counts toward hdj.
				s18 = null;
				s17 = "";
				d = 0.0D;
				d2 = 0.0D;
				hdj++;
				j = 0;
			} else {
				// With an original code every item prints negative. For a discounted item, the
				// amount is getIssueDate minus getDiscountAmount, and the unit price is that
				// amount divided by getBuyerTaxNo when that is positive: 100 minus 10, over 3,
				// gives 30.000. An empty getBuyerTaxNo leaves quantity and price blank.
				if (item.getDiscountAmount() != null && item.getDiscountAmount().length() > 0) {
					double d4 = Double.valueOf(item.getMachineNumber()).doubleValue();
					double d5 = Double.valueOf(item.getTotalAmount()).doubleValue();
					double d6 = Double.valueOf(item.getDiscountAmount()).doubleValue();
					double d8 = Double.valueOf(item.getIssueDate()).doubleValue();
					double d10;
					if (item.getBuyerTaxNo().length() > 0)
						d10 = Double.valueOf(item.getBuyerTaxNo()).doubleValue();
					else
						d10 = 0.0D;
					double d11 = 0.0D;
					if (d10 > 0.0D)
						d11 = (d8 - d6) / d10;
					String s22 = "";
					String s24 = "";
					if (d10 > 0.0D) {
						s22 = priceFormat.format(d11);
						s24 = (new StringBuilder("-")).append(item.getBuyerTaxNo()).toString();
					}
					InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(item.getInvoiceTypeCode()))).append("\t").append(item.getInvoiceStatus()).append("\t").append(item.getCheckCode()).append("\t").toString());
					InvoiceApp.serialPrinter.sendData(charSpacing0);
					InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(padLeft(s24, 9)))).append("\t").append(padLeft(s22, 10)).toString());
					InvoiceApp.serialPrinter.sendData(charSpacing2);
					InvoiceApp.serialPrinter.printGBK("\t"+padLeft("-" + amountFormat.format(d8 - d6), 14)+" \t"
							+formatPercent(item.getTaxRate(), 4)+"\t"
							+formatAmount(item.getTaxRate(), "-" + amountFormat.format(d5 - d4), 14)+" \n");//含税金额
				} else {
					String s23 = "";
					String s25 = "";
					if (item.getBuyerTaxNo().length() > 0) {
						s23 = item.getInvoiceNumber();
						s25 = (new StringBuilder("-")).append(item.getBuyerTaxNo()).toString();
					}
					InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(item.getInvoiceTypeCode()))).append("\t").append(item.getInvoiceStatus()).append("\t").append(item.getCheckCode()).append("\t").toString());
					InvoiceApp.serialPrinter.sendData(charSpacing0);
					InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(padLeft(s25, 9)))).append("\t").append(padLeft(s23, 10)).append("\t").toString());
					InvoiceApp.serialPrinter.sendData(charSpacing2);
					InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(padLeft((new StringBuilder("-")).append(item.getIssueDate()).toString(), 14)))).append(" \t").append(formatPercent(item.getTaxRate(), 4)).append("\t").append(formatAmount(item.getTaxRate(), (new StringBuilder("-")).append(item.getTotalAmount()).toString(), 14)).append(" \n").toString());
				}
				hdj++;
			}
		}

		// Pads the item area to eight rows. Three items and one summary (hdj 4) add four newlines;
		// more than eight rows add none.
		k3 = 8 - hdj;
		for (; k3 > 0; k3--)
			InvoiceApp.serialPrinter.printGBK("\n");

		// A zero total tax prints *** in the tax column. Otherwise both totals print with ￥,
		// preceded by a minus sign when originalCode is set.
		if (Double.valueOf(totalTax).doubleValue() == 0.0D) {
			InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t\t\t\t\t")).append(padLeft((new StringBuilder("￥")).append(totalAmount).toString(), 14)).append("\t\t").append(padLeft("***", 14)).append("\n").toString());
		} else {
			if (originalCode == null || originalCode.length() == 0) {
				InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t\t\t\t\t")).append(padLeft((new StringBuilder("￥")).append(totalAmount).toString(), 14)).append("\t\t").append(padLeft((new StringBuilder("￥")).append(totalTax).toString(), 14)).append("\n").toString());
			} else {
				InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t\t\t\t\t")).append(padLeft((new StringBuilder("￥-")).append(totalAmount).toString(), 14)).append("\t\t").append(padLeft((new StringBuilder("￥-")).append(totalTax).toString(), 14)).append("\n").toString());
			}
		}
		InvoiceApp.serialPrinter.sendData(lineSpacing36);
		InvoiceApp.serialPrinter.sendData(feed12);
		InvoiceApp.serialPrinter.sendData(tabsTotal);
		InvoiceApp.serialPrinter.printGBK("\t");
		// The tab set by tabsTotal positions this command, and the Chinese amount follows it on
		// the same line.
		printLogoBitmap();

		// The amount in Chinese, then a tab and the figure with ￥, applying the same 整 and 分 rule
		// as the other layouts.
		if (MoneyToChinese.toChineseAmount(totalWithTax).endsWith("分")) {
			InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(MoneyToChinese.toChineseAmount(totalWithTax)))).append("\t￥").append(totalWithTax).append("\n").toString());
		} else {
			InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(MoneyToChinese.toChineseAmount(totalWithTax)))).append("整").append("\t￥").append(totalWithTax).append("\n").toString());
		}
		InvoiceApp.serialPrinter.sendData(tabsBuyer);
	
		InvoiceApp.serialPrinter.sendData(feed8);// 送纸指令
		InvoiceApp.serialPrinter.sendData(feed4);
		try {
			Thread.sleep(200L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		InvoiceApp.serialPrinter.printGBK("\t");
		// The taxpayer name uses the same three-way wrap handling as the buyer name. bWrapped
		// carries over to the check-code line below.
		switch (countLines(InvoiceConstants.taxpayerName, 44)) {
		case 1: // '\001'
			InvoiceApp.serialPrinter.sendData(condensedOn);
			InvoiceApp.serialPrinter.printGBK(InvoiceConstants.taxpayerName);
			InvoiceApp.serialPrinter.sendData(condensedOff);
			break;
		case 2: // '\002'
			InvoiceApp.serialPrinter.sendData(condensedOn);
			InvoiceApp.serialPrinter.sendData(lineSpacing24);
			InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(InvoiceConstants.taxpayerName.substring(0, 44)))).append("\n").toString());
			InvoiceApp.serialPrinter.printGBK("\t" + InvoiceConstants.taxpayerName.substring(44, InvoiceConstants.taxpayerName.length()));
			InvoiceApp.serialPrinter.sendData(condensedOff);
			InvoiceApp.serialPrinter.sendData(backFeed24);
			bWrapped = true;
			break;
		case 0: // '\0'
			InvoiceApp.serialPrinter.printGBK(InvoiceConstants.taxpayerName);
			break;
		}
		if (bWrapped) {
			InvoiceApp.serialPrinter.sendData(feed18);
		}
		
		// check code printed in groups of five digits
		if(checkCode !=null&&checkCode.length()>0)
		{
			// A value of 20 digits becomes four groups of five joined by single spaces, 23
			// characters in all, and any characters past the twentieth are dropped. This
			// overwrites the field itself.
			checkCode = checkCode.substring(0, 5)+" "+checkCode.substring(5, 10)+" "+checkCode.substring(10, 15)+" "+checkCode.substring(15, 20);
		}
		InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t校验码:")).append(checkCode).append("\n").toString());
		
		// The line beside taxpayerId holds the original invoice reference when originalCode is
		// set. Otherwise it holds the remark, cut to what fits in 42 charLength units, or nothing.
		if (originalCode != null && originalCode.length() > 0) {
			InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t")).append(InvoiceConstants.taxpayerId).append("\t对应正数发票代码:").append(originalCode).append("号码:").append(originalNumber).append("\n").toString());
		} else if (remark != null && remark.length() != 0) {
			
			double len = AmountParser.charLength(remark);
			if (len <= 42) {
				InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t")).append(InvoiceConstants.taxpayerId).append("\t").append(remark).append("\n").toString());
			} else {
				// Finds the first prefix length i1 whose charLength exceeds 42 and prints i1-1
				// characters here. If every character counts 2, i1 is 22, so 21 characters (42
				// units) print. The rest prints after the address line.
				int i1 = 1; 
				do {
					if (i1 >= remark.length())
						break;
					if (AmountParser.charLength(remark.substring(0, i1)) > 42) {
						break;
					}
					++i1;
				} while (true);
				InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t")).append(InvoiceConstants.taxpayerId).append("\t").append(remark.substring(0, i1-1)).append("\n").toString());
			}
		} else {
			InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t")).append(InvoiceConstants.taxpayerId).append("\t").append("\n").toString());
		}
		
		if (bWrapped) {
			InvoiceApp.serialPrinter.sendData(lineSpacing36);
			bWrapped = false;
		}
		InvoiceApp.serialPrinter.printGBK("\t");
		// s30 joins getAddr and getPb and is printed plain, condensed or split like the names
		// above.
		String s30 = InvoiceApp.baseInfo.getAddr() + InvoiceApp.baseInfo.getPb();
		switch (countLines(s30, 44)) {
		case 1: // '\001'
			InvoiceApp.serialPrinter.sendData(condensedOn);
			InvoiceApp.serialPrinter.printGBK(s30);
			InvoiceApp.serialPrinter.sendData(condensedOff);
			break;
		case 2: // '\002'
			InvoiceApp.serialPrinter.sendData(condensedOn);
			InvoiceApp.serialPrinter.sendData(lineSpacing24);
			InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(s30.substring(0, 44)))).append("\n").toString());
			InvoiceApp.serialPrinter.printGBK("\t" + s30.substring(44, s30.length()));
			InvoiceApp.serialPrinter.sendData(condensedOff);
			InvoiceApp.serialPrinter.sendData(backFeed24);
			bWrapped = true;
			break;
		case 0: // '\0'
			InvoiceApp.serialPrinter.printGBK(s30);
			break;
		}
		if (bWrapped) {
			InvoiceApp.serialPrinter.sendData(feed18);
		}
		// When originalCode is set, the remark was not printed beside taxpayerId, so it prints
		// here: whole if it fits in 42 units, otherwise split around the bank line. Without an
		// original code, only the overflow part prints here, ahead of the bank line.
		if (remark != null && remark.length() != 0) {
			if (originalCode != null && originalCode.length() > 0) {
				double len = AmountParser.charLength(remark);
				if (len <= 42) {
					InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t")).append(remark).append("\n").toString());
					InvoiceApp.serialPrinter.printGBK("\t");
					String s33 = InvoiceApp.baseInfo.getBank() + InvoiceApp.baseInfo.getAccount();
					switch (countLines(s33, 44)) {
					case 1: // '\001'
						InvoiceApp.serialPrinter.sendData(condensedOn);
						InvoiceApp.serialPrinter.printGBK(s33);
						InvoiceApp.serialPrinter.sendData(condensedOff);
						break;
					case 2: // '\002'
						InvoiceApp.serialPrinter.sendData(condensedOn);
						InvoiceApp.serialPrinter.sendData(lineSpacing24);
						InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(s33.substring(0, 44)))).append("\n").toString());
						InvoiceApp.serialPrinter.printGBK("\t" + s33.substring(44, s33.length()));
						InvoiceApp.serialPrinter.sendData(condensedOff);
						InvoiceApp.serialPrinter.sendData(backFeed24);
						bWrapped = true;
						break;
					case 0: // '\0'
						InvoiceApp.serialPrinter.printGBK(s33);
						break;
					}
					if (bWrapped)
						InvoiceApp.serialPrinter.sendData(feed18);
					InvoiceApp.serialPrinter.printGBK("\t\n");
				} else {
					int i1 = 1;
					do {
						if (i1 >= remark.length())
							break;
						if (AmountParser.charLength(remark.substring(0, i1)) > 42) {
							break;
						}
						++i1;
					} while (true);
					InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t")).append(remark.substring(0, i1-1)).append("\n").toString());

					InvoiceApp.serialPrinter.printGBK("\t");
					String s33 = InvoiceApp.baseInfo.getBank() + InvoiceApp.baseInfo.getAccount();
					switch (countLines(s33, 44)) {
					case 1: // '\001'
						InvoiceApp.serialPrinter.sendData(condensedOn);
						InvoiceApp.serialPrinter.printGBK(s33);
						InvoiceApp.serialPrinter.sendData(condensedOff);
						break;
					case 2: // '\002'
						InvoiceApp.serialPrinter.sendData(condensedOn);
						InvoiceApp.serialPrinter.sendData(lineSpacing24);
						InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(s33.substring(0, 44)))).append("\n").toString());
						InvoiceApp.serialPrinter.printGBK("\t" + s33.substring(44, s33.length()));
						InvoiceApp.serialPrinter.sendData(condensedOff);
						InvoiceApp.serialPrinter.sendData(backFeed24);
						bWrapped = true;
						break;
					case 0: // '\0'
						InvoiceApp.serialPrinter.printGBK(s33);
						break;
					}
					if (bWrapped)
						InvoiceApp.serialPrinter.sendData(feed18);
					InvoiceApp.serialPrinter.printGBK("\t" + remark.substring(i1-1, remark.length()) + "\n");
				}
			} else {
				double len = AmountParser.charLength(remark);
				if (len <= 42) {
					InvoiceApp.serialPrinter.printGBK("\t\n");
					InvoiceApp.serialPrinter.printGBK("\t");
					String s35 = InvoiceApp.baseInfo.getBank() + InvoiceApp.baseInfo.getAccount();
					switch (countLines(s35, 44)) {
					case 1: // '\001'
						InvoiceApp.serialPrinter.sendData(condensedOn);
						InvoiceApp.serialPrinter.printGBK(s35);
						InvoiceApp.serialPrinter.sendData(condensedOff);
						break;
					case 2: // '\002'
						InvoiceApp.serialPrinter.sendData(condensedOn);
						InvoiceApp.serialPrinter.sendData(lineSpacing24);
						InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(s35.substring(0, 44)))).append("\n").toString());
						InvoiceApp.serialPrinter.printGBK("\t" + s35.substring(44, s35.length()));
						InvoiceApp.serialPrinter.sendData(condensedOff);
						InvoiceApp.serialPrinter.sendData(backFeed24);
						bWrapped = true;
						break;
					case 0: // '\0'
						InvoiceApp.serialPrinter.printGBK(s35);
						break;
					}
					if (bWrapped)
						InvoiceApp.serialPrinter.sendData(feed18);
					InvoiceApp.serialPrinter.printGBK("\t\n");
				} else {
					int i1 = 1;
					do {
						if (i1 >= remark.length())
							break;
						if (AmountParser.charLength(remark.substring(0, i1)) > 42) {
							break;
						}
						++i1;
					} while (true);
					// the first part of the remark was printed beside the tax number
					InvoiceApp.serialPrinter.printGBK("\t" + remark.substring(i1-1, remark.length()) + "\n");
					InvoiceApp.serialPrinter.printGBK("\t");
					String s36 = InvoiceApp.baseInfo.getBank() + InvoiceApp.baseInfo.getAccount();
					switch (countLines(s36, 44)) {
					case 1: // '\001'
						InvoiceApp.serialPrinter.sendData(condensedOn);
						InvoiceApp.serialPrinter.printGBK(s36);
						InvoiceApp.serialPrinter.sendData(condensedOff);
						break;
					case 2: // '\002'
						InvoiceApp.serialPrinter.sendData(condensedOn);
						InvoiceApp.serialPrinter.sendData(lineSpacing24);
						InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(s36.substring(0, 44)))).append("\n").toString());
						InvoiceApp.serialPrinter.printGBK("\t" + s36.substring(44, s36.length()));
						InvoiceApp.serialPrinter.sendData(condensedOff);
						InvoiceApp.serialPrinter.sendData(backFeed24);
						bWrapped = true;
						break;
					case 0: // '\0'
						InvoiceApp.serialPrinter.printGBK(s36);
						break;
					}
					if (bWrapped)
						InvoiceApp.serialPrinter.sendData(feed18);
					InvoiceApp.serialPrinter.printGBK("\t\n");
				}
			}
		} else {
			InvoiceApp.serialPrinter.printGBK("\t\n");
			InvoiceApp.serialPrinter.printGBK("\t");
			String s34 = InvoiceApp.baseInfo.getBank() + InvoiceApp.baseInfo.getAccount();
			switch (countLines(s34, 44)) {
			case 1: // '\001'
				InvoiceApp.serialPrinter.sendData(condensedOn);
				InvoiceApp.serialPrinter.printGBK(s34);
				InvoiceApp.serialPrinter.sendData(condensedOff);
				break;
			case 2: // '\002'
				InvoiceApp.serialPrinter.sendData(condensedOn);
				InvoiceApp.serialPrinter.sendData(lineSpacing24);
				InvoiceApp.serialPrinter.printGBK((new StringBuilder(String.valueOf(s34.substring(0, 44)))).append("\n").toString());
				InvoiceApp.serialPrinter.printGBK("\t" + s34.substring(44, s34.length()));
				InvoiceApp.serialPrinter.sendData(condensedOff);
				InvoiceApp.serialPrinter.sendData(backFeed24);
				bWrapped = true;
				break;
			case 0: // '\0'
				InvoiceApp.serialPrinter.printGBK(s34);
				break;
			}
			if (bWrapped)
				InvoiceApp.serialPrinter.sendData(feed18);
			InvoiceApp.serialPrinter.printGBK("\t\n");
		}
		// Cashier, reviewer and drawer go on one line at the stops set by tabsSigners.
		InvoiceApp.serialPrinter.sendData(tabsSigners);
		InvoiceApp.serialPrinter.printGBK((new StringBuilder("\t")).append(cashier).append("\t").append(reviewer).append("\t").append(drawer).append("\n").toString());
		// The same backFeed200 sequence is sent six times in a row as the final step.
		InvoiceApp.serialPrinter.sendData(backFeed200);
		InvoiceApp.serialPrinter.sendData(backFeed200);
		InvoiceApp.serialPrinter.sendData(backFeed200);
		InvoiceApp.serialPrinter.sendData(backFeed200);
		InvoiceApp.serialPrinter.sendData(backFeed200);
		InvoiceApp.serialPrinter.sendData(backFeed200);
	}

	/**
	 * The QR payload uses the value as given. printFullInvoice later rewrites this field into
	 * space-separated groups of five.
	 */
	public void setCheckCode(String s) {
		checkCode = s;
	}

	public void setDrawer(String s) {
		drawer = s;
	}

	/**
	 * Entry point; returns whether the invoice counts as printed. Type 026 returns true without
	 * touching the printer. For other types the port is opened unless InvoiceApp.bOnlyUi is set.
	 * Type 007 then goes to printFullInvoice, and flag becomes true once it returns. If a user
	 * template is configured, the result comes from analyzeTemplate. A known roll type goes to its
	 * roll method, and anything else to a plain labelled text block.
	 */
	public boolean printInvoice() {
		boolean flag;
		String s;
		flag = false;
		if (InvoiceApp.baseInfo.getInvoiceType().equals("026")) {
			flag = true;
		} else {
			// open is tried up to three times by short-circuit evaluation, and this branch runs
			// only when all three fail. With bOnlyUi set, no open is attempted here.
			if (!InvoiceApp.bOnlyUi && !InvoiceApp.serialPrinter.open() && !InvoiceApp.serialPrinter.open() && !InvoiceApp.serialPrinter.open()) {
				InvoiceApp.serialPrinter.close();
				return flag;
			}
			if (InvoiceApp.baseInfo.getInvoiceType().equals("007")) {
				printFullInvoice();
				InvoiceApp.serialPrinter.close();
				flag = true;
			} else if (InvoiceApp.printSetItem.bUsrTmp) {
				// A null template from InvoiceApp leaves flag false, and the port is still closed.
				s = InvoiceApp.getInvoiceTmplate();
				if (s != null)
					flag = analyzeTemplate(s);
				InvoiceApp.serialPrinter.close();
			} else {
				// Roll types are matched by exact string, including the × sign and the spaces
				// around it.
				if (InvoiceApp.printSetItem.invoiceRollType.equals("57mm × 152mm"))
					flag = printRoll57x152();
				else if (InvoiceApp.printSetItem.invoiceRollType.equals("57mm × 177mm"))
					flag = printRoll57x177();
				else if (InvoiceApp.printSetItem.invoiceRollType.equals("76mm × 152mm"))
					flag = printRoll76x152();
				else if (InvoiceApp.printSetItem.invoiceRollType.equals("76mm × 177mm"))
					flag = printRoll76x177();
				else {
					// The fallback prints labelled fields, one per line, followed by a header row
					// for the item columns.
					s = (new StringBuilder("\n\n\n\n机打号码")).append(invoiceNumber).append("\t").append("机器编号:").append(InvoiceApp.jqBh).append("\n").append("销售方名称:").append(InvoiceConstants.taxpayerName).append("\n").append("销售方税号:").append(InvoiceConstants.taxpayerId).append("\n").append("开票日期:").append(issueDate).append("\t").append("收款员:").append(cashier).append("\n").append("购买方名称:").append(buyerName).append("\n").append("购买方税号:").append(buyerTaxNo).append("\n").append("项目\t\t\t含税单价\t数量\t含税金额\n").toString();
					int i = 0;
					for (Iterator iterator1 = items.iterator(); iterator1.hasNext();) {
						InvoiceInfo fphInfo = (InvoiceInfo) iterator1.next();
						// After the item name come three tabs up to width 70, two up to 140, one
						// up to 210, and a single space beyond that, so the price column lines up.
						// Width 100 gets two tabs.
						int j = (int) AmountParser.textWidth(fphInfo.getInvoiceTypeCode());
						if (j <= 70)
							s = (new StringBuilder(String.valueOf(s))).append(fphInfo.getInvoiceTypeCode()).append("\t\t\t").toString();
						else if (j <= 140)
							s = (new StringBuilder(String.valueOf(s))).append(fphInfo.getInvoiceTypeCode()).append("\t\t").toString();
						else if (j <= 210)
							s = (new StringBuilder(String.valueOf(s))).append(fphInfo.getInvoiceTypeCode()).append("\t").toString();
						else
							s = (new StringBuilder(String.valueOf(s))).append(fphInfo.getInvoiceTypeCode()).append(" ").toString();
						s = (new StringBuilder(String.valueOf(s))).append(NumberStringUtil.toDigitString(fphInfo.getUnitPriceWithTax())).append("\t").append(NumberStringUtil.toDigitString(fphInfo.getBuyerTaxNo())).append("\t").append(NumberStringUtil.toDigitString(fphInfo.getSellerTaxNo())).append("\n").toString();
						// Row estimate: two rows if the buyer tax number string has 7 or more
						// characters, the unit price 7 or more, or the seller tax number 8 or
						// more; otherwise one.
						if (NumberStringUtil.toDigitString(fphInfo.getBuyerTaxNo()).length() >= 7)
							i += 2;
						else if (NumberStringUtil.toDigitString(fphInfo.getUnitPriceWithTax()).length() >= 7)
							i += 2;
						else if (NumberStringUtil.toDigitString(fphInfo.getSellerTaxNo()).length() >= 8)
							i += 2;
						else
							i++;
					}

					LogUtil.logLong((new StringBuilder("frontLen:")).append(frontRows).append(" tailLen:").append(tailRows).append(" printLine:").append(i).toString());
					// frontRows, the item rows and tailRows share a budget of five rows. For
					// example, 1 + 2 + 1 leaves one blank line, and a total of five or more adds
					// none.
					int k = 5 - (frontRows + i + tailRows);
					if (k > 0) {
						for (int l = 0; l < k; l++)
							s = (new StringBuilder(String.valueOf(s))).append("\n").toString();

					}
					s = (new StringBuilder(String.valueOf(s))).append("合计金额(小写):").append(totalAmount).toString();
					s = (new StringBuilder(String.valueOf(s))).append("\n合计税额(小写):").append(totalTax).toString();
					s = (new StringBuilder(String.valueOf(s))).append("\n价税合计(小写):").append(totalWithTax).toString();
					String strPrice = MoneyToChinese.toChineseAmount(totalWithTax);// 价税合计
					if (strPrice.endsWith("分")) {
						s = (new StringBuilder(String.valueOf(s))).append("\n价税合计(大写):").append(MoneyToChinese.toChineseAmount(totalWithTax)).toString();// 价税合计
					} else {
						s = (new StringBuilder(String.valueOf(s))).append("\n价税合计(大写):").append(MoneyToChinese.toChineseAmount(totalWithTax) + "整").toString();// 价税合计
					}
					
					s = (new StringBuilder(String.valueOf(s))).append("\n校验码:").append(taxControlCode).toString();
					s = (new StringBuilder(String.valueOf(s))).append("\n").toString();
					LogUtil.logLong((new StringBuilder("-------------strPrint------------:\n")).append(s).toString());
					// The port is opened again here before printing. A failed open closes it and
					// returns false.
					if (!InvoiceApp.serialPrinter.open()) {
						InvoiceApp.serialPrinter.close();
						return flag;
					}
					// A fixed feed of 16 comes before the text block.
					InvoiceApp.serialPrinter.feed((byte) 16);
					if (!InvoiceApp.serialPrinter.printGBK(s)) {
						InvoiceApp.serialPrinter.close();
						return flag;
					}
					// The tax control code has already printed inside s after its label, and it
					// prints a second time here on its own indented line.
					if (!InvoiceApp.serialPrinter.printGBK("         " + taxControlCode + "\n")) {
						InvoiceApp.serialPrinter.close();
						return flag;
					}
					InvoiceApp.serialPrinter.locate();
					InvoiceApp.serialPrinter.close();
					flag = true;
				}
			}
		}
		return flag;
	}

	public void setIssueDate(String s) {
		issueDate = s;
	}

	public void setCashier(String s) {
		cashier = s;
	}
}
