/*
 * Shows device and upload settings and, on confirm, downloads enterprise parameters from the
 * server set in InvoiceApp.baseInfo. initViews fills most fields with fixed placeholders and the
 * two upload values from InvoiceApp.uploadInfo. The button shows a loading dialog and starts
 * FactoryInfoLoadTask with this activity. downloadEnterpriseInfo sends the request through
 * InvoiceApp.invoiceJni, updates uploadInfo and its database row on success, and leaves a message
 * in errorMessage on every outcome.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.EnterpriseParamMessage;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.XmlDispatcher;
import com.bellaza.invoice.print.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class FactoryInfoActivity extends BaseBackActivity implements View.OnClickListener {
	TextView taxNumberView;
	TextView nameView;
	TextView versionView;
	TextView kpyCountView;
	TextView kpyView;
	TextView supportView;
	TextView uploadCountView;
	TextView uploadStatusView;
	TextView uploadTimeView;
	TextView reportCountView;
	TextView sczsView;
	TextView scsjjgView;
	private Button confirmButton;
	CheckBox useCheckBox;
	/**
	 * Set on every path through downloadEnterpriseInfo; stays empty until a download has run.
	 */
	String errorMessage = "";

	private void initViews() {
		taxNumberView = (TextView)findViewById(R.id.taxNumber);
		nameView = (TextView)findViewById(R.id.fullName);
		versionView = (TextView)findViewById(R.id.softVer);
		kpyCountView = (TextView)findViewById(R.id.CardCount);
		kpyView = (TextView)findViewById(R.id.acltphyserver);
		supportView = (TextView)findViewById(R.id.vcb);
		uploadCountView = (TextView)findViewById(R.id.UploadCount);
		uploadStatusView = (TextView)findViewById(R.id.UploadStatus);
		uploadTimeView = (TextView)findViewById(R.id.uploadTime);
		reportCountView = (TextView)findViewById(R.id.ReportCount);
		sczsView = (TextView)findViewById(R.id.Sczs);
		scsjjgView = (TextView)findViewById(R.id.Scsjjg);
		confirmButton = (Button)findViewById(R.id.factory_confirm);

		taxNumberView.setText("无");
		nameView.setText("无");
		versionView.setText("" + InvoiceApp.getAppVersionCode(this));
		kpyCountView.setText("1");
		kpyView.setText("1");
		supportView.setText("0");
		uploadCountView.setText("0");
		uploadStatusView.setText("0");
		uploadTimeView.setText("0");
		reportCountView.setText("0");

		sczsView.setText(InvoiceApp.uploadInfo.getSczs());
		scsjjgView.setText(InvoiceApp.uploadInfo.getScsjjg());
		useCheckBox = (CheckBox)findViewById(R.id.usertemp);
		// The box is checked when uploading is not in use, so its checked state is the inverse of
		// getBUse().
		if (!InvoiceApp.uploadInfo.getBUse()) {
			useCheckBox.setChecked(true);
		}
		else {
			useCheckBox.setChecked(false);
		}
		supportView.setText("不支持");
		supportView.setText("不支持");
		supportView.setText("不支持");
		supportView.setText("不支持");
		supportView.setText("不支持");
		useCheckBox.setOnCheckedChangeListener(new UploadSwitchListener(this));
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Returns true only when the server answers with code "0" or "00". Requires at least one
	 * stored password row, since the first row's CA PIN goes with the request.
	 */
	boolean downloadEnterpriseInfo() {
		boolean bRet = false;
		DbService dbService = DbService.getInstance(getApplication());
		List<PwdItem> pwdItems = dbService.loadAllPwd();
		PwdItem pwdItem = pwdItems.get(0);
		EnterpriseParamMessage inMsg = new EnterpriseParamMessage(InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber);
		inMsg.setCredential("");
		inMsg.setDeviceNumber("");
		LogUtil.logLong("invoiceQyxxUpdate");
		// Request type 9 is built as XML and sent with the CA PIN and the server, port and access
		// URL from InvoiceApp.baseInfo.
		String xmlStr = XmlDispatcher.buildNetXml(9, inMsg);
		byte[][] bytes = InvoiceApp.invoiceJni.operateNet(1, "/data/data/com.bellaza.invoice/libpkcs11.so", "/data/data/com.bellaza.invoice/cssssssign.cer", InvoiceApp.kpPtId, pwdItem.getCaPin(), InvoiceApp.baseInfo.getServer(), InvoiceApp.baseInfo.getPort(), InvoiceApp.baseInfo.getAccessUrl(), InvoiceConstants.taxpayerId, xmlStr);
		String xml = null;
		String errStr = null;
		// Index 0 is read as the response XML and index 1 as error text, both decoded as GBK;
		// either may be null.
		if (bytes != null) {
			try {
				if (bytes[0] != null)
					xml = new String(bytes[0], "gbk");
				if (bytes[1] != null)
					errStr = new String(bytes[1], "gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (XmlDispatcher.analyNetXml(this.getApplication(), xml, inMsg)) {
				String returnCode = inMsg.getReturnCode();
				if (returnCode != null && (returnCode.equals("0") || returnCode.equals("00"))) {
					bRet = true;
					LogUtil.logLong("invoiceQyxxUpdate return ok:" + inMsg.getReturnMessage() + " errStr:" + errStr + " scsjjg:" + inMsg.getGenerationResult() + " sczs:" + inMsg.getGeneratedCount());
					errorMessage = inMsg.getReturnMessage();
					// The timer broadcast goes out only when uploading is in use and the server
					// changed either value; for example, a stored sczs of "3" against a returned
					// "4" sends it, while identical values do not.
					if (InvoiceApp.uploadInfo.getBUse()) {
						if (!inMsg.getGenerationResult().equals(InvoiceApp.uploadInfo.getScsjjg()) || !inMsg.getGeneratedCount().equals(InvoiceApp.uploadInfo.getSczs())) {
							sendBroadcast(new Intent("action.intent.crv.start.scTimer"));
						}
					}
					// The new values are stored even when uploading is off, so the next download
					// compares against them.
					InvoiceApp.uploadInfo.setScsjjg(inMsg.getGenerationResult());
					InvoiceApp.uploadInfo.setSczs(inMsg.getGeneratedCount());
					dbService.updateUploadInfoItem(InvoiceApp.uploadInfo);
				}
				else {
					// Error text is chosen in order: the server's return message, then the native
					// error text, then a fixed fallback.
					errorMessage = inMsg.getReturnMessage();
					if (errorMessage == null) {
						if (errStr != null) {
							errorMessage = errStr;
						}
						else {
							errorMessage = "企业信息下载失败";
						}
					}
				}
			}
			else {
				errorMessage = errStr != null ? errStr : "企业信息下载失败";
				LogUtil.logLong("invoiceQyxxUpdate false get xml err");
			}
		}
		else {
			errorMessage = "企业信息下载失败，无有效返回";
		}
		return bRet;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.factory_info_layout);
		contentResolver = getBaseContext().getContentResolver();
		initViews();
	}

	@Override
	public void onClick(View v) {
		// The loading dialog is shown before the task starts, and the task gets this activity for
		// both constructor arguments.
		showLoadingDialog(this, "企业信息下载....", true, false);
		new FactoryInfoLoadTask(this, this).execute("");
	}
}
