/*
 * Displays offline issuing data read from the static InvoiceConstants and InvoiceContext fields
 * and wires the refresh button to RefreshClickListener. UploadTask calls uploadOfflineInfo and
 * then writeOfflineInfo on a pool thread: the first fetches a control key over the network into
 * resultCode, the second writes that key to the device through operateDisk. Both set message,
 * which OfflineMessageHandler shows once the task posts its result.
 */
package com.bellaza.invoice.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceContext;
import com.bellaza.invoice.message.OfflineInfoDownload;
import com.bellaza.invoice.message.OfflineInfoItem;
import com.bellaza.invoice.message.OfflineInvoiceRequest;
import com.bellaza.invoice.message.XmlDispatcher;
import com.bellaza.invoice.print.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * Shows the offline info held in InvoiceContext. The refresh button fetches new offline info
 * over the network and writes it to disk.
 */
public class OfflineInfoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and bound only on the first call and then reused, so labels keep
		// those values until the handler refreshes them.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_offline_info, null);
			bindLabels();
		}
		return rootView;
	};

	View rootView;
	private String resultCode;
	final private int offsetStart = 0, offsetEnd = 1;
	/**
	 * Handler(Callback) binds to the looper of the constructing thread, so UploadTask's messages
	 * from the pool thread are handled there by OfflineMessageHandler.
	 */
	Handler messageHandler = new Handler(new OfflineMessageHandler(this));

	private void bindLabels() {
		// 离线信息版号
		((TextView) rootView.findViewById(R.id.lxxx_version))
				.setText(InvoiceConstants.version);
		((TextView) rootView.findViewById(R.id.lxxx_sbbm))
				.setText(InvoiceConstants.deviceNumber);
		// 起始有效期
		((TextView) rootView.findViewById(R.id.lxxx_start))
				.setText(
						InvoiceContext.applyStartDate);
		// 终止有效限
		((TextView) rootView.findViewById(R.id.lxxx_end))
				.setText(
						InvoiceContext.applyEndDate);
		((TextView) rootView.findViewById(R.id.lxxx_dqrq_text))
				.setText(InvoiceContext.issueDeadline);
		((TextView) rootView.findViewById(R.id.lxxx_dqrq))
				.setText(InvoiceContext.issueDeadline);
		// applyStartDate needs at least six characters with digits at positions 4 and 5; otherwise
		// substring or Integer.valueOf throws and the remaining labels and the button listener are
		// never set.
		String temp = InvoiceContext.applyStartDate.substring(4, 6);
		int i = Integer.valueOf(temp);
		if (i != 12) {
			i++;
		}
		((TextView) rootView.findViewById(R.id.lxxx_dbsj))
				.setText(InvoiceContext.lastIssueDate);
		((TextView) rootView.findViewById(R.id.lxxx_vat_code))
				.setText(InvoiceContext.offlineTotalAmount);
		((TextView) rootView.findViewById(R.id.lxxx_po_code))
				.setText(InvoiceContext.offlineIssueDuration);
		String invoiceTypeName=InvoiceConstants.invoiceType;
		
		// The first matching code wins; any other type code is shown raw.
		if(invoiceTypeName.contains("025")){
			invoiceTypeName="增值税普通发票(卷式)";
		} else if(invoiceTypeName.contains("026")){
			invoiceTypeName="增值税普通电子发票";
		} else if(invoiceTypeName.contains("007")){
			invoiceTypeName="增值税普通发票";
		} 
		((TextView) rootView.findViewById(R.id.lxxx_fplx)).setText(invoiceTypeName);
		((Button) rootView.findViewById(R.id.refresh_button))
				.setOnClickListener(new RefreshClickListener(this));
	}
	
	/**
	 * Written on the pool thread by the two methods below and read by OfflineMessageHandler for
	 * the toast.
	 */
	String message;

	/**
	 * Takes the first stored password row, so an empty table throws IndexOutOfBoundsException;
	 * sends a type 6 network XML through operateNet, whose reply holds the success body at index 0
	 * and error text at index 1, both decoded as GBK.
	 */
	boolean uploadOfflineInfo() {
		boolean successFlag = true;
		PwdItem password = DbService.getInstance(getActivity().getApplication())
				.loadAllPwd().get(0);
		OfflineInfoDownload httpRequest = new OfflineInfoDownload(
				InvoiceConstants.taxpayerId,
				InvoiceConstants.deviceNumber,
				InvoiceContext.lastIssueDate,
				InvoiceContext.offlineIssueDuration,
				InvoiceContext.offlineTotalAmount,
				null);
		httpRequest.setRegionCode("");
		httpRequest.setCountyCode("");
		httpRequest.setInvoiceTypeCode(InvoiceConstants.invoiceType);
		
		LogUtil.logMessage("invoiceLxxxUpdate");
		String xmlString = XmlDispatcher.buildNetXml(6,
				httpRequest);
		byte[][] reply = InvoiceApp.invoiceJni.operateNet(
				1, "/data/data/com.bellaza.invoice/libpkcs11.so",
				"/data/data/com.bellaza.invoice/cssssssign.cer", InvoiceApp.kpPtId,
				password.getCaPin(), InvoiceApp.baseInfo.getServer(), InvoiceApp.baseInfo.getPort(),
				InvoiceApp.baseInfo.getAccessUrl(), InvoiceConstants.taxpayerId, xmlString);
		String errStr = null, okStr = null;
		if (reply != null) {
			try {
				if (reply[0] != null) {
					okStr = new String(reply[0], "gbk");
				}
				if (reply[1] != null) {
					errStr = new String(reply[1], "gbk");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			boolean analyResult = true;
			if (okStr != null) {
				analyResult = XmlDispatcher.analyNetXml(
						getActivity().getApplication(), okStr, httpRequest);
			} else {
				analyResult = false;
			}
			// A parse failure, or no success body at all, falls back to the error text and then to
			// a fixed network error message.
			if (!analyResult) {
				successFlag = false;
				message = errStr;
				if (message == null) {
					message = "网络连接错误";
				}
				LogUtil.logMessage("invoiceLxxxUpdate false get xml err");
			} else {
				String nsrDm = httpRequest.getReturnCode();
				// Both 0 and 00 count as success here, while writeOfflineInfo accepts only 0.
				if (nsrDm != null && (nsrDm.equals("0")||nsrDm.equals("00"))) {
					LogUtil.logMessage("invoiceLxxxUpdate return ok:"
							+ httpRequest.getReturnMessage()+" errStr:"+errStr);
					successFlag = true;
					message = httpRequest.getReturnMessage();
					// The first returned record's offlineControlInfo is kept for writeOfflineInfo.
					resultCode = ((OfflineInfoItem) httpRequest.getRecords().get(0)).offlineControlInfo;
				} else {
					successFlag = false;
					message = httpRequest.getReturnMessage();
					// This unbraced if governs the whole if-else below, so errStr or the default
					// text replaces the message only when the server gave no return message.
					if(message==null)
					if(errStr!=null){
						message=errStr;
					} else {
						message = "离线信息上传失败";
					}
					
				}
			}
		} else {
			successFlag = false;
			message = "离线信息上传失败,无有效返回";
		}
		return successFlag;
	}

	/**
	 * Depends on resultCode from a successful uploadOfflineInfo; builds a type 20 XML with the tax
	 * PIN and sends it to operateDisk, which returns a single GBK reply.
	 */
	boolean writeOfflineInfo() {
		boolean successFlag = true;
		PwdItem password = DbService.getInstance(getActivity().getApplication())
				.loadAllPwd().get(0);
		OfflineInvoiceRequest httpRequest = new OfflineInvoiceRequest(
				InvoiceApp.jqBh, InvoiceConstants.taxpayerId,
				InvoiceConstants.deviceNumber, password.getTaxPin());

		httpRequest.setInvoiceType(InvoiceConstants.invoiceType);
		httpRequest.setOfflineInfoKey(resultCode);

		LogUtil.logMessage("invoiceLxxxWrite");
		String xmlString = XmlDispatcher
				.buildXml(20, httpRequest);
		byte[] reply = InvoiceApp.invoiceJni.operateDisk(xmlString);
		if (reply != null) {
			String returnMessageString = null;
			try {
				returnMessageString = new String(reply, "gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (!XmlDispatcher.analyXml(getActivity().getApplication(),
					returnMessageString, httpRequest)) {
				// message is left as uploadOfflineInfo set it, so that text is what the toast
				// shows.
				successFlag = false;
				LogUtil.logMessage("invoiceLxxxWrite false get xml err");
			} else {
				String nsrDm = httpRequest.getReturnCode();
				if (nsrDm != null && nsrDm.equals("0")) {
					successFlag = true;
					message = httpRequest.getReturnMessage();
					LogUtil.logMessage("invoiceLxxxWrite return ok:"
							+ httpRequest.getReturnMessage());
				} else {
					successFlag = false;
					message = httpRequest.getReturnMessage();
					if(message==null){
						message="离线信息写盘失败";
					}
				}
			}
		} else {
			successFlag = false;
			message = "获取协议报文失败";
		}
		return successFlag;
	}

	
}
