package com.bellaza.invoice.message;

import android.app.Application;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.LogUtil;

import java.io.StringReader;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * XML message dispatcher. Central hub for building outbound XML requests and
 * parsing inbound XML responses for all supported invoice business operations.
 * Password errors reported by a response, or an unparsable response text, are
 * recorded into the password item table.
 */
public class XmlDispatcher {
	/**
	 * Only buildXml writes this, and only the value 26. Once it is set, analyXml reads every later
	 * reply that has no id as BGZSKL.
	 */
	static int currentMode;

	/** Parser features switched off so that responses cannot pull in external entities. */
	private static final String[] DISABLED_XML_FEATURES = {
			"http://xml.org/sax/features/external-general-entities",
			"http://xml.org/sax/features/external-parameter-entities",
			"http://apache.org/xml/features/nonvalidating/load-external-dtd"
	};

	/**
	 * Parses the given XML text without resolving external entities.
	 */
	private static Document parseXml(String xml) throws DocumentException {
		// The features are switched off before read. If the platform parser rejects one, parsing
		// still goes ahead with that parser's default for it.
		SAXReader reader = new SAXReader();
		for (String feature : DISABLED_XML_FEATURES) {
			try {
				reader.setFeature(feature, false);
			} catch (SAXException e) {
				// feature not supported by the platform parser
			}
		}
		// A DocumentException from malformed text reaches the caller; every analy* method catches
		// it and treats it as an unparsable reply.
		return reader.read(new StringReader(xml));
	}

	/**
	 * Hides the content of password (kl) elements before the XML is logged.
	 */
	private static String maskPasswords(String xml) {
		// Covers any element whose name ends in "kl" and has no attributes, e.g.
		// "<bspkl>1234</bspkl>" becomes "<bspkl>***</bspkl>"; an empty one also gets "***", while
		// "<bspkl/>" is left unchanged.
		return xml.replaceAll("<(\\w*kl)>[^<]*</\\1>", "<$1>***</$1>");
	}

	/**
	 * Builds XML for ZSFP-channel requests.
	 * @param flag
	 *            Business type flag.
	 * @param message
	 *            Message that builds the XML.
	 * @return Generated XML string, or null for an unsupported flag.
	 */
	public static String buildZsfpXml(int flag, InvoiceMessage message) {
		String xml = null;
		// Only flags 1 to 5 build XML. Any other flag returns null and logs nothing.
		switch (flag) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			xml = message.buildXml();
			break;
		default:
			break;
		}
		if (xml != null) {
			LogUtil.logChunks("buildZsfpXml:" + maskPasswords(xml));
		}
		return xml;
	}
	/**
	 * Parses XML response for ZSFP-channel requests and records pwd
	 * error if necessary.
	 * @param app
	 *            Application used for database access.
	 * @param xml
	 *            XML response string.
	 * @param message
	 *            Message that parses the response.
	 * @return result of the message's parsing; false if the document is null or cannot be parsed.
	 */
	public static boolean analyZsfpXml(Application app, String xml, InvoiceMessage message) {
		boolean bSuc = false;
		// The reply is logged as received; maskPasswords is applied only to outbound XML.
		LogUtil.logChunks("analyZsfpXml:" + xml);
		Document document = null;
		if (xml == null) {
			LogUtil.logChunks("get document null");
		} else {
			try {
				document = parseXml(xml);
			} catch (DocumentException e) {
				e.printStackTrace();
			}
			if (document == null) {
				LogUtil.logChunks("get document err");
				// For unparsable text, the whole raw text goes in as returnMessage with no code,
				// so only an exact match with a known message sets a flag. A default password row
				// is still created if the table is empty.
				savePwdError(app, null, xml, false);
			} else {
				LogUtil.logChunks("get document suc");
				Element root = document.getRootElement();
				// No id check on this channel: whatever message is passed parses the root, and no
				// password error is recorded afterwards.
				bSuc = message.parseResponse(root);
			}
		}
		return bSuc;
	}
	/**
	 * Determines whether the error message indicates a CA/tax/BSP password error and
	 * updates the corresponding password item accordingly.
	 * @param app
	 *            Application used for database access.
	 * @param returnCode
	 *            Return code string.
	 * @param returnMessage
	 *            Return message string.
	 * @return false if both returnCode and returnMessage are null; true otherwise.
	 */
	public static boolean savePwdError(Application app, String returnCode, String returnMessage, boolean isZsfp) {
		boolean bSuc = false;
		boolean bUpdate = false;
		// Both null means there is nothing to classify, so the database is not touched.
		if (returnCode == null && returnMessage == null) {
			bSuc = false;
		} else {
			DbService dbService = DbService.getInstance(app);
			List<PwdItem> allPwd = dbService.loadAllPwd();
			PwdItem item = null;
			// An empty table gets a default row saved first. Later updates go to this same item,
			// and only the first stored row is ever used.
			if (allPwd.size() == 0) {
				item = new PwdItem(Long.valueOf(0),
						"00000000", "88888888", "88888888", "", "",
						"", false, false, false, "", false, false, false);
				dbService.savePwd(item);
			} else {
				item = allPwd.get(0);
			}
			if (returnCode != null) {
				if (returnCode.equals("940598215")) {
					item.setCaPinErr(true);
					item.setCaPinErrStr(returnMessage);
					bUpdate = true;
				} else if (returnCode.equals("09d1c4") || returnCode.equals("09d1c3") 
						|| returnCode.equals("09d1c2") || returnCode.equals("09d1c1")) {
					// When one of these codes arrives, returnMessage must be non-null. Its text
					// alone decides between the tax and BSP flags, and text matching neither
					// changes nothing.
					if (returnMessage.contains("税控盘")) {
						item.setTaxPinErr(true);
						item.setTaxPinErrStr(returnMessage);
						bUpdate = true;
					} else if (returnMessage.contains("报税盘")) {
						item.setBspPinErr(true);
						item.setBspPinErrStr(returnMessage);
						bUpdate = true;
					}
				}
			} else {
				// returnMessage is non-null here because the both-null case was excluded above. It
				// must equal one of the known messages exactly; a partial match is not enough.
				if (returnMessage.equals("证书密码校验不正确，请修改证书密码")) {
					item.setCaPinErr(true);
					item.setCaPinErrStr(returnMessage);
					bUpdate = true;
				} else if (returnMessage.equals("校验款机编号时校验税控设备密码错误，请输入正确密码后重新操作。")) {
					item.setTaxPinErr(true);
					item.setTaxPinErrStr(returnMessage);
					bUpdate = true;
				}
			}
			// The row is written only when a flag was set. Flags are never cleared here.
			if (bUpdate) {
				dbService.updatePwd(item);
			}
			// true whenever anything was checked, even if nothing matched.
			bSuc = true;
		}
		return bSuc;
	}
	/**
	 * Builds XML for ATM-channel requests.
	 * @param flag
	 *            Business type flag.
	 * @param message
	 *            Message that builds the XML.
	 * @return Generated XML string, or null for an unsupported flag.
	 */
	public static String buildAtmXml(int flag, InvoiceMessage message) {
		String xml = null;
		// Only flags 1 to 4 build XML. Any other flag returns null and logs nothing.
		switch (flag) {
			case 1:
			case 2:
			case 3:
			case 4:
			xml = message.buildXml();
			break;
		default:
			break;
		}
		if (xml != null) {
			LogUtil.logChunks("buildAtmXml:" + maskPasswords(xml));
		}
		return xml;
	}
	/**
	 * Parses XML response for ATM-channel requests and records pwd
	 * error if necessary.
	 * @param app
	 *            Application used for database access.
	 * @param xml
	 *            XML response string.
	 * @param message
	 *            Message that parses the response.
	 * @return true if parsed successfully; false otherwise.
	 */
	public static boolean analyAtmXml(Application app, String xml, InvoiceMessage message) {
		boolean bSuc = false;
		LogUtil.logChunks("analyAtmXml:" + xml);
		Document document = null;
		if (xml == null) {
			LogUtil.logChunks("get document null");
		} else {
			try {
				document = parseXml(xml);
			} catch (DocumentException e) {
				e.printStackTrace();
			}
			if (document == null) {
				LogUtil.logChunks("get document err");
				savePwdError(app, null, xml, false);
			} else {
				LogUtil.logChunks("get document suc");
				Element root = document.getRootElement();
				// The ATM channel requires an id on the root; a reply without one throws
				// NullPointerException here.
				String attrVal = root.attribute("id").getValue();
				LogUtil.logChunks("get attrVal:" + attrVal);
				// FPKJSQ is accepted by two message types. For an unknown id or a non-matching
				// type, nothing is parsed and the result is false.
				if (attrVal.equals("FPKJSQ")) {
					if (message instanceof IssueInvoiceMessage || message instanceof InvoiceIssueRequest) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("FPKJ")) {
					if (message instanceof InvoiceIssueRequest) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("FPLYSQ")) {
					if (message instanceof InvoiceRequisitionRequest) {
						bSuc = message.parseResponse(root);
					}
				}
			}
		}
		return bSuc;
	}
	/**
	 * Builds XML for NET-channel requests.
	 * @param flag
	 *            Business type flag.
	 * @param message
	 *            Message that builds the XML.
	 * @return Generated XML string, or null for an unsupported flag.
	 */
	public static String buildNetXml(int flag, InvoiceMessage message) {
		String xml = null;
		// Only flags 1 to 10 build XML. Any other flag returns null and logs nothing.
		switch (flag) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			xml = message.buildXml();
			break;
		default:
			break;
		}
		if (xml != null) {
			LogUtil.logChunks("buildNetXml:" + maskPasswords(xml));
		}
		return xml;
	}
	/**
	 * Parses XML response for NET-channel requests and records pwd
	 * error if necessary.
	 * @param app
	 *            Application used for database access.
	 * @param xml
	 *            XML response string.
	 * @param message
	 *            Message that parses the response.
	 * @return true if parsed successfully; false otherwise.
	 */
	public static boolean analyNetXml(Application app, String xml, InvoiceMessage message) {
		boolean bSuc = false;
		LogUtil.logChunks("analyNetXml:" + xml);
		// In UI-only mode the reply text is ignored and parseResponse gets a null root, so every
		// message used here must handle null. The result is always true.
		if (InvoiceApp.bOnlyUi) {
			message.parseResponse(null);
			bSuc = true;
		} else if (xml != null) {
			Document document = null;
			try {
				document = parseXml(xml);
			} catch (DocumentException e) {
				e.printStackTrace();
				LogUtil.logChunks("DocumentException:" + e);
			}
			if (document == null) {
				LogUtil.logChunks("get document err");
				savePwdError(app, null, xml, false);
			} else {
				Element root = document.getRootElement();
				// An id is required here too; only analyXml tolerates a reply without one.
				String attrVal = root.attribute("id").getValue();
				if (attrVal.equals("FPMXSC")) {
					if (message instanceof InvoiceDetailUpload) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("FPMXJG")) {
					if (message instanceof InvoiceDetailResult) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("KPXXSC")) {
					if (message instanceof InvoiceUploadMessage) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("JKHCQQ")) {
					if (message instanceof MonitorReturnMessage) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("JKHCCG")) {
					if (message instanceof MonitorQueryMessage) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("QYLXXX")) {
					if (message instanceof OfflineInfoDownload) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("WLLQFP")) {
					if (message instanceof InvoiceQueryMessage) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("WLLQFPJGQR")) {
					if (message instanceof InvoiceConfirmMessage) {
						bSuc = message.parseResponse(root);
					}
				}
				 else if (attrVal.equals("QYCSXZ")) {
					if (message instanceof EnterpriseParamMessage) {
						bSuc = message.parseResponse(root);
					}
				}
				 else if (attrVal.equals("hzkpje")) {
					if (message instanceof RedInvoiceVerifyRequest) {
						bSuc = message.parseResponse(root);
					}
				}
				// This runs even when no branch matched and parseResponse never ran, so it checks
				// whatever return code the message already held.
				savePwdError(app, message.getReturnCode(), message.getReturnMessage(), false);
			}
		}
		return bSuc;
	}
	/**
	 * Builds XML for general requests.
	 * @param flag
	 *            Business type flag.
	 * @param message
	 *            Message that builds the XML.
	 * @return Generated XML string, or null for an unsupported flag.
	 */
	public static String buildXml(int flag, InvoiceMessage message) {
		String xml = null;
		// Flags 8, 25 and any flag outside 1 to 28 return null. Flag 26 is handled separately
		// below.
		switch (flag) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 27:
			case 28:
			xml = message.buildXml();
			break;
		case 26:
			// remembered so that a response without an id attribute is read as BGZSKL
			currentMode = 26;
			xml = message.buildXml();
			break;
		default:
			break;
		}
		if (xml != null) {
			LogUtil.logChunks("buildXml:" + maskPasswords(xml));
		}
		return xml;
	}
	/**
	 * Parses XML response for general requests and records pwd
	 * error if necessary.
	 * @param app
	 *            Application used for database access.
	 * @param xml
	 *            XML response string.
	 * @param message
	 *            Message that parses the response.
	 * @return true if parsed successfully; false otherwise.
	 */
	public static boolean analyXml(Application app, String xml, InvoiceMessage message) {
		boolean bSuc = false;
		LogUtil.logChunks("analyXml:" + xml);
		if (InvoiceApp.bOnlyUi) {
			message.parseResponse(null);
			bSuc = true;
		} else if (xml == null) {
			LogUtil.logChunks("get document null");
		} else {
			Document document = null;
			try {
				document = parseXml(xml);
			} catch (DocumentException e) {
				e.printStackTrace();
			}
			if (document == null) {
				LogUtil.logChunks("get document err");
				savePwdError(app, null, xml, false);
			} else {
				LogUtil.logChunks("get document suc");
				Element root = document.getRootElement();
				String attrVal;
				Attribute attr = root.attribute("id");
				// Without an id, the reply counts as BGZSKL only after a flag-26 build. Otherwise
				// this returns false at once and skips savePwdError.
				if (attr == null) {
					if (currentMode == 26) {
						attrVal = "BGZSKL";
					} else {
						return bSuc;
					}
				} else {
					attrVal = attr.getValue();
				}
				LogUtil.logChunks("get attrVal:" + attrVal);
				if (attrVal.equals("SKSBBH")) {
					if (message instanceof DeviceNumberQuery) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("SKPXXCX")) {
					if (message instanceof DeviceInfoQuery) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("BSPXXCX")) {
					if (message instanceof TaxpayerInfoResponse) {  // Taxpayer info query
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("JKSJCX")) {
					if (message instanceof InvoiceLimitQuery) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("SQSLCX")) {
					if (message instanceof RateQuery) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("GPXXCX")) {
					if (message instanceof TicketInfoQueryMessage) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("GPXXXP")) {
					if (message instanceof PrintInvoiceMessage) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("KLBG")) {
					if (message instanceof TaxControlReport) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("FPKJ")) {
					// On this path FPKJ goes to InvoiceIssueRequest2, while the ATM channel sends
					// the same id to InvoiceIssueRequest.
					if (message instanceof InvoiceIssueRequest2) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("FPZF")) {
					if (message instanceof InvoiceVoidRequest) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("FPCX")) {
					if (message instanceof InvoiceQueryRequest) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("SKPBSP")) {
					if (message instanceof DeviceOperationMessage) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("BSPFPCX")) {
					if (message instanceof InvoiceInfoQueryRequest) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("BSPFPFF")) {
					if (message instanceof InvoiceFillRequest) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("BSPFPSH")) {
					if (message instanceof InvoiceReviewRequest) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("SJCB")) {
					if (message instanceof DeviceInfoMessage) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("JKHC")) {
					if (message instanceof InvoiceStatusRequest) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("TJXXCX")) {
					if (message instanceof StatisticsQuery) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("LXXXXP")) {
					if (message instanceof OfflineInvoiceRequest) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("FPSC")) {
					if (message instanceof InvoiceQueryRequest2) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("FPGX")) {
					if (message instanceof InvoiceConfirmRequest) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("FPDR")) {
					if (message instanceof InvoiceImportRequest) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("FJTH")) {
					if (message instanceof InvoiceReturnRequest) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("BGZSKL")) {
					if (message instanceof TaxKeyChangeRequest) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("CXQM")) {
					if (message instanceof QmzQueryRequest) {
						bSuc = message.parseResponse(root);
					}
				} else if (attrVal.equals("HQLXSJ")) {
					if (message instanceof UnissuedInvoiceStatsMessage) {
						bSuc = message.parseResponse(root);
					}
				}
				// This runs even when no branch matched and parseResponse never ran, so it checks
				// whatever return code the message already held.
				savePwdError(app, message.getReturnCode(), message.getReturnMessage(), false);
			}
		}
		return bSuc;
	}
}
