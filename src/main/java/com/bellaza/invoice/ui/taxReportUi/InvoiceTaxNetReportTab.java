/*
 * Runs an invoice network report from a screen. A spinner lists three-character invoice type
 * codes, and text views show values from the static InvoiceContext. A chain of steps talks to the
 * tax device and the tax server. fetchTicketData reads report data from the device into instance
 * fields, clearAndUnlock or reportNetData sends that data to the server, fetchMonitorInfo or
 * fetchMonitorData gets monitor keys back, and syncMonitorData writes those keys to the device.
 * Later steps therefore read fields that earlier steps fill, and each step leaves its outcome text
 * in statusMessage. Static context fields snapshotted in initViews are written back by
 * restoreConfig when the activity is destroyed.
 */
package com.bellaza.invoice.ui.taxReportUi;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.message.DeviceInfoMessage;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceContext;
import com.bellaza.invoice.message.InvoiceItem;
import com.bellaza.invoice.message.InvoiceQueryRequest2;
import com.bellaza.invoice.message.InvoiceStatusRequest;
import com.bellaza.invoice.message.InvoiceUploadMessage;
import com.bellaza.invoice.message.MonitorResultItem;
import com.bellaza.invoice.message.MonitorReturnMessage;
import com.bellaza.invoice.message.XmlDispatcher;
import com.bellaza.invoice.message.ZpJkhcMessage;
import com.bellaza.invoice.message.ZpUploadMessage;
import com.bellaza.invoice.message.ZzsInvoiceMessage;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.main.InvoiceService;
import com.bellaza.invoice.ui.view.DialogBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that drives the network report sequence on shared static state in InvoiceConstants.
 * initViews snapshots the fields it touches and onDestroy writes them back, so any change made to
 * those static fields while this tab is open is undone when it is destroyed, except the values a
 * clear reloads for the stored invoice type, which NetReportTask copies into the snapshot.
 */
public class InvoiceTaxNetReportTab extends BaseBackActivity {
	/**
	 * Both buttons share one TaxReportClickListener instance, set in bindClickListeners.
	 */
	private Button mQueryBtn = null;
	Button mReportBtn = null;
	int selectIndex = 0;

	/**
	 * These views show InvoiceContext values whose field names differ from the view names. For
	 * example, tvCode shows lastIssueDate and tvNumber shows latestApplyDate; see the assignments
	 * in initViews.
	 */
	TextView tvCode;
	TextView tvNumber;
	TextView tvMonth;
	TextView tvDate;
	TextView tvCheckCode;
	
	boolean bUpload = false;
	boolean bClearAndUnlock = false;
	boolean bReportSuc = false;

	/**
	 * Snapshot fields. initViews copies one InvoiceContext or InvoiceConstants static field into
	 * each of these, and restoreConfig copies them back one for one.
	 */
	String mReportMode;
	String mCheckCode;
	String mInvoiceDate;
	String mGroupMonth;
	String mReportFlag;
	String mInvoiceNumber;
	String mEndNumber;
	String mInvoiceCode;
	String mTaxNo;
	String mReportTime;
	String mTaxCode;
	/**
	 * Outcome text of the most recent step. A step that fails before any device or server call
	 * leaves the previous text in place.
	 */
	String statusMessage;

	/**
	 * Filled by fetchTicketData from the device reply and read by reportNetData and
	 * clearAndUnlock. The names do not match their sources: taxPin holds getInvoiceTotal and
	 * beginDate holds getTaxPeriod.
	 */
	String taxPin;
	String beginDate;
	String endDate;
	String serial;
	String num;
	/**
	 * Three-character codes cut from InvoiceConstants.invoiceTypes, in the same order as the
	 * spinner labels. selectIndex2 indexes into this list.
	 */
	List<String> types = null;
	int selectIndex2 = 0;
	/**
	 * When this is non-null and has invoice details, checkUnuploadedInvoices asks the user before
	 * continuing.
	 */
	InvoiceQueryRequest2 request;
	/**
	 * Message codes for the handler. The code shown here posts MSG_UPLOAD from
	 * checkUnuploadedInvoices and MSG_CLEAR from startReport.
	 */
	private final int MSG_START = 5;
	private final int MSG_UPLOAD = 6;
	private final int MSG_REPORT = 7;
	private final int MSG_CLEAR = 8;
	private final int MSG_MONITOR = 9;
	private final int MSG_DONE = 10;
	private final int MSG_ERROR = 11;

	/**
	 * Handler(Callback) binds to the looper of the thread that constructs the activity, so
	 * messages reach ReportMessageHandler on that thread.
	 */
	Handler handler = new Handler(new ReportMessageHandler(this));

	AdapterView.OnItemSelectedListener itemSelected = new TaxTypeSelectListener(this);

	@Override
	protected void initData() {
	}
	

	@Override
	protected void initView() {
		// The layout must be set before initViews, because findViewById returns null without it.
		setContentView(R.layout.tab_tax_report);

		contentResolver = this.getBaseContext().getContentResolver();
		initViews();
		// Must follow initViews, since the listeners are attached to the buttons that initViews
		// looks up.
		bindClickListeners();
	}

	private void bindClickListeners() {
		TaxReportClickListener listener = new TaxReportClickListener(this);
		this.mQueryBtn.setOnClickListener(listener);
		this.mReportBtn.setOnClickListener(listener);

	}

	/**
	 * Besides wiring the views, this takes the snapshot that restoreConfig later restores.
	 */
	final void initViews() {
		this.mQueryBtn = (Button) this.findViewById(R.id.btn_jkzl);
		this.mReportBtn = (Button) this.findViewById(R.id.net_clear_button);

		this.tvCode = (TextView) this.findViewById(R.id.topTvInvoiceCode);
		this.tvNumber = (TextView) this.findViewById(R.id.topTvInvoiceNumber);
		this.tvMonth = (TextView) this.findViewById(R.id.topTvGroupMonth);
		this.tvDate = (TextView) this.findViewById(R.id.topTvInvoiceDate);
		this.tvCheckCode = (TextView) this.findViewById(R.id.topTvCheckCode);

		Spinner spinner5 = (Spinner) this.findViewById(R.id.topInvoiceTypeSpinner);

		TextView tvClock = (TextView) this.findViewById(R.id.syncDate);
		tvClock.setText(InvoiceConstants.currentDate);

		if (!InvoiceConstants.invoiceType.contains("025") && !InvoiceConstants.invoiceType.contains("026")
				&& !InvoiceConstants.invoiceType.contains("007")) {
			String defaultStr = InvoiceConstants.invoiceType;
		}
		// invoiceTypes must be non-empty and its length a multiple of three; otherwise
		// substring(0, 3) throws on the final piece.
		String invoiceCodes = InvoiceConstants.invoiceTypes;

		types = new ArrayList<String>();
		List<String> list5 = new ArrayList<String>();
		// the codes are concatenated in groups of three characters
		do {
			// For example, a value of "025026007" yields three codes, one per loop pass.
			types.add(invoiceCodes.substring(0, 3));
			String invoiceTypeName = types.get(types.size() - 1);
			// Known codes get a display label, and any other code is shown as the raw three
			// characters.
			if (invoiceTypeName.contains("025"))
				invoiceTypeName = "增值税普通发票(卷式)";
			else if (invoiceTypeName.contains("026"))
				invoiceTypeName = "增值税普通电子发票";
			else if (invoiceTypeName.contains("007"))
				invoiceTypeName = "增值税普通发票";
			list5.add(invoiceTypeName);
			// The loop stops once three or fewer characters remain, because that remainder was
			// just consumed by the substring above.
			if (invoiceCodes.length() > 3) {
				invoiceCodes = invoiceCodes.substring(3, invoiceCodes.length());
			} else {
				break;
			}

		} while (true);

		// Selects the first code contained in the current invoiceType. If none matches,
		// selectIndex2 ends equal to types.size().
		selectIndex2 = 0;
		while (selectIndex2 < this.types.size()) {
			if (InvoiceConstants.invoiceType.contains(types.get(selectIndex2)))
				break;
			selectIndex2++;
		}

		ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(this, 2130903200, list5);
		spinner5.setAdapter(adapter5);
		spinner5.setSelection(selectIndex2, true);
		spinner5.setOnItemSelectedListener(itemSelected);

		// applyEndDate needs at least six characters, with digits at positions 4 and 5, or
		// Integer.valueOf throws here.
		int month = Integer.valueOf(InvoiceContext.applyEndDate.substring(4, 6));
		if (month == 12)
		{
			month = 1;
		}
		else
		{
			month = month + 1;
		}
		
		this.tvCode.setText(InvoiceContext.lastIssueDate);
		this.tvNumber.setText(InvoiceContext.latestApplyDate);
		this.tvMonth.setText(InvoiceContext.applyEndDate);
		this.tvDate.setText(InvoiceContext.applyStartDate);
		this.tvCheckCode.setText(InvoiceContext.issueDeadline);
		this.mReportBtn.setEnabled(true);

		// The snapshot is taken from the static state as it is when the screen opens, so
		// restoreConfig undoes later changes to these fields.
		this.mReportMode = InvoiceContext.invoiceIssueCount;
		this.mCheckCode = InvoiceContext.issueDeadline;
		this.mInvoiceDate = InvoiceContext.applyStartDate;
		this.mGroupMonth = InvoiceContext.applyEndDate;
		this.mReportFlag = InvoiceContext.electronicLimit;
		this.mInvoiceNumber = InvoiceContext.latestApplyDate;
		this.mEndNumber = InvoiceContext.remainingQuota;
		this.mInvoiceCode = InvoiceContext.lastIssueDate;
		this.mTaxNo = InvoiceContext.offlineIssueDuration;
		this.mReportTime = InvoiceContext.offlineTotalAmount;
		this.mTaxCode = InvoiceConstants.invoiceType;
	}

	/**
	 * Writes null into every listed static field if initViews never ran, because the snapshot
	 * fields start out null.
	 */
	final void restoreConfig() {
		InvoiceContext.invoiceIssueCount = this.mReportMode;
		InvoiceContext.issueDeadline = this.mCheckCode;
		InvoiceContext.applyStartDate = this.mInvoiceDate;
		InvoiceContext.applyEndDate = this.mGroupMonth;
		InvoiceContext.electronicLimit = this.mReportFlag;
		InvoiceContext.latestApplyDate = this.mInvoiceNumber;
		InvoiceContext.remainingQuota = this.mEndNumber;
		InvoiceContext.lastIssueDate = this.mInvoiceCode;
		InvoiceContext.offlineIssueDuration = this.mTaxNo;
		InvoiceContext.offlineTotalAmount = this.mReportTime;
		InvoiceConstants.invoiceType = this.mTaxCode;
	}

	/**
	 * Returns right after showing the dialog, so MSG_UPLOAD is not posted while the user decides;
	 * UploadClickListener and DialogDismissListener handle the answer.
	 */
	void checkUnuploadedInvoices() {
		if (this.request != null) {
			if (this.request.getInvoiceDetails().length() > 0) {
				DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle("网络抄报");
				builder.setMessage("有未上传发票，可能导致网络抄报失败，是否现在上传发票？");
				builder.setPositiveButton("确定", new UploadClickListener(this,builder));
				builder.setNegativeButton("取消", new DialogDismissListener(this, builder));
				builder.show();
				return;
			}
		}
		// Clears the old outcome text before the upload step starts.
		this.statusMessage = null;
		this.handler.sendEmptyMessage(MSG_UPLOAD);
	}

	/**
	 * Builds request type 17 with the stored tax PIN, sends it to the device through operateDisk,
	 * decodes the GBK reply and parses it back into queryRequest. Success requires return code
	 * "0". If the device guard fails, it returns false without touching statusMessage.
	 * cardList.get(0) throws when no PIN record is stored.
	 */
	boolean fetchTicketData(Application app) {
		byte[] info = null;
		boolean suc = false;
		List<PwdItem> cardList = DbService.getInstance(app).loadAllPwd();
		PwdItem pwdItem = cardList.get(0);
		if (InvoiceApp.jqBh != null && InvoiceConstants.taxpayerId != null
				&& InvoiceConstants.deviceNumber != null && InvoiceApp.bSkpConnect) {
			DeviceInfoMessage queryRequest = new DeviceInfoMessage(InvoiceApp.jqBh, InvoiceConstants.taxpayerId,
					InvoiceConstants.deviceNumber, pwdItem.getTaxPin());
			queryRequest.setInvoiceType(InvoiceConstants.invoiceType);
			String sb = XmlDispatcher.buildXml(17, queryRequest);
			info = InvoiceApp.invoiceJni.operateDisk(sb);
			if (info != null) {
				String encoding = "gbk";
				String strStd = null;
				try {
					// If GBK decoding failed, strStd stays null and is still passed to analyXml.
					strStd = new String(info, encoding);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				suc = XmlDispatcher.analyXml(this.getApplication(), strStd,
						queryRequest);
				// The && stops getReturnCode from being compared when parsing failed.
				if (suc && queryRequest.getReturnCode().equals("0")) {
					LogUtil.logLong("SJCB ok");
					// These fields feed the upload steps, which read them without a null check.
					this.taxPin = queryRequest.getInvoiceTotal();
					this.beginDate = queryRequest.getTaxPeriod();
					this.endDate = queryRequest.getTaxControlInvoiceTotal();
					this.serial = queryRequest.getInvoiceSummary();
					this.num = queryRequest.getInvoiceDetail();
					this.statusMessage = "抄报数据获取成功";
					suc = true;
				} else {
					LogUtil.logLong("SJCB return:" + queryRequest.getReturnMessage());

					this.statusMessage = queryRequest.getReturnMessage();
					suc = false;
				}
			} else {
				this.statusMessage = "无有效返回";
				suc = false;
			}
		}
		return suc;
	}

	/**
	 * Sends the report for type "007" through the zsfp path. The inner ZpUploadMessage XML is
	 * base64-encoded, tagged with the MD5 of its plain text, wrapped in a ZzsInvoiceMessage with
	 * code "9042", and sent by operateNet in mode 0 with kpHxId. The reply's data is then decoded
	 * and parsed back into uploadMessage, and "0000" means success.
	 */
	boolean reportNetData(Application app) {
		String code = "9042";
		String ywbwData = null;
		String data = null;
		String ryzt = "N";
		String kffbbh;
		boolean suc = false;

		List<PwdItem> cardList = DbService.getInstance(app).loadAllPwd();
		PwdItem pwdItem = cardList.get(0);
		if (InvoiceApp.jqBh != null && InvoiceConstants.taxpayerId != null
				&& InvoiceConstants.deviceNumber != null && InvoiceApp.bSkpConnect) {
			kffbbh = InvoiceConstants.currentDate;
			// currentDate must be all digits, or Long.valueOf throws.
			long begins = Long.valueOf(kffbbh);
			// Appending six zeros makes an eight-character applyEndDate comparable with the
			// fourteen-character currentDate. Once that point is reached, the flag becomes "Y" and
			// kffbbh becomes six characters of currentDate plus "01000000", again fourteen
			// characters.
			if (begins >= Long.valueOf(InvoiceContext.applyEndDate + "000000")) {
				ryzt = "Y";
				kffbbh = InvoiceConstants.currentDate.substring(0, 6) + "01000000";
			}
			// Needs fetchTicketData to have set beginDate to at least sixteen characters; it is
			// split into characters 0–7 and 8–15.
			ZpUploadMessage uploadMessage = new ZpUploadMessage(kffbbh, kffbbh, ryzt,
					this.beginDate.substring(0, 8),
					this.beginDate.substring(8, 16), this.taxPin, this.endDate);

			ywbwData = XmlDispatcher.buildZsfpXml(2, uploadMessage);
			data = InvoiceService.encodeBase64Default(ywbwData);
			// The MAC is the MD5 of the unencoded XML, not of the base64 text sent in data.
			String mac = InvoiceService.md5Hex(ywbwData);
			LogUtil.logLong("zpWlcb src data:" + ywbwData);
			ZzsInvoiceMessage zzsMessage = new ZzsInvoiceMessage(code, data,
					mac);
			LogUtil.logLong("zpWlcb");
			String tempStr = XmlDispatcher.buildZsfpXml(1, zzsMessage);
			String strCert = "/data/data/com.bellaza.invoice/cssssssign.cer";
			String strChange = "/data/data/com.bellaza.invoice/libpkcs11.so";
			byte[][] phInfo = InvoiceApp.invoiceJni.operateNet(0, strChange,
					strCert, InvoiceApp.kpHxId, pwdItem.getCaPin(),
					InvoiceApp.baseInfo.getServer(),
					InvoiceApp.baseInfo.getPort(),
					InvoiceApp.baseInfo.getAccessUrl(), InvoiceConstants.taxpayerId,
					tempStr);
			// phInfo[0] carries the server reply and phInfo[1] an error text; each is decoded only
			// when present.
			if (phInfo != null) {
				String encoding = "gbk";
				String strStd = null;
				String strResp = null;
				try {
					if (phInfo[0] != null)
						strStd = new String(phInfo[0], encoding);
					if (phInfo[1] != null)
						strResp = new String(phInfo[1], encoding);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The parse result is ignored. Success is judged only by whether the reply carried
				// a data payload.
				XmlDispatcher.analyZsfpXml(app, strStd, zzsMessage);

				data = zzsMessage.getData();
				if (data != null) {
					ywbwData = InvoiceService.decodeBase64(data);
					// If base64 decoding yields null, suc stays false and statusMessage keeps its
					// earlier text.
					if (ywbwData != null) {

						LogUtil.logLong("ywbwData:" + ywbwData);
						XmlDispatcher.analyZsfpXml(app,
								ywbwData, uploadMessage);
						// Checking for null first keeps equals from running on a missing code.
						if (uploadMessage.getReturnCode() != null
								&& uploadMessage.getReturnCode().equals("0000")) {
							suc = true;
							statusMessage = "网络抄报成功，请清零解锁";
						} else {
							this.statusMessage = uploadMessage.getReturnMessage();
							// Fallback order for the failure text: the message's return message,
							// then the raw error text, then a fixed failure text. The same order
							// recurs in the other network steps.
							if (this.statusMessage == null) {
								if (strResp != null) {
									this.statusMessage = strResp;
								} else {
									this.statusMessage = "抄报失败";
								}
							}
						}
					}
				} else {
					this.statusMessage = zzsMessage.getReturnMessage();
					if (this.statusMessage == null) {
						if (strResp != null) {
							this.statusMessage = strResp;
						} else {
							this.statusMessage = "抄报失败";
						}
					}
				}
			} else {
				this.statusMessage = "抄报失败,无有效返回";
			}
		}
		return suc;

	}

	/**
	 * For "007" this delegates to reportNetData. Other types send one InvoiceItem, built from
	 * fetchTicketData's fields, as request type 3 through operateNet in mode 1 with kpId, and
	 * succeed on return code "00".
	 */
	boolean clearAndUnlock(Application app) {
		if (InvoiceConstants.invoiceType.equals("007")) {
			return this.reportNetData(app);
		} else {
			boolean suc = false;

			List<PwdItem> cardList = DbService.getInstance(app).loadAllPwd();
			PwdItem pwdItem = cardList.get(0);
			
			List<InvoiceItem> itemList = new ArrayList<InvoiceItem>();
			if (InvoiceApp.jqBh != null && InvoiceConstants.taxpayerId != null
					&& InvoiceConstants.deviceNumber != null && InvoiceApp.bSkpConnect) {
				InvoiceUploadMessage uploadMessage = new InvoiceUploadMessage(
						InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber);
				InvoiceItem invoiceItem = new InvoiceItem();
				// Maps the fetched fields onto item fields with different names: taxPin to
				// invoiceSummary, endDate to taxControlInvoiceSummary and beginDate to
				// serialNumber.
				invoiceItem.invoiceSummary = taxPin;
				invoiceItem.invoiceTypeCode = InvoiceConstants.invoiceType;
				invoiceItem.taxControlInvoiceSummary = this.endDate;
				invoiceItem.serialNumber = this.beginDate;
				invoiceItem.invoiceAmountDetail = this.serial;
				invoiceItem.invoiceDetailText = this.num;
				itemList.add(invoiceItem);
				uploadMessage.setInvoiceItems(itemList);
				String tempStr = XmlDispatcher.buildNetXml(3, uploadMessage);
				String strCert = "/data/data/com.bellaza.invoice/cssssssign.cer";
				String changeStr = "/data/data/com.bellaza.invoice/libpkcs11.so";

				byte[][] phInfo = InvoiceApp.invoiceJni.operateNet(1, changeStr,
						strCert, InvoiceApp.kpId,
						pwdItem.getCaPin(),
						InvoiceApp.baseInfo.getServer(),
						InvoiceApp.baseInfo.getPort(),
						InvoiceApp.baseInfo.getAccessUrl(), InvoiceConstants.taxpayerId,
						tempStr);
				if (phInfo != null) {
					String encoding = "gbk";
					String strStd = null;
					String strResp = null;
					try {
						if (phInfo[0] != null)
							strStd = new String(phInfo[0], encoding);
						if (phInfo[1] != null)
							strResp = new String(phInfo[1], encoding);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					suc = XmlDispatcher.analyNetXml(this.getApplication(),
							strStd, uploadMessage);
					LogUtil.logLong("SJCB return:" + uploadMessage.getReturnMessage()
							+ " strErr:" + strResp);
					if (suc && uploadMessage.getReturnCode().equals("00")) {
						LogUtil.logLong("QLJS ok");
						
						// Uses the same success text as reportNetData, so both branches report
						// alike.
						statusMessage = "网络抄报成功，请清零解锁";
						return true;
					} else {
						this.statusMessage = uploadMessage.getReturnMessage();
						if (statusMessage == null) {
							if (strResp != null) {
								statusMessage = strResp;
							} else {
								statusMessage = "抄报失败";
							}
						}
						return false;
					}
				}else {
					statusMessage = "抄报失败,无有效返回";
				}
			}
			// Reached when the device guard fails or phInfo is null; only the latter sets a
			// message.
			return false;
		}
	}

	/**
	 * Fetches monitor keys for type "007" over the zsfp path. It uses code "9043" and a
	 * ZpJkhcMessage carrying kffbbh, adjusted as in reportNetData but with no Y/N flag. Build type
	 * 3 is used for both the inner and the outer XML.
	 */
	boolean fetchMonitorData(Application app) {
		String code = "9043";
		String ywbwData = null;
		String data = null;
		String kffbbh;
		boolean suc = false;

		List<PwdItem> cardList = DbService.getInstance(app).loadAllPwd();
		PwdItem pwdItem = cardList.get(0);
		if (InvoiceApp.jqBh != null && InvoiceConstants.taxpayerId != null
				&& InvoiceConstants.deviceNumber != null && InvoiceApp.bSkpConnect) {
			kffbbh = InvoiceConstants.currentDate;
			long begins = Long.valueOf(kffbbh);
			if (begins >= Long.valueOf(InvoiceContext.applyEndDate + "000000")) {
				kffbbh = InvoiceConstants.currentDate.substring(0, 6) + "01000000";
			}
			ZpJkhcMessage jkhcMessage = new ZpJkhcMessage(kffbbh);

			ywbwData = XmlDispatcher.buildZsfpXml(3, jkhcMessage);
			data = InvoiceService.encodeBase64Default(ywbwData);
			String mac = InvoiceService.md5Hex(ywbwData);
			LogUtil.logLong("zpQljs src data:" + ywbwData);
			ZzsInvoiceMessage zzsMessage = new ZzsInvoiceMessage(code, data,
					mac);
			String tempStr = XmlDispatcher.buildZsfpXml(3, zzsMessage);
			String strCert = "/data/data/com.bellaza.invoice/cssssssign.cer";
			String changeStr = "/data/data/com.bellaza.invoice/libpkcs11.so";

			byte[][] phInfo = InvoiceApp.invoiceJni.operateNet(0, changeStr,
					strCert, InvoiceApp.kpHxId, pwdItem.getCaPin(),
					InvoiceApp.baseInfo.getServer(),
					InvoiceApp.baseInfo.getPort(),
					InvoiceApp.baseInfo.getAccessUrl(), InvoiceConstants.taxpayerId,
					tempStr);
			if (phInfo != null) {
				String encoding = "gbk";
				String strStd = null;
				String strResp = null;
				try {
					if (phInfo[0] != null)
						strStd = new String(phInfo[0], encoding);
					if (phInfo[1] != null)
						strResp = new String(phInfo[1], encoding);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				XmlDispatcher.analyZsfpXml(app, strStd, zzsMessage);

				data = zzsMessage.getData();
				if (data != null) {
					ywbwData = InvoiceService.decodeBase64(data);
					if (ywbwData != null) {

						LogUtil.logLong("ywbwData:" + ywbwData);
						XmlDispatcher.analyZsfpXml(app,
								ywbwData, jkhcMessage);

						// Requires more than 112 characters, so monitorNo is never empty. A
						// 150-character value gives a 38-character monitorNo and a 112-character
						// monitorValue; exactly 112 characters counts as failure.
						if (jkhcMessage.getQkxx() != null
								&& jkhcMessage.getQkxx().length() > 112) {
							// the last 112 characters carry the monitor value
							String qkxxData = jkhcMessage.getQkxx();
							int qkxxLength = qkxxData.length();
							monitorNo = qkxxData.substring(0,
									qkxxLength - 112);
							monitorValue = qkxxData.substring(
									qkxxLength - 112, qkxxLength);
							suc = true;
							this.statusMessage = "监控数据获取成功";
						} else {
							this.statusMessage = jkhcMessage.getReturnMessage();
							if (this.statusMessage == null) {
								if (strResp != null) {
									this.statusMessage = strResp;
								} else {
									this.statusMessage = "监控数据获取失败";
								}
							}
						}
					}
				} else {
					this.statusMessage = zzsMessage.getReturnMessage();
					if (this.statusMessage == null) {
						if (strResp != null) {
							this.statusMessage = strResp;
						} else {
							this.statusMessage = "监控数据获取失败";
						}
					}
				}
			} else {
				this.statusMessage = "抄报失败,无有效返回";
			}
		}
		return suc;

	}

	/**
	 * Set by fetchMonitorData or fetchMonitorInfo and sent by syncMonitorData as the invoice key
	 * and the tax key.
	 */
	String monitorNo;
	String monitorValue;

	/**
	 * For "007" this delegates to fetchMonitorData. Other types send request type 4 for the single
	 * current type code through operateNet in mode 1, and on return code "00" take the keys from
	 * the first result item.
	 */
	boolean fetchMonitorInfo(Application app) {
		boolean suc = false;

		if (InvoiceConstants.invoiceType.equals("007")) {
			return this.fetchMonitorData(app);
		} else {
			List<PwdItem> cardList = DbService.getInstance(app).loadAllPwd();
			PwdItem pwdItem = cardList.get(0);
			
			List<String> tempList = new ArrayList<String>();
			if (InvoiceApp.jqBh != null && InvoiceConstants.taxpayerId != null
					&& InvoiceConstants.deviceNumber != null && InvoiceApp.bSkpConnect) {
				MonitorReturnMessage monitorMessage = new MonitorReturnMessage(
						InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber);
				tempList.add(InvoiceConstants.invoiceType);
				monitorMessage.setInvoiceTypeCodes(tempList);
				String tempStr = XmlDispatcher.buildNetXml(4, monitorMessage);
				String strCert = "/data/data/com.bellaza.invoice/cssssssign.cer";
				String changeStr = "/data/data/com.bellaza.invoice/libpkcs11.so";
				byte[][] phInfo = InvoiceApp.invoiceJni.operateNet(1, changeStr,
						strCert, InvoiceApp.kpId,
						pwdItem.getCaPin(),
						InvoiceApp.baseInfo.getServer(),
						InvoiceApp.baseInfo.getPort(),
						InvoiceApp.baseInfo.getAccessUrl(), InvoiceConstants.taxpayerId,
						tempStr);
				if (phInfo != null) {
					String encoding = "gbk";
					String strStd = null;
					String strResp = null;
					try {
						if (phInfo[0] != null)
							strStd = new String(phInfo[0], encoding);
						if (phInfo[1] != null)
							strResp = new String(phInfo[1], encoding);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					suc = XmlDispatcher.analyNetXml(this.getApplication(),
							strStd, monitorMessage);

					if (suc && monitorMessage.getReturnCode().equals("00")) {
						LogUtil.logLong("QLJS ok");
						// Assumes the results list has at least one entry when the code is "00";
						// get(0) throws on an empty list.
						MonitorResultItem item = (MonitorResultItem) monitorMessage.getResults().get(0);
						monitorNo = item.invoiceMonitorCode;
						monitorValue = item.taxMonitorCode;
						suc = true;
						statusMessage = "监控数据获取成功";
					} else {
						LogUtil.logLong("SJCB return:" + monitorMessage.getReturnMessage()
								+ " strErr:" + strResp);
						statusMessage = monitorMessage.getReturnMessage();
						if (statusMessage == null) {
							if (strResp != null) {
								statusMessage = strResp;
							} else {
								statusMessage = "监控数据获取失败";
							}
						}
						suc = false;
					}
				} else {
					statusMessage = "监控数据获取失败，无有效返回";
					suc = false;
				}
			}
			return suc;
		}
	}

	/**
	 * Writes the monitor keys to the device with request type 18 through operateDisk; return code
	 * "0" means success. It must run after a successful monitor fetch, or null keys are sent.
	 */
	boolean syncMonitorData(Application app) {
		byte[] info = null;
		boolean suc = false;
		List<PwdItem> cardList = DbService.getInstance(app).loadAllPwd();
		PwdItem pwdItem = cardList.get(0);
		if (InvoiceApp.jqBh != null && InvoiceConstants.taxpayerId != null
				&& InvoiceConstants.deviceNumber != null && InvoiceApp.bSkpConnect) {
			InvoiceStatusRequest statusRequest = new InvoiceStatusRequest(
					InvoiceApp.jqBh, InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber,
					pwdItem.getTaxPin());
			statusRequest.setInvoiceType(InvoiceConstants.invoiceType);
			statusRequest.setInvoiceKey(monitorNo);
			statusRequest.setTaxKey(monitorValue);
			String sb = XmlDispatcher.buildXml(18, statusRequest);
			info = InvoiceApp.invoiceJni.operateDisk(sb);
			if (info != null) {
				String encoding = "gbk";
				String strStd = null;
				try {
					strStd = new String(info, encoding);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				suc = XmlDispatcher.analyXml(this.getApplication(), strStd,
						statusRequest);
				if (suc && statusRequest.getReturnCode().equals("0")) {
					LogUtil.logLong("JKHC");
					statusMessage = "清零解锁成功";
					return true;
				} else {
					LogUtil.logLong("JKHC return:" + statusRequest.getReturnMessage());
					// The return message may be null, which leaves statusMessage null after a
					// failed write.
					this.statusMessage = statusRequest.getReturnMessage();

				}
			} else {
				this.statusMessage = "监控回传失败,无有效返回";
			}
		}
		return false;
	}


	/**
	 * Broadcasts the stop intent before checking anything, so it goes out even when the checks
	 * fail.
	 */
	void startReport() {
		Intent intent = new Intent("action.intent.crv.stop.scTimer");
		this.sendBroadcast(intent);
		if (InvoiceApp.bSkpConnect && InvoiceApp.netState && InvoiceApp.bTaxInit) {
			this.showLoadingDialog(this, "查询未上传发票...", false, false);
			InvoiceApp.catcheThreadPool.execute(new LoadStatusTask(this));
		} else {
			// At least one of the three flags is false here, so this chain always sets a message
			// before MSG_CLEAR is posted.
			if (!InvoiceApp.bSkpConnect)
				this.statusMessage = "税控盘未连接";
			else if (!InvoiceApp.netState)
				this.statusMessage = "无网络连接";
			else if (!InvoiceApp.bTaxInit)
				this.statusMessage = "税控盘未初始化";
			this.handler.sendEmptyMessage(MSG_CLEAR);
		}
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the static fields after super.onDestroy, undoing changes made to them while
		// this screen was open.
		this.restoreConfig();
	}


}
