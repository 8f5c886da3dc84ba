/*
 * Checks how invoice messages are built and read back in each format the app uses. These are disk
 * requests built by XmlDispatcher.buildXml and sent through operateDisk, terminal messages from
 * buildAtmXml, a query reply parsed directly, and a tax-network reply read by analyZsfpXml. setUp
 * puts invoice type 026 and empty seller fields into a fresh BaseInfo, and sets the machine
 * number, authority code and a saved phone number in the static state the builders read. Records
 * pass through a Gson round trip before they are used or compared, the same way they do when
 * stored.
 */
package com.bellaza.invoice.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bellaza.invoice.dao.BaseInfo;
import com.bellaza.invoice.main.InvoiceApp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InvoiceMessagesTest {
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		InvoiceApp.bOnlyUi = false;
		InvoiceApp.baseInfo = new BaseInfo();
		InvoiceApp.baseInfo.setInvoiceType("026");
		InvoiceApp.baseInfo.setAddr("");
		InvoiceApp.baseInfo.setPb("");
		InvoiceApp.baseInfo.setBank("");
		InvoiceApp.baseInfo.setAccount("");
		InvoiceConstants.machineNo = "0";
		InvoiceConstants.taxAuthorityCode = "11100000000";
		InvoiceApp.saveInform("phone", "13800138000");
	}

	/** A line item as the product screen stores it: 2 x 50.00 at 13% (tax 13.00, 113.00 gross). */
	static InvoiceInfo item() {
		InvoiceInfo info = new InvoiceInfo();
		info.setName("茶叶");
		info.setSpec("500g");
		info.setUnit("盒");
		info.setInvoiceNumber("50.00");
		info.setBuyerTaxNo("2");
		info.setIssueDate("100.00");
		info.setBuyerName("0.13");
		info.setTotalAmount("13.00");
		return info;
	}

	/**
	 * Returns body/input of a built message, the part the receiving side reads.
	 */
	static Element input(String xml) throws Exception {
		return DocumentHelper.parseText(xml).getRootElement().element("body").element("input");
	}

	/** The reply as XmlDispatcher hands it on (its password-error bookkeeping needs the database). */
	static Element reply(String xml) throws Exception {
		// Keeps the root element, because parseResponse is given the whole reply from its root.
		return DocumentHelper.parseText(xml).getRootElement();
	}

	static InvoiceRecord json(InvoiceRecord record) {
		// Serialises to JSON and back, so only fields that survive JSON storage take part in what
		// follows.
		return new Gson().fromJson(new Gson().toJson(record), InvoiceRecord.class);
	}

	static Element disk(InvoiceMessage request, int flag) throws Exception {
		// The disk's reply bytes are decoded as GBK before parsing; the flag chooses the business
		// that is built, here 10 for the issue and 12 for the query.
		return reply(new String(InvoiceApp.invoiceJni.operateDisk(XmlDispatcher.buildXml(flag, request)), "GBK"));
	}

	@Test
	public void aRecordIssuedAndStoredAsJsonReadsBackAsTheDiskListsIt() throws Exception {
		InvoiceRecord preview = new InvoiceRecord();
		preview.invoiceStatus = "0";
		preview.sellerName = "销方";
		preview.buyerName = "购方";
		preview.buyerTaxNo = "91110000000000000X";
		preview.buyerAddressPhone = "北京 010-1";
		preview.buyerBankAccount = "银行 6222";
		preview.totalAmount = "100.00";
		preview.totalTax = "13.00";
		preview.totalAmountWithTax = "113.00";
		preview.payee = "收款人";
		preview.reviewer = "复核人";
		preview.drawer = "开票人";
		preview.items = new ArrayList<InvoiceInfo>();
		preview.items.add(item());
		// The preview goes through JSON before the issue, as a stored preview would.
		InvoiceRecord record = json(preview);

		// the setters InvoiceIssueActivity.issueInvoice calls
		InvoiceIssueRequest2 request = new InvoiceIssueRequest2("jq", "500102000000385", "499000105369", "88888888");
		request.setTaxKey("88888888");
		request.setInvoiceTypeCode("026");
		// An invoiceStatus of "0" gives issue type "0"; only "1" gives "1".
		request.setIssueType(record.invoiceStatus.equals("1") ? "1" : "0");
		request.setSellerName(record.sellerName);
		request.setBuyerName(record.buyerName);
		request.setBuyerTaxId(record.buyerTaxNo);
		request.setItems(record.items);
		request.setRemark(record.remark);
		request.setBuyerAddress(record.buyerAddressPhone);
		request.setBuyerBank(record.buyerBankAccount);
		request.setPayee(record.payee);
		request.setReviewer(record.reviewer);
		request.setTotalWithTax(record.totalAmountWithTax);
		request.setTotalTax(record.totalTax);
		request.setOriginalInvoiceCode(record.originalInvoiceCode);
		request.setOriginalInvoiceNumber(record.originalInvoiceNumber);
		request.setRequestInvoiceCode("");
		request.setRequestInvoiceNumber("");
		request.setTotalAmount(record.totalAmount);
		request.setIssuer(record.drawer);
		// parseResponse returns whether the reply could be read; if the return code is not "0",
		// the return message becomes the assertion message.
		assertTrue(request.parseResponse(disk(request, 10)));
		assertEquals(request.getReturnMessage(), "0", request.getReturnCode());
		// what saveIssuedInvoice keeps of the reply
		record.invoiceCode = request.getInvoiceCode();
		record.invoiceNumber = request.getInvoiceNumber();
		record.taxControlCode = request.getCheckCode();
		record.verifyCode = request.getVerifyCode();
		record.signature = request.getSignature();
		// Stored through JSON again after the reply's codes are copied in, so the comparison is
		// against what storage keeps.
		InvoiceRecord stored = json(record);

		InvoiceQueryRequest query = new InvoiceQueryRequest();
		query.setMachineNo("jq");
		query.setTaxpayerNo("500102000000385");
		query.setDeviceNo("499000105369");
		query.setDeviceKey("88888888");
		query.setInvoiceTypeCode("026");
		// Query mode 1 with an empty condition; the last invoice in the list is taken as the one
		// just issued.
		query.setQueryMode("1");
		query.setQueryCondition("");
		assertTrue(query.parseResponse(disk(query, 12)));
		InvoiceRecord listed = query.getInvoices().get(query.getInvoices().size() - 1);
		assertEquals(stored.invoiceCode + stored.invoiceNumber, listed.invoiceCode + listed.invoiceNumber);
		// The check code is pinned to 112 characters, so a code cut short on both sides alike
		// still fails here.
		assertEquals(112, stored.taxControlCode.length());
		assertEquals(stored.taxControlCode, listed.taxControlCode);
		assertEquals(stored.verifyCode, listed.verifyCode);
		assertEquals(stored.signature, listed.signature);
		// The header fields are compared as arrays, so a failure shows which position differs.
		String[] header = { stored.buyerName, stored.buyerTaxNo, stored.buyerAddressPhone, stored.buyerBankAccount,
				stored.totalAmount, stored.totalTax, stored.totalAmountWithTax, stored.payee, stored.drawer };
		String[] read = { listed.buyerName, listed.buyerTaxNo, listed.buyerAddressPhone, listed.buyerBankAccount,
				listed.totalAmount, listed.totalTax, listed.totalAmountWithTax, listed.payee, listed.drawer };
		assertArrayEquals(header, read);
		InvoiceInfo mine = stored.items.get(0), theirs = listed.items.get(0);
		// All eight fields of the line item must read back exactly as they were issued.
		assertArrayEquals(
				new String[] { mine.getName(), mine.getSpec(), mine.getUnit(), mine.getPrice(), mine.getQuantity(),
						mine.getAmount(), mine.getTaxRate(), mine.getTax() },
				new String[] { theirs.getName(), theirs.getSpec(), theirs.getUnit(), theirs.getPrice(),
						theirs.getQuantity(), theirs.getAmount(), theirs.getTaxRate(), theirs.getTax() });
	}

	@Test
	public void theTerminalGetsOneKpxxGroupPerInvoiceAndOneKprq() throws Exception {
		List<InvoiceTriple> triples = new ArrayList<InvoiceTriple>();
		InvoiceTriple triple = new InvoiceTriple();
		// buildAtmXml with flag 1 writes name, value and code into ykrq, ghdwmc and hsje of the
		// kpxx group, as the assertions below check.
		triple.name = "20240102";
		triple.value = "购方";
		triple.code = "113.00";
		triples.add(triple);
		IssueInvoiceMessage apply = new IssueInvoiceMessage("13800138000", "nsr");
		apply.setInvoiceType("026");
		apply.setItems(triples);
		Element group = input(XmlDispatcher.buildAtmXml(1, apply)).element("kpxx").element("group");
		assertEquals("20240102", group.elementText("ykrq"));
		assertEquals("购方", group.elementText("ghdwmc"));
		assertEquals("113.00", group.elementText("hsje"));

		// the setters InvoiceIssueActivity.sendAtmInvoice calls, from a stored record
		InvoiceRecord record = new InvoiceRecord();
		record.items = new ArrayList<InvoiceInfo>();
		record.taxControlCode = "SKM";
		record.verifyCode = "12345678901234567890";
		record.issueDate = "20240102";
		// Built from a record with only items, the two codes and the issue date set, so most
		// setters receive null.
		InvoiceIssueRequest print = new InvoiceIssueRequest("13800138000", "nsr", "sb", "kl");
		print.setTaxKey("ca");
		print.setInvoiceTypeCode(record.invoiceTypeCode);
		print.setIssueType("0");
		print.setSellerName(record.sellerName);
		print.setBuyerName(record.buyerName);
		print.setInvoiceCode(record.invoiceCode);
		print.setInvoiceNumber(record.invoiceNumber);
		print.setItems(record.items);
		print.setCheckCode(record.verifyCode);
		print.setRemark(record.remark);
		print.setPayee(record.payee);
		print.setTotalWithTax(record.totalAmountWithTax);
		print.setTotalTax(record.totalTax);
		print.setOriginalInvoiceCode(record.originalInvoiceCode);
		print.setOriginalInvoiceNumber(record.originalInvoiceNumber);
		print.sign("1380013800000000000001", "88888888");
		print.setTaxControlCode(record.taxControlCode);
		print.setTotalAmount(record.totalAmount);
		print.setDrawer(record.drawer);
		print.setIssueDate(record.issueDate);
		Element in = input(XmlDispatcher.buildAtmXml(2, print));
		// The issue date must appear as exactly one kprq element under input.
		assertEquals(1, in.elements("kprq").size());
		assertEquals("20240102", in.elementText("kprq"));
		assertEquals("SKM", in.elementText("skm"));
		// The value given to setCheckCode comes out as jym, and the value given to
		// setTaxControlCode comes out as skm.
		assertEquals("12345678901234567890", in.elementText("jym"));
	}

	@Test
	public void aQueriedNegativeLineIsReadBackNegativeThroughTheItemNames() throws Exception {
		InvoiceQueryRequest query = new InvoiceQueryRequest();
		// A reply for an invoice with fpzt 1 whose line carries positive je and se, while its
		// total hjje is -100.00.
		String reply = "<?xml version=\"1.0\" encoding=\"GBK\"?><business id=\"FPCX\"><body><output>"
				+ "<returncode>0</returncode><returnmsg>ok</returnmsg><fplxdm>026</fplxdm><fpxx><group>"
				+ "<fpdm>011001800111</fpdm><fphm>00000002</fphm><fpzt>1</fpzt><fyxm><group><fphxz>1</fphxz>"
				+ "<spmc>茶叶</spmc><spsl>2</spsl><dj>50.00</dj><je>100.00</je><sl>0.13</sl><se>13.00</se>"
				+ "</group></fyxm><hjje>-100.00</hjje></group></fpxx></output></body></business>";
		assertTrue(query.parseResponse(reply(reply)));
		InvoiceRecord record = query.getInvoices().get(0);
		assertEquals("1", record.invoiceStatus);
		InvoiceInfo line = record.items.get(0);
		// The price stays positive, while the amount, the gross amount and the tax take the minus
		// sign: je 100.00 and se 13.00 read back as -100.00 and -13.00.
		assertEquals("50.00", line.getPrice());
		assertEquals("-100.00", line.getAmount());
		assertEquals("-100.00", line.getAmountWithTax());
		assertEquals("-13.00", line.getTax());
	}

	@Test
	public void theTaxNetReplyGivesItsMessageBesideTheCode() {
		ZzsInvoiceMessage message = new ZzsInvoiceMessage("9020", "data", "crc");
		String reply = "<?xml version=\"1.0\" encoding=\"GBK\"?><ZZSFPXT><responseCode>0000</responseCode>"
				+ "<responseMessage>成功</responseMessage><INPUT><DATA>ZGF0YQ==</DATA><CRC>abc</CRC></INPUT></ZZSFPXT>";
		// The code and message come from the root's responseCode and responseMessage, and DATA
		// from under INPUT; getData returns DATA as it was sent.
		assertTrue(XmlDispatcher.analyZsfpXml(app, reply, message));
		assertEquals("0000", message.getReturnCode());
		assertEquals("成功", message.getReturnMessage());
		assertEquals("ZGF0YQ==", message.getData());
	}
}
