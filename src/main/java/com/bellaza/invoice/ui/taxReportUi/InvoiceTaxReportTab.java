/*
 * Screen for the disk-based tax report steps. It shows the reporting dates taken from
 * InvoiceContext, and its buttons go through BspButtonClickListener to a TaxReportTask.
 * fetchReportData and uploadInvoiceData talk to the device through InvoiceApp.invoiceJni. Each one
 * builds an XML request, decodes the GBK reply, and leaves a text for the user in message.
 * fetchReportData fills SumInfoCheck, which uploadInvoiceData then sends, so the fetch must
 * succeed first or a null summary goes out.
 */
package com.bellaza.invoice.ui.taxReportUi;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.message.DeviceInfoMessage;
import com.bellaza.invoice.message.DeviceOperationMessage;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceContext;
import com.bellaza.invoice.message.XmlDispatcher;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class InvoiceTaxReportTab extends BaseBackActivity {
    /**
     * Date labels filled once in findViews; they are not refreshed afterwards.
     */
    TextView te, td, ta, tb, tc;
    Button step1, step2, step3, step4;
    /**
     * Last status text for the user, written by both device methods.
     */
    String message;
    /**
     * Step number 1 to 4, set by BspButtonClickListener before each TaxReportTask.
     */
    int operationType;
    /**
     * Summary built by fetchReportData; null until a fetch succeeds.
     */
    String SumInfoCheck;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

        setContentView(R.layout.tax_report);
        // Stores the content resolver in the field inherited from the base activity.
        contentResolver = this.getBaseContext().getContentResolver();
        findViews();
        bindListeners();

    }

    /**
     * A single listener instance serves all four buttons and tells them apart by view id.
     */
    private void bindListeners() {
        BspButtonClickListener buttonClickListener = new BspButtonClickListener(this);
        step1.setOnClickListener(buttonClickListener);
        step2.setOnClickListener(buttonClickListener);
        step3.setOnClickListener(buttonClickListener);
        step4.setOnClickListener(buttonClickListener);
    }

    private void findViews() {
        step1 = (Button) findViewById(R.id.bsp_step1);
        step2 = (Button) findViewById(R.id.bsp_step2);
        step3 = (Button) findViewById(R.id.bsp_step3);
        step4 = (Button) findViewById(R.id.bsp_step4);

        te = (TextView) findViewById(R.id.te);
        td = (TextView) findViewById(R.id.td);
        ta = (TextView) findViewById(R.id.ta);
        tb = (TextView) findViewById(R.id.tb);
        tc = (TextView) findViewById(R.id.tc);
        ((TextView) findViewById(R.id.tg)).setText(InvoiceConstants.currentDate);

        // month part of the date, shown as the following month
        String temp = InvoiceContext.applyEndDate.substring(4, 6);
        // Needs InvoiceContext.applyEndDate to have at least 6 characters, with digits at positions 4 and
        // 5. Otherwise a StringIndexOutOfBoundsException or NumberFormatException escapes
        // initView. "12" wraps to 1, and "05" gives 6.
        Integer rqm = Integer.valueOf(temp);
        // Month 12 wraps to 1 instead of 13.
        if (rqm == 12) {
            rqm = 1;
        } else {
            rqm = rqm + 1;
        }


        // The adjusted month is shown in front of lastIssueDate, separated by a slash.
        te.setText(rqm + "/" + InvoiceContext.lastIssueDate);
        td.setText(InvoiceContext.latestApplyDate);
        ta.setText(InvoiceContext.applyEndDate);
        tb.setText(InvoiceContext.applyStartDate);
        tc.setText(InvoiceContext.issueDeadline);


    }


    // sends operation fsc with the fetched summary to the tax report disk
    boolean uploadInvoiceData(int fsc, Application app) {
        // Stays false if the device guard below fails; message is then left unchanged.
        boolean result = false;

        DbService dbService = DbService.getInstance(app);

        List<PwdItem> list = dbService.loadAllPwd();
        // Needs at least one stored PwdItem; on an empty list get(0) throws
        // IndexOutOfBoundsException.
        PwdItem pwdItem = list.get(0);

        // All three identifiers must be set and the tax control disk connected, otherwise the
        // method fails at once.
        if (InvoiceApp.jqBh == null || InvoiceConstants.taxpayerId == null || InvoiceConstants.deviceNumber == null || !InvoiceApp.bSkpConnect) {
            result = false;
        } else {
            if (InvoiceApp.bBspConnect) {
                result = InvoiceApp.initBspxxCx(app);
            } else {
                // With no report disk connected, initialization is treated as passed and the
                // request is still sent.
                result = true;
            }

            if (!result) {
                message = "报税盘初始化失败";
                PwdItem pwd = (PwdItem ) dbService.loadAllPwd().get(0);
                // After an init failure with the report disk PIN error flag set, an intent is
                // broadcast. The method returns before any device request is built.
                if (pwd.getBspPinErr()){
                	this.sendBroadcast(new Intent("com.bellaza.invoice.skp.dis"));
                }
                return  result;
            }

            DeviceOperationMessage operationMessage = new DeviceOperationMessage(InvoiceApp.jqBh, InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber, pwdItem.getTaxPin());
            operationMessage.setInvoiceType(InvoiceConstants.invoiceType);
            operationMessage.setBspNo(InvoiceConstants.bspCode);
            operationMessage.setBspKey(pwdItem.getBspPin());
            // The step number travels to the device as a string, for example 3 becomes "3".
            operationMessage.setOperationType(fsc + "");
            // Carries the summary from the latest successful fetchReportData.
            operationMessage.setSummaryInfo(SumInfoCheck);

            // Request kind 13 is the disk operation; fetchReportData uses 17.
            String content = XmlDispatcher.buildXml(13, operationMessage);
            byte[] buffer = InvoiceApp.invoiceJni.operateDisk(content);
            String result_str = null;
            try {
                // A null reply stays null, and analyXml receives null.
                result_str = buffer == null ? null : new String(buffer, "gbk");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Success needs both a parsed reply and a return code of "0"; any other code shows the
            // device's own return message.
            if (XmlDispatcher.analyXml(getApplication(), result_str, operationMessage)
                    && operationMessage.getReturnCode().equals("0")) {

                result = true;
                LogUtil.logLong("SJCB ok");
                message = "操作成功";
            } else {
                result = false;
                LogUtil.logLong("SJCB return:" + operationMessage.getReturnMessage());
                message = operationMessage.getReturnMessage();
            }
        }

        return result;
    }

    // reads the report summary from the tax control disk into SumInfoCheck
    boolean fetchReportData(Application applicaton) {
        // Always assigned on every path, so the method needs no default.
        boolean result;

        DbService dbService = DbService.getInstance(applicaton);
        List<PwdItem> list = dbService.loadAllPwd();
        // Same precondition as in uploadInvoiceData: at least one stored PwdItem.
        PwdItem pwdItem = list.get(0);
        if (InvoiceApp.jqBh == null || InvoiceConstants.taxpayerId == null || InvoiceConstants.deviceNumber == null || !InvoiceApp.bSkpConnect) {
            result = false;
        } else {
            DeviceInfoMessage deviceInfoMessage = new DeviceInfoMessage(InvoiceApp.jqBh, InvoiceConstants.taxpayerId, InvoiceConstants.deviceNumber, pwdItem.getTaxPin());
            deviceInfoMessage.setInvoiceType(InvoiceConstants.invoiceType);
            // Only the invoice type is added to the base request; no disk number or PIN from the
            // report disk is sent.
            String content = XmlDispatcher.buildXml(17, deviceInfoMessage);
            byte[] buffer = InvoiceApp.invoiceJni.operateDisk(content);
            String result_str = null;
            try {
                result_str = buffer == null ? null : new String(buffer, "gbk");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (XmlDispatcher.analyXml(getApplication(), result_str, deviceInfoMessage)
                    && deviceInfoMessage.getReturnCode().equals("0")) {
                result = true;
                LogUtil.logLong("SJCB ok");
                // Joins tax period, invoice total and tax control invoice total into one value
                // that uploadInvoiceData sends back unchanged.
                SumInfoCheck = deviceInfoMessage.getTaxPeriod() + deviceInfoMessage.getInvoiceTotal() + deviceInfoMessage.getTaxControlInvoiceTotal();
                message = "抄报数据获取成功";
            } else {
                result = false;
                LogUtil.logLong("SJCB return:" + deviceInfoMessage.getReturnMessage());
                // SumInfoCheck keeps its earlier value on failure.
                message = deviceInfoMessage.getReturnMessage();
            }
        }
        return result;
    }


}
