/*
 * Runnable that exports the activity's invoice rows as CSV, reporting back only through
 * activity.resultMessage and uiHandler code 16, which QueryResultHandler turns into a dismissed
 * loading dialog and a toast.
 */
package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.print.StorageUtil;
import com.bellaza.invoice.ui.base.InvoiceRow;
import com.csvreader.CsvWriter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes the rows from buildInvoiceRows to a timestamped CSV file under /mnt/usb_storage/cv/project/ in
 * GBK encoding, then posts code 16 with the outcome in resultMessage.
 */
class CsvExportTask implements Runnable {
    final InvoiceQueryResult activity;

    CsvExportTask(InvoiceQueryResult result) {
        activity = result;
    }

    @Override
    public void run() {
        // Must run first: the loop below iterates activity.invoiceRows, which this call fills.
        activity.buildInvoiceRows();
        // The USB check only logs; the directory and file are used whether or not it passes.
        if (StorageUtil.isUsbAvailable())
            LogUtil.logLong("true filepath");
        File file = new File("/mnt/usb_storage/cv/project/");
        if (!file.exists())
            file.mkdirs();
        Calendar calendar = Calendar.getInstance();
        // A 14-digit local timestamp to the second keeps file names distinct unless two exports
        // start within the same second.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmmss");
        String str = simpledateformat.format(calendar.getTime());
        // The path expression is repeated on the next line for logging, so a path change must be
        // made in both places.
        CsvWriter csvwriter = new CsvWriter((new StringBuilder()).append("/mnt/usb_storage/cv/project/").append("\u53D1\u7968\u5BFC\u51FA").append(str).append(".csv").toString(), ',', Charset.forName("GBK"));
        LogUtil.logLong((new StringBuilder()).append("/mnt/usb_storage/cv/project/").append("\u53D1\u7968\u5BFC\u51FA").append(str).append(".csv").toString());
        try {
            // Invoice type "025" selects the header variant; the two headers differ only in the
            // labels of the seventh and eighth columns.
            if (InvoiceApp.baseInfo.getInvoiceType().equals("025"))
                csvwriter.writeRecord(new String[] {
                    "\u53D1\u7968\u4EE3\u7801", "\u53D1\u7968\u53F7\u7801", "\u8D2D\u65B9\u4F01\u4E1A\u540D\u79F0", "\u5F00\u7968\u65E5\u671F", "\u5546\u54C1\u540D\u79F0", "\u6570\u91CF", "\u542B\u7A0E\u5355\u4EF7", "\u542B\u7A0E\u91D1\u989D", "\u7A0E\u7387", "\u7A0E\u989D"
                });
            else
                csvwriter.writeRecord(new String[] {
                    "\u53D1\u7968\u4EE3\u7801", "\u53D1\u7968\u53F7\u7801", "\u8D2D\u65B9\u4F01\u4E1A\u540D\u79F0", "\u5F00\u7968\u65E5\u671F", "\u5546\u54C1\u540D\u79F0", "\u6570\u91CF", "\u5355\u4EF7", "\u91D1\u989D", "\u7A0E\u7387", "\u7A0E\u989D"
                });
            // Each row is written as ten fields in the same order as the header columns.
            for (InvoiceRow invoicerow : activity.invoiceRows)
                csvwriter.writeRecord(new String[] {
                    invoicerow.invoiceCode, invoicerow.invoiceNumber, invoicerow.buyerName, invoicerow.issueDate, invoicerow.productName, invoicerow.quantity, invoicerow.unitPrice, invoicerow.amount, invoicerow.taxRate, invoicerow.taxAmount
                });
            csvwriter.flush();
            LogUtil.logLong("export success");
            activity.resultMessage = "导出成功";
        }
        catch (IOException ioexception) {
            ioexception.printStackTrace();
            activity.resultMessage = "导出失败";
        }
        finally {
            // Closing and posting 16 sit in finally so the dialog is dismissed after a failure
            // too, with resultMessage then holding the failure text.
            csvwriter.close();
            activity.uiHandler.sendEmptyMessage(16);
        }
    }
}
