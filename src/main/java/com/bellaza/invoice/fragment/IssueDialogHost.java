/*
 * Base fragment that keeps the attached Activity, owns a single LoadingDialog and queries the disk
 * for invoice ranges. queryInvoices chains InvoiceApp.initGpxx and initBspxxCx, then calls
 * loadDiskInvoices only when bBspConnect is set. It leaves the text for the failed step in
 * errorMessage for subclasses to show. On success, loadDiskInvoices replaces invoiceItems and
 * rebuilds rows as seven-column string arrays.
 */
package com.bellaza.invoice.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceInfoQueryRequest;
import com.bellaza.invoice.message.InvoiceItem2;
import com.bellaza.invoice.message.XmlDispatcher;
import com.bellaza.invoice.ui.view.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class IssueDialogHost extends Fragment {
    List<InvoiceItem2> invoiceItems = new ArrayList<InvoiceItem2>();
    List<InvoiceItem2> backupItems = new ArrayList<InvoiceItem2>();
    public List<String[]> rows = new ArrayList<String[]>();
    public View rootView;
    public Activity activity;
    LoadingDialog progressDialog;
    String errorMessage;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for dialogs and application lookups; the methods here need the fragment to be
        // attached.
        this.activity = activity;
    }

    void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
            // Clearing the field lets the next showProgress build a new dialog.
            progressDialog = null;
        }
    }

    void showProgress(String message, boolean showProgress, boolean b) {
        // While a dialog exists, further calls do nothing, so its message stays the first one set.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            progressDialog.setMessage(message);
            progressDialog.setShowProgress(showProgress);
            progressDialog.setCancelable(b);
            progressDialog.show();
        }
    }

    boolean loadDiskInvoices() {
        List<PwdItem> pwds = DbService.getInstance(activity.getApplication()).loadAllPwd();
        // Requires at least one stored PwdItem; the BSP PIN from the first one goes into the
        // query.
        PwdItem pwd = pwds.get(0);
        InvoiceInfoQueryRequest req = new InvoiceInfoQueryRequest(InvoiceApp.jqBh, InvoiceConstants.taxpayerId,
                InvoiceConstants.bspCode, pwd.getBspPin(), InvoiceConstants.invoiceType);

        String xml = XmlDispatcher.buildXml(14, req);
        byte[] gbk = InvoiceApp.invoiceJni.operateDisk(xml);
        String xmlBack = null;
        try {
            xmlBack = gbk == null ? null : new String(gbk, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        boolean b = XmlDispatcher.analyXml(activity.getApplication(), xmlBack, req);

        // On failure, the existing items and rows stay as they were and only errorMessage changes.
        if (!b || !req.getReturnCode().equals("0")) {
            errorMessage = req.getReturnMessage();
            return false;
        }
        invoiceItems.clear();
        invoiceItems.addAll(req.getInvoiceRanges());
        rows.clear();
        for (InvoiceItem2 invoiceItem : invoiceItems) {
            // Column order: type code, invoice code, start number, end number, count, remaining
            // count, purchase date.
            String[] row = new String[7];
            row[0] = invoiceItem.invoiceTypeCode;
            row[1] = invoiceItem.invoiceCode;
            row[2] = invoiceItem.startNumber;
            row[3] = invoiceItem.endNumber;
            row[4] = invoiceItem.invoiceCount;
            row[5] = invoiceItem.remainingCount;
            row[6] = invoiceItem.purchaseDate;
            rows.add(row);
        }
        return true;
    }

    boolean queryInvoices() {
        errorMessage = null;
        boolean initGpxx = InvoiceApp.initGpxx(activity.getApplication());
        if (initGpxx) {
            initGpxx = InvoiceApp.initBspxxCx(activity.getApplication());
        } else {
            errorMessage = "查询购票信息失败";
        }
        // If initGpxx fails, the message is set, this test and the else-if are both skipped, and
        // false is returned. If it succeeds but initBspxxCx fails or bBspConnect is false, the
        // else-if sets its own message. If loadDiskInvoices fails, its return message is
        // overwritten by the range-query text.
        if (initGpxx && InvoiceApp.bBspConnect) {
            initGpxx = loadDiskInvoices();
            if (!initGpxx) {
                errorMessage = "查询报税盘发票段信息失败";
            }
        } else if (errorMessage == null) {
            errorMessage = "查询报税盘信息失败";
            initGpxx = false;
            List<PwdItem> pwds = DbService.getInstance(activity.getApplication()).loadAllPwd();
            PwdItem pwd = pwds.get(0);
            // When the stored entry reports a PIN error, an app broadcast with the action below is
            // sent.
            if (pwd.getBspPinErr()) {
                Intent intent2 = new Intent("com.bellaza.invoice.skp.dis");
                activity.sendBroadcast(intent2);
            }
        }
        return initGpxx;
    }

}
